/*
 * Holds the closest-store card's values as strings: a title, five display line items and the
 * store's coordinates, each with a getter and setter. ClosestStoreCard shows the title and line
 * items in load(), and uses the latitude, the longitude and line item 1 to build the map link.
 */
package com.teldenex.unified.ui.widgets.StoreLocator;

import com.teldenex.unified.ui.widgets.BaseCardData;

public class ClosestStoreCardData extends BaseCardData {
    private String cardTitle;
    private String lineItem1;
    private String lineItem2;
    private String lineItem3;
    private String lineItem4;
    private String lineItem5;
    /**
     * Coordinates are kept as text. The map tap parses both with Double.parseDouble, so they must
     * hold decimal numbers such as "12.5".
     */
    private String longitude;
    private String latitude;

    public String getCardTitle() {
        return cardTitle;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLineItem1() {
        return lineItem1;
    }

    public String getLineItem2() {
        return lineItem2;
    }

    public String getLineItem3() {
        return lineItem3;
    }

    public String getLineItem4() {
        return lineItem4;
    }

    public String getLineItem5() {
        return lineItem5;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLineItem1(String lineItem1) {
        this.lineItem1 = lineItem1;
    }

    public void setLineItem2(String lineItem2) {
        this.lineItem2 = lineItem2;
    }

    public void setLineItem3(String lineItem3) {
        this.lineItem3 = lineItem3;
    }

    public void setLineItem4(String lineItem4) {
        this.lineItem4 = lineItem4;
    }

    public void setLineItem5(String lineItem5) {
        this.lineItem5 = lineItem5;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
