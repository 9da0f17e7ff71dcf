/*
 * Shows whether touch sign-in is on and lets the user turn it off or back on. showTouchState sets
 * the image, the description and which of the two buttons stays visible, and it stores the
 * identifier shown in the confirmation text. Disabling opens a non-cancelable confirmation dialog,
 * and confirming asks the presenter to remove the touch user. onTouchUsersChanged then switches
 * the screen to the disabled state and shows a snackbar. Enabling goes through the presenter's
 * logout.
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

import com.google.android.material.snackbar.Snackbar;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.presenters.DeactivateTouchPresenter;

public class DeactivateTouchFragment extends BaseFragment implements DeactivateTouchPresenter.IDeactivateTouchView {

    @BindView(R.id.tocuh_image)
    ImageView mTouchImage;

    @BindView(R.id.button_2)
    MaButton disableTouchID;

    @BindView(R.id.button_1)
    MaButton enableTouchID;

    @BindView(R.id.touch_title_description)
    MaTextView mTouchDescription;

    private boolean touchRemoved;
    /**
     * Set by showTouchState and appended to the removal confirmation message.
     */
    private String touchIdentifier;



    private DeactivateTouchPresenter touchPresenter;

    @Override
    public void onTouchUsersChanged() {
        // Matches the appearance showTouchState gives for status false, and also reveals the
        // enable button.
        disableTouchID.setVisibility(View.GONE);
        enableTouchID.setVisibility(View.VISIBLE);
        mTouchImage.setBackgroundResource(R.drawable.ic_touchid_disabled);
        mTouchDescription.setText(getString(R.string.key_enable_touch_description));
        Snackbar.make(rootView, R.string.key_touch_removed_success, Snackbar.LENGTH_LONG).show();

      }

    @Override
    public void initPresenter() {
        touchPresenter = new DeactivateTouchPresenter(getActivity(), this);
        touchPresenter.onStop();
    }

    @OnClick(R.id.button_2)
    public void disableTheTouchID(){
        showDialog();
    }

    @OnClick(R.id.button_1)
    public void enableTouchID(){
        // Re-enabling is handled by signing out through the presenter rather than by a separate
        // enable call.
        touchPresenter.logout();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_deactivate_touch, container, false);

        // Bind views.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    public void showDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requesttag", 0);
        bundle.putString("messageText", getString(R.string.key_remove_touch_confirmation)+" "+touchIdentifier);
        bundle.putInt("button1id", R.string.confirm);
        bundle.putInt("button3id", R.string.key_cancel);
        dialog.setArguments(bundle);
        // Non-cancelable, so the user has to answer with one of the dialog's buttons.
        dialog.setCancelable(false);

        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestCode, int result) {

                // requestCode 0 matches the requesttag placed in the bundle above.
                if (requestCode==0) {

                    // Only -1, the positive (confirm) button, removes the touch user; Cancel is
                    // the neutral button.
                    if (result != -1){
                        dialog.dismiss();
                    } else {

                        touchRemoved = true;

                        touchPresenter.removeTouchUser();
                    }
                }
            }

        });

        dialog.show(getChildFragmentManager(), "Unsubscribe confirmation");

    }


    @Override
    public void showTouchState(String step, boolean status) {

        touchIdentifier = step;

        // Each branch hides only one button; the other keeps whatever visibility it already has,
        // whether from the layout or from an earlier onTouchUsersChanged.
        if(status) {
            enableTouchID.setVisibility(View.GONE);
            mTouchDescription.setText(getString(R.string.key_disable_touch_description));
            mTouchImage.setBackgroundResource(R.drawable.ic_touchid_enable);
        } else {
            disableTouchID.setVisibility(View.GONE);
            mTouchDescription.setText(getString(R.string.key_enable_touch_description));
            mTouchImage.setBackgroundResource(R.drawable.ic_touchid_disabled);
        }

    }


}
