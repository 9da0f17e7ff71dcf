/*
 * Turns a CMS post held in Session into an ordered list of survey pages plus a map of answers, and
 * passes both to the view. loadSurvey builds an intro page from the post's title and messages, one
 * page per question, and a closing appreciation page, and seeds every question's answer as
 * "unanswered". showSurveyIfReady shows the survey only when the list holds more than two items,
 * meaning at least one question besides the intro and closing pages.
 */
package com.teldenex.unified.ui.presenters;

import android.content.Context;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Post;
import com.teldenex.umw.model.SurveyQuestions;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.viewmodel.SurveyQuestionsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurveyDialogPresenter{
    private Context context;
    /**
     * Created once in the constructor and appended to by each loadSurvey call; it is not cleared
     * between calls.
     */
    private List<SurveyQuestionsModel> items;
    private ISurveyDialogView view;
    /**
     * Null until loadSurvey finds CMS posts. Keys are built as type_id_text for each question.
     */
    private Map<String, String> answers;

    public interface ISurveyDialogView {
        public void showSurvey(List<SurveyQuestionsModel> items, Map<String,String> answers);
    }

    public SurveyDialogPresenter(Context context, ISurveyDialogView view) {
        this.context = context;
        this.view = view;
        items = new ArrayList<>();
    }

    public void loadSurvey(int postId) {
        // When the CMS data or its posts are missing, nothing changes and the view is not called.
        if (Session.getInstance().getResponse().getCmsData() != null && Session.getInstance().getResponse().getCmsData().getPosts() != null) {
            List<Post> posts = Session.getInstance().getResponse().getCmsData().getPosts();
            // The answers map is recreated on each call, unlike items.
            answers = new HashMap<>();
            for (Post post : posts) {
                // Each post whose id matches adds its own full set of pages.
                if (post.id == postId) {
                    //Initial Title display
                    SurveyQuestionsModel initialSurveyQuestionsModel = new SurveyQuestionsModel();
                    if (post.extra_message != null) {
                        initialSurveyQuestionsModel.setExtraMessage(post.extra_message);
                    }
                    if (post.message != null) {
                        initialSurveyQuestionsModel.setMessage(post.message);
                    }

                    if (post.title != null) {
                        initialSurveyQuestionsModel.setText(post.title);
                    }
                    // The intro page's type comes from a string resource so the view can tell it
                    // apart from question pages.
                    initialSurveyQuestionsModel.setType(context.getString(R.string.survey_initial_permission_type));
                    // Intro and question pages carry the post id as their index; the closing page
                    // gets none.
                    initialSurveyQuestionsModel.setIndex(post.id);
                    items.add(initialSurveyQuestionsModel);
                    //Questions List
                     for (SurveyQuestions question : post.questions) {
                             SurveyQuestionsModel surveyQuestionsModel = new SurveyQuestionsModel();
                             if (question.getType() != null) {
                                 surveyQuestionsModel.setType(question.getType());
                             }
                             if (question.getId() != null) {
                                 surveyQuestionsModel.setId(question.getId());
                             }
                             if (question.getText() != null) {
                                 surveyQuestionsModel.setText(question.getText());
                             }
                             surveyQuestionsModel.setIndex(post.id);
                             // For example, type "rating", id "7" and text "How was it?" give the
                             // key "rating_7_How was it?". Null parts appear as "null" through
                             // string concatenation, and questions with the same three parts share
                             // one key.
                             answers.put(question.getType()+"_"+question.getId()+"_"+question.getText(), "unanswered");
                             //add
                             items.add(surveyQuestionsModel);
                     }
                    //Appreciation Message
                    SurveyQuestionsModel finalSurveyQuestionModel = new SurveyQuestionsModel();
                    finalSurveyQuestionModel.setText(context.getString(R.string.survey_appreciation_note));
                    // The closing page's type also comes from a string resource.
                    finalSurveyQuestionModel.setType(context.getString(R.string.survey_last_screen_type));
                    items.add(finalSurveyQuestionModel);
                }
            }
            // Runs even when no post matched, in which case items keep their earlier size.
            showSurveyIfReady();
        }
    }

    public void showSurveyIfReady() {
        // The intro and closing pages make 2 items. A post with one question gives 3 items and is
        // shown; a post with no questions gives 2 and is not.
        if (items != null && items.size() > 2) {
            view.showSurvey(items, answers);
        }
    }
}
