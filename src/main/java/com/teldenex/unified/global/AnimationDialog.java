/*
 * Shows a Lottie animation with a caption in a transparent dialog over an Activity. The calls must
 * come in order. setMessage() comes before play(), since the text is copied into the view only
 * while play() builds the dialog. play() only builds the dialog and never shows it; show() then
 * displays it and starts the animation, and dismiss() cancels the animation and closes the dialog.
 * If building fails, show() and dismiss() do nothing.
 */
package com.teldenex.unified.global;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

/**
 * Animation Dialog.
 */
public class AnimationDialog {
    private Activity activity;
    private int animationResId;
    private boolean repeat;
    private Dialog dialog;
    private String message = "";
    LottieAnimationView animationView;
    int topMargin;
    int leftMargin;
    int height;

    /**
     * The margins place the caption from the top-left of its layout. animationHeight sets the
     * height of the animation view in pixels, while its width is read from the display when play()
     * runs.
     */
    public AnimationDialog(Activity activity, int animationResIds, int marginTop, int marginLeft , int animationHeight) {
        this.activity = activity;
        animationResId = animationResIds;
        topMargin = marginTop;
        leftMargin = marginLeft;
        height  =animationHeight;

    }

    public void play(Animator.AnimatorListener animatorListener) {
        try
        {
            dialog = new Dialog(activity);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.animation_layout);
            MaTextView successMessage = (MaTextView) dialog.findViewById(R.id.success_message);
            animationView = (LottieAnimationView) dialog.findViewById(R.id.lottieAnimationView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) successMessage.getLayoutParams();
            // Right and bottom margins are set to 0, so only the constructor's left and top
            // offsets apply.
            layoutParams.setMargins(leftMargin,topMargin,0,0);
            successMessage.setLayoutParams(layoutParams);

            int width = activity.getWindowManager().getDefaultDisplay().getWidth();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
            animationView.setLayoutParams(params);

            if (repeat) {
                animationView.setRepeatMode(ValueAnimator.INFINITE);
            }
            successMessage.setText(message);
            animationView.setAnimation(animationResId);
            animationView.addAnimatorListener(animatorListener);
        } catch (Exception ex) {
            Log.e("AnimationDialog", "Failed to build animation dialog", ex);
            dialog = null;
            animationView = null;

        }
    }

    public void dismiss() {
        if (dialog == null || animationView == null) {
            return;
        }
        animationView.cancelAnimation();
        dialog.dismiss();
    }

    public void show() {
        if (dialog == null || animationView == null) {
            return;
        }
        dialog.show();
        animationView.playAnimation();
    }

    /**
     * Needs a successful play() first, because it works on the dialog built there.
     */
    public void disableCancel() {
        this.dialog.setCancelable(false);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
