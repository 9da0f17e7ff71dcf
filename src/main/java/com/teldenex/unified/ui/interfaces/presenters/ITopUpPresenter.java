/*
 * Declares top-up operations outside the IPresenter lifecycle, with options read as a
 * name-to-Boolean map or a TopupItem list.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.unified.ui.configuration.topup.TopupItem;

import java.util.List;
import java.util.Map;

public interface ITopUpPresenter {
    Map<String, Boolean> getTopUpOptions();
    void checkContactsPermission();
    /**
     * Unlike the three string-only variants, takes the amount as a KeyValuePair and the type as an
     * int.
     */
    void applyTopUp(String option, KeyValuePair amount, int type);
    void submitTopUp(String option, String amount, String type);
    void validateTopUp(String option, String amount, String type);
    void confirmTopUp(String option, String amount, String type);
    boolean isTopUpAvailable();
    void setSkipMethodLoad(boolean enabled);
    void setSkipNextBind(boolean mobileVoice);
    List<TopupItem> getTopupItems();
}
