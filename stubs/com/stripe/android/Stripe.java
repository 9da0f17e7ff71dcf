// Stand-in for stripe-android's Stripe client (a billing service, not used here): it charges nothing; every card token request ends in onError.
package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;

public class Stripe
{
    /**
     * Test-only: when a test sets a token here, createCardToken answers onSuccess with it. Main
     * code never sets it.
     */
    static Token tokenForTests;

    public Stripe(Context context, String publishableKey)
    {
    }

    public void createCardToken(CardParams cardParams, ApiResultCallback<Token> callback)
    {
        Token token = tokenForTests;
        if (token != null)
        {
            callback.onSuccess(token);
        }
        else
        {
            callback.onError(new Exception("Card payments are not available"));
        }
    }
}
