package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.teldenex.unified.ui.configuration.Modem.ModemInformationConfiguration;
import com.teldenex.unified.ui.interfaces.views.IView;

/**
 * Shows the options after a modem restart. Configuration decides whether manual restart and
 * customer support are offered.
 */
public class ModemRestartSuccessPresenter extends BasePresenter {

    private IModemRestartSuccess view;
    private Activity activity;

    public ModemRestartSuccessPresenter(Activity context, IModemRestartSuccess view) {
        super(view);

        this.activity = context;
        this.view = view;
    }

    @Override
    public void setLoading(boolean loading) {
        // Every loading change, true or false, rebinds the options.
        super.setLoading(loading);
        onStop();
    }

    @Override
    public void onStop() {
        super.onStop();

        ModemInformationConfiguration config = ModemInformationConfiguration.getInstance(this.activity);

        // The configuration is read fresh on each bind, so its current flags apply. Its flags hide
        // an option; the view takes flags that show one.
        view.showOptions(!config.isHideManualRestart(), !config.isHideCustomerSupport());
    }

    public interface IModemRestartSuccess extends  IView{
        void showOptions(boolean showManualRestart, boolean showCustomerSupport);
    }
}
