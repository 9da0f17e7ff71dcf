/*
 * Shows a marketing banner: setting the text stores it and redraws at once, making the view
 * visible and passing the text to showBanner.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.teldenex.unified.ui.interfaces.views.IView;

public class MarketingBannerPresenter extends BasePresenter{

    private Activity activity;
    private String bannerText;

    public MarketingBannerPresenter(Activity activity, IMarketingBannerView marketingBannerView) {
        super(marketingBannerView);
        this.activity = activity;
        // updateView casts view back to IMarketingBannerView, so this field must keep that type.
        this.view = marketingBannerView;
    }

    @Override
    public void updateView(){
        // If updateView runs before setBannerText, showBanner receives null.
        setVisible(true);
        ((IMarketingBannerView) view).showBanner(bannerText);
    }

    public void setBannerText(String bannerText){
        this.bannerText = bannerText;
        updateView();
    }

    public interface IMarketingBannerView extends IView{
        void showBanner(String bannerText);
    }
}
