/*
 * Shows loyalty-club information with a register button and runs registration in steps. Tapping
 * the button calls the presenter's showRegistrationMessage. Confirming the notice dialog calls
 * requestRegistration. Any result from the success dialog calls navigateAfterRegistration. The
 * presenter drives the screen through setModel, showRegistrationNotice and
 * showRegistrationSuccess, and is kept in registrationPresenter rather than the inherited
 * presenter field.
 */
package com.teldenex.unified.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.presenters.LoyaltyClubRegistrationPresenter;
import com.teldenex.unified.ui.viewmodel.LoyaltyClubRegistrationModel;

/**
 * Fragment for fragment_loyalty_club_registration.xml.
 */
public class LoyaltyClubRegistrationFragment extends BaseFragment implements LoyaltyClubRegistrationPresenter.IViewClubRegistration {

    @BindView(R.id.club_registration_title)
    MaTextView mClubInformationHeader;

    @BindView(R.id.club_registration_details)
    MaTextView mClubInformationText;

    @BindView(R.id.btn_primary)
    Button mRegisterButton;

    /**
     * Created only in initPresenter. register() and both dialog callbacks use it, so initPresenter
     * must run before any of them.
     */
    private LoyaltyClubRegistrationPresenter registrationPresenter;

    /**
     * The success dialog has a single OK button. onResult ignores which, so every result the
     * dialog reports dismisses it and moves on through navigateAfterRegistration.
     */
    @Override
    public void showRegistrationSuccess (String message) {

        final CustomDialogFragment dialog = new CustomDialogFragment ();
        final Bundle args = new Bundle ();
        args.putInt ("requesttag", 0);
        args.putString ("messageText", message);
        args.putInt ("button1id", R.string.ok);
        dialog.setArguments (args);
        dialog.setListener (new CustomDialogFragment.CustomDialogFragmentListener () {
            @Override
            public void onResult (int requestcode, int which) {
                dialog.dismiss ();
                registrationPresenter.navigateAfterRegistration ();
            }
        });

        dialog.show (getChildFragmentManager (), "Confirmation Message");

    }

    /**
     * Asks the user to confirm before registering. Only BUTTON_POSITIVE calls requestRegistration,
     * so cancelling leaves the screen as it was.
     */
    @Override
    public void showRegistrationNotice (String message) {

        final CustomDialogFragment dialog = new CustomDialogFragment ();
        final Bundle args = new Bundle ();
        args.putInt ("requesttag", 0);
        args.putInt ("titleid", R.string.club_registration_dialog_title);
        args.putString ("messageText", message);
        args.putInt ("button3id", R.string.key_cancel);
        args.putInt ("button1id", R.string.confirm);
        dialog.setArguments (args);
        dialog.setListener (new CustomDialogFragment.CustomDialogFragmentListener () {

            @Override
            public void onResult (int requestcode, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    registrationPresenter.requestRegistration ();
                }
            }
        });

        dialog.show (getChildFragmentManager (), "Confirmation Message");

    }

    @Override
    public void initPresenter () {
        // Assigned only to registrationPresenter; the inherited presenter field is left untouched
        // here.
        registrationPresenter = new LoyaltyClubRegistrationPresenter (getActivity (), this);
        registrationPresenter.setLoading (initialized);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView (inflater, container, savedInstanceState);
        rootView = inflater.inflate (R.layout.fragment_loyalty_club_registration, container, false);
        ButterKnife.bind (this, rootView);
        return rootView;
    }

    /**
     * The binding class calls this through a debouncing listener, so a quick double tap calls
     * showRegistrationMessage once.
     */
    @OnClick (R.id.btn_primary)
    public void register () {
        registrationPresenter.showRegistrationMessage ();
    }

    /**
     * Title and description are replaced on every call, but the button is only ever hidden here
     * and never shown again. After one model hides it, it stays gone for later models.
     */
    @Override
    public void setModel (final LoyaltyClubRegistrationModel model) {
        mClubInformationHeader.setText (model.getTitle ());
        mClubInformationText.setText (model.getDescription ());
        if (!model.isRegisterVisible ()) {
            mRegisterButton.setVisibility (View.GONE);
        }
    }

}
