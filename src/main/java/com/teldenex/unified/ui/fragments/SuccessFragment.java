/*
 * Shows a confirmation screen. onCreateView inflates the layout and binds the title and text
 * views. initPresenter builds a SuccessPresenter and hands it the confirmation text from the
 * fragment arguments, and the presenter reports back through showConfirmationTitle,
 * showConfirmationMessage and showToast. The navigation link from the same arguments is stored in
 * a field and passed to the presenter when the confirmation button is clicked. The views must be
 * bound before the presenter calls back, because those callbacks write into them.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.presenters.ISuccessPresenter;
import com.teldenex.unified.ui.presenters.SuccessPresenter;

public class SuccessFragment extends BaseFragment implements SuccessPresenter.ISuccessView {
    @BindView(R.id.tv_confirmation_title)
    MaTextView mTile;

    @BindView(R.id.tv_confirmation_text)
    MaTextView mConfirmationText;

    private String navigationLink;

    private ISuccessPresenter successPresenter;

    @Override
    public void showConfirmationTitle(String successTitle) {
        // The title string is not shown as it is: it is passed, with the application's package
        // name, to getStringByName, and the value that returns is displayed.
        mTile.setText(getStringByName(successTitle,getActivity().getApplicationContext().getPackageName()));
    }

    /**
     * successPresenter is created here and is used later by submit, so this must run before the
     * confirmation button can be clicked.
     */
    @Override
    public void initPresenter() {
        successPresenter = new SuccessPresenter(getActivity(), this);
        successPresenter.onStop();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the key is missing, getString yields null here. If that null reaches
            // showConfirmationMessage, the text view is hidden.
            successPresenter.showSuccessMessage(bundle.getString("CONFIRMATION TEXT KEY"));
            navigationLink = bundle.getString("navigationLink");
        }
    }

    @Override
    public void showConfirmationMessage(String message) {
        // A null message hides the text view instead of showing blank text. An empty string is
        // still set, so the view stays visible.
        if(message != null)
            mConfirmationText.setText(message);
        else
            mConfirmationText.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String sToastMessage) {
        Toast.makeText(
                        getActivity(),
                        sToastMessage,
                        Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is not attached to the container, because the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_success, container, false);
        // Binding must happen before the presenter can call back, since the callbacks dereference
        // mTile and mConfirmationText.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @OnClick
    public void submit(MaButton b) {
        // Passes the link read in initPresenter, which is null when no arguments were given.
        successPresenter.navigateToLink(navigationLink);
    }
}
