/*
 * Model shared by ModemStatusCard and ModemInformationCard, holding a modem's name, state flags,
 * serial and model numbers, and index. Fields keep Java defaults until set: false for the flags, 0
 * for the index and null for the strings.
 */
package com.teldenex.unified.ui.widgets.Modem;

import com.teldenex.unified.ui.widgets.BaseCardData;

public class ModemStatusCardData extends BaseCardData {

    private String modemName;
    private boolean modemActive;
    private String customerSupportNumber;
    /**
     * Null hides the serial number row in ModemInformationCard, while any non-null value, even an
     * empty one, is shown.
     */
    private String mSerialNumber;
    private String mModelNumber;
    private boolean isModemInformation;
    /**
     * Defaults to false, so ModemInformationCard hides the restart button unless this is set to
     * true.
     */
    private boolean isRestartAvailable;
    /**
     * Put into the navigation bundle when the status tile is tapped; if never set it is 0.
     */
    private int modemIndexNumber;

    public String getCustomerSupportNumber() {
        return customerSupportNumber;
    }

    public String getModelNumber() {
        return mModelNumber;
    }

    public int getModemIndexNumber() {
        return modemIndexNumber;
    }

    public String getModemName() {
        return modemName;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public boolean isModemActive() {
        return modemActive;
    }

    public boolean isModemInformation() {
        return isModemInformation;
    }

    public boolean isRestartAvailable() {
        return isRestartAvailable;
    }

    public void setCustomerSupportNumber(String customerSupportNumber) {
        this.customerSupportNumber = customerSupportNumber;
    }

    public void setModelNumber(String mModelNumber) {
        this.mModelNumber = mModelNumber;
    }

    public void setModemActive(boolean modemActive) {
        this.modemActive = modemActive;
    }

    public void setModemIndexNumber(int modemIndexNumber) {
        this.modemIndexNumber = modemIndexNumber;
    }

    public void setModemInformation(boolean isModemInformation) {
        this.isModemInformation = isModemInformation;
    }

    public void setModemName(String modemName) {
        this.modemName = modemName;
    }

    public void setRestartAvailable(boolean isRestartAvailable) {
        this.isRestartAvailable = isRestartAvailable;
    }

    public void setSerialNumber(String mSerialNumber) {
        this.mSerialNumber = mSerialNumber;
    }
}
