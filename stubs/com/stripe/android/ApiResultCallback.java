// Stand-in for stripe-android's ApiResultCallback (a billing service; stand-in, see Stripe.java): the result callback of a Stripe request.
package com.stripe.android;

public interface ApiResultCallback<ResultType>
{
    void onSuccess(ResultType result);

    void onError(Exception e);
}
