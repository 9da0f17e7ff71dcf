/*
 * Loads the FAQ list from the server and shows it level by level. loadFaqList sends an FAQRequest;
 * on success the response is stored in the Session, loadEntries reads the FAQ entries back from
 * the Session, and onStop wraps them in an FAQModel for the view. A click posts a navigation event
 * carrying the clicked entry, to a sub-list screen if it has children and to an answer screen
 * otherwise. showFaqChildren swaps entries for an entry's children and redraws. The shared entries
 * list is what both the display and click positions use, so it must always match the rows on
 * screen.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.FaqEntry;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.FAQRequest;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.ChangeToolbarEvent;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.configuration.faq.FAQConfiguration;
import com.teldenex.unified.ui.interfaces.presenters.IFAQPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.FAQModel;
import com.teldenex.unified.utils.L;

import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

public class FAQPresenter extends BasePresenter implements IFAQPresenter {

    private Activity activity;
    /**
     * Package-private list for the level on screen; null until loadEntries or showFaqChildren
     * runs.
     */
    List<FaqEntry> entries;

    public interface IViewFAQ extends IView {
        void showModel(FAQModel model);
    }

    public FAQPresenter(Activity activity, IViewFAQ view) {
        super(view);
        this.activity = activity;
        this.view = view;
        changeToolbarTitle(activity.getString(R.string.faq_header), this.activity);
    }

    private void loadEntries() {
        // Reads from the Session rather than the response, so Session.updateResponse must run
        // first, as it does in the success listener.
        entries = Session.getInstance().getResponse().getFaqs().faqEntries;
        onStop();
    }

    @Override
    public void loadFaqList() {

        // Both listeners hide this progress indicator before anything else.
        view.showProgress();
        new FAQRequest(activity, new Response.Listener<com.teldenex.umw.response.Response>() {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response) {
                hideLoadingIndicator();
                if (response.isStatusSuccess()) {
                    showSoftUpdateMessage(response);
                    Session.getInstance().updateResponse(response);
                    loadEntries();
                } else {
                    handleResponseStatus(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadingIndicator();
                handleRequestError(error);
            }

        }).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the level currently shown. After showFaqChildren, entries holds that
        // entry's children, and clicks index into them.
        FaqEntry entry = entries.get(position);

        Bundle bundle = new Bundle();
        // 45 opens the FAQ sub-list, 46 opens the FAQ answer
        if (entry.hasChildren()) {
            bundle.putParcelable(String.valueOf(45), entry);
            ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.FAQ_QUESTION_SCREEN));
        } else {
            bundle.putParcelable(String.valueOf(46), entry);
            ((UnifiedApp) activity.getApplication()).getBus().post(new NavigationEvent(bundle, NavigationConstants.FAQ_ANSWER_SCREEN));
        }

    }

    @Override
    public void onStop() {
        // The base onStop runs before the unbound-view check, so it runs even when nothing is
        // displayed.
        super.onStop();
        L.logTaggedMessage(FAQPresenter.class.getSimpleName(), ".bind()");
        // With no bound view, neither the model nor the toolbar title event is produced.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        FAQConfiguration.getInstance(activity);
        FAQModel model = new FAQModel();

        // entries is handed to the model as it is, including when it is null.
        model.setEntries(entries);

        ((IViewFAQ) view).showModel(model);
        ((UnifiedApp) activity.getApplicationContext().getApplicationContext()).getBus().post(new ChangeToolbarEvent(activity.getString(R.string.faq)));
    }

    @Override
    public void showFaqChildren(FaqEntry entry) {
        // Drops the current level for the entry's children; no earlier level is kept here. For
        // example, after a click on an entry with three children, positions 0 to 2 index those
        // children.
        entries = entry.children;
        onStop();
    }

}
