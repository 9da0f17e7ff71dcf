/*
 * Runs a paged survey chosen by the trigger type from the fragment arguments. onCreateView binds
 * the pager and then creates a SurveyDialogPresenter that loads the survey; showSurvey receives
 * the questions and a map that collects the answers. Answers arrive through onSurveyAnswer.
 * Landing on the last page completes the survey, and completion dismisses the dialog and tags a
 * Localytics event with the collected answers when the configuration has an app key.
 */
package com.teldenex.unified.ui.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.ui.adapters.SurveyAdapter;
import com.teldenex.unified.ui.controls.SurveyViewPager;
import com.teldenex.unified.ui.presenters.SurveyDialogPresenter;
import com.teldenex.unified.ui.viewmodel.SurveyQuestionsModel;
import com.teldenex.unified.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class SurveyDialogFragment extends BaseDialogFragment implements SurveyAdapter.OnSurveyListener, SurveyDialogPresenter.ISurveyDialogView {

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int triggerType;
    private SurveyAdapter adapter;
    private SurveyDialogPresenter presenter;
    private Map<String, String> eventAttributes;

    @BindView(R.id.pager)
    SurveyViewPager pager;

    @Override
    public void showSurvey(final List<SurveyQuestionsModel> questions, Map<String, String> questionBank) {
        // The map is kept by reference, so answers written by onSurveyAnswer also go into the
        // caller's questionBank.
        this.eventAttributes = questionBank;
        adapter = new SurveyAdapter(questions, getContext(), pager);
        adapter.setListener(this);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // A single instance per listener, so removeCallbacks can cancel the pending run before
            // it is posted again.
            private final Runnable completeRunnable = new Runnable() {
                public void run() {
                    onSurveyAnswer("survey status","completed");
                    onSurveyComplete();
                }
            };

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Landing on the last page ends the survey 2000 ms later, after recording "survey
                // status" = "completed". Each selection of the last page restarts the single pending run.
                if (position == (questions.size() - 1)) {
                    pager.removeCallbacks(completeRunnable);
                    pager.postDelayed(completeRunnable, 2000L);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void initPresenter() {
        presenter = new SurveyDialogPresenter(getContext(), this);
        presenter.loadSurvey(triggerType);
    }

    @Override
    public void onSurveyAnswer(String question, String answer) {
        // eventAttributes must already be set by showSurvey. A repeated question overwrites its
        // earlier answer, and empty questions or answers are dropped.
        if (Configuration.peekInstance().hasLlAppKey() && !StringUtils.isNullOrEmpty(question) && !StringUtils.isNullOrEmpty(answer)) {
            eventAttributes.put(question, answer);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sizeDialogToScreen();


        Bundle bundle = getArguments();
        if (bundle != null) {
            triggerType = bundle.getInt("surveyTriggerType");
        }

        View view = inflater.inflate(R.layout.fragment_survey_layout, container);
        ButterKnife.bind(this, view);

        // Called after binding so that the pager exists before showSurvey uses it.
        initPresenter();

        return view;
    }

    void tagSurveyEvent() {
        if (Configuration.peekInstance().hasLlAppKey()) {
            if (eventAttributes != null && !eventAttributes.isEmpty()) {
                // With triggerType 3 the event name is "survey 3"; nothing is tagged when no
                // answers were collected.
                Localytics.tagEvent("survey "+triggerType, eventAttributes);
            }
        }
    }

    @Override
    public void onSurveyComplete() {
        // Tagging after dismiss still works because it reads only eventAttributes and triggerType,
        // not any view.
        dismiss();
        tagSurveyEvent();
    }
}
