package com.teldenex.unified.ui.fragments;

import static com.teldenex.unified.RunningApp.waitFor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.activites.MainActivity;

/** Opening the bill screens as their menu items and cards do, and reading what they show. */
final class BillScreens {

    private BillScreens() {
    }

    /** Posts the navigation event (with its bundle, if any) and returns the new screen once shown. */
    static Fragment open(MainActivity main, int id, Bundle data) {
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.page_container);
        ((UnifiedApp) main.getApplication()).getBus().post(data == null ? new NavigationEvent(id) : new NavigationEvent(data, id));
        Fragment[] shown = new Fragment[1];
        waitFor(() -> (shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.page_container)) != before
                && shown[0] != null && shown[0].isResumed() && shown[0].getView() != null);
        return shown[0];
    }

    /** The visible texts of the view and its children, list rows included, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ExpandableListView && ((ExpandableListView) view).getExpandableListAdapter() != null) {
            ExpandableListAdapter adapter = ((ExpandableListView) view).getExpandableListAdapter();
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                out.append(texts(adapter.getGroupView(g, true, null, (ViewGroup) view)));
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    out.append(texts(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, (ViewGroup) view)));
                }
            }
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.append(texts(list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Chooses the spinner's entry at position, again if the screen fills the spinner anew (as it
     * does on each answer it gets), until the choice holds once the main thread has run.
     */
    static void select(Fragment screen, int spinnerId, int position) {
        Spinner spinner = screen.getView().findViewById(spinnerId);
        waitFor(() -> {
            if (spinner.getAdapter() == null || spinner.getAdapter().getCount() <= position) {
                return false;
            }
            if (spinner.getSelectedItemPosition() != position) {
                spinner.setSelection(position);
                return false;
            }
            return true;
        });
    }

    /** Waits until the screen shows the text; returns all it shows. */
    static String waitForText(Fragment screen, String text) {
        waitFor(() -> screen.getView() != null && texts(screen.getView()).contains(text));
        return texts(screen.getView());
    }
}
