package com.teldenex.unified.ui.widgets.TravelPass;

import com.teldenex.unified.ui.widgets.BaseCardData;

/**
 * Data for TravelPassCard: the type key of the country-specific travel add-on group ("" when
 * there is none).
 */
public class TravelPassCardData extends BaseCardData {

    private String countrySpecificKey;


    public void setCountrySpecificKey(String countrySpecificKey) {
        this.countrySpecificKey = countrySpecificKey;
    }
}
