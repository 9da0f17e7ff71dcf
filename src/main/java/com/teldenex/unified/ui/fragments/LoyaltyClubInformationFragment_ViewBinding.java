/*
 * Binds the five views of the club information fragment: three MaTextView texts, the MaButton for
 * unregistering, and the RelativeLayout header whose background the fragment sets by membership
 * level.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class LoyaltyClubInformationFragment_ViewBinding implements Unbinder {
    /**
     * Each lookup checks both presence and type, so a layout that lacks one of these ids or uses
     * another view class fails at bind time rather than later, when showInfo sets the text.
     */
    public LoyaltyClubInformationFragment_ViewBinding(LoyaltyClubInformationFragment target, View source) {
        target.mClubInfoTitle = Utils.findRequiredViewAsType(source, R.id.club_info_body_title, "field 'mClubInfoTitle'", MaTextView.class);
        target.mClubInformationText = Utils.findRequiredViewAsType(source, R.id.club_info_body_details, "field 'mClubInformationText'", MaTextView.class);
        target.mClubInformationHeader = Utils.findRequiredViewAsType(source, R.id.club_header_text, "field 'mClubInformationHeader'", MaTextView.class);
        target.mUnregisterButton = Utils.findRequiredViewAsType(source, R.id.unregister_button, "field 'mUnregisterButton'", MaButton.class);
        target.mClubInfoHeader = Utils.findRequiredViewAsType(source, R.id.club_info_header, "field 'mClubInfoHeader'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
    }
}
