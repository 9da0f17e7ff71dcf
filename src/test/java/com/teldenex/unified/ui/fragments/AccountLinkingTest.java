/*
 * Signs frank in before each test and walks the menu's account-linking form, choosing the prepaid
 * type and entering 5550003003. The code then comes from the backend's last SMS to that number.
 * The right code must reach the confirmation page with ACC-3003 and ACC-5003 among the session's
 * accounts, and a different code must raise the error dialog. The web-page test only checks that
 * the web view loads a URL ending in /web/addaccount.
 */
package com.teldenex.unified.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.RunningApp;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.activites.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the menu, a signed-in user links a line that belongs to nobody yet with the code
 * sent to it by SMS, and it joins the user's lines; a wrong code is refused. Another account can
 * also be added on the operator's web page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLinkingTest {

    /**
     * Set anew before each test, so every test starts from its own signed-in MainActivity.
     */
    private MainActivity main;

    @Before
    public void signIn() {
        main = RunningApp.signIn("frank", "frank123");
    }

    @Test
    public void theRightCodeLinksTheLine() {
        Fragment codeForm = askForACode();
        enterCode(codeForm, RunningApp.backend().lastSmsCode("5550003003"));
        RunningApp.waitFor(() -> ChangePasswordTest.page(main) instanceof AccountLinkingConfirmationFragment);
        assertTrue(Session.getInstance().getResponse().getAccounts().containsKey("ACC-3003"));
        assertTrue(Session.getInstance().getResponse().getAccounts().containsKey("ACC-5003"));
    }

    @Test
    public void aWrongCodeIsRefused() {
        Fragment codeForm = askForACode();
        String code = RunningApp.backend().lastSmsCode("5550003003");
        // Any code other than the real one is wrong: 000000 is used unless it happens to be the
        // real code, in which case 111111 is used.
        enterCode(codeForm, code.equals("000000") ? "111111" : "000000");
        RunningApp.waitFor(() -> RunningApp.errorDialog(codeForm) != null);
        assertEquals("The code is not correct.", RunningApp.errorDialog(codeForm));
    }

    @Test
    public void anotherAccountCanBeAddedOnTheWebPage() {
        CommonWebViewFragment page = RunningApp.open(main, 107, CommonWebViewFragment.class);
        WebView web = page.getView().findViewById(R.id.wv_content);
        // The web view loads its page after the fragment opens, so the last loaded URL is read
        // only once there is one.
        RunningApp.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/web/addaccount"));
    }

    /** Opens the linking form from the menu and asks for a code for the unassigned prepaid line. */
    private Fragment askForACode() {
        AccountLinkingFragment form = RunningApp.open(main, 145, AccountLinkingFragment.class);
        Spinner types = form.getView().findViewById(R.id.account_linking_type);
        // The type spinner is filled after the form opens, so the wait for its adapter comes
        // before reading entry 1, which must be the prepaid type.
        RunningApp.waitFor(() -> types.getAdapter() != null);
        assertEquals(main.getString(R.string.key_account_linking_type_prepaid), types.getItemAtPosition(1));
        types.setSelection(1);
        // The phone field is waited for until it shows after the selection, and only then is the
        // number typed into it.
        RunningApp.waitFor(() -> form.getView().findViewById(R.id.account_linking_phone_number).isShown());
        ((EditText) form.getView().findViewById(R.id.account_linking_phone_number)).setText("5550003003");
        form.getView().findViewById(R.id.account_linking_continue).performClick();
        // The continue tap counts as accepted once the current page is
        // AccountLinkingCodeActivationFragment, which is then returned as the code form.
        RunningApp.waitFor(() -> ChangePasswordTest.page(main) instanceof AccountLinkingCodeActivationFragment);
        return ChangePasswordTest.page(main);
    }

    private static void enterCode(Fragment codeForm, String code) {
        ((EditText) codeForm.getView().findViewById(R.id.account_linking_activation_code)).setText(code);
        codeForm.getView().findViewById(R.id.account_linking_submit_code).performClick();
    }
}
