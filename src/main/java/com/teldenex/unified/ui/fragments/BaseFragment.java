/*
 * Shared base for the app's fragments, implementing the presenter-facing view contract. Progress
 * calls go to the host activity, errors and empty states go to an inline no-data view, and notices
 * go to CustomDialogFragment dialogs. onResume attaches the presenter and starts or stops it,
 * creating it through initPresenter when absent; onStop detaches it and marks the fragment
 * stopped. The stopped flag makes the dialog and no-data methods do nothing between onStop and
 * onResume. Subclasses supply rootView and the presenter, and the initialized flag survives
 * recreation through the saved state.
 */
package com.teldenex.unified.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.IProgressActivity;
import com.teldenex.unified.ui.activites.LoginActivity;
import com.teldenex.unified.ui.activites.MainActivity;
import com.teldenex.unified.ui.activites.PermissionAskingActivity;
import com.teldenex.unified.ui.configuration.Login.Property;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.presenters.IPresenter;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

public abstract class BaseFragment extends Fragment implements IView, DialogInterface.OnCancelListener
{

    /**
     * Root of the subclass's inflated layout; the base never assigns it. While it is null,
     * showNoDataMessage and showError fall back to a Toast, showMessage does nothing and
     * showHeader shows no dialog.
     */
    View rootView;
    /**
     * Cached empty-state view, inflated either from the no_data_viewstub or into the root
     * container. Later no-data and error calls reuse it, and onResume drops it when the presenter
     * is stopped on a later resume.
     */
    protected View noDataView;
    /**
     * Null unless a subclass sets it (BillCurrentBalanceFragment does so in onCreateView); onStop
     * uses it to unregister from the event bus.
     */
    UnifiedApp app;
    /**
     * Created by the subclass's initPresenter; attached in onResume and detached in onStop.
     */
    protected IPresenter presenter;
    /**
     * Set through setInitialized, saved in onSaveInstanceState and restored in onActivityCreated,
     * so a recreated fragment keeps it.
     */
    protected boolean initialized = false;
    /**
     * True from onStop until the next onResume; dialog and no-data methods return early while it
     * is set.
     */
    protected boolean stopped = false;
    /**
     * False until the first onResume finishes; together with initialized it decides whether
     * onResume starts or stops the presenter.
     */
    protected boolean hasResumed = false;


    /**
     * Opens this app's store page with the market: scheme. If no installed app handles that
     * scheme, startActivity throws ActivityNotFoundException and the web URL is opened instead.
     */
    private void openPlayStore()
    {
        final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        }
        catch (ActivityNotFoundException anfe)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    /**
     * Shows title in the empty-state view and builds that view on first use. The no_data_viewstub
     * is inflated if present; otherwise every child of the root container is removed and
     * no_data_error is inflated into it. The result is cached in noDataView, so the next call only
     * updates the text.
     */
    @Override public void showNoDataMessage(String title)
    {

        // Without a root view there is no layout to hold the message, so a short Toast is shown
        // instead.
        if (rootView == null)
        {
            Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
            return;
        }

        if (stopped)
        {
            return;
        }


        if (noDataView != null)
        {
            TextView mTvLineItem1 = noDataView.findViewById(R.id.tv_line_item1);
            mTvLineItem1.setText(title);
            noDataView.setVisibility(View.VISIBLE);
        }
        else
        {
            // A ViewStub can inflate only once and then leaves the hierarchy, which is why the
            // inflated view is cached in noDataView.
            ViewStub stub = rootView.findViewById(R.id.no_data_viewstub);
            View inflated = null;

            if (stub != null)
            {
                inflated = stub.inflate();

            }
            else
            {
                ViewGroup mLlContainer;
                if (rootView != null)
                {
                    mLlContainer = rootView.findViewById(R.id.root);
                }
                else
                {
                    mLlContainer = getActivity().findViewById(R.id.root);
                }

                // Clearing the container replaces the screen's content with the empty-state
                // layout.
                mLlContainer.removeAllViews();

                if (getActivity() != null)
                {

                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // Inflated with no parent, so the layout's own root layout parameters are not
                    // applied, and addView gives it the container's defaults.
                    inflated = inflater.inflate(R.layout.no_data_error, null);
                    mLlContainer.addView(inflated);

                }

            }


            if (inflated != null)
            {
                TextView mTvLineItem1 = inflated.findViewById(R.id.tv_line_item1);

                mTvLineItem1.setText(title);
                noDataView = inflated;
                noDataView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Snackbar needs a view to find its parent, so nothing is shown while rootView is null; unlike
     * the dialog methods, this one ignores stopped.
     */
    @Override
    public void showMessage(String message)
    {
        if (rootView != null)
            Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void setInitialized(boolean visible)
    {
        initialized = visible;

    }

    /**
     * The host activity must implement IProgressActivity or the cast throws; isAdded also skips
     * fragments that are no longer attached.
     */
    @Override
    public void hideProgress()
    {
        if (getActivity() != null && isAdded())
        {
            ((IProgressActivity) getActivity()).suspendProgress();
        }

    }

    /**
     * Unlike hideProgress there is no isAdded check here, only a check that a host exists.
     */
    @Override
    public void showProgress()
    {
        if (getActivity() != null)
        {
            ((IProgressActivity) getActivity()).resumeProgress();
        }

    }

    /**
     * Shows the optional-update dialog, first dismissing any dialog already under the tag "soft
     * update" so at most one is open. An empty text falls back to the default update message.
     */
    @Override public void showSoftUpdateDialog(String text)
    {
        if (stopped)
        {
            return;
        }

        Fragment fragment = getChildFragmentManager().findFragmentByTag("soft update");

        if (fragment != null && fragment instanceof CustomDialogFragment)
        {
            CustomDialogFragment customDialog = (CustomDialogFragment) fragment;
            customDialog.dismiss();
        }

        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requesttag", 0);
        bundle.putString("titletext", getString(R.string.soft_update_title));

        if (TextUtils.isEmpty(text))
        {
            bundle.putString("messageText", getString(R.string.key_softupdate_title));
        }
        else
        {
            bundle.putString("messageText", text);
        }

        bundle.putInt("button1id", R.string.update_app);
        bundle.putInt("button3id", R.string.key_cancel);
        dialog.setArguments(bundle);
        // Any button dismisses the dialog, and the positive one also opens the store page. When
        // Configuration has a Localytics app key, the choice is tagged as action yes or no with
        // type optional.
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener()
        {
            @Override public void onResult(int requestTag, int button)
            {
                Map<String, String> map = new HashMap<>();
                if (button == DialogInterface.BUTTON_POSITIVE)
                {
                    if (Configuration.peekInstance().hasLlAppKey())
                    {
                        map.put("action", "yes");
                        map.put("type", "optional");
                        Localytics.tagEvent("app update prompt displayed", map);
                    }
                    openPlayStore();
                }
                else
                {
                    if (Configuration.peekInstance().hasLlAppKey())
                    {
                        map.put("action", "no");
                        map.put("type", "optional");
                        Localytics.tagEvent("app update prompt displayed", map);
                    }
                }
                dialog.dismiss();

            }
        });

        dialog.show(getChildFragmentManager(), "soft update");
    }

    @Override public void setEnabledState(boolean enable)
    {
        if (getActivity() != null)
        {
            ((IProgressActivity) getActivity()).resumeProgress();
        }
    }

    /**
     * Shows the standard no-data string through showNoDataMessage.
     */
    @Override public void showNoData()
    {
        showNoDataMessage(getString(R.string.no_data_available_message));
    }

    /**
     * Same non-cancelable one-button dialog as showInfo, but titled with the caller's title. Both
     * use the tag "force update", so either one replaces the other. An empty text uses
     * error_dialog_text.
     */
    @Override public void showMessageDialog(String text, String title)
    {
        if (stopped)
        {
            return;
        }

        Fragment fragment = getChildFragmentManager().findFragmentByTag("force update");

        if (fragment != null && fragment instanceof CustomDialogFragment)
        {
            CustomDialogFragment customDialog = (CustomDialogFragment) fragment;
            customDialog.dismiss();
        }

        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requesttag", 0);
        bundle.putString("titletext", title);

        if (TextUtils.isEmpty(text))
        {
            bundle.putString("messageText", getString(R.string.error_dialog_text));
        }
        else
        {
            bundle.putString("messageText", text);
        }

        bundle.putInt("button1id", R.string.error_dialog_button);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener()
        {
            @Override
            public void onResult(int requestTag, int button)
            {
                dialog.dismiss();
            }
        });

        dialog.show(getChildFragmentManager(), "force update");
    }

    @Override public void showDefaultError()
    {
        showError(getString(R.string.err_fragment_default));
    }


    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) then throws
     * Resources.NotFoundException. The exception is reported to Crashlytics and the caller gets a
     * marker string instead of a failure, e.g. a missing name "x" yields "wrong identifier - x".
     */
    public String getStringByName(String stringName, String packageName)
    {
        try
        {
            int resId = getResources().getIdentifier(stringName, "string", packageName);
            return getResources().getString(resId);
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return "wrong identifier - " + stringName;
        }
    }


    /**
     * Shows a non-cancelable error dialog with text, but only while rootView is set. It uses
     * getFragmentManager rather than the child manager, so this "Error" dialog is kept apart from
     * the one showToast manages under the same tag.
     */
    @Override
    public void showHeader(String text)
    {
        if (rootView != null)
        {
            if (stopped)
            {
                return;
            }

            Fragment fragment = getFragmentManager().findFragmentByTag("Error");

            if (fragment != null && fragment instanceof CustomDialogFragment)
            {
                CustomDialogFragment customDialog = (CustomDialogFragment) fragment;
                customDialog.dismiss();
            }

            final CustomDialogFragment dialog = new CustomDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("requesttag", 0);
            bundle.putString("titletext", getString(R.string.error_dialog_title));

            if (TextUtils.isEmpty(text))
            {
                bundle.putString("messageText", getString(R.string.error_dialog_text));
            }
            else
            {
                bundle.putString("messageText", text);
            }

            bundle.putInt("button1id", R.string.error_dialog_button);
            dialog.setArguments(bundle);
            dialog.setCancelable(false);
            dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener()
            {
                @Override
                public void onResult(int requestTag, int button)
                {
                    dialog.dismiss();
                }
            });

            dialog.show(getFragmentManager(), "Error");
        }
    }

    /**
     * Shows the same non-cancelable error dialog as showHeader, but through the child fragment
     * manager and without the rootView check. Any earlier "Error" dialog in the child manager is
     * dismissed first.
     */
    @Override
    public void showToast(String text)
    {
        if (stopped)
        {
            return;
        }

        Fragment fragment = getChildFragmentManager().findFragmentByTag("Error");

        if (fragment != null && fragment instanceof CustomDialogFragment)
        {
            CustomDialogFragment customDialog = (CustomDialogFragment) fragment;
            customDialog.dismiss();
        }

        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requesttag", 0);
        bundle.putString("titletext", getString(R.string.error_dialog_title));

        if (TextUtils.isEmpty(text))
        {
            bundle.putString("messageText", getString(R.string.error_dialog_text));
        }
        else
        {
            bundle.putString("messageText", text);
        }

        bundle.putInt("button1id", R.string.error_dialog_button);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener()
        {
            @Override
            public void onResult(int requestTag, int button)
            {
                dialog.dismiss();
            }
        });

        dialog.show(getChildFragmentManager(), "Error");
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view takes no space; before any no-data view
     * exists this does nothing.
     */
    protected void hideNoDataView()
    {
        if (noDataView != null)
        {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Restores initialized after recreation, before onResume sets up the presenter, then hides any
     * open soft keyboard.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null)
        {
            initialized = savedInstanceState.getBoolean("initialized", false);
        }

        hideKeyboard();
    }

    /**
     * Forwards the result to every non-null child fragment, so results started from nested
     * fragments reach them too.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing presenter is built by the subclass's initPresenter before the result is handled.
        if (presenter == null)
        {
            initPresenter();
        }

        List<Fragment> fragments = getChildFragmentManager().getFragments();

        if (fragments != null)
        {
            for (Fragment fragment : fragments)
            {
                if (fragment != null)
                {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Runs when a dialog that uses this fragment as its cancel listener is cancelled. It posts a
     * NavigationEvent with REMOVE_SELF and this fragment as data on the app's bus.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        if (getActivity() != null)
        {
            NavigationEvent navigationEvent = new NavigationEvent();
            navigationEvent.setActionId(NavigationConstants.REMOVE_SELF);
            navigationEvent.setGenericData(this);
            ((UnifiedApp) getActivity().getApplicationContext()).getBus().post(navigationEvent);
        }
    }

    /**
     * Logs the fragment class, refreshes the host's drawer items and reports the fragment to
     * analytics.
     */
    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        L.logMessage("start =>" + this.getClass().getName());

        Bundle args = getArguments();

        if (args != null)
        {
            args.getInt("bundle");
        }

        // the host may be either activity; a failed cast falls through to the next one
        try
        {
            MainActivity mMainActivity = (MainActivity) getActivity();

            if (mMainActivity != null)
            {
                mMainActivity.updateMenuDrawerItems();
            }
        }
        catch (Exception ex)
        {
            try
            {
                LoginActivity mLoginActivity = (LoginActivity) getActivity();

                if (mLoginActivity != null)
                {
                    mLoginActivity.updateMenuDrawerItems();
                }
            }
            catch (Exception ex2)
            {
            }
        }

        // The terms-accepted flag is read into the "via side nav" attribute and then reset. Only
        // the first fragment created after the flag is set reports yes; later ones report no.
        Map<String, String> map = new HashMap<>();
        if (Session.getInstance().isTermsAccepted())
            map.put("via side nav", "yes");
        else
            map.put("via side nav", "no");

        Session.getInstance().setTermsAccepted(false);

        // The event is keyed by the concrete subclass's simple name, e.g.
        // BillCurrentBalanceFragment.
        LocalyticsEvents.getInstance().trackConfiguredEvent(this.getClass().getSimpleName(), getContext(), map);
    }

    /**
     * The first resume, or any resume before initialized is set, calls presenter.onStart. A later
     * resume of an initialized fragment drops the cached noDataView and calls presenter.onStop
     * instead. With no presenter yet, initPresenter builds one, which is neither attached nor
     * started in this call.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        stopped = false;
        LocalyticsEvents.getInstance().trackScreen(this.getClass().getSimpleName(), getContext());

        if (presenter != null)
        {
            presenter.attachView(this);

            if (initialized && hasResumed)
            {
                noDataView = null;
                presenter.onStop();
            }
            else
            {
                presenter.onStart();
            }
        }
        else
        {
            initPresenter();
        }

        // Set after the branch above, so the first resume never takes the onStop path.
        hasResumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stored as a Serializable Boolean; onActivityCreated reads it back with getBoolean.
        outState.putSerializable("initialized", initialized);
    }

    /**
     * Marks the fragment stopped, unregisters it from the bus, hides progress and detaches the
     * presenter. Exceptions from unregistering or hiding progress are only printed and do not
     * prevent the detach.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        stopped = true;
        L.logMessage("onStop() called for " + this);

        try
        {
            if (app != null && app.getBus() != null)
            {
                app.getBus().unregister(this);

            }
            hideProgress();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        if (presenter != null)
        {
            presenter.detachView();
        }
    }

    /**
     * Pops the top back-stack entry synchronously when there is one; with an empty back stack
     * nothing happens.
     */
    public void popBackStackIfNeeded()
    {

        FragmentManager fm = getFragmentManager();

        if (fm.getBackStackEntryCount() > 0)
        {
            fm.popBackStackImmediate();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.commit();
        }
    }

    /**
     * Works like showNoDataMessage, except that a missing root container falls back to a Toast.
     */
    @Override public void showError(String text)
    {

        if (rootView == null)
        {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            return;
        }

        if (stopped)
        {
            return;
        }

        // Reuses the cached empty-state view, so error text replaces any no-data text shown
        // before.
        if (noDataView != null)
        {
            TextView mTvLineItem1 = noDataView.findViewById(R.id.tv_line_item1);
            mTvLineItem1.setText(text);
            noDataView.setVisibility(View.VISIBLE);
        }
        else
        {
            ViewStub stub = rootView.findViewById(R.id.no_data_viewstub);
            View inflated = null;

            if (stub != null)
            {
                inflated = stub.inflate();

            }
            else
            {
                ViewGroup mLlContainer;
                if (rootView != null)
                {
                    mLlContainer = rootView.findViewById(R.id.root);

                }
                else
                {
                    mLlContainer = rootView.findViewById(R.id.root);
                }

                if (mLlContainer != null)
                {
                    mLlContainer.removeAllViews();
                }

                if (getActivity() != null)
                {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    inflated = inflater.inflate(R.layout.no_data_error, null);
                    if (mLlContainer == null)
                    {
                        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else
                    {
                        mLlContainer.addView(inflated);
                    }

                }

            }


            if (inflated != null)
            {
                TextView mTvLineItem1 = inflated.findViewById(R.id.tv_line_item1);
                mTvLineItem1.setText(text);


                noDataView = inflated;
                noDataView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shows text in the non-cancelable, error-titled dialog, replacing any dialog under "force
     * update", a tag showMessageDialog also uses.
     */
    @Override public void showInfo(String text)
    {
        if (stopped)
        {
            return;
        }

        Fragment fragment = getChildFragmentManager().findFragmentByTag("force update");

        if (fragment != null && fragment instanceof CustomDialogFragment)
        {
            CustomDialogFragment customDialog = (CustomDialogFragment) fragment;
            customDialog.dismiss();
        }

        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("requesttag", 0);
        bundle.putString("titletext", getString(R.string.error_dialog_title));

        if (TextUtils.isEmpty(text))
        {
            bundle.putString("messageText", getString(R.string.error_dialog_text));
        }
        else
        {
            bundle.putString("messageText", text);
        }

        bundle.putInt("button1id", R.string.error_dialog_button);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener()
        {
            @Override
            public void onResult(int requestTag, int button)
            {
                dialog.dismiss();
            }
        });

        dialog.show(getChildFragmentManager(), "force update");
    }


    /**
     * Returns the first property whose name matches case-insensitively, e.g. "Email" matches
     * "EMAIL", or null when none matches. propertyList must be non-null.
     */
    protected Property findProperty(List<Property> propertyList,
                                    String name)
    {
        for (Property property : propertyList)
        {
            if (property.getName().equalsIgnoreCase(name))
            {
                return property;
            }
        }
        return null;
    }


    /**
     * Passes text to the host's IProgressActivity.showProgress; nothing happens without a host.
     */
    @Override
    public void showProgressMessage(String text)
    {
        if (getActivity() != null)
        {
            ((IProgressActivity) getActivity()).showProgress(text);
        }
    }


    /**
     * Nothing happens when no view has focus.
     */
    @Override public void hideKeyboard()
    {
        // Needs an attached host activity; the window token of the focused view tells the input
        // manager which window's keyboard to hide.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus == null)
        {
            return;
        }
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }


    /**
     * Ask for a set of permissions to a user
     *
     * @param permissions an array of String with the permissions
     * @param requestCode an int representing the requestCode (for the callback)
     * @return true if the permissions are being asked to the user (we need to wait for the callback), false otherwise
     */
    public boolean askPermissions(String[] permissions,
                                  int requestCode)
    {

        // Becomes true if any permission needs a rationale or has never been recorded in the
        // asked_permissions preferences.
        boolean needToAsk = false;
        SharedPreferences sp = getActivity().getSharedPreferences("asked_permissions", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (String permission : permissions)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission))
            {
                needToAsk = true;
            }

            if (!sp.contains(permission))
            {
                needToAsk = true;
            }
            // Every permission is recorded as asked whatever the outcome, so a later call asks
            // again only when the system reports a rationale. Example: the first call for an
            // unrecorded permission returns true; the next call, with no rationale, returns false.
            editor.putBoolean(permission, true);
        }

        if (needToAsk)
        {
            Intent permissionIntent = new Intent(getActivity(), PermissionAskingActivity.class);
            // The permissions travel as one comma-joined string, and the result comes back through
            // onActivityResult with requestCode.
            permissionIntent.putExtra("extra_permission", StringUtils.join(",", permissions));
            startActivityForResult(permissionIntent, requestCode);

        }
        // commit writes the preferences synchronously, after the permission activity has been
        // started.
        editor.commit();
        return needToAsk;
    }

    /**
     * Hook for subclasses once their data is on screen; empty by default.
     * BillCurrentBalanceFragment calls it after building its cards.
     */
    public void onDataReady()
    {

    }
}
