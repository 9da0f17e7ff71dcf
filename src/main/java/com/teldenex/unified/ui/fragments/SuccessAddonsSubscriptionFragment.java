/*
 * Confirmation screen shown after an add-on subscription. onCreateView stores the title, subtitle
 * and detail texts from the arguments. When the presenter calls showSuccessMessage, those texts go
 * into a SuccessModel shown in a SuccessAnimationDialog that cannot be cancelled. initPresenter
 * creates the screen's own presenter, hides progress and passes on the inherited initialized flag.
 * The done button hands navigation to that presenter.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.SuccessAnimationDialog;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.presenters.SuccessAddonsSubscriptionPresenter;
import com.teldenex.unified.ui.viewmodel.SuccessModel;

public class SuccessAddonsSubscriptionFragment extends BaseFragment implements SuccessAddonsSubscriptionPresenter.ISuccessAddonsSubscriptionView {

    /**
     * This screen keeps its own subscriptionPresenter rather than the inherited presenter. doneClicked needs
     * initPresenter to have set it.
     */
    private SuccessAddonsSubscriptionPresenter subscriptionPresenter;

    @BindView(R.id.confirmation_title) MaTextView confirmationTitle;
    @BindView(R.id.addon_title) MaTextView addonName;
    @BindView(R.id.addon_price) MaTextView addonPrice;
    @BindView(R.id.addon_image) ImageView addonImage;

    @BindView(R.id.button_done) MaButton mButtonDone;

    /**
     * Each starts as "" but becomes null when arguments exist and lack its key, since
     * Bundle.getString returns null for a missing key.
     */
    String subtitle = "";
    String detailText = "";
    String titleText = "";

    /**
     * titleText becomes the title, subtitle the subtitle and detailText the message. The dialog's
     * message is therefore the value stored under addonPriceKey.
     */
    public void showSuccess() {

        SuccessModel successModel = new SuccessModel();
        successModel.setTitle(titleText);
        successModel.setSubtitle(subtitle);
        successModel.setMessage(detailText);

        showSuccessDialog(successModel);
    }

    @Override
    public void showSuccessMessage() {
        showSuccess();
    }

    @Override
    public void initPresenter() {
        subscriptionPresenter = new SuccessAddonsSubscriptionPresenter(getActivity(), this);

        hideProgress();

        subscriptionPresenter.setLoading(initialized);
    }

    @OnClick
    public void doneClicked() {
        subscriptionPresenter.postDoneNavigation();
    }

    public void showSuccessDialog(SuccessModel successModel) {
        SuccessAnimationDialog successDialog = new SuccessAnimationDialog();
        successDialog.setSuccessModel(successModel);
        // Setting this fragment as the target with request code 0 lets the dialog reach it through
        // getTargetFragment.
        successDialog.setTargetFragment(this, 0);
        // The dialog is shown in the activity's fragment manager rather than the child one, so
        // getActivity must be non-null here.
        successDialog.show(getActivity().getSupportFragmentManager(), SuccessAnimationDialog.class.getSimpleName());
        // Set right after show, and the flag still takes effect, so back presses do not dismiss
        // the dialog.
        successDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_success_addon_subscription, container, false);
        ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();

        if(bundle != null){
            // The arguments are read under the presenter's key constants, so the presenter decides
            // what each key holds.
            subtitle = bundle.getString(SuccessAddonsSubscriptionPresenter.addonNameKey);
            detailText = bundle.getString(SuccessAddonsSubscriptionPresenter.addonPriceKey);
            String detailTextPinOld = bundle.getString(SuccessAddonsSubscriptionPresenter.addonIconKey);
            titleText = bundle.getString(SuccessAddonsSubscriptionPresenter.confirmationTitleKey);
            String imagePath = bundle.getString(SuccessAddonsSubscriptionPresenter.iconUrlKey);
        }

        return rootView;
    }
}
