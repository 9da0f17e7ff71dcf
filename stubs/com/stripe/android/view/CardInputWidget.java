// Stand-in for stripe-android's CardInputWidget (a billing service; stand-in, see com/stripe/android/Stripe.java): three plain fields for card number, expiry (MM/YY) and CVC.
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.CardParams;

public class CardInputWidget extends LinearLayout
{
    private EditText cardNumber;
    private EditText expiry;
    private EditText cvc;

    public CardInputWidget(Context context)
    {
        this(context, null);
    }

    public CardInputWidget(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CardInputWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        cardNumber = addField(context, "1234 1234 1234 1234", InputType.TYPE_CLASS_NUMBER, 3);
        expiry = addField(context, "MM/YY", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, 1);
        cvc = addField(context, "CVC", InputType.TYPE_CLASS_NUMBER, 1);
    }

    private EditText addField(Context context, String hint, int inputType, float weight)
    {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    /**
     * The entered card, or null while the number (12 to 19 digits), the expiry (MM/YY, month 1 to
     * 12) or the CVC (3 or 4 digits) is incomplete.
     */
    public CardParams getCardParams()
    {
        String number = cardNumber.getText().toString().replaceAll("[\\s-]", "");
        String cvcText = cvc.getText().toString().trim();
        String[] date = expiry.getText().toString().trim().split("/");
        // There is no Luhn checksum and no check that the expiry lies in the future, whereas
        // stripe-android's widget gives null from getCardParams for such a card.
        if (!number.matches("\\d{12,19}") || !cvcText.matches("\\d{3,4}") || date.length != 2
                || !date[0].trim().matches("\\d{1,2}") || !date[1].trim().matches("\\d{2}|\\d{4}"))
        {
            return null;
        }
        int month = Integer.parseInt(date[0].trim());
        int year = Integer.parseInt(date[1].trim());
        if (month < 1 || month > 12)
        {
            return null;
        }
        if (year < 100)
        {
            year += 2000;
        }
        return new CardParams(number, month, year, cvcText);
    }
}
