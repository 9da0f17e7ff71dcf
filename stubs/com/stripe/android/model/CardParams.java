// Stand-in for stripe-android's CardParams (a billing service; stand-in, see com/stripe/android/Stripe.java): holds the card details it is given.
package com.stripe.android.model;

public final class CardParams
{
    private final String number;
    private final int expMonth;
    private final int expYear;
    private final String cvc;

    public CardParams(String number, int expMonth, int expYear, String cvc)
    {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }
}
