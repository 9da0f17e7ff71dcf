/*
 * Adds loading, copying and emailing a points code, with back navigation; emailing also takes
 * extra info and its LoyaltyPointsPackage.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.umw.model.LoyaltyPointsPackage;

public interface ILoyaltyClubPointsCodePresenter extends IPresenter {
    void emailPointsCode(String pointsCode, String additionalInfo, LoyaltyPointsPackage pkg);
    void navigateBack();
    void loadPointsCode();
    void copyPointsCode();
}
