/*
 * Runs a feedback form whose submit button is turned on only through onInputValid, which both the
 * feedback text watcher and the category listener call. The category list arrives through
 * showCategories, with a hint row put at position 0. Tapping the date field opens a date dialog
 * and then a time dialog, whose values go to the presenter; the formatted result comes back
 * through showDateTime. Tapping the location field swaps the form for a map, where each tap moves
 * a single marker, and the confirm button hands that point and its address to the presenter. All
 * presenter calls go through the shared presenter field, cast to ComplaintsAndSuggestionPresenter
 * or IAddTicketPresenter.
 */
package com.teldenex.unified.ui.fragments;

import android.Manifest;
import android.animation.Animator;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.common.EmailValidatorTextWatcher;
import com.teldenex.unified.global.AnimationDialog;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.IButtonsController;
import com.teldenex.unified.ui.interfaces.IToolBarController;
import com.teldenex.unified.ui.interfaces.presenters.IAddTicketPresenter;
import com.teldenex.unified.ui.presenters.ComplaintsAndSuggestionPresenter;
import com.teldenex.unified.utils.StringUtils;

import java.util.Calendar;

/**
 * Form for filing a complaint or suggestion: category, feedback text and email. Categories past
 * index 1 also get an optional date/time and a location picked on a map. The presenter is
 * recreated in initPresenter and onActivityResult, so any state it holds does not survive those
 * calls.
 */
public class ComplaintsAndSuggestionFragment extends BaseFragment implements ComplaintsAndSuggestionPresenter.IAddTicketView,
        IButtonsController, LocationListener, OnMapReadyCallback {

    /**
     * onRequestPermissionsResult matches this code to tell this fragment's location prompt apart
     * from requests it passes on to the base class.
     */
    private static final int PERMISSION_LOCATION_REQUEST_CODE = 123;
    /**
     * Created in addEmailWatcher during onCreateView; onInputValid reads isEmailValid from it, so
     * onInputValid must not run before the view has been created.
     */
    private EmailValidatorTextWatcher emailWatcher;
    /**
     * Set only by onMapReady; showMapPicker returns early while this is null, so the map picker
     * cannot open before the asynchronous load finishes.
     */
    private GoogleMap googleMap;
    /**
     * Looked up only while null, so getMapAsync is registered once for each fragment instance,
     * even when the view is created again.
     */
    private SupportMapFragment mapFragment;

    @BindView(R.id.et_email)
    MaEditText mEmail;

    @BindView(R.id.sp_feedback_category_selector)
    Spinner mFeedbackCategorySelector;

    @BindView(R.id.et_feedback)
    MaEditText mFeedback;

    /**
     * Shows the feedback length as "n/120"; the 120 is only displayed here, and nothing in this
     * class shortens the text.
     */
    @BindView(R.id.text_watcher)
    MaTextView mTextWatcher;

    @BindView(R.id.btn_submit)
    MaButton mSubmit;

    @BindView(R.id.et_date)
    EditText mDate;

    @BindView(R.id.et_location)
    EditText mLocation;

    @BindView(R.id.location_container)
    View mLocationContainer;

    @BindView(R.id.date_container)
    LinearLayout mDateContainer;

    @BindView(R.id.map_container)
    RelativeLayout mMapContainer;

    @BindView(R.id.data_container)
    LinearLayout mDataContainer;

    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;

    /**
     * Values from the two dialogs. The month is zero-based, as DatePickerDialog delivers it.
     * selectedHour and selectedMinute also seed the time dialog, so it opens at the last chosen
     * time, or 0:00 the first time.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int selectedHour;
    private int selectedMinute;
    /**
     * Taken from Date.getDay, which gives 0 for Sunday through 6 for Saturday, and passed to
     * setDateTime with the other five values.
     */
    private int selectedDayOfWeek;

    /**
     * Both flags are set when their field is tapped, even if the dialog or map is then dismissed
     * without a choice. Nothing here resets them, and submitTicket passes both to addTicket.
     */
    private boolean dateSelected;
    private boolean locationSelected;
    /**
     * Last marker position, assigned inside the map-loaded callback. While it is null,
     * showMapPicker starts at the presenter's current location and selectedLocation returns
     * without doing anything.
     */
    private LatLng selectedLatLng;


    /**
     * Prompts only for fine location, and only when it has not been granted yet; the answer
     * arrives in onRequestPermissionsResult.
     */
    private void requestLocationPermission() {

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
             askPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_LOCATION_REQUEST_CODE);

        }


    }



    private void addEmailWatcher() {
        // The fragment itself is passed to the watcher as its IButtonsController argument.
        emailWatcher = new EmailValidatorTextWatcher(getActivity(), mEmail, this);
        mEmail.addTextChangedListener(emailWatcher);
    }

    private void addFeedbackWatcher() {

        mFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts UTF-16 chars, so "hello" shows "5/120". The whole form is then checked
                // again, so clearing the text turns submit off.
                int length = editable.toString().length();
                mTextWatcher.setText(String.valueOf(length) + "/120");
                onInputValid();
            }
        });

    }

    public void showDatePicker() {

        // The dialog opens on today's date.
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);

        // date picker dialog
        datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {


                        // This calendar exists only to find the weekday of the picked date; its
                        // hour and minute still hold the current time, which does not change the
                        // weekday.
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, monthOfYear, dayOfMonth);
                        selectedDayOfWeek = cal.getTime().getDay();

                        selectedYear = year;
                        selectedMonth = monthOfYear;
                        selectedDay = dayOfMonth;

                        // The time dialog is chained after the date so all three date fields are
                        // filled before setDateTime runs.
                        showTimePicker();
                    }
                }, year, month, day);

        // Caps the picker one second before now, so future days cannot be chosen while today stays
        // selectable.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    private void showTimePicker() {
        timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
                // The presenter gets all six values and sends the display text back through
                // showDateTime.
                selectedHour = hours;
                selectedMinute = minutes;
                ((ComplaintsAndSuggestionPresenter) presenter).setDateTime(selectedHour, selectedMinute, selectedDayOfWeek, selectedYear, selectedMonth, selectedDay);
            }
        }, selectedHour, selectedMinute, true);
        timePickerDialog.show();
    }

    public void showMapPicker(){
        if (googleMap == null) {
            return;
        }
        // Hides the form and shows the map; selectedLocation reverses this swap.
        mMapContainer.setVisibility(View.VISIBLE);
        mDataContainer.setVisibility(View.GONE);
        ((IToolBarController) getActivity()).onNavigationClick();

        // The first time it opens, the map centres on the presenter's current location; after that
        // it returns to the last marker.
        if (selectedLatLng == null) {
            showMarker(((IAddTicketPresenter)presenter).getCurrentLocation());
        } else {
            showMarker(selectedLatLng);
        }
    }

    @Override
    public void showLocation(String text) {
        mLocation.setText(text);
    }

    @Override
    public void showDateTime(String text) {
        mDate.setText(text);
    }

    /**
     * Turns submit off; onInputValid calls this whenever the form is incomplete.
     */
    @Override
    public void onInputInvalid() {
        mSubmit.setEnabled(false);
    }

    @Override
    public void initPresenter() {
        presenter = new ComplaintsAndSuggestionPresenter(getActivity(), this);

        // When fine or coarse location is already granted, the location is refreshed before
        // onStart runs. Otherwise only the permission prompt is raised, and onStart is not called
        // on this path.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            presenter = new ComplaintsAndSuggestionPresenter(getActivity(), this);
            ((ComplaintsAndSuggestionPresenter) presenter).refreshLocation();
            presenter.onStart();
        } else {
            requestLocationPermission();
        }
    }

    @Override
    public void onInputValid() {
        // Position 0 is the hint, so any real category passes. For example, category 2, feedback
        // "abc" and a valid email turn submit on; empty feedback turns it off.
        if (mFeedbackCategorySelector.getSelectedItemPosition() > 0 &&
                !StringUtils.isNullOrEmpty(mFeedback.getText().toString()) &&
                emailWatcher.isEmailValid()) {
            mSubmit.setEnabled(true);
        } else {
            onInputInvalid();
        }
    }

    @Override
    public void showStatusMessage(String message) {
        // The dialog dismisses itself when its animation ends, so the status message needs no tap
        // from the user.
        final AnimationDialog dialog = new AnimationDialog(getActivity(), R.raw.loading_1, 1000, 0, 1700);
        dialog.setMessage(message);
        dialog.play(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dialog.dismiss();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 makes a new presenter and refreshes the location before onStart. Any other
        // code makes a presenter without a refresh, blanks the location field to a single space
        // and hides its container.
        if (resultCode == 2) {
            presenter = new ComplaintsAndSuggestionPresenter(getActivity(), this);
            ((ComplaintsAndSuggestionPresenter) presenter).refreshLocation();
            presenter.onStart();
        } else {
            presenter = new ComplaintsAndSuggestionPresenter(getActivity(), this);
            presenter.onStart();
            mLocation.setText(" ");
            mLocationContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_add_ticket, container, false);

        ButterKnife.bind(this, rootView);

        if (getActivity() != null) {
            // Resizes the window for the keyboard, and keeps the keyboard hidden when the screen
            // opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }

        // The session is marked online here; showMarker sets it offline while the map picker is
        // showing, and selectedLocation sets it back.
        Session.getInstance().setOffline(false);
        // Both watchers are attached after ButterKnife.bind because they use the bound fields.
        addFeedbackWatcher();
        addEmailWatcher();

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_LOCATION_REQUEST_CODE:

                // On a grant, the presenter created in initPresenter refreshes the location. On a
                // denial or an empty result, the location field is blanked and hidden.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ((ComplaintsAndSuggestionPresenter)presenter).refreshLocation();
                }else{
                    mLocation.setText(" ");
                    mLocationContainer.setVisibility(View.GONE);
                }

                break;
            default:
                // Request codes other than this fragment's own go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public void showEmail(String text) {
        mEmail.setText(text);
    }

    @Override
    public void showLocationPlaceholder() {
        mLocationContainer.setVisibility(View.GONE);
    }

    @OnClick
    public void submitDate() {
        // The flag is set before the dialog opens, so cancelling the dialog leaves it true.
        dateSelected = true;
        showDatePicker();
    }

    @OnClick
    public void selectedLocation() {
        // Nothing can be confirmed until a marker has been placed and the map has loaded.
        if (selectedLatLng == null) {
            return;
        }
        ((IToolBarController) getActivity()).updateToolbar();
        Session.getInstance().setOffline(false);
        ((IAddTicketPresenter) presenter).setTicketLocation(
                ((IAddTicketPresenter) presenter).
                        getAddressFromLocation(selectedLatLng.latitude, selectedLatLng.longitude),
                selectedLatLng.latitude, selectedLatLng.longitude);
        // Returns from the map to the form.
        mMapContainer.setVisibility(View.GONE);
        mDataContainer.setVisibility(View.VISIBLE);
    }

    @OnClick
    public void submitLocation() {
        locationSelected = true;
        showMapPicker();
    }

    @OnClick
    public void submitTicket() {
        // Even if the button is enabled, the hint row never submits.
        if (mFeedbackCategorySelector.getSelectedItemPosition() == 0){
            return;
        }

        String email = mEmail.getText() != null ? mEmail.getText().toString() : "";
        String feedback = mFeedback.getText().toString();
        String category = "";
        // Position 1 is sent as a suggestion with only the email and the text; date, location and
        // category are not passed.
        if (mFeedbackCategorySelector != null &&
                mFeedbackCategorySelector.getSelectedItemPosition() == 1){
            ((IAddTicketPresenter) presenter).submitSuggestion(email, feedback);
            return;
        }

        // Every later position files a ticket labelled with the category text and the two
        // selection flags.
        if (mFeedbackCategorySelector.getSelectedItem() != null){
            category = mFeedbackCategorySelector.getSelectedItem().toString();
        }

        ((IAddTicketPresenter) presenter).addTicket(email, category, feedback, dateSelected, locationSelected);
    }

    /**
     * Returns false and changes nothing when the spinner is null, the values are null or empty, or
     * the activity is gone.
     */
    private boolean populateCategorySpinner(Spinner spinner, String[] values) {
        if (spinner == null || values == null || values.length == 0 || getActivity() == null) {
            return false;
        }

        // The first entry is a hint and cannot be selected
        String[] collection = new String[values.length + 1];
        collection[0] = getString(R.string.add_ticket_feedback_category);
        // Shifts every entry down by one, so {"A","B"} becomes {hint,"A","B"} and input index i
        // lands at position i+1.
        for (int i = 0; i < values.length; i++) {
            collection[i + 1] = values[i];
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_create, collection) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // The hint row is dimmed in the dropdown; real entries are black.
                if (position == 0) {
                    tv.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.subdued_text_color));
                } else {
                    tv.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // Disabling row 0 stops the hint from being picked from the dropdown.
                return position != 0;
            }
        };
        // The listener goes on the mFeedbackCategorySelector field, while the adapter goes on the
        // parameter; showCategories passes that same spinner.
        mFeedbackCategorySelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The hint is selected: submit is turned off and the date and location rows are
                // hidden.
                if (position == 0) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.subdued_text_color));
                    onInputInvalid();
                    mLocationContainer.setVisibility(View.GONE);
                    mDateContainer.setVisibility(View.GONE);
                } else if (position == 1) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
                    // The suggestion category needs no date or location, so both rows stay hidden.
                    onInputValid();
                    mLocationContainer.setVisibility(View.GONE);
                    mDateContainer.setVisibility(View.GONE);
                } else {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
                    // Every later category shows the date row. The location row shows when either
                    // location permission is granted, and also when there is no context to check.
                    onInputValid();
                    mDateContainer.setVisibility(View.VISIBLE);
                    if (getContext() != null) {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            mLocationContainer.setVisibility(View.VISIBLE);
                        } else {
                            mLocationContainer.setVisibility(View.GONE);
                        }
                    } else {
                        mLocationContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.subdued_text_color));
                // With no selection, the form counts as incomplete.
                onInputInvalid();
            }
        });
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return true;
    }

    @Override
    public void showCategories(String[] categories) {
        populateCategorySpinner(mFeedbackCategorySelector, categories);
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Keeps only the first map delivered; later callbacks are ignored.
        if (this.googleMap == null) {
            this.googleMap = googleMap;
            googleMap.getUiSettings().setCompassEnabled(true);
        }
    }

    private void showMarker(final LatLng latLng) {
        // Clears the previous marker, so at most one is shown.
        googleMap.clear();
        Session.getInstance().setOffline(true);

        Marker marker = googleMap.addMarker(new MarkerOptions()
                .position(latLng));
        // The title comes from the presenter's description of the coordinates, and its info window
        // opens straight away.
        marker.setTitle(((IAddTicketPresenter) presenter).getLocationDescription(latLng.latitude, latLng.longitude));
        marker.showInfoWindow();
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_user_map));

        // The bounds hold a single point. Padding is 40% of the screen width, so 1080 px gives
        // 432, which keeps the camera from zooming tight on the point; the zoom is also capped at
        // 15.
        LatLngBounds.Builder bldr = new LatLngBounds.Builder();
        bldr.include(marker.getPosition());
        final LatLngBounds bounds = bldr.build();
        final int width = getResources().getDisplayMetrics().widthPixels;
        final int height = getResources().getDisplayMetrics().heightPixels;
        final int padding = (int) (width * 0.4);

        // selectedLatLng is updated only when this callback fires, so selectedLocation sees the
        // new point only after the map has loaded.
        googleMap.setOnMapLoadedCallback(
                new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        selectedLatLng = latLng;
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
                        googleMap.setMaxZoomPreference(15.0F);
                    }
                });

        // Each tap runs showMarker again at the tapped point, which replaces the marker and
        // registers both listeners again.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                showMarker(latLng);
            }
        });

    }
}
