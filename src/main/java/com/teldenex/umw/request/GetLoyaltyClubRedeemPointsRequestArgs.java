/*
 * Carries the base request arguments plus the loyalty packages to redeem. It is built from an
 * existing BaseRequestArgs, and the list is set afterwards.
 */
package com.teldenex.umw.request;

import com.teldenex.umw.model.LoyaltyPointsPackage;

import java.util.List;

/**
 * Arguments of /redeemLoyaltyPoints: the base arguments and the packages to redeem.
 */
public class GetLoyaltyClubRedeemPointsRequestArgs extends BaseRequestArgs {

    private List<LoyaltyPointsPackage> loyaltyPointsAvailablePackages;

    public GetLoyaltyClubRedeemPointsRequestArgs(BaseRequestArgs request) {
        super(request);
    }

    public void setLoyaltyPointsAvailablePackages(List<LoyaltyPointsPackage> loyaltyPointsAvailablePackages) {
        // The list reference is stored as given, so later changes the caller makes to that list
        // show up in this request.
        this.loyaltyPointsAvailablePackages = loyaltyPointsAvailablePackages;
    }
}
