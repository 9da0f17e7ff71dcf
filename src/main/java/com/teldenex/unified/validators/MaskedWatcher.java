/*
 * Reformats an EditText's text as the user types so it follows a mask in which '#' marks a digit
 * slot and every other character is a literal. The watcher attaches itself to the field in its
 * constructor and does all its work in onTextChanged. There it drops an insertion that would give
 * more digits than the mask has slots or more characters than the mask, inserts missing literals,
 * removes non-digits from slots and writes the result back. The selfChange flag, shared with
 * deleteRange, marks rewrites made here so the callback they raise is not formatted again.
 */
package com.teldenex.unified.validators;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.teldenex.unified.utils.L;

/**
 * Formats input text with defined mask,(String with # as placeholder)
 * i.e: For mask ### - ### -####, when you start typing, the text that you can see in the editText
 * is ### - ###
 */
public final class MaskedWatcher implements TextWatcher {

    private static final String TAG =  MaskedWatcher.class.getSimpleName();


    /**
     * Tells if a change is made programmatically.
     */
    private boolean selfChange;
    private boolean digitsOnly;
    private final String mask;
    private char placeholder;
    private final EditText editText;

    /**
     * Both arguments are required; a null mask or field throws before the watcher is attached. A
     * field with no editable text is given an empty editable buffer.
     */
    public MaskedWatcher(EditText editText, String mask) {
        if(mask == null){
            throw new RuntimeException("null mask");
        }
        if(editText == null){
            throw new RuntimeException("null editText");
        }

        this.editText = editText;
        this.mask = mask;

        selfChange = false;

        editText.addTextChangedListener(this);
        this.placeholder = '#';
        if(editText.getEditableText() == null){
            editText.setTextKeepState("", TextView.BufferType.EDITABLE);
        }

    }

    /**
     * Removes the characters in [start, end), usually the ones just inserted, and writes the text
     * back. The flag is raised first so the onTextChanged call caused by that write returns early
     * instead of reformatting.
     */
    private void deleteRange(int start,int end){
        selfChange = true;

        if(start >= 0) {
            editText.setTextKeepState(editText.getText().delete(start, end), TextView.BufferType.EDITABLE);
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String maskString = mask;
        // Number of digit slots: for mask "###-###" it is 7 - 1 = 6.
        int hashCount = maskString.length() - maskString.replace("#","").length();
        String newText = s.toString();
        int charCount = countDigits(newText);
        L.logTaggedMessage(TAG,"Mask: " + maskString + " hashTagCount: " + hashCount + " charCount: " + charCount + "/n CharSequence: " + newText);

        editText.getSelectionStart();
        // This runs before the selfChange test, so it also applies to text written by this class.
        if(charCount > hashCount){
            deleteRange(start,start+count);
            return;
        }

        if(selfChange){
            selfChange = false;
            return;
        }

        if(s.length()<start+count){
            return;
        }

        CharSequence insChars = s.subSequence(start, start+count);

        if(digitsOnly && !isEmptyOrDigits(insChars)){
            deleteRange(start,start+count);
            return;
        }
        String textDeleted = "";
        if(!TextUtils.isEmpty(mask)){
            if(s.length() > mask.length()){
                deleteRange(start,start+count);
                return;
            }

            //  mark pattern
            StringBuilder stringBuilder = new StringBuilder(s.toString());
            int i = start;
            if (i < 0 || i >= mask.length()) {
                i = 0;
            }
            if (i >= stringBuilder.length()) {
                i = 0;
            }

            // Walks from the edit position to the end of the text. With mask "###-###", typing 4
            // into "123" gives start 3. The mask has '-' there, so '-' is inserted, and the next
            // pass checks the 4 against '#', giving "123-4".
            for(;i < stringBuilder.length(); i++){
                if(i >= mask.length()){
                    continue;
                }
                char maskchar = mask.charAt(i);
                char textChar = stringBuilder.charAt(i);
                if(maskchar != placeholder && maskchar != textChar){
                    selfChange = true;
                    stringBuilder.insert(i, String.valueOf(maskchar));

                }else if(maskchar == placeholder && !isEmptyOrDigits(String.valueOf(textChar)) && i < stringBuilder.length()){
                    selfChange = true;
                    stringBuilder.deleteCharAt(i);
                    textDeleted+= textChar;
                    // Steps back so the character that moved into this slot is checked too.
                    i--;
                }
            }

            if(selfChange){
                // If characters were dropped the cursor stays where it was, kept within the new
                // text, otherwise it moves to the end of the formatted text.
                int cursor = textDeleted.length() > 0 ? Math.min(editText.getSelectionEnd(), stringBuilder.length()) : stringBuilder.toString().length();
                // The cursor is read before setText; the callback that setText raises only clears
                // selfChange, because the flag is still set.
                editText.setText(stringBuilder.toString());
                editText.setSelection(cursor);
            }

        }
    }

    private boolean isEmptyOrDigits(CharSequence charSequence){
        return TextUtils.isEmpty(charSequence) || TextUtils.isDigitsOnly(charSequence);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    private int countDigits(String string){
        int length = 0;
        for(int i = 0; i<string.length(); i++){
            if(string.charAt(i) >= '0' && string.charAt(i) <='9'){
                length++;
            }
        }
        return  length;
    }

}
