/*
 * Fills AboutFragment's view fields from the inflated layout and routes taps on the
 * third-party-software view to additionalSoftwareScreen. ButterKnife.bind runs this constructor.
 * Every lookup is required, so an id missing from the layout throws, and the quoted field name
 * appears in the error message.
 */
package com.teldenex.unified.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class AboutFragment_ViewBinding implements Unbinder {

    public AboutFragment_ViewBinding(final AboutFragment target, View source) {

        target.versionName = Utils.findRequiredViewAsType(source, R.id.versionName, "field 'versionName'", MaTextView.class);
        target.corporateName = Utils.findRequiredViewAsType(source, R.id.corporateName, "field 'corporateName'", MaTextView.class);


        // This view serves as both a field and a click source, so it is found once and then cast.
        View view = Utils.findRequiredView(source, R.id.third_party_software, "field 'thirdPartyText' and method 'additionalSoftwareScreen'");
        target.thirdPartyText = Utils.castView(view, R.id.third_party_software, "field 'thirdPartyText'", MaTextView.class);
        // DebouncingOnClickListener ignores taps that come quickly after one already handled, so
        // the license screen opens only once for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.additionalSoftwareScreen();
            }
        });

        target.appName = Utils.findRequiredViewAsType(source, R.id.appName, "field 'appName'", MaTextView.class);
    }

    @Override
    public void unbind() {

    }
}
