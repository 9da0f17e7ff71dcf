/*
 * Lists label/value pairs taken from the additional fields of the recharge credit groups in the
 * session's current response. onStop reads the groups into a field and sets the activity title. It
 * then calls buildModels, which flattens every group's fields into one list, keeping group order
 * and field order. A non-empty list goes to showHistory; no groups or no fields make the view hide
 * the keyboard instead.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.NonUnifiedField;
import com.teldenex.umw.model.RechargeCreditGroup;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.RechargeHistoryListModel;

import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryListPresenter extends BasePresenter {
    private IRechargeHistoryListView historyListView;
    /**
     * Filled by onStop from the session before buildModels reads it.
     */
    private List<RechargeCreditGroup> groups;
    private List<RechargeHistoryListModel> models;
    private Activity activity;
    public RechargeHistoryListPresenter(Activity activity, IRechargeHistoryListView view) {
        super(view);
        this.historyListView = view;
        this.activity = activity;
    }

    /**
     * Reads the groups field, so onStop must set it first. Groups with null or empty field lists
     * add nothing; groups with 2 and 0 fields give 2 models.
     */
    private List<RechargeHistoryListModel> buildModels(){
        List<RechargeHistoryListModel> models = new ArrayList<>();
        for(RechargeCreditGroup group : groups) {
            List<NonUnifiedField> additionalFields = group.rechargeCreditAdditionalFields;
            if (additionalFields != null && additionalFields.size() > 0)
                for (NonUnifiedField field : group.rechargeCreditAdditionalFields) {
                    RechargeHistoryListModel model = new RechargeHistoryListModel();
                    model.setLabel(field.label);
                    model.setValue(field.value);
                    models.add(model);
                }
        }
        return models;
    }

    @Override
    public void onStop(){
        // No request is made here; the data is whatever response the session currently holds.
        groups = Session.getInstance().getResponse().getRechargeCreditGroups();
        // The title is set directly on the activity rather than through changeToolbarTitleRes.
        activity.setTitle(activity.getString(R.string.recharge_history_list_screen_title));
        if(groups != null) {
            models = new ArrayList<>();
            // buildModels always returns a list, never null, so in practice only the size check
            // decides what is shown.
            models = buildModels();
            if(models != null && models.size() > 0)
                historyListView.showHistory(models);
            else
                historyListView.hideKeyboard();
        }else
            historyListView.hideKeyboard();
    }

    public interface IRechargeHistoryListView extends IView {
        void showHistory(List<RechargeHistoryListModel> items);
    }

}
