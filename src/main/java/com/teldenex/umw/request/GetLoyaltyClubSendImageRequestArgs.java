package com.teldenex.umw.request;

import com.teldenex.umw.model.LoyaltyPointsPackage;

import java.util.List;

/**
 * Arguments of /sendImageForRedeemedPackage: the base arguments, the image, the address to send it
 * to and the redeemed package.
 */
public class GetLoyaltyClubSendImageRequestArgs extends BaseRequestArgs {

    private String image;
    private String toEmail;
    private List<LoyaltyPointsPackage> loyaltyPointsAvailablePackages;

    public GetLoyaltyClubSendImageRequestArgs(BaseRequestArgs request) {
        super(request);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setToEmail(String toEmail) {
        this.toEmail = toEmail;
    }

    public void setLoyaltyPointsAvailablePackages(List<LoyaltyPointsPackage> loyaltyPointsAvailablePackages) {
        this.loyaltyPointsAvailablePackages = loyaltyPointsAvailablePackages;
    }
}
