/*
 * Shows the user's subscribed addons in an expandable list and passes user actions to a
 * MyAddonsPresenter. The presenter drives the screen through the view methods. showAddons rebuilds
 * the adapter, showList asks for a spacer footer and the floating button, and showError swaps the
 * list for a no-data stub. Adapter callbacks send selections to the presenter. A delete request
 * stores the selection there and then opens an unsubscribe confirmation, whose answer either
 * removes the selected addons or clears the selection. The floating button posts a navigation
 * event on the app bus.
 */
package com.teldenex.unified.ui.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.adapters.MyAddonsAdapter;
import com.teldenex.unified.ui.controls.common.MaExpandableListView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.IMyAddonsPresenter;
import com.teldenex.unified.ui.presenters.MyAddonsPresenter;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.MyAddonsModel;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Serves as both the presenter's view and the adapter's check listener, so selection changes and
 * delete requests from list rows arrive here directly.
 */
public class MyAddonsFragment extends BaseFragment implements MyAddonsPresenter.IMyAddonsView, MyAddonsAdapter.OnCheckChangeListener {

    @BindView(R.id.lv_my_addons)
    MaExpandableListView mList;
    @BindView(R.id.fab_button)
    FloatingActionButton mButton;
    /**
     * Replaced on every showAddons call that has groups. showHeader and both confirmation-dialog
     * callbacks call notifyDataSetChanged on it, so they expect showAddons to have set it first.
     */
    protected MyAddonsAdapter adapter;
    /**
     * When non-empty, it is shown once as a long Snackbar on the next hideProgress and then
     * cleared.
     */
    protected String pendingMessage;
    private View footerView;
    /**
     * False after each onCreateView and set true by showList. showAddons adds footerView only
     * while it is true.
     */
    private boolean hasFooter;

    @Override
    public void showSuccess(String message) {
        // The single OK button dismisses the dialog and hands control back to presenter.onStart();
        // request tag 0 is the only tag used here.
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requesttag", 0);
        bundle.putString("messageText", message);
        bundle.putInt("button1id", R.string.text_ok);
        dialog.setArguments(bundle);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestTag, int which) {
                dialog.dismiss();
                presenter.onStart();
            }
        });
        dialog.show(getChildFragmentManager(), "Success ");


    }

    @Override
    public void showAddons(MyAddonsModel model) {
        // The previous spacer is removed before the list is rebuilt, so repeated showAddons calls
        // never stack more than one footer.
        if (footerView != null)
            mList.removeFooterView(footerView);
        // With null groups the old adapter and list visibility stay as they were, but the click
        // listener, footer and hiding of the no-data view still happen.
        if (model.getGroups() != null) {
            adapter = new MyAddonsAdapter(getActivity().getApplicationContext(), model.getGroups(), R.layout.addon_group_item, R.layout.my_addons_list_item);
            // The model's enabled flag selects the adapter's compact mode, and its visible flag
            // turns child dividers off.
            adapter.setCompactMode(model.isEnabled());
            adapter.setOnCheckChangeListener(this);
            mList.setDisableChildDivider(model.isVisible());
            mList.setAdapter(adapter);
            mList.setVisibility(View.VISIBLE);
        }
        mList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                adapter.selectChild(groupPosition, childPosition);
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs after the adapter records the selection.
                return false;
            }
        });
        if (hasFooter) {
            footerView = new View(getActivity());
            // setMinimumHeight takes pixels, so this blank row is 240 px tall whatever the screen
            // density.
            footerView.setMinimumHeight(240);
            mList.addFooterView(footerView);
        }
        hideNoDataView();

    }

    /**
     * Bound to fab_button in the view binding. It posts a navigation event with action id AVAILABLE_ADDONS_MAIN_GROUP_SCREEN_TOP_LEVEL on
     * the app bus.
     */
    @OnClick
    void actionButton() {

        NavigationEvent ev = new NavigationEvent();
        ev.setActionId(NavigationConstants.AVAILABLE_ADDONS_MAIN_GROUP_SCREEN_TOP_LEVEL);
        ((UnifiedApp) getActivity().getApplicationContext()).getBus().post(ev);

    }

    /**
     * The selection must reach the presenter before the confirmation is built, because that dialog
     * takes its text from the presenter's getSelectedAddons().
     */
    @Override
    public void onDeleteRequested(HashMap<String, Item> items) {
        ((IMyAddonsPresenter) presenter).setAddonsList(new ArrayList<Item>(items.values()));
        showUnsubscribeConfirmation();
    }

    /**
     * Forwards the adapter's whole current selection map, keyed by string, to the presenter
     * unchanged.
     */
    @Override
    public void onSelectionChanged(HashMap<String, Item> map) {
        ((IMyAddonsPresenter) presenter).openAddonDetails(map);

    }

    @Override
    public void initPresenter() {
        presenter = new MyAddonsPresenter(getActivity(), this);
        // Passes BaseFragment's initialized flag to the presenter as its loading flag.
        presenter.setLoading(initialized);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Runs after the base class hides the progress indicator, so the Snackbar appears on the
        // settled screen. Clearing the message stops it from showing again on later calls.
        if (!StringUtils.isNullOrEmpty(pendingMessage)) {
            Snackbar.make(rootView, pendingMessage, Snackbar.LENGTH_LONG).show();
            pendingMessage = null;
        }

    }

    @Override
    public void showHeader(String headingHtml) {
        super.showHeader(headingHtml);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showList() {
        // Only sets the flag. The footer appears on the next showAddons, so showList must come
        // before showAddons for the spacer to be added.
        hasFooter = true;
        mButton.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(getLayoutRes(), container, false);
        ButterKnife.bind(this, rootView);
        // Reset on every view creation, so a recreated view gets no footer until showList is
        // called again.
        hasFooter = false;

        return rootView;
    }

    /**
     * Each addon adds its name, "\n", its description, with nothing between addons. For example,
     * A/x and B/y give "A\nxB\ny".
     */
    @SuppressLint("StringFormatInvalid")
    protected void showUnsubscribeConfirmation() {


        StringBuilder stringBuilder = new StringBuilder();


        // This is the list stored by onDeleteRequested just before this method runs.
        List<Item> addonsList = ((IMyAddonsPresenter) presenter).getSelectedAddons();
        for (Item addon : addonsList) {
            // A newline separates consecutive addons, so codes A and B with units x and y give
            // "A\nx\nB\ny".
            if (stringBuilder.length() > 0) {
                stringBuilder.append("\n");
            }
            stringBuilder.append(addon.getCode())
                    .append("\n")
                    .append(addon.getUnit());

        }
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requesttag", 0);
        bundle.putInt("titleid", R.string.addon_unsubscribe_confirmation_title);
        bundle.putString("messageText",
                getString(R.string.addon_unsubscribe_confirmation, stringBuilder.toString()));
        bundle.putInt("button1id", R.string.confirm);
        bundle.putInt("button3id", R.string.key_cancel);
        dialog.setArguments(bundle);
        // Not cancelable, so the dialog closes only through its buttons or an explicit dismiss.
        dialog.setCancelable(false);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestTag, int which) {
                // Only BUTTON_POSITIVE (Confirm) removes the selected addons. Any other which
                // value reloads the list.
                if (requestTag == 0) {
                    // The check on request tag 0 matches the tag put into this dialog's arguments.
                    if (which != DialogInterface.BUTTON_POSITIVE) {
                        ((IMyAddonsPresenter) presenter).clearSelection();
                        adapter.notifyDataSetChanged();
                    } else
                        ((IMyAddonsPresenter) presenter).removeSelectedAddons();
                }
            }
        });
        // Any dismissal also clears the selection and refreshes the rows, on top of whatever
        // onResult did for the pressed button.
        dialog.setDismissListener(new CustomDialogFragment.CustomDialogDismissListener() {
            @Override
            public void onDismiss() {
                ((IMyAddonsPresenter) presenter).clearSelection();
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show(getChildFragmentManager(), "Unsubscribe confirmation");

    }

    @Override
    public void showError(String error) {
        // The list is hidden even when the activity is gone and no stub gets inflated.
        mList.setVisibility(View.GONE);
        if (getActivity() != null) {
            ViewStub stub = rootView.findViewById(R.id.no_data_viewstub);
            // A ViewStub replaces itself in its parent when inflated, so after the first error the
            // lookup returns null and later errors leave the first message on screen.
            if (stub != null) {
                // inflate view stub
                View ourInflatedView = stub.inflate();
                ourInflatedView.setVisibility(View.VISIBLE);
                // With an empty or null error, the stub layout keeps its default text.
                if (!StringUtils.isNullOrEmpty(error)) {
                    TextView tv = ourInflatedView.findViewById(R.id.tv_line_item1);
                    tv.setText(error);
                }
            }
        }

    }

    /**
     * Gets the layout resource ID.
     *
     * @return layout resource ID
     */
    protected int getLayoutRes() {
        // Subclasses can override this to change the layout that onCreateView inflates.
        return R.layout.fragment_my_addons;
    }

}
