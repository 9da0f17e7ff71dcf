/*
 * Shows a confirmation message taken from the fragment arguments, along with buttons supplied by
 * the presenter. initPresenter runs from onActivityCreated, after onCreateView has bound the
 * views. It reads the text, creates the presenter and asks it to show the message, which comes
 * back through showConfirmationText. showButtons hides every child of the container, then shows
 * one per entry in order, each labelled by a string resource looked up from the button's title.
 * Only the first button has a click handler, and it forwards to onConfirmClicked.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.configuration.Login.Button;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.presenters.IConfirmationPresenter;
import com.teldenex.unified.ui.presenters.ConfirmationPresenter;

import java.util.HashMap;
import java.util.List;

public class ConfirmationFragment extends BaseFragment implements ConfirmationPresenter.IConfirmationView {

    @BindView(R.id.button_container)
    LinearLayout mButtonContainer;

    @BindView(R.id.tv_confirmation_text)
    MaTextView mConfirmationText;

    /**
     * Typed as IConfirmationPresenter, so showConfirmationMessage and onConfirmClicked are called
     * without casts.
     */
    IConfirmationPresenter presenter;

    /**
     * Null when there are no arguments or the key is absent; showConfirmationText then hides the
     * text view.
     */
    private String confirmationText;

    public ConfirmationFragment() {
        new HashMap<>();
    }

    @Override
    public void showButtons(final List<Button> buttons) {
        // Hides everything first, so buttons left from an earlier call do not stay visible; three
        // entries followed by one leaves only the first shown.
        hideButtons();
        for (int i = 0; i < buttons.size(); i++) {
            // Expects the container to hold at least as many MaButton children as there are
            // entries.
            MaButton button = (MaButton) mButtonContainer.getChildAt(i);
            button.setVisibility(View.VISIBLE);
            // The title is a resource name, resolved through getStringByName within the app's
            // package.
            String id = getStringByName(buttons.get(i).getTitle(), getActivity().getApplicationContext().getPackageName());
            button.setText(id);
        }
    }

    @Override
    public void initPresenter() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            // The literal key must match the one the caller used when filling the arguments.
            confirmationText = bundle.getString("CONFIRMATION TEXT KEY");
        }

        presenter = new ConfirmationPresenter(getActivity(), this);
        presenter.onStop();
        presenter.showConfirmationMessage(confirmationText);
    }

    @Override
    public void showConfirmationText(String message) {
        // A null message hides the view instead of showing empty text.
        if (message != null) {
            mConfirmationText.setText(message);
        } else {
            mConfirmationText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs initPresenter once the activity exists, after the views are bound.
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_confirmation, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    public void hideButtons() {
        // Hides every child, not only those shown by the last showButtons call.
        int childrenCount = mButtonContainer.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            MaButton button = (MaButton) mButtonContainer.getChildAt(i);
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Only button_confirmation_1 has a handler; any other button that is shown does nothing when
     * tapped here.
     */
    @OnClick(R.id.button_confirmation_1)
    public void submit(MaButton button) {
        presenter.onConfirmClicked();
    }
}
