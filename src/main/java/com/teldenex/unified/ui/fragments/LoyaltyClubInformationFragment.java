/*
 * Shows the loyalty club information screen: a header text and background, body texts and an
 * optional unregister button. initPresenter builds a LoyaltyClubInformationPresenter, kept in
 * clubInfoPresenter, which then calls showInfo with the model and may call showUnregisterButton. A
 * click on that button sends the unregister request through the same presenter.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.presenters.LoyaltyClubInformationPresenter;
import com.teldenex.unified.ui.viewmodel.LoyaltyClubInfoModel;

public class LoyaltyClubInformationFragment extends BaseFragment implements LoyaltyClubInformationPresenter.IViewClubInfo {
    @BindView(R.id.club_info_body_title)
    MaTextView mClubInfoTitle;
    @BindView(R.id.club_info_body_details)
    MaTextView mClubInformationText;
    @BindView(R.id.club_header_text)
    MaTextView mClubInformationHeader;
    @BindView(R.id.unregister_button)
    MaButton mUnregisterButton;
    @BindView(R.id.club_info_header)
    RelativeLayout mClubInfoHeader;
    /**
     * This presenter is separate from the base presenter field. initPresenter and the unregister
     * button use it.
     */
    private LoyaltyClubInformationPresenter clubInfoPresenter;

    @Override
    public void initPresenter() {
        clubInfoPresenter = new LoyaltyClubInformationPresenter(getActivity(), this);
        // The base initialized flag sets the presenter's loading state.
        clubInfoPresenter.setLoading(initialized);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_loyalty_club_informtion, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void showUnregisterButton() {
        mUnregisterButton.setVisibility(View.VISIBLE);
        // setOnClickListener replaces any earlier listener, so repeated calls do not stack click
        // handlers.
        mUnregisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clubInfoPresenter.unregisterFromClub();
            }
        });
    }

    @Override
    public void showInfo(LoyaltyClubInfoModel model) {

        // Model fields land in views with other names: the title goes to the header text, the
        // subtitle to the details text and the footer to the body title.
        mClubInformationHeader.setText(model.getTitle());
        mClubInformationText.setText(model.getSubtitle());
        mClubInfoTitle.setText(model.getFooter());

        // The note picks the header background: "2" gives membership2, "3" gives membership3, and
        // "1" or any other string gives membership1. A null note leaves the current background
        // unchanged.
        if (model.getNote() != null) {
            String note = model.getNote();
            switch (note) {
                case "1": {
                    mClubInfoHeader.setBackgroundResource(R.drawable.membership1);
                    break;
                }
                case "2": {
                    mClubInfoHeader.setBackgroundResource(R.drawable.membership2);
                    break;
                }
                case "3": {
                    mClubInfoHeader.setBackgroundResource(R.drawable.membership3);
                    break;
                }
                default: {
                    mClubInfoHeader.setBackgroundResource(R.drawable.membership1);
                    break;
                }
            }
        }
        // onDataReady runs whether or not a note was present.
        onDataReady();
    }
}
