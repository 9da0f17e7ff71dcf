package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.teldenex.umw.model.FaqEntry;
import com.teldenex.unified.ui.interfaces.presenters.ICMSPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.CMSModelView;
import com.teldenex.unified.utils.L;

/**
 * The presenter for the CMS screen.
 */
public class CmsPresenter extends BasePresenter implements ICMSPresenter {

    /**
     * The view interface for the content screen
     */
    public interface IViewCMS extends IView {

        /**
         * Receives the FAQ entry wrapped in a model for display.
         */
        void showContent(CMSModelView contentModel);
    }

    private Activity activity;
    private FaqEntry faqEntry;

    /**
     * Construct the CMS presenter.
     *
     * @param activity the hosting activity.
     * @param view     the view to display FAQ information.
     */
    public CmsPresenter(Activity activity, IViewCMS view) {
        super(view);
        this.activity = activity;

        this.view = view;

    }

    @Override
    public void showFaqEntry(FaqEntry entry) {
        // The entry is kept so onStop can bind it; a null entry is passed through to the model as
        // is.
        faqEntry = entry;

        // display the FAQ entry
        onStop();
    }

    @Override
    public void loadContentPage(String url) {

        // Opens the page in whatever app handles ACTION_VIEW; startActivity throws if none can.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Binds the current FAQ entry to the view.
     */
    @Override
    public void onStop() {
        super.onStop();

        // A bind after the view is gone is only logged and dropped.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        CMSModelView contentModel = new CMSModelView();
        contentModel.setFaqEntry(faqEntry);
        ((IViewCMS) view).showContent(contentModel);
    }
}
