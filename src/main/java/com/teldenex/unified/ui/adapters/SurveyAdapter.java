/*
 * Shows a list of survey questions as pages of a SurveyViewPager, one page per list entry, and
 * picks the widgets shown on each page from the question's type string. instantiateItem builds a
 * page through inflateItem, which fills in the text, switches visibility and attaches click,
 * rating, seek bar and text listeners; destroyItem takes the page out again. Answers go to the
 * OnSurveyListener as a key made of type, id and text joined by underscores, plus an answer
 * string. On the last page, moving forward calls onSurveyComplete instead of paging. The listener
 * must be set before any tap, and the context must be an Activity because the inflater is taken
 * from it.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.SurveyViewPager;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.viewmodel.SurveyQuestionsModel;

import java.util.List;

public class SurveyAdapter extends PagerAdapter {
    /**
     * Set only through setListener and null until then; every button handler calls it without a
     * null check.
     */
    private OnSurveyListener listener;
    private List<SurveyQuestionsModel> questions;
    private Context context;
    /**
     * This pager is moved by setCurrentItem after each answer. It is a different variable from the
     * ViewPager argument of inflateItem, which only serves as the inflation parent.
     */
    private SurveyViewPager viewPager;


    /**
     * The list is kept by reference, so getCount and every page read whatever the caller's list
     * holds at that moment.
     */
    public SurveyAdapter(List<SurveyQuestionsModel> questions,Context context,SurveyViewPager viewPager) {
        this.questions = questions;
        this.context = context;
        this.viewPager = viewPager;
    }

    /**
     * The question's type is compared with string resources, ignoring case, and the first match
     * decides the page: last screen, initial permission, nps, five-star rating, free form, and
     * otherwise yes/no. The position is captured by every listener below, so each handler always
     * acts on the question this page was built for.
     */
    public View inflateItem(final int position, ViewPager viewPager) {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.survey__adapter_item, viewPager, false);
        final ItemHolder holder = new ItemHolder(view);
        view.setTag(holder);
        holder.surveyQuestion.setText(questions.get(position).getText());
        // The closing page hides the whole survey layout and shows the question text as an
        // indented appreciation note with the confirmation image.
        if (questions.get(position).getType().equalsIgnoreCase(context.getString(R.string.survey_last_screen_type))) {
            holder.surveyLayout.setVisibility(View.GONE);
            holder.appreciationNote.setText("        " + questions.get(position).getText());
            holder.appreciationNote.setVisibility(View.VISIBLE);
            holder.confirmationImage.setVisibility(View.VISIBLE);
        } else if (questions.get(position).getType().equalsIgnoreCase(context.getString(R.string.survey_initial_permission_type))) {
            holder.surveyMessage.setVisibility(View.VISIBLE);
            holder.surveyMessage.setText(questions.get(position).getMessage());

            holder.surveyExtraMessage.setVisibility(View.VISIBLE);
            holder.surveyExtraMessage.setText(questions.get(position).getExtraMessage());

            holder.surveyNext.setText(context.getString(R.string.survey_initial_submit));
            holder.surveyCancel.setText(context.getString(R.string.survey_initial_cancel));

        } else if (questions.get(position).getType().equalsIgnoreCase(context.getString(R.string.survey_question_type_nps))) {

            holder.surveyQuestionLayout.setVisibility(View.VISIBLE);

            // The counter uses the position against size minus two. With five entries, position 2
            // reads "  2/3  ". The nps branch has no space after the slash, while the other
            // branches write "2/ 3".
            holder.questionCount.setText("  " + (position) + "/" + (questions.size() - 2) + "  ");

            holder.seekBarLayout.setVisibility(View.VISIBLE);
            // Only the final page relabels Next as submit, which matches the Next handler calling
            // onSurveyComplete there instead of paging.
            if (position == questions.size() - 1) {
                holder.surveyNext.setText(context.getString(R.string.survey_submit));
            }
            // Shows the seek bar's starting value and colour at once; onProgressChanged keeps the
            // pair current after that.
            holder.seekBarNumber.setText(String.valueOf(holder.seekBar.getProgress()));
            holder.seekBarNumber.setTextColor(ratingColor(holder.seekBar.getProgress()));
            holder.surveyNext.setVisibility(View.VISIBLE);

        } else if (questions.get(position).getType().equalsIgnoreCase(context.getString(R.string.survey_question_type_rating_5))) {

            holder.surveyQuestionLayout.setVisibility(View.VISIBLE);
            holder.questionCount.setText("  "+(position) + "/ " + (questions.size() -2) + "  ");
            holder.surveyRating.setNumStars(5);
            holder.surveyRating.setVisibility(View.VISIBLE);

            if (position == questions.size() - 1) {
                holder.surveyNext.setText(context.getString(R.string.survey_submit));
            }

            holder.surveyNext.setVisibility(View.VISIBLE);

        } else if (questions.get(position).getType().equalsIgnoreCase(context.getString(R.string.survey_question_type_free_form))) {

            holder.surveyQuestionLayout.setVisibility(View.VISIBLE);
            holder.questionCount.setText("  "+(position) + "/ " + (questions.size() -2) + "  ");
            holder.surveyEditText.setVisibility(View.VISIBLE);
            holder.textWatcher.setVisibility(View.VISIBLE);

            if (position == questions.size() - 1) {
                holder.surveyNext.setText(context.getString(R.string.survey_submit));
            }

            holder.surveyNext.setVisibility(View.VISIBLE);

        } else {
            // Any other type, including one that matches no resource, becomes a yes/no page. Next
            // is hidden, so the two buttons are the only way forward.
            holder.surveyQuestionLayout.setVisibility(View.VISIBLE);
            holder.questionCount.setText("  "+(position)+"/ " + (questions.size() -2) + "  ");
            holder.surveyNegativeButton.setVisibility(View.VISIBLE);
            holder.surveyPositiveButton.setVisibility(View.VISIBLE);
            holder.surveyNext.setVisibility(View.GONE);

        }


        // All handlers are attached on every page, whatever its type, and only the visible widgets
        // can fire them. For a question with type T, id 3 and text Q, the key sent is "T_3_Q" with
        // the answer "Yes".
        holder.surveyPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onSurveyAnswer(questions.get(position).getType()+"_"+questions.get(position).getId()+"_"+questions.get(position).getText(),"Yes");
                if (position == questions.size() - 1) {
                    listener.onSurveyComplete();
                } else {
                    viewPager.setCurrentItem(position + 1);
                }
            }
        });
        holder.surveyNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSurveyAnswer(questions.get(position).getType()+"_"+questions.get(position).getId()+"_"+questions.get(position).getText(),"No");
                if (position == questions.size() - 1) {
                    listener.onSurveyComplete();
                } else {
                    viewPager.setCurrentItem(position + 1);
                }

            }
        });

        // A rating never goes below one star
        holder.surveyRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A programmatic setRating can call this listener again, now with 1, which passes
                // the check, so the clamp does not repeat.
                if(rating<1){
                    ratingBar.setRating(1);
                }
            }
        });

        holder.surveyNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is checked again at tap time. The nps page sends the seek bar progress,
                // such as "8". The rating page sends the float rating, such as "4.0". The free
                // form page sends the typed text. Every other type sends no answer but still
                // advances or completes.
                if (questions.get(position).getType().equalsIgnoreCase(context.getString(R.string.survey_question_type_nps))) {
                    listener.onSurveyAnswer(questions.get(position).getType()+"_"+questions.get(position).getId()+"_"+questions.get(position).getText(), String.valueOf(holder.seekBar.getProgress()));
                } else if (questions.get(position).getType().equalsIgnoreCase(context.getString(R.string.survey_question_type_rating_5))) {
                    listener.onSurveyAnswer(questions.get(position).getType()+"_"+questions.get(position).getId()+"_"+questions.get(position).getText(), String.valueOf(holder.surveyRating.getRating()));
                }else if (questions.get(position).getType().equalsIgnoreCase(context.getString(R.string.survey_question_type_free_form))) {
                    listener.onSurveyAnswer(questions.get(position).getType()+"_"+questions.get(position).getId()+"_"+questions.get(position).getText(), holder.surveyEditText.getText().toString());
                }
                if (position == questions.size() - 1) {
                    listener.onSurveyComplete();
                } else {
                    viewPager.setCurrentItem(position + 1);
                }
            }
        });

        holder.surveyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under the fixed key "survey status", Cancel on the first page reports "declined"
                // and on any later page reports "cancelled". It then always ends the survey, so
                // the listener sees an answer followed by completion.
                if (position == 0) {
                    listener.onSurveyAnswer("survey status","declined");
                } else {
                    listener.onSurveyAnswer("survey status","cancelled");
                }
                listener.onSurveyComplete();
            }
        });

        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // progressValue is the seek bar's value, which also picks the colour through
                // ratingColor.
                holder.seekBarNumber.setText(String.valueOf(progressValue));
                holder.seekBarNumber.setTextColor(ratingColor(progressValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        holder.surveyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is the number of characters now in the field; the "/256" is fixed
                // text.
                int currentCount = s.toString().length();
                holder.textWatcher.setText(currentCount+"/256");

            }
        });

        return view;
    }

    /**
     * Maps a score to one of three colours: 0 to 3 is low, 4 to 6 is average, and 7 or more is
     * good. For example, 5 gives the average colour.
     */
    private int ratingColor(int rating) {
        if (rating < 4) {
            return ContextCompat.getColor(context, R.color.rating_low);
        } else if (rating < 7) {
            return ContextCompat.getColor(context, R.color.rating_average);
        } else {
            return ContextCompat.getColor(context, R.color.rating_good);
        }
    }

    @Override
    public int getCount() {
        // Every entry is a page, including the intro and closing screens.
        return questions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The container is cast, so this adapter works only when the container is a ViewPager.
        ViewPager v = (ViewPager) container;
        View view = inflateItem(position, v);
        // The page must be added to the pager before it is returned; otherwise isViewFromObject
        // would match a view that is not shown.
        v.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public void setListener(OnSurveyListener listener) {
        this.listener = listener;
    }

    /**
     * onSurveyAnswer receives a key and an answer string. onSurveyComplete follows an answer on
     * the last page, or any Cancel tap.
     */
    public interface OnSurveyListener {
        void onSurveyAnswer(String question, String answer);

        void onSurveyComplete();
    }

    /**
     * ButterKnife.bind fills these annotated fields through SurveyAdapter$ItemHolder_ViewBinding,
     * so every id listed here must exist in the page layout.
     */
    static class ItemHolder {
        @BindView(R.id.rating)
        RatingBar surveyRating;
        @BindView(R.id.survey_question)
        MaTextView surveyQuestion;
        @BindView(R.id.survey_editText)
        MaEditText surveyEditText;
        @BindView(R.id.survey_negative_button)
        MaButton surveyNegativeButton;
        @BindView(R.id.survey_positive_button)
        MaButton surveyPositiveButton;
        @BindView(R.id.survey_cancel)
        TextView surveyCancel;
        @BindView(R.id.survey_next)
        TextView surveyNext;
        @BindView(R.id.survey_message)
        MaTextView surveyMessage;
        @BindView(R.id.survey_special_message)
        MaTextView surveyExtraMessage;
        @BindView(R.id.survey_question_count)
        MaTextView questionCount;
        @BindView(R.id.survey_question_count_layout)
        LinearLayout surveyQuestionLayout;
        @BindView(R.id.seek_bar_rating)
        SeekBar seekBar;
        @BindView(R.id.seek_bar_rating_number)
        MaTextView seekBarNumber;
        @BindView(R.id.seek_bar)
        LinearLayout seekBarLayout;
        @BindView(R.id.text_watcher)
        MaTextView textWatcher;
        @BindView(R.id.confirmation_image)
        ImageView confirmationImage;
        @BindView(R.id.appreciationNote)
        MaTextView appreciationNote;
        @BindView(R.id.surveyLayout)
        LinearLayout surveyLayout;


        public ItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
