/*
 * Shows an app rating prompt with three buttons, each of which stores an answer under
 * "AppStoreRatingPromptAnswer" in AppPreferences and closes the dialog. appPreferences is assigned
 * only in onCreateView, so the click handlers and recordRemindLater need the view to exist first.
 * Going to the store stores "true" only when the market intent starts. Do-not-show stores "false".
 * Remind-later stores "later", a timestamp and a launch count of "0".
 */
package com.teldenex.unified.ui.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RateMeDialogFragment extends BaseDialogFragment {

    private AppPreferences appPreferences;

    @BindView(R.id.tv_main_title)
    MaTextView mTitle;
    @BindView(R.id.ll_rate_me)
    LinearLayout mRateMeSection;
    @BindView(R.id.tv_rating_indicator)
    TextView mRatingIndicator;

    @BindView(R.id.button_rate_me_toappstore)
    MaButton mButtonRateMeToAppStore;
    @BindView(R.id.button_rate_me_noshow)
    MaButton mButtonRateMeNoShow;
    @BindView(R.id.button_rate_me_remind)
    MaButton mButtonRateMeRemind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sizeDialogToScreen();

        View view = inflater.inflate(R.layout.dialog_rateme, container);

        ButterKnife.bind(this, view);

        appPreferences = AppPreferences.getInstance(getActivity().getApplication());
        appPreferences.save();

        return view;
    }

    @OnClick(R.id.button_rate_me_noshow)
    public void selecDoNotShowAgain() {
        appPreferences.putValue("AppStoreRatingPromptAnswer", "false");
        appPreferences.save();
        dismiss();
    }

    @OnClick(R.id.button_rate_me_toappstore)
    public void selectGoToAppStore() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags apply only to the market intent; the web fallback intent carries none.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(goToMarket);
            appPreferences.putValue("AppStoreRatingPromptAnswer", "true");
            appPreferences.save();
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
        dismiss();
    }

    @OnClick(R.id.button_rate_me_remind)
    public void selectRemindMeLater() {
        recordRemindLater();
        dismiss();
    }

    /**
     * Public so that other code can record a deferral without the button; the values stay strings,
     * including the count.
     */
    public void recordRemindLater() {
        appPreferences.putValue("AppStoreRatingPromptAnswer", "later");
        // Uses the default locale and time zone, with a two-digit month and day first and a
        // 24-hour clock.
        String format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
        appPreferences.putValue("AppStoreRatingLastPrompt", format);
        appPreferences.putValue("AppStoreRatingLaunchCount", "0");
        appPreferences.save();
    }

}
