/*
 * Shows one store's details from the fragment arguments and offers map navigation and a phone
 * call. initPresenter reads the arguments, fills the views through showDetails and keeps the
 * coordinates and telephone in fields. The map and phone buttons later read those fields. The
 * phone button checks CALL_PHONE and either dials at once or asks for the permission;
 * onRequestPermissionsResult then dials when request 111 is granted.
 */
package com.teldenex.unified.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.presenters.StoreDetailsPresenter;
import com.teldenex.unified.utils.L;

public class StoreDetailsFragment extends BaseFragment implements StoreDetailsPresenter.IStoreDetailsView {

    private static final String TAG = StoreDetailsFragment.class.getSimpleName();
    @BindView(R.id.detail_name) MaTextView mTvName;
    @BindView(R.id.detail_address) MaTextView mTvAddress;
    @BindView(R.id.detail_hours) MaTextView mTvHours;
    @BindView(R.id.detail_hours_title) MaTextView mTvHoursTitle;
    @BindView(R.id.detail_distance) MaTextView mTvDistance;
    @BindView(R.id.store_phone) ImageView mStorePhoneIcon;
    @BindView(R.id.sl_tv_description) MaTextView mTvDescription;
    /**
     * Stays 0.0 until initPresenter reads it, and submitToGoogleMap puts it into the map query.
     */
    double latitude;
    double longitude;
    /**
     * Kept as given, including any + or spaces. dialPhoneNumber strips those only to test the
     * number.
     */
    String telephone;

    /**
     * Each view shows its text when the value is non-empty and is set GONE otherwise;
     * TextUtils.isEmpty treats null and "" alike. The hours title follows the hours value. The
     * phone icon shows only whether a number exists, never its digits.
     */
    private void showDetails(String name, String address, String hours, String distance, String telephone, String description) {
        if (!TextUtils.isEmpty(name)) {
            mTvName.setText(name);
            mTvName.setVisibility(View.VISIBLE);
        } else {
            mTvName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(address)) {
            mTvAddress.setText(address);
            mTvAddress.setVisibility(View.VISIBLE);
        } else {
            mTvAddress.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(hours)) {
            mTvHours.setText(hours);
            mTvHours.setVisibility(View.VISIBLE);
            mTvHoursTitle.setVisibility(View.VISIBLE);
        } else {
            mTvHours.setVisibility(View.GONE);
            mTvHoursTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(distance)) {
            mTvDistance.setText(distance);
            mTvDistance.setVisibility(View.VISIBLE);
        } else {
            mTvDistance.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(telephone)) {
            mStorePhoneIcon.setVisibility(View.VISIBLE);
        } else {
            mStorePhoneIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(description)) {
            mTvDescription.setText(description);
            mTvDescription.setVisibility(View.VISIBLE);
        } else {
            // Only the description is also cleared when hidden; the other views keep their old
            // text while GONE.
            mTvDescription.setText("");
            mTvDescription.setVisibility(View.GONE);
        }
    }

    /**
     * The number is parsed only to decide whether to call, and the call uses the stored string
     * unchanged. For example, "+1 234 567" becomes 1234567, which is above 0, so it dials "tel:+1
     * 234 567". A value such as "234-567" fails to parse and gives 0, as does "000", so no call is
     * made.
     */
    private void dialPhoneNumber() {
        long telNo = 0;
        if (!TextUtils.isEmpty(this.telephone)) {
            try {
                telNo = Long.parseLong(this.telephone.replaceAll("[+\\s]", ""));
            } catch (NumberFormatException e) {
                telNo = 0;
            }
        }
        // Logs the parsed value, which is 0 whenever the number is not callable.
        L.logTaggedMessage(TAG, "Telephone: " + telNo);
        if (telNo > 0) {
            // ACTION_CALL places the call directly and needs CALL_PHONE. Both callers reach here
            // only after that permission is held or has just been granted.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.telephone)));
        }
    }

    @Override
    public void initPresenter() {
        Bundle arguments = getArguments();
        // An empty name is used when there are no arguments. When arguments exist but lack the
        // key, getString returns null instead.
        String detail_name = "";
        if (arguments != null) {
            detail_name = arguments.getString("detail_name");
        }
        presenter = new StoreDetailsPresenter(getActivity(), this, detail_name);
        presenter.onStop();


        if (arguments != null) {
            // At this point the telephone argument only decides the icon's visibility; the field
            // itself is set below.
            showDetails(arguments.getString("detail_name"),
                arguments.getString("detail_address"),
                arguments.getString("detail_hours"),
                arguments.getString("detail_distance"),
                arguments.getString("detail_location_telephone"),
                arguments.getString("detail_description")
            );
            // Missing keys give 0.0 for the coordinates and null for the telephone. telephone is
            // set only here, so the call flow relies on initPresenter having run.
            this.latitude = arguments.getDouble("detail_location_latitude");
            this.longitude = arguments.getDouble("detail_location_longitude");
            this.telephone = arguments.getString("detail_location_telephone");
        } else {
            // Without arguments showDetails never runs, and the fields stay 0.0 and null. The
            // phone button then dials nothing, and the map query points at 0,0.
            L.logTaggedMessage(TAG, "detailBundle is null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_store_details, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 111 must match the request code passed to requestPermissions in requestCallPermission.
            case 111:
                // An empty grantResults array, which the platform gives for an interrupted
                // request, is treated as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Have Permission granted
                    dialPhoneNumber();
                } else {
                    // permission denied
                    Snackbar.make(rootView, getString(R.string.permission_not_allowed), Snackbar.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

    /**
     * Asks for CALL_PHONE. When a rationale is due it shows the rationale
     * message instead of requesting.
     */
    public void requestCallPermission() {
        // When a rationale is due, only the snackbar appears and no request is made, so the user
        // must tap again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
            Snackbar.make(this.rootView, getActivity().getString(R.string.permission_rationale), Snackbar.LENGTH_LONG).show();
        } else {
            // The fragment's own requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(
                new String[]{Manifest.permission.CALL_PHONE},
                111
            );
        }

    }

    @OnClick()
    public void submitToGoogleMap() {
        // The label in parentheses is the store name already shown, encoded but for its spaces,
        // so an empty name gives "()".
        String uri = "http://maps.google.com/maps?q=" + "loc:" + latitude + "," + longitude + "(" + Uri.encode(mTvName.getText().toString(), " ") + ")";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        // The intent is pinned to the maps app's activity rather than letting the system pick a
        // handler.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        getActivity().startActivity(intent);
    }

    @OnClick
    public void submitToPhoneCall() {

        // With CALL_PHONE already held it dials at once. Otherwise the call can only come later,
        // from onRequestPermissionsResult after a grant.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestCallPermission();
        } else {
            dialPhoneNumber();
        }
    }
}
