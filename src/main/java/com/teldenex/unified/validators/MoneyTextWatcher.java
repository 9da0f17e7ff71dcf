/*
 * Rewrites an EditText as a money amount on each change, using the thousand separator, decimal
 * separator and currency symbol from CommonConfiguration. onTextChanged strips thousand
 * separators, keeps at most two decimals and adds the symbol when asked to. It then writes the
 * text back with the cursor at the end. The watcher detaches itself from the field during that
 * write and reattaches afterwards, and lastText holds the written text so an unchanged value is
 * ignored.
 */
package com.teldenex.unified.validators;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.teldenex.unified.ui.configuration.common.CommonConfiguration;

import java.lang.ref.WeakReference;

public class MoneyTextWatcher  implements TextWatcher {
    private final WeakReference<EditText> editTextRef;
    private CommonConfiguration config;
    private String lastText = "";
    private final boolean showSymbol;

    public MoneyTextWatcher(final EditText editText, FragmentActivity fragmentActivity, boolean showSymbol) {
        this.editTextRef = new WeakReference<>(editText);
        this.config = CommonConfiguration.getInstance(fragmentActivity);
        this.showSymbol = showSymbol;

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!s.toString().equals(lastText)){
            String cleanString;
            editTextRef.get().removeTextChangedListener(this);
          String text = s.toString();
            // With '.' as thousand separator, "1.234,567" becomes "1234,567" and then "1234,56". A
            // second comma is dropped, so "12,3,4" becomes "12,34". A leading separator becomes 0
            // plus the decimal separator.
            if(".".equals(config.getThousandSeparator())){
                cleanString= text.replaceAll("\\.", "")
                        .replaceAll(",([0-9]*),",",$1");
                cleanString = cleanString.replaceAll("([0-9.]*,[0-9]{2}).*", "$1");
                cleanString = cleanString.replaceAll("^,", "0"+ config.getDecimalSeparator());
            }else {
                cleanString= text.replaceAll(",", "")
                        .replaceAll("\\.\\.", ".");
                cleanString = cleanString.replaceAll("([0-9,]*\\.[0-9]{2}).*", "$1");
                cleanString = cleanString.replaceAll("^\\.", "0"+ config.getDecimalSeparator());
            }


            if(showSymbol && cleanString.length() >= 1 && !cleanString.contains(config.getCurrencySymbol())){
                // When the whole text is part of the symbol, only the symbol is kept.
                if(config.getCurrencySymbol().contains(cleanString)){
                    cleanString = config.getCurrencySymbol();
                }else {
                    cleanString = config.getCurrencySymbol() + cleanString;
                }

            }


            // Leading digits are removed while the symbol is shown, so with symbol "$", typing 5
            // in front of "$12" gives "5$12" and then "$12".
            String replaced = showSymbol ? cleanString.replaceAll("^\\d*", "") : cleanString;
            lastText = replaced;
            editTextRef.get().setText(lastText);
            editTextRef.get().setSelection(lastText.length());
            editTextRef.get().addTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
