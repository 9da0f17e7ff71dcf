/*
 * Looks up each widget of one survey page by resource id inside the given view and stores it in
 * the matching field of a SurveyAdapter.ItemHolder, which makes that holder usable by
 * SurveyAdapter.inflateItem. Utils.findRequiredViewAsType checks both that the view exists and
 * that it has the expected class, and uses the quoted field name in the exception it throws when
 * either check fails. unbind leaves every field as it is.
 */
package com.teldenex.unified.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaEditText;
import com.teldenex.unified.ui.controls.common.MaTextView;

public class SurveyAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * All eighteen fields are filled in order in one pass. A missing id or a wrong widget class
   * throws at that field, so the constructor never finishes and the fields after it stay unset.
   */
  public SurveyAdapter$ItemHolder_ViewBinding(SurveyAdapter.ItemHolder target, View source) {
    target.surveyRating = Utils.findRequiredViewAsType(source, R.id.rating, "field \'surveyRating\'", RatingBar.class);
    target.surveyQuestion = Utils.findRequiredViewAsType(source, R.id.survey_question, "field \'surveyQuestion\'", MaTextView.class);
    target.surveyEditText = Utils.findRequiredViewAsType(source, R.id.survey_editText, "field \'surveyEditText\'", MaEditText.class);
    target.surveyNegativeButton = Utils.findRequiredViewAsType(source, R.id.survey_negative_button, "field \'surveyNegativeButton\'", MaButton.class);
    target.surveyPositiveButton = Utils.findRequiredViewAsType(source, R.id.survey_positive_button, "field \'surveyPositiveButton\'", MaButton.class);
    target.surveyCancel = Utils.findRequiredViewAsType(source, R.id.survey_cancel, "field \'surveyCancel\'", TextView.class);
    target.surveyNext = Utils.findRequiredViewAsType(source, R.id.survey_next, "field \'surveyNext\'", TextView.class);
    target.surveyMessage = Utils.findRequiredViewAsType(source, R.id.survey_message, "field \'surveyMessage\'", MaTextView.class);
    target.surveyExtraMessage = Utils.findRequiredViewAsType(source, R.id.survey_special_message, "field \'surveyExtraMessage\'", MaTextView.class);
    target.questionCount = Utils.findRequiredViewAsType(source, R.id.survey_question_count, "field \'questionCount\'", MaTextView.class);
    target.surveyQuestionLayout = Utils.findRequiredViewAsType(source, R.id.survey_question_count_layout, "field \'surveyQuestionLayout\'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_rating, "field \'seekBar\'", SeekBar.class);
    target.seekBarNumber = Utils.findRequiredViewAsType(source, R.id.seek_bar_rating_number, "field \'seekBarNumber\'", MaTextView.class);
    target.seekBarLayout = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field \'seekBarLayout\'", LinearLayout.class);
    // Despite its name, text_watcher is a text view; SurveyAdapter writes the live character count
    // into it, such as "12/256".
    target.textWatcher = Utils.findRequiredViewAsType(source, R.id.text_watcher, "field \'textWatcher\'", MaTextView.class);
    target.confirmationImage = Utils.findRequiredViewAsType(source, R.id.confirmation_image, "field \'confirmationImage\'", ImageView.class);
    target.appreciationNote = Utils.findRequiredViewAsType(source, R.id.appreciationNote, "field \'appreciationNote\'", MaTextView.class);
    target.surveyLayout = Utils.findRequiredViewAsType(source, R.id.surveyLayout, "field \'surveyLayout\'", LinearLayout.class);
  }
  
  /**
   * Empty, so the holder keeps its view references for as long as it lives.
   */
  public void unbind() {
  }
}
