/*
 * Shows a success dialog with a Lottie animation tinted in the primary color, plus up to five text
 * lines from a SuccessModel. Callers pass the SuccessModel and an optional NavigationEvent through
 * setters before the view is built. When the animation ends on a successful model, a top-up survey
 * is scheduled one second later. It appears only once the survey trigger's occurrence count
 * reaches its maximum. Both buttons dismiss the dialog. Close, and done without a pending event,
 * then refresh home over the app bus or open LoginActivity, depending on the session. Done with a
 * pending event posts that event instead.
 */
package com.teldenex.unified.global;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.BaseDialogFragment;
import com.teldenex.unified.ui.dialogs.SurveyDialogFragment;
import com.teldenex.unified.ui.viewmodel.SuccessModel;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.navigation.NavigationConstants;

public class SuccessAnimationDialog extends BaseDialogFragment {

    /**
     * ButterKnife fills these fields in onCreateView, so they are null before binding and every
     * method that touches them must run after it.
     */
    @BindView(R.id.lottieAnimationView) LottieAnimationView animationView;
    @BindView(R.id.success_description) MaTextView mSuccessDescription;
    @BindView(R.id.information_1) MaTextView mInformationField1;
    @BindView(R.id.information_2) MaTextView mInformationField2;
    @BindView(R.id.information_3) MaTextView mInformationField3;
    @BindView(R.id.information_4) MaTextView mInformationField4;
    @BindView(R.id.information_container) LinearLayout mInformationContainer;

    /**
     * Read once when the view is built and again when the animation ends; null hides the whole
     * information block and skips the survey.
     */
    private SuccessModel successModel;
    /**
     * When set, only the done button uses it; the close button always takes the refresh-or-login
     * path.
     */
    private NavigationEvent pendingNavigationEvent;

    @OnClick(R.id.close_dialog)
    public void closeDialog() {
        dismiss();
        // Home is refreshed only when the session has a response and that response has accounts;
        // if either is null, the user is sent to LoginActivity instead.
        if(Session.getInstance().getResponse()!=null && Session.getInstance().getResponse().getAccounts()!=null) {
            NavigationEvent e = new NavigationEvent();
            e.setActionId(NavigationConstants.REFRESH_HOME_SCREEN);
            ((UnifiedApp)getActivity().getApplication()).getBus().post(e);
        } else {
            // Unless the session is marked paperless, the login method is set to "native" and
            // persisted under login_method_used. The paperless flag is then cleared in both cases,
            // so it affects only this one pass.
            if(!Session.getInstance().isPaperless()){
                Session.getInstance().setLoginMethod("native");
                AppPreferences preferences = AppPreferences.getInstance(getActivity());
                preferences.putValue("login_method_used", Session.getInstance().getLoginMethod());
                preferences.save();
            }
            Session.getInstance().setPaperless(false);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Affects the text only if called before onCreateView, because populateInformation runs there
     * once; the animation-end check reads it later.
     */
    public void setSuccessModel(SuccessModel successModel) {
        this.successModel = successModel;
    }

    @OnClick(R.id.btn_done)
    public void navigateAfterSuccess() {
        // With no pending event this branch repeats closeDialog step for step, so a change to one
        // path should be mirrored in the other.
        if(pendingNavigationEvent == null) {
            dismiss();
            if (Session.getInstance().getResponse() != null && Session.getInstance().getResponse().getAccounts() != null) {
                NavigationEvent e = new NavigationEvent();
                e.setActionId(NavigationConstants.REFRESH_HOME_SCREEN);
                ((UnifiedApp) getActivity().getApplication()).getBus().post(e);
            } else {
                if (!Session.getInstance().isPaperless()) {
                    Session.getInstance().setLoginMethod("native");
                    AppPreferences preferences = AppPreferences.getInstance(getActivity());
                    preferences.putValue("login_method_used", Session.getInstance().getLoginMethod());
                    preferences.save();
                }
                Session.getInstance().setPaperless(false);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        } else {
            // The pending event is posted as is, with no session check, preference write or login
            // redirect.
            dismiss();
            ((UnifiedApp) getActivity().getApplication()).getBus().post(pendingNavigationEvent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content is set, which is why it comes
        // ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sizeDialogToScreen();
        // With a non-null container, this two-argument inflate attaches the layout to it and
        // returns the container rather than the inflated layout.
        View rootView = inflater.inflate(R.layout.success_animation_layout, container);
        // Binding must come before setupAnimation and populateInformation, because both use the
        // bound views.
        ButterKnife.bind(this, rootView);
        setupAnimation();
        populateInformation();
        return rootView;
    }

    public void scheduleTopUpSurvey() {
        // The no-argument Handler posts to the calling thread's Looper; this is reached from the
        // animator's end callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A dialog closed within the second has no context left to show the survey in.
                if (isAdded()) {
                    showTopUpSurvey();
                }
            }
        }, 1000);
    }

    public void showTopUpSurvey() {
        CheckSurveyEventTriggerAndUpdateTriggerMap checkSurveyTriggerManager = new CheckSurveyEventTriggerAndUpdateTriggerMap(getContext());
        // Integer.MIN_VALUE means no trigger exists for "top_up"; in that case nothing is counted
        // and no survey is shown.
        int foundTriggerType = checkSurveyTriggerManager.findPostIdByEvent("top_up");

        if (foundTriggerType == Integer.MIN_VALUE) {
            return;
        }

        // Each top-up that has a trigger is counted before the check, so the survey shows only
        // when the updated count reaches the maximum.
        checkSurveyTriggerManager.incrementOccurrence(foundTriggerType);

        if (!checkSurveyTriggerManager.isMaxOccurrenceReached(foundTriggerType)) {
            return;
        }

        SurveyDialogFragment fragment = new SurveyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("surveyTriggerType", foundTriggerType);
        fragment.setArguments(bundle);
        // The target fragment gives the survey a reference back to this dialog.
        fragment.setTargetFragment(this, 0);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(fragment, SurveyDialogFragment.class.getSimpleName())
                .commitAllowingStateLoss();
        fragment.setCancelable(false);
    }

    public void populateInformation() {
        // Each field is shown only when its string is non-empty; otherwise it is set to GONE. For
        // example, a title "Paid" with an empty footer shows "Paid" as the description and hides
        // the fourth line.
        if (successModel != null) {
            if(successModel.getTitle()!=null&&!StringUtils.isNullOrEmpty(successModel.getTitle())) {
                mSuccessDescription.setText(successModel.getTitle());
            } else {
                mSuccessDescription.setVisibility(View.GONE);
            }
            if(successModel.getSubtitle()!=null && !StringUtils.isNullOrEmpty(successModel.getSubtitle())) {
                mInformationField1.setText(successModel.getSubtitle());
            } else {
                mInformationField1.setVisibility(View.GONE);
            }
            if(successModel.getMessage()!=null && !StringUtils.isNullOrEmpty(successModel.getMessage())) {
                mInformationField2.setText(successModel.getMessage());
            } else {
                mInformationField2.setVisibility(View.GONE);
            }
            // The model's button text fills the third information line, not btn_done.
            if(successModel.getButtonText()!=null && !StringUtils.isNullOrEmpty(successModel.getButtonText())) {
                mInformationField3.setText(successModel.getButtonText());
            } else {
                mInformationField3.setVisibility(View.GONE);
            }
            if(successModel.getFooter()!=null && !StringUtils.isNullOrEmpty(successModel.getFooter())) {
                mInformationField4.setText(successModel.getFooter());
                // Only the footer line is centered, both horizontally and vertically.
                mInformationField4.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            } else {
                mInformationField4.setVisibility(View.GONE);
            }
        } else {
            mInformationContainer.setVisibility(View.GONE);
        }
    }

    @SuppressLint("RestrictedApi")
    public void setupAnimation() {
        animationView.setAnimation(R.raw.success_animation);
        // A single SRC_ATOP filter recolors the "circle stroke" and "circle fill" layers and all
        // their children ("**") with primary_color, keeping each shape's alpha.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(getResources().getColor(R.color.primary_color), PorterDuff.Mode.SRC_ATOP);
        animationView.addValueCallback(new KeyPath("circle stroke", "**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(filter));
        animationView.addValueCallback(new KeyPath("circle fill", "**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(filter));
        // The animation starts before the listener is added; the end callback still arrives
        // because the animation ends on a later frame.
        animationView.playAnimation();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The survey follows only a model that reports success; a null model skips it.
                if (successModel != null && successModel.isSuccess()) {
                    scheduleTopUpSurvey();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setPendingNavigationEvent(NavigationEvent pendingNavigationEvent) {
        this.pendingNavigationEvent = pendingNavigationEvent;
    }
}
