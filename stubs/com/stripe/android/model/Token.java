// Stand-in for stripe-android's Token (a billing service; stand-in, see com/stripe/android/Stripe.java): a token id.
package com.stripe.android.model;

public final class Token
{
    private final String id;

    public Token(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }
}
