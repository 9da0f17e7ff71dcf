/*
 * Shows the app's version, app name and a link to third-party licenses. onCreateView inflates the
 * layout and binds the view fields, then onActivityCreated builds the presenter. The views are
 * therefore bound before the presenter can call showAppInfo or hideAdditionalLicenses. Tapping the
 * license link goes back to the presenter through showAboutContent.
 */
package com.teldenex.unified.ui.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.IAboutPresenter;
import com.teldenex.unified.ui.presenters.AboutPresenter;

public class AboutFragment extends BaseFragment implements AboutPresenter.AboutView {

    @BindView(R.id.versionName)
    MaTextView versionName;
    @BindView(R.id.corporateName)

    MaTextView corporateName;

    @BindView(R.id.third_party_software)
    MaTextView thirdPartyText;

    @BindView(R.id.appName)
    MaTextView appName;

    public AboutFragment() {
        super();
    }

    /**
     * Casts the inherited presenter field to IAboutPresenter, so the presenter in use must
     * implement it or the tap throws ClassCastException.
     */
    @OnClick(R.id.third_party_software)
    public void additionalSoftwareScreen() {
        ( (IAboutPresenter) presenter ).showAboutContent();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_about, container, false);

        // Fills the @BindView fields and the click handler through AboutFragment_ViewBinding; it
        // must run after inflation because it looks views up in rootView.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void initPresenter() {
        // Every call builds a fresh presenter and replaces any earlier one. onStop then runs on
        // that new presenter.
        presenter = new AboutPresenter(getActivity(), this);
        presenter.onStop();
    }


    @Override
    public void showAppInfo(String version, String app) {
        versionName.setText(getString(R.string.version_name, version));

        // Nothing here sets corporateName, so this checks the text the layout gave it. If that
        // text is empty the view is hidden with GONE and takes no space.
        if (corporateName.getText().length() == 0) {
            corporateName.setVisibility(View.GONE);
        }

        // The OR adds underlining and keeps every paint flag already set.
        thirdPartyText.setPaintFlags(thirdPartyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        thirdPartyText.setText(getString(R.string.key_about_additional_licenses));

        appName.setText(app);
    }

    /**
     * Hides the additional licenses link.
     */
    @Override public void hideAdditionalLicenses() {
        thirdPartyText.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the presenter only here, after onCreateView has bound the views it writes to.
        initPresenter();
    }
}
