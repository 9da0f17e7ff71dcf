/*
 * Base for the app's activities. It tracks a coarse lifecycle state, holds the toolbar views bound
 * by ButterKnife, manages the fragments shown in one container, and drives a progress overlay.
 * setTopLevelFragment clears the back stack and installs a root screen; addFragment stacks a
 * screen on the back stack and records it in fragmentStack; removeFragment undoes one such push.
 * The replace transactions use getContainerId(), so containerId must be set before any of them.
 * The overlay is hidden on pause and stop; if it was showing at pause, it reappears when the
 * window next gains focus.
 */
package com.teldenex.unified.ui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.dortaro.mylime.android.R;
import com.localytics.android.Localytics;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.fragments.BaseFragment;
import com.teldenex.unified.ui.interfaces.IApplicationPaused;
import com.teldenex.unified.ui.interfaces.IToolBarController;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

public abstract class BaseActivity extends AppCompatActivity implements IProgressActivity, IToolBarController,
        ActivityCompat.OnRequestPermissionsResultCallback
{
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    MaTextView mToolbarTitle;

    @BindView(R.id.toolbar_sub_title)
    MaTextView mToolbarSubTitle;

    /**
     * The root screen last passed to setTopLevelFragment; disableTopLevelFragment marks it
     * uninitialized when it is a BaseFragment.
     */
    private Fragment topLevelFragment;

    /**
     * Set in onPause when the overlay was showing, so onWindowFocusChanged knows to show it again;
     * cleared once it is restored.
     */
    private boolean resumePending = false;

    protected int containerId;

    /**
     * The progress overlay's message; null while no progress is shown.
     */
    protected String progressMessage;

    /**
     * Set only in onCreate, onPause, onResume and onDestroy; onStop leaves it at PAUSED.
     */
    public ActivityState state;

    /**
     * Screens pushed by addFragment above the root, in push order; emptied whenever a new root is
     * set.
     */
    private ArrayList<Fragment> fragmentStack;

    public enum ActivityState
    {
        CREATED,
        PAUSED,
        RESUMED,
        STOPPED,
        DESTROYED
    }

    public int getContainerId() { return containerId; }

    public Toolbar getToolbar()
    {
        return mToolbar;
    }

    public MaTextView getToolbarTitle()
    {
        return mToolbarTitle;
    }

    protected UnifiedApp getUnifiedApp()
    {
        return (UnifiedApp) getApplication();
    }

    public MaTextView getToolbarSubTitle()
    {
        return mToolbarSubTitle;
    }

    @Override
    public void hideToolbar()
    {
        if (mToolbar != null)
        {
            mToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToolbar()
    {
        if (mToolbar != null)
        {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        state = ActivityState.CREATED;
        // Created here, so the fragment helpers must not run before onCreate.
        fragmentStack = new ArrayList<>();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        state = ActivityState.DESTROYED;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Hands the new intent to Localytics only when an app key is configured.
        if (Configuration.peekInstance().hasLlAppKey())
        {
            Localytics.onNewIntent(this, intent);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        ((IApplicationPaused) getApplication()).onApplicationPaused();
        state = ActivityState.PAUSED;
        View overlay = findViewById(R.id.progress_bar_layout);
        // Read before suspendProgress hides the overlay; read afterwards, it would always find the
        // overlay gone.
        resumePending = overlay != null && overlay.getVisibility() == View.VISIBLE;
        suspendProgress();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        state = ActivityState.RESUMED;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Hides the overlay again but keeps resumePending as onPause left it.
        suspendProgress();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Acts only on the first focus gain after a pause that hid a visible overlay. Later focus
        // gains do nothing until another pause sets the flag.
        if (hasFocus && resumePending)
        {
            resumeProgress();
            resumePending = false;
        }
    }

    @Override
    public void showProgress(String loadingMessage)
    {
        // Picks the target by runtime type. In any activity other than MainActivity the cast
        // throws ClassCastException, and the call falls through to LoginActivity; where both casts
        // fail, nothing happens.
        try
        {
            ((MainActivity) this).showProgressOverlay(loadingMessage);
        }
        catch (Exception ex)
        {
            try
            {
                ((LoginActivity) this).showProgressOverlay(loadingMessage);
            }
            catch (Exception ex1)
            {
            }
        }
    }


    @Override
    public void resumeProgress()
    {
        // Same cast fallback as showProgress. In this class restoreProgressOverlay shows the
        // overlay only while progressMessage is non-null.
        try
        {
            ((MainActivity) this).restoreProgressOverlay();
        }
        catch (Exception ex)
        {
            try
            {
                ((LoginActivity) this).restoreProgressOverlay();
            }
            catch (Exception ex1)
            {
            }
        }
    }

    @Override
    public void suspendProgress()
    {
        // Same cast fallback. In this class hideProgressOverlay keeps progressMessage, so
        // resumeProgress can show the same text again.
        try
        {
            ((MainActivity) this).hideProgressOverlay();
        }
        catch (Exception ex)
        {
            try
            {
                ((LoginActivity) this).hideProgressOverlay();
            }
            catch (Exception ex1)
            {
            }
        }
    }

    public void disableTopLevelFragment()
    {
        if (topLevelFragment != null && topLevelFragment instanceof BaseFragment)
        {
            ((BaseFragment) topLevelFragment).setInitialized(false);
        }
    }

    public void removeAllFragments()
    {
        // Loops over a copy because removeFragment deletes from fragmentStack. Any stacked
        // fragment that is not a BaseFragment makes the cast below throw ClassCastException.
        for (Fragment fragment : (ArrayList<BaseFragment>) fragmentStack.clone())
        {
            removeFragment((BaseFragment) fragment);
        }
    }

    public void clearBackStack()
    {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0)
        {
            // Popping inclusively back to the first entry empties the whole back stack.
            // executePendingTransactions applies this before the caller's next transaction.
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            manager.executePendingTransactions();
        }
    }

    public void setTopLevelFragment(Fragment fr, int containerId)
    {
        L.logMessage("addTopLevelFragment " + fr);
        FragmentManager manager = getSupportFragmentManager();
        // A null or already visible fragment leaves the container as it is, but fragmentStack and
        // topLevelFragment are still reset.
        if (fr != null && !fr.isVisible())
        {
            clearBackStack();
            FragmentTransaction transaction = manager.beginTransaction();
            // No addToBackStack after the stack was cleared, so Back cannot return to the previous
            // root.
            transaction.replace(getContainerId(), fr, fr.getTag());
            transaction.commit();
        }
        fragmentStack.clear();
        topLevelFragment = fr;
    }

    public void addFragment(Fragment fr)
    {
        L.logMessage("AddFragment " + fr);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.replace(getContainerId(), fr, fr.getTag());
        // The back-stack entry lets Back, or removeFragment's popBackStack, undo this replace.
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commitAllowingStateLoss();
        // Recorded even if a commit after state saving is lost on restore; fragmentStack itself is
        // not saved with instance state.
        fragmentStack.add(fr);
    }

    public void replaceFragment(Fragment fr, boolean animate)
    {
        L.logMessage("replaceFragment " + fr);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if (animate) {
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        }

        // No back-stack entry, so the old fragment cannot be returned to and updateToolbar's count
        // is unchanged.
        transaction.replace(getContainerId(), fr, fr.getTag());

        // Commit the transaction
        transaction.commitAllowingStateLoss();
        // Runs the commit right away, so the new fragment is attached when this returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    public void removeFragment(BaseFragment fragment)
    {
        if (fragment == null)
        {
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Removes the fragment and also pops the newest back-stack entry; popBackStack is queued
        // and runs asynchronously.
        transaction.remove(fragment);
        transaction.commit();

        getSupportFragmentManager().popBackStack();
        fragmentStack.remove(fragment);
    }

    public void showFragment(Fragment fr)
    {
        replaceFragment(fr, false);
    }

    public void setContainerId(int id)
    {
        containerId = id;
    }

    public void showForceUpdateDialog(String messageText) {
        // Dismisses any earlier force-update dialog so only one is shown.
        Fragment dlg = getSupportFragmentManager().findFragmentByTag("force update");
        if (dlg != null && dlg instanceof CustomDialogFragment) {
            ((CustomDialogFragment)dlg).dismiss();
        }

        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putString("titletext", getString(R.string.update_required));
        // A null or empty message falls back to the default update text.
        if (TextUtils.isEmpty(messageText)) {
            args.putString("messageText", getString(R.string.key_hardupdate_title));
        } else {
            args.putString("messageText", messageText);
        }
        args.putInt("button1id", R.string.update_app);
        dialog.setArguments(args);
        // Not cancelable; the only way out is the button, which posts the logout event.
        dialog.setCancelable(false);

        // Tags the analytics event only when a Localytics app key is configured, as onNewIntent
        // does.
        if (Configuration.peekInstance().hasLlAppKey()) {
            Map<String,String> map = new HashMap<>();
            map.put("action","not applicable");
            map.put("type","mandatory");
            Localytics.tagEvent("app update prompt displayed", map);
        }

        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int dialogid, int btnid) {
                UnifiedApp unifiedApp = (UnifiedApp) getApplication();
                NavigationEvent event = new NavigationEvent();
                // Posts action LOGOUT with the mandatory-update status code. Whoever subscribes on the
                // bus decides what follows.
                event.setActionId(NavigationConstants.LOGOUT);
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", StatusCode.STATUS_APP_MANDATORY_UPDATE.getCode());
                event.setGenericData(bundle);
                unifiedApp.getBus().post(event);
                dialog.dismiss();
            }
        });

        dialog.show(getSupportFragmentManager(), "force update");
    }

    public void reset() {

    }

    public void refresh() {

    }

    /**
     * The overlay of the activity's layout (progress_bar_layout): hidden while the activity is
     * paused, shown again on resume while its message stands.
     */
    public void showProgressOverlay(String message) {
        progressMessage = message;
        restoreProgressOverlay();
    }

    public void restoreProgressOverlay() {
        View overlay = findViewById(R.id.progress_bar_layout);
        // A null message means no progress is active, so nothing is shown; layouts without the
        // overlay are skipped too.
        if (overlay != null && progressMessage != null) {
            ((TextView) findViewById(R.id.progress_message)).setText(progressMessage);
            overlay.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressOverlay() {
        View overlay = findViewById(R.id.progress_bar_layout);
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar shows a back arrow while a screen is stacked on the first one.
     */
    @Override
    public void updateToolbar() {
        if (mToolbar != null) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            } else {
                mToolbar.setNavigationIcon(null);
            }
        }
    }

    @Override
    public void onNavigationClick() {
        if (mToolbar != null) {
            // The arrow is routed to onBackPressed, then updateToolbar decides whether the arrow
            // is shown.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        updateToolbar();
    }
}
