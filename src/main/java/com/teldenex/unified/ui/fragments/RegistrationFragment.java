/*
 * Collects a user's registration data and hands it to RegistrationPresenter. The presenter decides
 * which fields appear through showRegistrationForm, and that choice also sets which fields count
 * as required. It supplies the security questions through showSecurityQuestions. One TextWatcher
 * on every field re-runs areRequiredFieldsFilled and turns the submit button on or off. On submit,
 * the fragment checks that the passwords match and that the email is valid, shows an error dialog
 * if not, and otherwise passes all values plus the chosen security question to the presenter.
 */
package com.teldenex.unified.ui.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.common.EmailValidatorTextWatcher;
import com.teldenex.unified.ui.configuration.Registration.SecurityQuestions;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.IButtonsController;
import com.teldenex.unified.ui.interfaces.IToolBarController;
import com.teldenex.unified.ui.interfaces.presenters.IRegistrationPresenter;
import com.teldenex.unified.ui.presenters.RegistrationPresenter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RegistrationFragment extends BaseFragment implements RegistrationPresenter.IViewRegistration, IButtonsController {

  @BindView(R.id.scroll_container)
  ScrollView mScrollContainer;
  @BindView(R.id.et_name)
  MaEditText mName;
  @BindView(R.id.et_last_name)
  MaEditText mLastName;
  @BindView(R.id.et_email)
  MaEditText mEmail;
  @BindView(R.id.et_birthdate)
  MaEditText mDateOfBirth;
  @BindView(R.id.et_username)
  MaEditText mUsername;
  @BindView(R.id.et_password)
  MaEditText mPassword;
  @BindView(R.id.et_repeat_password)
  MaEditText mRepeatPassword;
  @BindView(R.id.sp_questions)
  Spinner mRegistrationQuestions;
  @BindView(R.id.et_answer_question)
  MaEditText mQuestionAnswer;
  @BindView(R.id.ll_reg_editTexts_container)
  LinearLayout mRegisterEditTextsContainer;
  @BindView(R.id.rl_registration_container)
  LinearLayout mRegistrationContainer;
  @BindView(R.id.btn_submit)
  MaButton mSubmit;
  @BindView(R.id.questions)
  LinearLayout mQuestionsLayout;

  @BindView(R.id.password_hint_img_view)
  ImageView passwordHintImage;

  /**
   * Birth date in month/day/year form with no zero padding, sent to the presenter; it stays empty
   * until a date is picked.
   */
  String birthDate;
  DatePickerDialog datePicker;
  IRegistrationPresenter registrationPresenter;
  /**
   * Filled only on submit and only when questions are shown; otherwise it keeps its earlier value,
   * which starts as null.
   */
  private SecurityQuestions[] securityQuestions;
  /**
   * Set by showRegistrationForm; until then it is null and areRequiredFieldsFilled checks only the
   * question spinner.
   */
  private MaEditText[] requiredFields;
  private TextWatcher textWatcher;
  /**
   * Copied from showRegistrationForm; when true, the question spinner needs no selection and no
   * answer is read.
   */
  private boolean questionsHidden = false;
  /**
   * Its isEmailValid result is read on submit, separately from the shared text watcher.
   */
  private EmailValidatorTextWatcher emailWatcher;


  /**
   * Returns false if any required field is empty. Otherwise it passes when questions are hidden or
   * the spinner is past position 0, the placeholder prompt that populateQuestionSpinner adds.
   */
  private boolean areRequiredFieldsFilled() {
    if (requiredFields != null)
      for (int i = 0; i < requiredFields.length; i++)
        if (requiredFields[i].getText().toString().isEmpty())
          return false;

    return questionsHidden || mRegistrationQuestions.getSelectedItemPosition() >= 1;
  }

  @OnClick(R.id.password_hint_img_view)
  public  void PasswordInputHint() {
    showErrorDialog(
            getString(R.string.key_registration_password_rules_title),
            getString(R.string.key_registration_password_rules));
  }
  private void setupEmailValidator() {
    // The watcher gets this fragment as its IButtonsController; the onInputValid and
    // onInputInvalid callbacks here do nothing, so the shared text watcher alone controls the
    // submit button.
    emailWatcher = new EmailValidatorTextWatcher(getActivity(), mEmail, this);
    mEmail.addTextChangedListener(emailWatcher);
  }

  @Override
  public void initPresenter() {
    registrationPresenter = new RegistrationPresenter(getActivity(), this);
    // Passes the base fragment's initialized flag to the presenter's loading state.
    registrationPresenter.setLoading(initialized);
  }


  @OnClick(R.id.et_birthdate)
  public void showBirthDatePicker() {
    Calendar mCalendar = Calendar.getInstance();
    // The picker opens on today's month and day thirty years back, for example 1995-03-14 if today
    // is 2025-03-14.
    datePicker = new DatePickerDialog(getActivity(),
        new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The date is applied only when the picker view is shown.
            if (view.isShown()) {
              Calendar mCalendar = Calendar.getInstance();
              // Clearing to epoch first zeroes the milliseconds, so the date is exactly midnight
              // of the chosen day.
              mCalendar.setTimeInMillis(0);
              mCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
              Date workDate = mCalendar.getTime();
              // The field shows the date in the device locale's medium format, while birthDate
              // keeps a fixed form for the presenter.
              String chosenDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(workDate);
              mDateOfBirth.setText(chosenDate);

              // monthOfYear starts at zero, so 1990, month 0, day 5 gives "1/5/1990".
              birthDate = (monthOfYear + 1) + "/" + (dayOfMonth) + "/" + year;
            }
          }
        }, mCalendar.get(Calendar.YEAR) - 30, mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

    DatePicker mDatePicker = datePicker.getDatePicker();

    /* no future date */
    mDatePicker.setMaxDate(System.currentTimeMillis() - 1000);

    datePicker.show();

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    rootView = inflater.inflate(R.layout.fragment_register, container, false);
    ButterKnife.bind(this, rootView);

    ((IToolBarController)getActivity()).updateToolbar();
    // Not focusable, so the keyboard never opens for this field and a tap goes to
    // showBirthDatePicker instead.
    mDateOfBirth.setFocusable(false);
    setupEmailValidator();

    // Submit starts disabled, and only the text watcher or spinner listener can enable it.
    disableSubmit();
    // attach a listener to check for changes in field values
    textWatcher = new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      public void afterTextChanged(Editable s) {

        if (areRequiredFieldsFilled())
          enableSubmit();
        else
          disableSubmit();
      }
    };

    mName.addTextChangedListener(textWatcher);
    mLastName.addTextChangedListener(textWatcher);
    // The email field has two watchers: the email validator and this shared one.
    mEmail.addTextChangedListener(textWatcher);
    mDateOfBirth.addTextChangedListener(textWatcher);
    mPassword.addTextChangedListener(textWatcher);
    mRepeatPassword.addTextChangedListener(textWatcher);
    mQuestionAnswer.addTextChangedListener(textWatcher);
    mUsername.addTextChangedListener(textWatcher);

    // Reset on each view creation, so a date from an earlier view is not reused.
    birthDate = "";

    // resize the layout when the soft keyboard is shown
    if (getActivity() != null) {
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    return rootView;
  }

  void disableSubmit() {
    mSubmit.setEnabled(false);
  }

  void enableSubmit() {
    mSubmit.setEnabled(true);
  }

  @OnClick(R.id.btn_submit)
  public void submitRegistration() {

    // Checks run in order: password mismatch together with bad email, then mismatch alone, then
    // bad email when the email field is shown. If none match, the form is submitted.
    if (!(mPassword.getText().toString()).equals(mRepeatPassword.getText().toString()) && (!emailWatcher.isEmailValid())) {
      showErrorDialog(
              getString(R.string.key_registration_field_error_alert_title),
              getString(R.string.key_registration_field_error_text) + "\n\n" +
                      getString(R.string.key_registration_password_mismatch_message) + "\n" +
                      getString(R.string.key_registration_email_wrong_format_message));
    } else if (!(mPassword.getText().toString()).equals(mRepeatPassword.getText().toString())) {
      showErrorDialog(
              getString(R.string.key_registration_field_error_alert_title),
              getString(R.string.key_registration_password_mismatch_message));
    } else if (!emailWatcher.isEmailValid() && !registrationPresenter.isEmailAddressHidden()) {
      showErrorDialog(
              getString(R.string.key_registration_field_error_alert_title),
              getString(R.string.key_registration_email_wrong_format_message));
    } else {
      // When questions are hidden the presenter is not asked, and the earlier securityQuestions
      // value is sent.
      if (!questionsHidden) securityQuestions =
              registrationPresenter.getSecurityQuestions(
                      mRegistrationQuestions.getSelectedItem().toString(),
                      mQuestionAnswer.getText().toString());

      // Both password fields are passed on, even though they were just checked to be equal.
      registrationPresenter.submitRegistration(
              mUsername.getText().toString(),
              mName.getText().toString(),
              mLastName.getText().toString(),
              mEmail.getText().toString(),
              mPassword.getText().toString(),
              mRepeatPassword.getText().toString(),
              birthDate, securityQuestions);
    }
  }

  @Override
  public void showSecurityQuestions(String[] questions) {
    populateQuestionSpinner(mRegistrationQuestions, questions);
  }

  /**
   * Any field whose flag is true stays hidden and is not required. If no flag is true, all fields
   * are shown and required. optionalModel is not read.
   */
  @Override
  public void showRegistrationForm(
      boolean isDOBHidden,
      boolean questionsHidden,
      String optionalModel,
      boolean nameHidden,
      boolean lastnameHidden,
      boolean emailHidden,
      boolean passwordHidden,
      boolean usernameHidden) {

    this.questionsHidden = questionsHidden;
    List<MaEditText> mRequiredFieldsList = new ArrayList<>();

    // Every field starts hidden, so only the branches below decide what is visible.
    mDateOfBirth.setVisibility(View.GONE);
    mQuestionsLayout.setVisibility(View.GONE);
    mUsername.setVisibility(View.GONE);

    mName.setVisibility(View.GONE);
    mLastName.setVisibility(View.GONE);
    mEmail.setVisibility(View.GONE);

    mPassword.setVisibility(View.GONE);
    mRepeatPassword.setVisibility(View.GONE);
    passwordHintImage.setVisibility(View.GONE);

    // If at least one field is hidden, each visible field is added to the required list one by
    // one. For example, with only email hidden, seven fields are required, with the question
    // answer among them.
    if (isDOBHidden || questionsHidden || nameHidden || lastnameHidden || emailHidden || passwordHidden || usernameHidden) {
      if (!isDOBHidden) {
        mRequiredFieldsList.add(mDateOfBirth);
        mDateOfBirth.setVisibility(View.VISIBLE);
      }

      if (!questionsHidden) {
        // The spinner sits inside mQuestionsLayout, and the answer field is what counts as
        // required; the spinner selection is checked separately in areRequiredFieldsFilled.
        mRequiredFieldsList.add(mQuestionAnswer);
        mQuestionsLayout.setVisibility(View.VISIBLE);
      }

      if (!nameHidden) {
        mRequiredFieldsList.add(mName);
        mName.setVisibility(View.VISIBLE);
      }

      if (!lastnameHidden) {
        mRequiredFieldsList.add(mLastName);
        mLastName.setVisibility(View.VISIBLE);
      }

      if (!usernameHidden) {
        mRequiredFieldsList.add(mUsername);
        mUsername.setVisibility(View.VISIBLE);
      }

      if (!emailHidden) {
        mRequiredFieldsList.add(mEmail);
        mEmail.setVisibility(View.VISIBLE);
      }

      if (!passwordHidden) {
        mRequiredFieldsList.add(mPassword);
        // Both password fields become required together, so an empty confirmation keeps submit
        // disabled.
        mRequiredFieldsList.add(mRepeatPassword);
        mPassword.setVisibility(View.VISIBLE);
        mRepeatPassword.setVisibility(View.VISIBLE);
        passwordHintImage.setVisibility(View.VISIBLE);
      }

      requiredFields = new MaEditText[mRequiredFieldsList.size()];
      mRequiredFieldsList.toArray(requiredFields);

    } else {
      mDateOfBirth.setVisibility(View.VISIBLE);
      mQuestionsLayout.setVisibility(View.VISIBLE);
      mUsername.setVisibility(View.VISIBLE);

      mName.setVisibility(View.VISIBLE);
      mLastName.setVisibility(View.VISIBLE);
      mEmail.setVisibility(View.VISIBLE);

      mPassword.setVisibility(View.VISIBLE);
      mRepeatPassword.setVisibility(View.VISIBLE);
      passwordHintImage.setVisibility(View.VISIBLE);

      // Same eight fields as the branch above with nothing hidden, only in a different order,
      // which does not change the check.
      requiredFields = new MaEditText[]{mName, mLastName, mPassword, mRepeatPassword, mEmail, mDateOfBirth, mQuestionAnswer, mUsername};
    }
  }

  /**
   * Returns false and leaves the spinner unchanged if the spinner or list is null, the list is
   * empty, or the fragment has no activity.
   */
  private boolean populateQuestionSpinner(Spinner mQuestionsSpinner, String[] questions) {
    if (mQuestionsSpinner == null) return false;
    if (questions == null) return false;
    if (questions.length == 0) return false;

    if (getActivity() == null) return false;

    // One extra slot holds the placeholder prompt at index 0, so three questions give four entries
    // and question i sits at position i + 1.
    String[] displayQuestionsArray = new String[questions.length + 1];
    displayQuestionsArray[0] = getString(R.string.key_registration_security_question_select);

    for (int i = 0; i < questions.length; i++) {
      displayQuestionsArray[i + 1] = questions[i];
    }

    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_create, displayQuestionsArray) {
      @Override
      public boolean isEnabled(int position) {
        // The placeholder cannot be picked from the dropdown, but it is still the first selection
        // after the adapter is set.
        return position != 0;
      }

      @Override
      public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View mView = super.getDropDownView(position, convertView, parent);
        TextView mTextView = (TextView) mView;
        if (position == 0) {
          // The placeholder row is drawn in the subdued color and real questions in black, so the
          // prompt looks different.
          mTextView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.subdued_text_color));
        } else {
          mTextView.setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
        }
        return mView;
      }
    };

    mRegistrationQuestions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The closed spinner's shown view is recolored the same way: subdued for the placeholder,
        // black for a question.
        if (position == 0) {
          ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.subdued_text_color));
          // The spinner check decides part of areRequiredFieldsFilled, so a selection can make the
          // form complete; these branches only enable submit.
          if (areRequiredFieldsFilled())
            enableSubmit();
        } else {
          ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.black));
          if (areRequiredFieldsFilled())
            enableSubmit();
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

        ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.subdued_text_color));
        if (areRequiredFieldsFilled())
          enableSubmit();
      }
    });

    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mQuestionsSpinner.setAdapter(adapter);

    return true;
  }

  /**
   * The title is sent as text under titletext, not as a resource id, and any button closes the
   * dialog.
   */
  void showErrorDialog(final String title, final String message) {
    final CustomDialogFragment dialog = new CustomDialogFragment();
    Bundle args = new Bundle();

    args.putInt("requesttag", 0);
    args.putString("titletext", title);
    args.putString("messageText", message);
    args.putInt("button1id", R.string.ok);

    dialog.setArguments(args);

    dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
      @Override
      public void onResult(int requestTag, int value) {
        dialog.dismiss();
      }
    });
    dialog.show(getChildFragmentManager(), "registration_dialog");
  }


  @Override
  public void onInputInvalid() {
  }

  @Override
  public void onInputValid() {
  }
}
