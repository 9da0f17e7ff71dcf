/*
 * Opens the app through RunningApp until the login screen shows. It then checks that the login
 * form's first two text fields and its login button are visible and that the button carries the
 * key_login_button text.
 */
package com.teldenex.unified.ui.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.ui.fragments.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void leadsToTheLoginScreenWithItsFormShown() {
        LoginActivity login = RunningApp.openLoginScreen();

        LoginFragment form = (LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.page_container);
        // get fails the test unless the form reports at least two text fields.
        List<View> fields = form.getTextFieldViews();
        assertTrue(fields.get(0).isShown());
        assertTrue(fields.get(1).isShown());
        TextView button = login.findViewById(R.id.button_login_1);
        assertTrue(button.isShown());
        assertEquals(login.getString(R.string.key_login_button), button.getText().toString());
    }
}
