/*
 * Drives the add-ticket screen for complaints and suggestions. onStart fills the form once with
 * the saved email, location and current date-time, then fetches the complaint config, whose first
 * type supplies the category list. Location comes either from GPSTracker or from
 * setTicketLocation. It is kept as string latitude and longitude plus a reverse-geocoded address,
 * in fields that addTicket reads at send time. Location features work only when the configuration
 * holds a non-empty Google Maps API key. A successful send saves the email through
 * PrePopulateFields for the next visit and records an analytics event.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.ComplaintsAndSuggestionsConfig;
import com.teldenex.umw.model.ComplaintsAndSuggestionsOptions;
import com.teldenex.umw.model.ComplaintsAndSuggestionsTypes;
import com.teldenex.unified.data.service.ComplaintsAndSuggestionsRequest;
import com.teldenex.unified.data.service.SubmitComplaintsAndSuggestionsRequest;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.interfaces.presenters.IAddTicketPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.GPSTracker;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ComplaintsAndSuggestionPresenter extends BasePresenter implements IAddTicketPresenter
{
    private String tag = "AddTicketPresenter";
    /**
     * Set by applyConfig to the first complaint type in the config. addTicket writes the chosen
     * category into it and sends it, so if the config never loaded, the request gets null here and
     * the category is not stored.
     */
    private ComplaintsAndSuggestionsTypes selectedTypes;
    /**
     * Latitude and longitude are kept as strings because they go straight into the submit request.
     * An empty string means no coordinates, which is also what setTicketLocation stores when it
     * gets a null coordinate.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Formatted text rather than a Date. onStop sets it to the current time as a LONG date with
     * SHORT time in the default locale, setDateTime replaces it, and addTicket sends the text as
     * it stands.
     */
    private String dateTime = "";
    private Activity activity;
    /**
     * Guards onStop so email, location and the default date-time are filled into the view only
     * once per presenter, and later calls don't overwrite what the user typed.
     */
    private boolean isBound;
    /**
     * Address text shown by onStop. It stays null until getCurrentLocation, refreshLocation or
     * setTicketLocation assigns it, so an onStop before any of them passes null to showLocation.
     */
    private String location;
    private PrePopulateFields prePopulateFields;
    private String email = "";
    private GPSTracker locationTracker;

    public ComplaintsAndSuggestionPresenter(Activity activity, IAddTicketView view)
    {
        super(view);
        this.activity = activity;
        this.view = view;
        changeToolbarTitle(activity.getString(R.string.add_ticket_header), this.activity);
        this.prePopulateFields = new PrePopulateFields(this.activity);
        isBound = false;
    }

    /**
     * Fetches the complaint config. On success the session response is updated before applyConfig
     * fills the categories. On a failed status or a network error the picker falls back to a
     * single placeholder entry so it still has something to show.
     */
    private void loadConfig()
    {
        view.showProgress();
        new ComplaintsAndSuggestionsRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response)
            {
                hideLoadingIndicator();
                if (response.isStatusSuccess())
                {
                    Session.getInstance().updateResponse(response);
                    applyConfig(response.getComplaintsAndSuggestionsConfig());
                }
                else
                {
                    hideLoadingIndicator();
                    showCategoryPlaceholder();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                hideLoadingIndicator();
                L.logTaggedMessage(tag, "Error in Network request");
                showCategoryPlaceholder();
            }
        }).execute();
    }

    /**
     * Used only on the failure paths of loadConfig, so the picker shows one entry, the placeholder
     * prompt, and no real categories.
     */
    private void showCategoryPlaceholder()
    {
        // Add single placeholder category
        String[] data = new String[]{activity.getString(R.string.suggestions_category_key)};
        if (view != null)
            ((IAddTicketView) view).showCategories(data);
    }

    /**
     * Returns null when no Maps key is configured or the tracker has no fix. Otherwise it also
     * stores the coordinates and a geocoded address in the fields as a side effect, so a later
     * addTicket sends this position.
     */
    @Override
    public LatLng getCurrentLocation()
    {
        LatLng currentPosition = null;
        if (!StringUtils.isNullOrEmpty(Configuration.getInstance(activity).getGoogleMapsApiKey()))
        {
            locationTracker = new GPSTracker(activity);
            if (locationTracker.canGetLocation())
            {
                double latitude = locationTracker.getLatitude();
                double longitude = locationTracker.getLongitude();
                this.latitude = String.valueOf(latitude);
                this.longitude = String.valueOf(longitude);
                // The geocoder lookup runs here in the caller's thread, and getAddressFromLocation
                // returns an empty string when the lookup fails.
                location = getAddressFromLocation(latitude, longitude);
                currentPosition = new LatLng(latitude, longitude);
            }
        }
        return currentPosition;
    }

    /**
     * Sends a suggestion with a fresh type object whose type is "suggestions" instead of
     * selectedTypes. Latitude, longitude and date-time go as empty strings, so nothing collected
     * for complaints is attached.
     */
    @Override
    public void submitSuggestion(final String email, String message)
    {
        this.view.showProgress();
        ComplaintsAndSuggestionsTypes type = new ComplaintsAndSuggestionsTypes();
        type.type = "suggestions";
        new SubmitComplaintsAndSuggestionsRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response)
            {
                hideLoadingIndicator();
                // If the view is already gone when the reply arrives, the whole result is dropped,
                // including saving the email for next time.
                if (view != null)
                {
                    if (response.isStatusSuccess())
                    {
                        prePopulateFields.saveEmail(email);
                        ((IAddTicketView) view).showStatusMessage(response.getStatusUserMessage());
                        Map<String, String> eventAttrs = new HashMap<String, String>();
                        // Suggestions carry no category, date or location, so the analytics event
                        // marks all three as not applicable to keep its attribute set the same as
                        // for complaints.
                        eventAttrs.put("category", "not applicable");
                        eventAttrs.put("date selected", "not applicable");
                        eventAttrs.put("location selected", "not applicable");
                        LocalyticsEvents.getInstance().trackConfiguredEvent("help_report_suggestion", activity, eventAttrs);
                    }
                    else
                    {
                        handleResponseStatus(response);
                    }
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                hideLoadingIndicator();
                L.logTaggedMessage(tag, "Error in Network request");
                handleRequestError(error);
            }
        }, message, email, type, "", "", "").execute();
    }

    /**
     * Runs onStop before the request starts, so the form fields are filled once (guarded by
     * isBound) while the config is still loading.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        onStop();
        loadConfig();
    }

    /**
     * Unlike getCurrentLocation, it returns nothing and opens the tracker's settings alert when no
     * fix is possible. In that case the stored coordinates and address keep their earlier values.
     * With no Maps key it does nothing at all.
     */
    public void refreshLocation()
    {
        if (!StringUtils.isNullOrEmpty(Configuration.getInstance(activity).getGoogleMapsApiKey()))
        {
            locationTracker = new GPSTracker(activity);
            if (locationTracker.canGetLocation())
            {
                double latitude = locationTracker.getLatitude();
                double longitude = locationTracker.getLongitude();
                this.latitude = String.valueOf(latitude);
                this.longitude = String.valueOf(longitude);
                location = getAddressFromLocation(latitude, longitude);
            }
            else
            {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                locationTracker.showSettingsAlert();
            }
        }
    }

    /**
     * Only the first call with a live view fills the fields. Later calls, including the one made
     * from onStart on every start, leave the user's edits alone.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        if (view == null)
        {
            L.logMessage("bind() called after onStop(). Ignoring.");
        }
        else if (!isBound)
        {
            email = prePopulateFields.getEmail();
            ((IAddTicketView) view).showEmail(email);
            // Without a Maps key, a placeholder replaces the location field, so a null location is
            // never shown in that case.
            if (!StringUtils.isNullOrEmpty(Configuration.getInstance(activity).getGoogleMapsApiKey()))
            {
                ((IAddTicketView) view).showLocation(location);
            }
            else
            {
                ((IAddTicketView) view).showLocationPlaceholder();
            }
            dateTime = (DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(new Date()));
            ((IAddTicketView) view).showDateTime(dateTime);
            isBound = true;
        }
    }

    /**
     * Builds a short description from the first geocoder result: the feature name, then ", " and
     * the thoroughfare, then ", " and the locality. Each part is skipped when null or empty, so a
     * missing feature name makes the text begin with the separator. It returns an empty string
     * when there is no result or an IOException occurs.
     */
    @Override
    public String getLocationDescription(double lat, double lng)
    {
        String description = "";
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try
        {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0)
            {
                description = description + ((addresses.get(0).getFeatureName() != null && !StringUtils.isNullOrEmpty(addresses.get(0).getFeatureName())) ? addresses.get(0).getFeatureName().toString() : "");
                description = description + ((addresses.get(0).getThoroughfare() != null && !StringUtils.isNullOrEmpty(addresses.get(0).getThoroughfare())) ? (", " + addresses.get(0).getThoroughfare()) : "");
                description = description + ((addresses.get(0).getLocality() != null && !StringUtils.isNullOrEmpty(addresses.get(0).getLocality())) ? (", " + addresses.get(0).getLocality()) : "");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return description;
    }

    /**
     * Sends the complaint with whatever selectedTypes, latitude, longitude and dateTime hold at
     * this moment. The two boolean flags only affect the analytics attributes, not what is sent to
     * the server.
     */
    @Override
    public void addTicket(final String email, final String category, String message, final boolean dateSelected, final boolean locationSelected)
    {
        if (view != null)
        {
            view.showProgressMessage(activity.getString(R.string.key_help_reportfailure_sending));
        }
        // The category string is written into the shared type object, so it persists there for any
        // later call on this presenter.
        if (selectedTypes != null)
        {
            selectedTypes.selectedOption = category;
        }
        new SubmitComplaintsAndSuggestionsRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response)
            {
                hideLoadingIndicator();
                if (view != null)
                {
                    if (response.isStatusSuccess())
                    {
                        prePopulateFields.saveEmail(email);
                        ((IAddTicketView) view).showStatusMessage(response.getStatusUserMessage());
                        Map<String, String> eventAttrs = new HashMap<String, String>();
                        eventAttrs.put("category", category);
                        // dateSelected and locationSelected are reported as "yes" or "no", for
                        // example category "Billing" with only a date chosen gives
                        // dateSelected=yes and locationSelected=no.
                        if (dateSelected)
                        {
                            eventAttrs.put("dateSelected", "yes");
                        }
                        else
                        {
                            eventAttrs.put("dateSelected", "no");
                        }
                        if (locationSelected)
                        {
                            eventAttrs.put("locationSelected", "yes");
                        }
                        else
                        {
                            eventAttrs.put("locationSelected", "no");
                        }
                        LocalyticsEvents.getInstance().trackConfiguredEvent("help_report_complaint", activity, eventAttrs);
                    }
                    else
                    {
                        handleResponseStatus(response);
                    }
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                hideLoadingIndicator();
                L.logTaggedMessage(tag, "Error in Network request");
                handleRequestError(error);
            }
        }, message, email, selectedTypes, latitude, longitude, dateTime).execute();
    }

    /**
     * Only the first complaint type is used, and its options become the categories. A null config
     * or an empty type list returns early and leaves selectedTypes and the shown categories
     * unchanged.
     */
    private void applyConfig(ComplaintsAndSuggestionsConfig config)
    {
        if (config == null)
        {
            return;
        }
        List<ComplaintsAndSuggestionsTypes> complaintTypes = config.getComplaintTypes();
        if (complaintTypes != null && !complaintTypes.isEmpty())
        {
            selectedTypes = complaintTypes.get(0);
            populateOptions(selectedTypes);
        }
    }

    /**
     * Index 0 of the array is the placeholder prompt and option i sits at index i+1. For example,
     * three options give [prompt, option0, option1, option2]. A null or empty option list sends
     * nothing to the view.
     */
    private void populateOptions(ComplaintsAndSuggestionsTypes type)
    {
        List<ComplaintsAndSuggestionsOptions> options = type.options;
        if (options != null && !options.isEmpty())
        {
            String[] data = new String[options.size() + 1];
            data[0] = activity.getString(R.string.suggestions_category_key);
            for (int i = 0; i < options.size(); i++)
                data[i + 1] = options.get(i).text;
            if (view != null)
                ((IAddTicketView) view).showCategories(data);
        }
    }

    /**
     * Builds the date from year, month (zero-based, as GregorianCalendar takes it), day, hour and
     * minute. It formats the result the same way onStop does, stores it for addTicket and shows
     * it.
     */
    public void setDateTime(int hour, int minute, int second, int year, int month, int date)
    {
        String incoming_date = "";
        Calendar c = new GregorianCalendar(year, month, date, hour, minute);
        incoming_date = (DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(c.getTime()));
        if (incoming_date != "")
        {
            dateTime = incoming_date;
            ((IAddTicketView) view).showDateTime(dateTime);
        }
        else
        {
            ((IAddTicketView) view).showDateTime(dateTime);
        }
    }

    /**
     * If either coordinate is null, both are cleared to empty strings, so a half pair is not kept.
     * The address is stored and shown either way, even when it is null.
     */
    @Override
    public void setTicketLocation(String address, Double latitude, Double longitude)
    {
        if (latitude != null && longitude != null)
        {
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);
        }
        else
        {
            this.latitude = "";
            this.longitude = "";
        }
        this.location = address;
        if (view != null)
        {
            ((IAddTicketView) view).showLocation(address);
        }
    }

    /**
     * Starts from the first address line of the first geocoder result and appends ", " with
     * locality, admin area, country and postal code, each skipped when null or empty. It returns
     * an empty string when there is no result or an IOException occurs.
     */
    @Override
    public String getAddressFromLocation(double lat, double lng)
    {
        String description = "";
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try
        {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0)
            {
                description = addresses.get(0).getAddressLine(0);
                description += ((addresses.get(0).getLocality() != null && !StringUtils.isNullOrEmpty(addresses.get(0).getLocality())) ? (", " + addresses.get(0).getLocality()) : "");
                description += ((addresses.get(0).getAdminArea() != null && !StringUtils.isNullOrEmpty(addresses.get(0).getAdminArea())) ? (", " + addresses.get(0).getAdminArea()) : "");
                description += ((addresses.get(0).getCountryName() != null && !StringUtils.isNullOrEmpty(addresses.get(0).getCountryName())) ? (", " + addresses.get(0).getCountryName()) : "");
                description += ((addresses.get(0).getPostalCode() != null && !StringUtils.isNullOrEmpty(addresses.get(0).getPostalCode())) ? (", " + addresses.get(0).getPostalCode()) : "");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return description;
    }

    /**
     * Callbacks the presenter drives on the screen. The stored view is cast to this type
     * throughout, which works because the constructor accepts only this type.
     */
    public interface IAddTicketView extends IView
    {
        void showLocation(String address);

        void showDateTime(String dateTime);

        void showCategories(String[] data);

        void showStatusMessage(String msg);

        void showEmail(String email);

        void showLocationPlaceholder();
    }
}
