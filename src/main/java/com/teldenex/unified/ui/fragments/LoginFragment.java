/*
 * Drives a login screen whose fields, buttons, links and checkboxes come from login configuration:
 * the presenter calls showTab, showButtons, showLinks and showCheckboxes, which fill pre-inflated
 * container children by position and attach validator rules to each text field. Typed input goes
 * through TextValidator listeners that call onInputValid or onInputInvalid, and submit re-runs the
 * same per-field rules before passing the credentials to the presenter's performLogin. A
 * fingerprint path builds an Android key store cipher, wraps it in a CryptoObject and shows a
 * dialog. A successful scan sets fingerprintAuthenticated and calls submit again, which can put
 * the saved password into the password field. Checkbox choices are stored in AppPreferences as
 * inverted "unchecked" strings.
 */
package com.teldenex.unified.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.activites.IProgressActivity;
import com.teldenex.unified.ui.configuration.Login.Checkbox;
import com.teldenex.unified.ui.configuration.Login.Link;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.configuration.Login.LoginLogo;
import com.teldenex.unified.ui.configuration.Login.Property;
import com.teldenex.unified.ui.configuration.Login.Rule;
import com.teldenex.unified.ui.configuration.Login.Tab;
import com.teldenex.unified.ui.configuration.Login.ToolBar;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaCheckBox;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.IButtonsController;
import com.teldenex.unified.ui.interfaces.IToolBarController;
import com.teldenex.unified.ui.interfaces.IValidatorRule;
import com.teldenex.unified.ui.interfaces.presenters.ILoginPresenter;
import com.teldenex.unified.ui.presenters.CheckSavedCredentials;
import com.teldenex.unified.ui.presenters.FingerprintUiHelper;
import com.teldenex.unified.ui.presenters.LoginFragmentPresenter;
import com.teldenex.unified.ui.widgets.HypelinkedTextBox;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.unified.validators.BaseValidator;
import com.teldenex.unified.validators.MaskedWatcher;
import com.teldenex.unified.validators.RulesFactory;
import com.teldenex.unified.validators.TextValidator;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Acts as the view for LoginFragmentPresenter and as the focus, key and click listener for the
 * user id and password fields. It also receives FingerprintUiHelper's scan result through
 * onResult.
 */
public class LoginFragment extends BaseFragment implements LoginFragmentPresenter.ILoginView, IButtonsController,
        View.OnFocusChangeListener, View.OnKeyListener, View.OnClickListener, FingerprintUiHelper.FingerprintResult {
    /**
     * Both keep-me-logged-in checkbox types get this tag, so the change listener handles them in
     * one branch.
     */
    private static String keepMeLoggedInTag = "keepMeLoggedInChild";
    /**
     * Set by onClick. Once set, gaining focus on an empty field can show the mask hint.
     */
    boolean clickedFlag;
    /**
     * Raised by onTextChanged and consumed in afterTextChanged, so the watcher's work runs once
     * per edit.
     */
    boolean userIdChanged;
    /**
     * Becomes true in initPresenter when saved credentials exist. While it is true,
     * setupTextFields skips the user id prefill and initPresenter skips the startup fingerprint
     * prompt.
     */
    boolean autoLoginAttempted;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.button_container)
    LinearLayout mButtonContainer;
    @BindView(R.id.links_container)
    LinearLayout mLinksContainer;
    @BindView(R.id.text_entry_container)
    LinearLayout mTextEntryContainer;
    @BindView(R.id.checkboxes_container)
    LinearLayout mCheckboxesContainer;
    @BindView(R.id.button_login_1)
    MaButton mButtonLogin1;
    @BindView(R.id.button_login_2)
    MaButton mButtonLogin2;
    @BindView(R.id.ic_help)
    ImageView mHelp;
    @BindView(R.id.ic_back)
    LinearLayout mBackButton;
    @BindView(R.id.terms_condition_link_layout)
    LinearLayout termsAndConditionLink;
    @BindView(R.id.terms_condition_link)
    MaTextView mTermsAndConditionText;
    @BindView(R.id.root)
    RelativeLayout mRootContainer;
    /**
     * These checkboxes are assigned in showCheckboxes only when the configuration has the matching
     * type. Otherwise they stay null, which is why several uses null-check them.
     */
    MaCheckBox keepMeLoggedInCheckBox;
    MaCheckBox keepMeLoggedStoringCredentialsCheckBox;
    MaCheckBox touchIdCheckBox;
    /**
     * Taken from the first two entries of getTextFieldViews. passwordEditText stays unset when the
     * tab has a single field.
     */
    MaEditText userIdEditText;
    MaEditText passwordEditText;
    /**
     * Captured in setupTextFields so onFocusChange can put the configured hint back after a mask
     * hint was shown.
     */
    CharSequence userIdHint;
    CharSequence passwordHint;
    /**
     * Must be set through setPresetUserId before initPresenter runs, because initPresenter and the
     * user id watcher both read it.
     */
    private String presetUserId;
    private Uri redirectUri;
    /**
     * Loaded from the presenter in initPresenter. savedUserId is the name shown in the fingerprint
     * dialog text.
     */
    private List<String> savedUserIds;
    private String savedUserId;
    private boolean showBackButton;
    // Declare a string variable for the key we’re going to use in our fingerprint authentication
    private final String KEY_NAME = "my_key";
    /**
     * initCipher creates the cipher, and startFingerprintAuth wraps it in cryptoObject for the
     * scan.
     */
    private Cipher cipher;
    /**
     * Assigned only in generateFingerprintKey and reused by initCipher.
     */
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private FingerprintManager fingerprintManager;
    private FingerprintManager.CryptoObject cryptoObject;
    /**
     * The helper and the dialog are created fresh on each successful startFingerprintAuth.
     * onResult and the dialog listeners read these fields.
     */
    private FingerprintUiHelper fingerprintUiHelper;
    private Dialog fingerprintDialog;
    private KeyguardManager keyguardManager;
    /**
     * Stops a second dialog and scan from starting while one is open. The cancel button and the
     * dismiss listener clear it.
     */
    private boolean fingerprintCheckInProgress = false;
    /**
     * Set only by a successful scan in onResult. Once it is true, submit no longer restarts the
     * scan and can fill in the saved password.
     */
    private boolean fingerprintAuthenticated = false;
    /**
     * Tells submit to replace the typed password with the presenter's saved one after a
     * fingerprint match. It is set by a preset or matching user id or by checking touch id, and
     * cleared when the dialog is cancelled or dismissed.
     */
    private boolean autoFillCredentials = false;

    /**
     * Works only after generateFingerprintKey has run: keyStore is assigned only there, and the AES key
     * named KEY_NAME must already be in the Android key store. Returns false below API 23 and on
     * any key store or cipher failure, such as a key invalidated by a new fingerprint enrollment.
     */
    private boolean initCipher() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // The transformation must match the block mode and padding the key was generated
                // with in generateFingerprintKey (CBC with PKCS7). Otherwise cipher.init rejects the key.
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                // An AndroidKeyStore instance must be loaded before its entries can be read, even
                // though it has no stream or password.
                keyStore.load(null);
                SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
                // The key was generated with user authentication required, so this cipher only
                // becomes usable after the fingerprint scan succeeds with the CryptoObject built
                // from it.
                cipher.init(Cipher.ENCRYPT_MODE, key);
                return true;
            } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | ProviderException e) {
                return false;
            }
        } else
            return false;
    }

    /**
     * Holds the validator rules for each field, keyed by EditText instance. View does not override
     * equals, so lookups match the exact widget that showTab configured. showTab writes to the map
     * and validateField reads it.
     */
    @SuppressLint("UseSparseArrays")
    private Map<EditText, List<IValidatorRule>> validatorRules = new HashMap<>();

    /**
     * Lets the property loop in showTab run over a text field that has no property list, without a
     * null check.
     */
    public static List<Property> nonNullProperties(List<Property> initialList) {
        return initialList == null ? Collections.<Property>emptyList() : initialList;
    }

    /**
     * Without a logo entry in the configuration, the layout's own visibility is left as it is.
     */
    protected void updateLogoVisibility() {
        if (mIvLogo != null) {
            LoginLogo loginLogo = LoginConfiguration.getInstance(getActivity()).getLoginLogo();
            if (loginLogo != null) {
                mIvLogo.setVisibility(loginLogo.getVisibility() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Does nothing when touch id is off in preferences or a check is already running. The
     * in-progress flag is set once the cipher is ready and is cleared when the dialog closes.
     */
    public void startFingerprintAuth() {
        // The preference check comes before the in-progress check, so turning touch id off also
        // stops new prompts.
        if (!isTouchIdEnabled()) return;
        if (fingerprintCheckInProgress) return;
        // Below API 23 nothing happens, because FingerprintManager and key store fingerprint keys
        // need that level.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // Fingerprint authentication needs a secure lock screen
            keyguardManager = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
            // Fingerprint keys need a secure lock screen. Without one, the user gets a toast and
            // no scan starts.
            if (!keyguardManager.isKeyguardSecure()) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.fingerprint_not_enabled), Toast.LENGTH_LONG).show();
                return;
            }
            // The hardware and enrollment checks run only when the permission is granted.
            // Otherwise the flow goes straight to initCipher.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
                if (fingerprintManager != null && !fingerprintManager.isHardwareDetected()) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.fingerprint_device_not_supported), Toast.LENGTH_LONG).show();
                    return;
                }
                if (fingerprintManager != null && !fingerprintManager.hasEnrolledFingerprints()) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.fingerprints_not_registered), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Initiate cipher
            if (initCipher()) {
                fingerprintCheckInProgress = true;
                // If the cipher is initialized successfully,
                // create a CryptoObject instance
                cryptoObject = new FingerprintManager.CryptoObject(cipher);

                //proceed to authenticate
                fingerprintUiHelper = new FingerprintUiHelper(getContext(), this);
                // The scan starts before the dialog exists. onResult reads fingerprintDialog,
                // which is assigned on the next lines.
                fingerprintUiHelper.startAuthentication(fingerprintManager, cryptoObject);

                fingerprintDialog = new Dialog(getContext());
                fingerprintDialog.setContentView(R.layout.fingerprint_dialog_content);
                // Touching outside cannot close the dialog. It closes through the cancel button,
                // back, or onResult.
                fingerprintDialog.setCanceledOnTouchOutside(false);
                fingerprintDialog.setTitle(getContext().getResources().getString(R.string.fingerprint_dialog_title));

                TextView fingerprintDescription = fingerprintDialog.findViewById(R.id.fingerprint_description);
                MaButton cancelButton = fingerprintDialog.findViewById(R.id.fingerprint_cancel);
                // Index 1 is the password field, so the tab needs at least two fields. An empty
                // password with saved user ids names savedUserId in the dialog. Otherwise the
                // generic text is shown and autofill is turned off.
                String text = ((EditText) getTextFieldViews().get(1)).getText().toString();
                if (savedUserIds != null && text.isEmpty())
                    fingerprintDescription.setText(getContext().getResources().getString(R.string.fingerprint_dialog_text_user_id) +" " + savedUserId);
                else {
                    fingerprintDescription.setText(getContext().getResources().getString(R.string.fingerprint_dialog_text));
                    autoFillCredentials = false;
                }
                ImageView fingerprintIcon = fingerprintDialog.findViewById(R.id.fingerprint_icon);
                // The dialog opens in the not-yet-matched state, and onResult switches the icon
                // and status text.
                fingerprintIcon.setImageResource(R.drawable.ic_touchid_disabled);

                TextView fingerprintStatus = fingerprintDialog.findViewById(R.id.fingerprint_status);
                fingerprintStatus.setText(getContext().getResources().getString(R.string.fingerprint_dialog_hint));

                fingerprintDialog.show();

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the scan before closing, so no later result arrives for a dialog
                        // that is already gone.
                        fingerprintUiHelper.cancelAuthentication();
                        fingerprintDialog.dismiss();
                        autoFillCredentials = false;
                        fingerprintCheckInProgress = false;
                    }
                });

                // Dismissing by any route cancels the scan and autofill and clears
                // fingerprintCheckInProgress.
                fingerprintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        fingerprintUiHelper.cancelAuthentication();
                        autoFillCredentials = false;
                        fingerprintCheckInProgress = false;
                    }
                });
            }
        }
    }

    @Override
    public void setupTextFields() {
        List<View> textFields=getTextFieldViews();
        // getTextFieldViews returns null before showTab has added the fields, so this call is a
        // no-op until then.
        if(textFields==null || textFields.size()==0) return;
        userIdEditText = (MaEditText) textFields.get(0);
        userIdEditText.setOnFocusChangeListener(this);
        userIdHint = userIdEditText.getHint();
        userIdEditText.setOnClickListener(this);
        userIdEditText.setOnKeyListener(this);

        // A single-field tab has no password field, so the listeners and watcher below are only
        // set up when there are at least two fields.
        if(textFields.size()==1) return;
        // The saved username is prefilled only while touch id is enabled and no auto login has
        // been attempted.
        if (!((ILoginPresenter)presenter).getSavedUsername().isEmpty() && !autoLoginAttempted && isTouchIdEnabled())
            userIdEditText.setText(((ILoginPresenter)presenter).getSavedUsername());

        passwordEditText = (MaEditText) textFields.get(1);
        passwordEditText.setOnFocusChangeListener(this);
        passwordHint = passwordEditText.getHint();
        passwordEditText.setOnClickListener(this);
        passwordEditText.setOnKeyListener(this);
        // Setting a password input type in showTab can switch the typeface. Copying the user id
        // field's typeface keeps both fields looking alike.
        passwordEditText.setTypeface(userIdEditText.getTypeface());

        userIdEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                userIdChanged = true;
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {

                // only react once per change reported by onTextChanged
                if (userIdChanged) {
                    userIdChanged = false;

                    String text =  userIdEditText.getText().toString();
                    boolean isChecked = keepMeLoggedStoringCredentialsCheckBox != null && keepMeLoggedStoringCredentialsCheckBox.isChecked();
                    //Disabling Fingerprint if keep me logged in is checked
                    if (savedUserIds.contains(text) && !isChecked && !StringUtils.isNullOrEmpty(presetUserId)) {
                        autoFillCredentials = true;
                        savedUserId = userIdEditText.getText().toString();
                        // If accounts are not loaded yet, the scan starts at once. Otherwise touch
                        // id is unchecked instead.
                        if (!Session.getInstance().isAccountsLoaded())
                            startFingerprintAuth();
                        else
                            touchIdCheckBox.setChecked(false);
                    } else
                        autoFillCredentials = false;

                    // The session gets every changed user id, whether or not it matched a saved
                    // one.
                    Session.getInstance().setLoginUserId(s.toString());
                }
            }
        });
    }



    /**
     * Called by the TextValidator instances that showTab gives this fragment.
     */
    @Override
    public void onInputInvalid() {
        // Disable continue button
        mButtonLogin1.setEnabled(false);
    }

    /**
     * Only has an effect if it is called before initPresenter.
     */
    public void setPresetUserId(String presetUserId) {
        this.presetUserId = presetUserId;
    }

    @Override
    public void initPresenter() {

        presenter = new LoginFragmentPresenter(getActivity(), this);
        ((ILoginPresenter)presenter).setLoading(initialized);

        // These must be loaded before setupTextFields' user id watcher fires, because the watcher calls
        // contains on savedUserIds.
        savedUserIds = ((ILoginPresenter)presenter).getSavedUsernames();
        // savedUserIds and savedUserId must be non-null, because isEmpty is called on both below.
        savedUserId = ((ILoginPresenter)presenter).getSavedUsername();
        // The preset id is filled in only when touch id is enabled, which can check the touch id
        // box and arm autofill.
        if(!StringUtils.isNullOrEmpty(presetUserId) && isTouchIdEnabled())
            fillPresetUserId();

        // A login name left in the session is used once: it is put into the user id field and then
        // cleared, so a later initPresenter does not apply it again.
        if (!(StringUtils.isNullOrEmpty(Session.getInstance().getLoginName())) ) {
            userIdEditText = (MaEditText) getTextFieldViews().get(0);
            userIdEditText.setText(Session.getInstance().getLoginName());
            Session.getInstance().setLoginName("");
        }

        // With saved users and no preset id, a first visit prompts for a fingerprint. If accounts
        // are already loaded, the storing-credentials box is checked instead.
        if (!savedUserIds.isEmpty() && !savedUserId.isEmpty() && !autoLoginAttempted && StringUtils.isNullOrEmpty(presetUserId)) {
            if (!Session.getInstance().isAccountsLoaded())
                startFingerprintAuth();
            else
                keepMeLoggedStoringCredentialsCheckBox.setChecked(true);
        }

        //Perform Auto Login
        CheckSavedCredentials cSc = new CheckSavedCredentials(getActivity());
        // autoLoginAttempted records whether saved credentials exist. If they do, a progress
        // indicator is shown and the login runs at once.
        this.autoLoginAttempted = cSc.hasSavedPassword();
        if (this.autoLoginAttempted) {
            Uri data = redirectUri;
            showProgress();
            // With a redirect URI, the credentials are checked against it. Without one, a plain
            // login runs.
            if (data != null) {
                cSc.checkAndLogin(data, (ILoginPresenter)presenter);
            } else {
                cSc.login((ILoginPresenter)presenter);
            }
        }
    }
    /**
     * The host activity must implement IProgressActivity, or this cast fails.
     */
    @Override
    public void showProgress() {
        ((IProgressActivity) getActivity()).resumeProgress();
    }

    @Override
    public void showNumberHelp() {
        // The argument keys must match what CustomDialogFragment reads. Request tag 0 and a single
        // OK button make this an information dialog.
        CustomDialogFragment dlg = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putString("titletext", getResources().getString(R.string.login_number_help_title));
        args.putInt("requesttag", 0);
        args.putString("messageText", getResources().getString(R.string.login_number_help));
        args.putInt("button1id", R.string.ok);
        dlg.setArguments(args);
        dlg.show(getChildFragmentManager(), "login number help");
    }

    /**
     * Configuration entry i configures the container's i-th child, and children beyond the list
     * stay hidden after hideCheckboxes. Each box's title is looked up as a string resource by
     * name.
     */
    @Override
    public void showCheckboxes(final List<Checkbox> checkboxes) {
        // Show checkboxes
        hideCheckboxes();
        for (int i = 0; i < checkboxes.size(); i++) {
            Checkbox checkbox = checkboxes.get(i);
            MaCheckBox checkBox = (MaCheckBox) mCheckboxesContainer.getChildAt(i);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(getStringByName(checkbox.getTitle(), getActivity().getApplicationContext().getPackageName()));
            // The type strings are compared exactly as configured. Both keep variants start
            // checked from the inverted preference read by isKeepMeLoggedIn.
            if("keepMeLogedIn".equals(checkbox.getCheckBoxType())){
                keepMeLoggedInCheckBox = checkBox;
                keepMeLoggedInCheckBox.setTag(keepMeLoggedInTag);
                keepMeLoggedInCheckBox.setChecked(isKeepMeLoggedIn());
            }
            if ("keepMeLoggedStoringCredentials".equals(checkbox.getCheckBoxType())) {
                keepMeLoggedStoringCredentialsCheckBox = checkBox;
                keepMeLoggedStoringCredentialsCheckBox.setTag(keepMeLoggedInTag);
                keepMeLoggedStoringCredentialsCheckBox.setChecked(isKeepMeLoggedIn());
            }
            if("enableTouchID".equals(checkbox.getCheckBoxType())){
                touchIdCheckBox = checkBox;
                touchIdCheckBox.setTag("touchIDClicked");
                // The touch id box is hidden below API 23 or without fingerprint hardware. With
                // hardware present, a fingerprint key is generated as soon as the box is
                // configured.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
                        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()){
                            touchIdCheckBox.setVisibility(View.GONE);
                        }
                        else {
                            generateFingerprintKey();
                        }
                    }
                }
                else{
                    touchIdCheckBox.setVisibility(View.GONE);
                }
            }
            // Below API 17, 10 dp is added to the left padding. At density 2.0 that is (int)(10 ×
            // 2.0 + 0.5) = 20 px.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                float scale = getResources().getDisplayMetrics().density;
                int widthPx = (int) (10.0F * scale + 0.5F);

                checkBox.setPadding(checkBox.getPaddingLeft() + widthPx, checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());
            }
            // The boxes act as a mutually exclusive group: every child is unchecked and then this
            // box gets back its new state. The box's tag picks which preferences are written.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int count = mCheckboxesContainer.getChildCount();

                    for (int i = 0; i < count; i++) {
                        MaCheckBox child = (MaCheckBox) mCheckboxesContainer.getChildAt(i);
                        child.setChecked(false);
                    }
                    checkBox.setChecked(isChecked);
                    // Keep-me-logged-in branch: stores the keep flag, and
                    // saveTouchIdUnchecked(false) writes "true" under touch_id_unchecked, so
                    // isTouchIdEnabled then returns false.
                    if (checkBox.getTag() != null && checkBox.getTag().toString().equalsIgnoreCase(keepMeLoggedInTag)) {
                        saveKeepMeLoggedIn(isChecked);
                        saveTouchIdUnchecked(false);
                    } else if (checkBox.getTag() != null && checkBox.getTag().toString().equalsIgnoreCase("touchIDClicked")) {
                        saveTouchIdUnchecked(isChecked);
                        saveKeepMeLoggedIn(false);
                        if (((ILoginPresenter) presenter).getSavedPassword(userIdEditText.getText().toString()) != null)
                        	if (!StringUtils.isNullOrEmpty(((ILoginPresenter) presenter).getSavedPassword(userIdEditText.getText().toString()))) {
                            	autoFillCredentials = true;
                            	startFingerprintAuth();
                        	}
                    } else {
                        // Any other box clears both stored preferences. If this is the touch id
                        // box while accounts are loaded, a scan starts and the session's loaded
                        // flag is reset.
                        saveKeepMeLoggedIn(false);
                        saveTouchIdUnchecked(false);
                        if (checkBox == touchIdCheckBox && Session.getInstance().isAccountsLoaded()) {
                            autoFillCredentials = true;
                            startFingerprintAuth();
                            Session.getInstance().setAccountsLoaded(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onInputValid() {
        // A visible field whose tag is null or equals the boxed Integer 2 keeps the button
        // disabled. A tag stored as a different type never equals 2.
        List<View> fields = getTextFieldViews();
        for (View field : fields) {
            if (field.getVisibility() == View.VISIBLE && (field.getTag() == null || field.getTag().equals(2)))
                return;
        }
        // Enable continue button
        mButtonLogin1.setEnabled(true);
    }

    @Override
    public void setTermsHidden(boolean hidden) {
        // Passing false does not show the link again. It only leaves the current visibility
        // unchanged.
        if (hidden) {
            termsAndConditionLink.setVisibility(View.GONE);
        }
    }

    void saveKeepMeLoggedIn(boolean keepmeLoggedInChecked) {
        // Stores the inverse of the checkbox state. An absent value reads as false in
        // isKeepMeLoggedIn's parseBoolean, so a fresh install behaves as checked.
        AppPreferences.getInstance(getContext()).putValue("keepMeLoggedInUnChecked", Boolean.toString(!keepmeLoggedInChecked));
        AppPreferences.getInstance(getContext()).save();
    }

    void saveTouchIdUnchecked(boolean checked) {
        // Same inverted storage as saveKeepMeLoggedIn, under the key isTouchIdEnabled reads, so
        // touch id also counts as enabled until something is written.
        AppPreferences.getInstance(getContext()).putValue("touch_id_unchecked", Boolean.toString(!checked));
        AppPreferences.getInstance(getContext()).save();
    }

    @OnClick(R.id.ic_back)
    public void navigateBack() {
        // The fragment manager is null when the fragment is detached, so nothing is popped then.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.terms_condition_link)
    public void navigateToTermsAndConditionScreen() {
        ((ILoginPresenter)presenter).openTermsAndConditions();
    }

    @Override
    public void onClick(View v) {
        // A click is treated as gaining focus, so tapping a field that already has focus can still
        // show the mask hint.
        clickedFlag = true;
        onFocusChange(v, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // The views must be bound before any @BindView field below is used.
        ButterKnife.bind(this, rootView);

        if (getActivity() != null) {
            // Adjust-resize shrinks the layout when the keyboard opens, and the keyboard stays
            // hidden when the screen first appears.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // Show back button
        if (showBackButton) {
            mBackButton.setVisibility(View.VISIBLE);
        } else {
            mBackButton.setVisibility(View.GONE);
        }

        updateLogoVisibility();

        // Disable continue button
        mButtonLogin1.setEnabled(false);

        // A visible toolbar is refreshed. Otherwise the activity's navigation handler is called.
        // The activity must implement IToolBarController.
        ToolBar toolBar = LoginConfiguration.getInstance(getActivity()).getToolBar();

        if (toolBar != null) {
            if(toolBar.getVisibility()){
                ((IToolBarController) getActivity()).updateToolbar();
            } else {
                ((IToolBarController) getActivity()).onNavigationClick();
            }
        }

        // Update terms and condition text

        String str1=getString(R.string.key_login_options_terms_and_conditions_part1);
        String str2=getString(R.string.key_login_options_terms_and_conditions_part2);
        // The second string part is wrapped in bold and underline markup, which Html.fromHtml
        // turns into styled spans.
        String termsAndConditionString = str1+" <b><u>"+str2+"<u><b>";

        mTermsAndConditionText.setText(Html.fromHtml(termsAndConditionString));

        return rootView;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Only the two main fields are handled. Other views, such as an MFA field, pass through
        // unchanged.
        if (v != userIdEditText && v != passwordEditText) {
            return;
        }

        final EditText editText = (EditText) v;
        if (!hasFocus) { // lost focus

            // Losing focus while empty puts the configured hint back, replacing any mask hint
            // shown while the field had focus.
            if (userIdHint != null && editText == userIdEditText && (userIdEditText.length() == 0)) {
                userIdEditText.setHint(userIdHint);
                return;
            }

            if (passwordHint != null && editText == passwordEditText && (passwordEditText.length() == 0)) {
                passwordEditText.setHint(passwordHint);
            }

            return;
        }


        // gained focus

        if (editText.getText() != null && editText.getText().length() != 0) {
            return;
        }

        if (editText == userIdEditText && (userIdEditText.length() == 0)) {
            // maskLength holds the field's maxLength (see showTab), so the hint is the mask character
            // repeated that many times. For example, mask 'X' with maxLength 4 gives "XXXX". With
            // no maxLength, maskLength stays 0 and no mask hint is shown.
            if (userIdEditText.maskChar != 0 && userIdEditText.maskLength != 0) {
                if (clickedFlag) {
                    userIdEditText.setHint(repeatChar(userIdEditText.maskChar, userIdEditText.maskLength));
                }
            }
        } else if (editText == passwordEditText && (passwordEditText.length() == 0)) {
            // The password field follows the same rule as the user id: mask character, non-zero
            // length and a prior click are all needed.
            if (passwordEditText.maskChar != 0 && passwordEditText.maskLength != 0 && clickedFlag) {
                passwordEditText.setHint(repeatChar(passwordEditText.maskChar, passwordEditText.maskLength));
            }
        }

        // Set cursor to begin
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.setSelection(0);
            }

        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter hides the keyboard and is consumed, so it never moves focus or submits. The check
        // does not look at the key action, so both down and up events are consumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume marks the session as not initialized.
        Session.getInstance().setInitialized(false);
    }

    @Override
    public void showVerificationRequired() {
        final CustomDialogFragment alertDialogFragment = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.key_verification_required_alert_title);
        args.putString("messageText", getString(R.string.key_verification_required_alert_message));
        args.putInt("button1id", R.string.key_registration_verification_required_alert_button);
        alertDialogFragment.setArguments(args);
        // Whichever button is pressed, the presenter moves on to the registration success screen.
        alertDialogFragment.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestTag, int button) {
                ((ILoginPresenter)presenter).navigateToRegistrationSuccess();
            }
        });
        alertDialogFragment.show(getChildFragmentManager(), "Account verification message");
    }

    /**
     * Called from showCheckboxes whenever a touch id box is configured on capable hardware, so a
     * key under KEY_NAME is created each time. Any failure hides the touch id box, which keeps
     * users away from a fingerprint path with no key.
     */
    public void generateFingerprintKey() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                // Get an instance of KeyGenerator
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // Generate the key
                keyStore.load(null);
                keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                keyGenerator.generateKey();
            } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | InvalidAlgorithmParameterException | NoSuchProviderException | ProviderException e) {
                e.printStackTrace();
                if(touchIdCheckBox != null){
                    touchIdCheckBox.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick({R.id.link1, R.id.link2, R.id.link3})
    public void resetPassword(HypelinkedTextBox t) {
        try {
            EditText userIdEdittext = (EditText) getTextFieldViews().get(0);
            String userId = StringUtils.stripInvalidChars(userIdEdittext.getText().toString());

            ((ILoginPresenter)this.presenter).onLinkClicked(t.getId(), userId);
            // Any exception is reported to Crashlytics and swallowed, so a failed link click
            // leaves the screen as it was.
            initialized = false;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Must be called before onCreateView, which reads showBackButton once.
     */
    public void markShowBackButton() {
        this.showBackButton = true;
    }

    @OnClick(R.id.button_login_1)
    public void submit() {
        // All three fields are validated even after one fails, so each field shows its own error.
        // This needs at least three fields, because index 2 is read.
        boolean enableSubmit = true;

        List<View> textFields = getTextFieldViews();
        EditText userIdEdittext=(EditText)textFields.get(0);
        String userId=StringUtils.stripInvalidChars(userIdEdittext.getText().toString());
        if(!validateField(userIdEdittext,userId)){
            enableSubmit=false;
        }

        EditText passwordEdittext=(EditText)textFields.get(1);
        String password=passwordEdittext.getText().toString();
        // With autofill on and a successful fingerprint, the presenter's hint for the user id
        // replaces whatever is in the password field. It is written back into the field and then
        // validated like typed input.
        if (autoFillCredentials && fingerprintAuthenticated) {
            // The saved password replaces the typed one only when both autofill and a successful
            // fingerprint match apply.
            password = ((ILoginPresenter)presenter).getSavedPassword(userIdEdittext.getText().toString());
            passwordEdittext.setText(password);
        }
        if(!validateField(passwordEdittext,password)){
            enableSubmit=false;
        }

        EditText mfaCodeEdittext=(EditText)textFields.get(2);
        if(!validateField(mfaCodeEdittext,mfaCodeEdittext.getText().toString())){
            enableSubmit=false;
        }
        // A checked touch id box without a completed scan starts the scan instead of logging in. A
        // successful scan calls submit again through onResult.
        if (touchIdCheckBox != null && touchIdCheckBox.isChecked() && !fingerprintAuthenticated) {
            startFingerprintAuth();
        }
        else if (enableSubmit) {
            // Only the storing-credentials box counts as keep-me-logged-in here. The plain keep
            // box is not read.
            boolean keepMeLoggedIn = keepMeLoggedStoringCredentialsCheckBox != null && keepMeLoggedStoringCredentialsCheckBox.isChecked();
            boolean fingerprintEnabled = touchIdCheckBox != null && touchIdCheckBox.isChecked();
            ((ILoginPresenter) this.presenter).performLogin(userId, password, keepMeLoggedIn, redirectUri, fingerprintEnabled, false);
        }
    }
    @Override
    public void showError(String errorDescription) {
        // Errors are shown in the same dialog as showToast.
        showToast(errorDescription);
    }

    /**
     * Returns the edit texts of the inflated field set in layout order, including hidden ones, as
     * a new list on each call. It returns null before showTab adds the set, and every child must
     * be a TextInputLayout.
     */
    public List<View> getTextFieldViews() {

        List<View> editText = new ArrayList<>();

        ViewGroup container = (ViewGroup) mTextEntryContainer.getChildAt(0);

        if (container == null) {
            return null;
        }

        for (int j = 0; j < container.getChildCount(); j++) {
            TextInputLayout view = (TextInputLayout)(container.getChildAt(j));
            editText.add(view.getEditText());
        }
        return editText;
    }

    public boolean isKeepMeLoggedIn() {
        // A missing preference parses as false, so keep-me-logged-in counts as on until it is
        // unchecked.
        return !Boolean.parseBoolean(AppPreferences.getInstance(getContext()).getValue("keepMeLoggedInUnChecked"));
    }

    public boolean isTouchIdEnabled() {
        // Reads the same inverted form as isKeepMeLoggedIn: touch id is enabled unless "true" is
        // stored under touch_id_unchecked.
        return !Boolean.parseBoolean(AppPreferences.getInstance(getContext()).getValue("touch_id_unchecked"));
    }

    public void hideButtons() {
        // Hides every button. showButtons then makes visible only as many as the configuration
        // lists.
        int count = mButtonContainer.getChildCount();

        for (int i = 0; i < count; i++) {

            MaButton button = (MaButton) mButtonContainer.getChildAt(i);

            button.setVisibility(View.GONE);
        }
    }

    public void hideCheckboxes() {
        int count = mCheckboxesContainer.getChildCount();

        for (int i = 0; i < count; i++) {

            MaCheckBox button = (MaCheckBox) mCheckboxesContainer.getChildAt(i);

            button.setVisibility(View.GONE);
        }
    }

    public void hideLinks() {
        int count = mLinksContainer.getChildCount();

        for (int i = 0; i < count; i++) {
            HypelinkedTextBox button = (HypelinkedTextBox) mLinksContainer.getChildAt(i);
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Setting the text triggers the user id watcher. Checking the touch id box fires its change
     * listener, which can start a scan. The box is only checked if showCheckboxes has already
     * created it and accounts are not loaded.
     */
    public void fillPresetUserId() {
        userIdEditText = (MaEditText) getTextFieldViews().get(0);
        userIdEditText.setText(this.presetUserId);
        if (touchIdCheckBox != null && !Session.getInstance().isAccountsLoaded()) {
            autoFillCredentials = true;
            touchIdCheckBox.setChecked(true);
        }
    }

    @Override
    public void showLinks(final List<Link> links) {
        // Show links
        hideLinks();
        // Links beyond the container's children are skipped by the null check, unlike showButtons.
        for (int i = 0; i < links.size(); i++) {
            HypelinkedTextBox continueButton = (HypelinkedTextBox) mLinksContainer.getChildAt(i);
            if (continueButton != null) {
                continueButton.setVisibility(View.VISIBLE);
                continueButton.setText(getStringByName(links.get(i).getTitle(), getActivity().getApplicationContext().getPackageName()));
            }
        }
    }

    @Override
    public void showToast(String errorDescription) {

        // Despite its name, this shows an error dialog. It is skipped while the activity is
        // missing or finishing, and an empty description falls back to the generic error text.
        if (getActivity() != null && !getActivity().isFinishing()) {

            final CustomDialogFragment alertDialogFragment = new CustomDialogFragment();
            Bundle args = new Bundle();
            args.putInt("requesttag", 0);
                args.putString("titletext", this.getResources().getString(R.string.key_request_error_title_unreachable));

            if (TextUtils.isEmpty(errorDescription)) {

                args.putString("messageText", getString(R.string.error_dialog_text));
            } else {
                args.putString("messageText", errorDescription);

            }
            args.putInt("button1id", R.string.ok);
            alertDialogFragment.setArguments(args);
            alertDialogFragment
                    .setListener(new CustomDialogFragment.CustomDialogFragmentListener() {

                        @Override
                        public void onResult(int requestTag, int button) {
                        }
                    });

            alertDialogFragment.show(getChildFragmentManager(), "error");
        }

        // Focus moves to the login button even when no dialog was shown.
        mButtonLogin1.requestFocus();
    }

    @Override
    public void showButtons(final List<com.teldenex.unified.ui.configuration.Login.Button> buttons) {
        // Show continue buttons
        hideButtons();
        // Entry i sets the text of the container's i-th button, and the rest stay hidden after
        // hideButtons.
        for (int i = 0; i < buttons.size(); i++) {
            Button continueButton = (MaButton) mButtonContainer.getChildAt(i);
            continueButton.setVisibility(View.VISIBLE);
            continueButton.setText(getStringByName(buttons.get(i).getTitle(), getActivity().getApplicationContext().getPackageName()));
        }
    }

    @Override
    public void setHelpButtonVisible(boolean visible) {
        // The click listener is attached only when the button is made visible.
        mHelp.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            mHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ILoginPresenter)presenter).openHelp();
                }
            });
        }
    }

    public void setRedirectUri(Uri uri) {
        // Read both by auto login in initPresenter and by performLogin in submit, so it must be
        // set before those run to take effect.
        redirectUri = uri;
    }

    /**
     * Builds the mask hint. For example, repeatChar('X', 3) returns "XXX", and a length of 0
     * returns an empty string.
     */
    private String repeatChar(char c, int length) {
        char[] cc = new char[length];
        Arrays.fill(cc, c);
        return new String(cc);
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public void showTab(Tab tab) {
        // Add text fields
        LinearLayout mTextEntryContainerLL = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.edit_texts, mTextEntryContainer, false);
        // A fresh set of fields is inflated and the old ones are removed. The first n children of
        // the new set are configured, and the set is added back at the end.
        mTextEntryContainer.removeAllViews();

        for (int i = 0; i < tab.getTextFields().size(); i++) {
            TextInputLayout rootView = (TextInputLayout) mTextEntryContainerLL.getChildAt(i);
            MaEditText editText = (MaEditText) rootView.getEditText();
            editText.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            List<Rule> rules = tab.getTextFields().get(i).getRules();
            List<IValidatorRule> validatorRules = new ArrayList<>();

            // Defaults when a field has no properties: an email keyboard, no hint text, no length
            // limit and no mask character.
            String inputType = "email";
            String hint = "";
            int maxLength = -1;
            char maskChar = 0;

            for (Property property : nonNullProperties(tab.getTextFields().get(i).getProperties())) {
                switch (property.getName()) {
                    case "hint":
                        hint = property.getValue();
                        if (hint == null) {
                            hint = "";
                        }
                        break;
                    case "type":
                        String value = property.getValue();
                        if (!TextUtils.isEmpty(value)) {
                            inputType = value;
                        }
                        break;
                    case "maxLength":
                        String maxLengthStr = property.getValue();
                        if (!TextUtils.isEmpty(maxLengthStr)) {
                            // A non-numeric maxLength throws NumberFormatException here. For
                            // example, type "numberPassword" with maxLength "6" gives a masked
                            // numeric field limited to 6 characters, with maskLength 6.
                            maxLength = Integer.parseInt(maxLengthStr);
                        }
                        break;
                    case "maskChar":
                        String maskCharStr = property.getValue();
                        if (!TextUtils.isEmpty(maskCharStr)) {
                            // Only the first character of the maskChar value is used.
                            maskChar = maskCharStr.charAt(0);
                        }
                        break;
                }
            }

            String hintText = getStringByName(hint, getActivity().getApplicationContext().getPackageName());
            // A zero or negative maxLength adds no filter and leaves maskLength unchanged.
            if (maxLength > 0) {
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(maxLength);
                editText.setFilters(filterArray);
                // maskLength carries maxLength to onFocusChange for the mask hint length.
                editText.maskLength = maxLength;
            }
            editText.maskChar = maskChar;

            switch (inputType) {
                case "password":
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;
                case "numberPassword":
                    editText.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;
                case "number":
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Number and phone fields are prefilled from the "userLogin" fragment argument
                    // when arguments are present.
                    if (getArguments() != null) {
                        editText.setText(getArguments().getString("userLogin"));
                    }
                    break;
                case "phone":
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                    if (getArguments() != null) {
                        editText.setText(getArguments().getString("userLogin"));
                    }
                    break;
                case "email":
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                    break;
                default:
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            for (Rule rule : rules) {
                String className = rule.getClassName();
                BaseValidator validatorRule = RulesFactory.createValidator(className);
                // A "formatter" rule also attaches a MaskedWatcher built from its first argument,
                // so it must have at least one argument.
                if(className.equalsIgnoreCase("formatter")){
                    new MaskedWatcher(editText, rule.getArgs().get(0).getValue());
                }
                validatorRule.configure(rule.getArgs());
                validatorRules.add(validatorRule);
            }

            this.validatorRules.put(editText, validatorRules);
            // Each field gets its own TextValidator over its rule list, with this fragment
            // receiving the valid and invalid callbacks.
            editText.addTextChangedListener(new TextValidator(validatorRules, editText, getActivity().getApplicationContext(), this));
            rootView.setHint(hintText);
        }
        mTextEntryContainer.addView(mTextEntryContainerLL);


    }

    @Override
    public void hideProgress() {
        if (getActivity() != null) {
            ((IProgressActivity)getActivity()).suspendProgress();
        }
    }

    private boolean validateField(EditText rootView, String text) {
        // A field with no registered rules passes without its error being touched.
        if (validatorRules.containsKey(rootView)) {
            List<IValidatorRule> validatorRule = validatorRules.get(rootView);

            for (IValidatorRule rule : validatorRule) {
                // Rules run in configuration order, and the first failing rule's message is shown
                // and stops the check.
                if (!rule.validate(this.getActivity().getApplicationContext(), text)) {
                    if(rootView instanceof MaEditText){
                        // The material TextInputLayout holds its field in a frame of its own.
                        ViewParent view = rootView.getParent().getParent();
                        if(view instanceof TextInputLayout){
                            TextInputLayout textInputLayout = (TextInputLayout) view;
                            textInputLayout.setError(rule.getErrorMessage());
                        }
                    } else {
                        rootView.setError(rule.getErrorMessage());
                    }
                    return false;
                }
            }
        } else {
            return true;
        }
        // After every rule passes, any earlier error is cleared, on the surrounding layout for
        // MaEditText or on the field itself otherwise.
        if(rootView instanceof MaEditText){
            ViewParent view = rootView.getParent().getParent();
            if(view instanceof TextInputLayout){
                TextInputLayout textInputLayout = (TextInputLayout) view;
                textInputLayout.setError("");
            }
        } else {
            rootView.setError("");
        }
        return true;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            // On a match, the dialog shows the success icon and text for 1300 ms before it closes.
            ImageView fingerprintIcon = fingerprintDialog.findViewById(R.id.fingerprint_icon);
            fingerprintIcon.setImageResource(R.drawable.ic_touchid_enable);
            TextView fingerprintStatus = fingerprintDialog.findViewById(R.id.fingerprint_status);
            fingerprintStatus.setText(getContext().getResources().getString(R.string.fingerprint_dialog_success));
            fingerprintStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.fingerprint_success));
            fingerprintIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fingerprintDialog.dismiss();
                    fingerprintUiHelper.cancelAuthentication();
                    // The flag is set before submit runs, so submit goes on to log in instead of
                    // starting another scan. Checking the touch id box here also runs its change
                    // listener.
                    fingerprintAuthenticated = true;
                    touchIdCheckBox.setChecked(true);
                    submit();
                }
            }, 1300);
        } else {
            // On a failed match the dialog stays open with the error icon and text, until the user
            // cancels or a later result comes in.
            ImageView fingerprintIcon = fingerprintDialog.findViewById(R.id.fingerprint_icon);
            fingerprintIcon.setImageResource(R.drawable.ic_touchid_disabled);
            TextView fingerprintStatus = fingerprintDialog.findViewById(R.id.fingerprint_status);
            fingerprintStatus.setText(getContext().getResources().getString(R.string.fingerprint_dialog_error));
            fingerprintStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.fingerprint_error));
        }
    }
}
