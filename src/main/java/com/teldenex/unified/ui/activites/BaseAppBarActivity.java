/*
 * Sets up activities that have an app bar. onCreate inflates the subclass layout from getLayoutId,
 * binds the toolbar fields with ButterKnife, and installs the toolbar as the support action bar.
 * It then stores the app name as the title. ButterKnife.bind must follow setContentView and come
 * before setupToolbar, which reads mToolbar.
 */
package com.teldenex.unified.ui.activites;

import ai.api.R;

import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

public abstract class BaseAppBarActivity extends BaseActivity
{
    /**
     * Only stored by setAppBarTitle; nothing shown here draws it.
     */
    protected CharSequence appBarTitle = "default";

    public void setAppBarTitle(String title)
    {
        appBarTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        setupToolbar();

        // R here is ai.api.R, which the build generates with the app's resources, so app_name is the app's.
        setAppBarTitle(getResources().getString(R.string.app_name));

        findViewById(com.dortaro.mylime.android.R.id.mainContent);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }

    protected abstract int getLayoutId();

    protected void setupToolbar()
    {
        Toolbar toolbar = mToolbar;
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            // Hides the action bar's built-in title and its home and up icons; updateToolbar sets
            // the navigation arrow separately.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }
}
