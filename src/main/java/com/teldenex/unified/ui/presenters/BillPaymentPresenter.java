/*
 * Starts a bill payment and shows it in a web view. setLoading triggers requestPayment, which
 * first looks for a non-empty "hasBillPaymentUrl" entry in the web view configuration and, if it
 * finds one, sends that URL straight to the view. Otherwise it picks the bill to pay from the
 * selected account's bills, by key or else the first bill. When a user amount was given, it pays a
 * parcel copy of that bill carrying the amount, and it sends the bill in a BillPaymentRequest. A
 * successful response is kept in lastResponse, and onStop then counts the payment in app
 * preferences and shows the returned URL or HTML. The paymentStarted flag limits that handling to
 * once per presenter.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.os.Parcel;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Bill;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.BillPaymentRequest;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.events.ChangeToolbarEvent;
import com.teldenex.unified.ui.configuration.WebView.WebViewConfiguration;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class BillPaymentPresenter extends BasePresenter
{
    private Activity activity;

    /**
     * Reloaded on every hasPaymentUrl call.
     */
    private WebViewConfiguration webViewConfig;

    private Map<String, String> urlParams;

    /**
     * Successful payment response. onStop reads its web view location, and passes it to
     * handleResponseStatus when neither a URL nor HTML is found.
     */
    private Response lastResponse;

    private String paymentUrl;

    private String html;

    /**
     * Once set, later onStop calls skip the payment handling, so the stored payment counter is
     * incremented at most once per presenter.
     */
    private boolean paymentStarted;

    private String billKey;

    /**
     * Optional amount entered for the payment, possibly prefixed with the configured currency
     * symbol. When empty, the chosen bill is paid with its own amount.
     */
    private String amount;

    public BillPaymentPresenter(final Activity activity, final IBillPaymentView view, final String billKey, final String amount)
    {
        super(view);

        this.activity = activity;
        this.view = view;
        this.billKey = billKey;
        this.amount = amount;

        changeToolbarTitleRes(R.string.key_stripe_bill_partial_payment_title, activity);

        paymentStarted = false;
    }

    @Override
    public void setLoading(boolean isLoading)
    {
        // Every loading change ends in requestPayment, so each call here can start a new payment
        // request.
        super.setLoading(isLoading);

        requestPayment();
    }

    public boolean hasPaymentUrl()
    {
        boolean hasPaymentUrl = false;

        // Besides returning the flag, this posts a ChangeToolbarEvent whenever the configuration
        // yields URL parameters.
        webViewConfig = WebViewConfiguration.getInstance(activity);

        urlParams = webViewConfig.getWebViewUrl();

        if (urlParams != null)
        {
            final UnifiedApp app = (UnifiedApp) activity.getApplicationContext().getApplicationContext();
            app.getBus().post(new ChangeToolbarEvent(activity.getString(R.string.key_stripe_bill_partial_payment_title)));

            // A key that is present but holds an empty value counts as no URL.
            if (urlParams.containsKey("hasBillPaymentUrl") && !urlParams.get("hasBillPaymentUrl").equalsIgnoreCase(""))
            {
                paymentUrl = urlParams.get("hasBillPaymentUrl");

                hasPaymentUrl = true;
            }
        }

        return hasPaymentUrl;
    }

    public void requestPayment()
    {

        if (hasPaymentUrl())
        {
            if (!StringUtils.isNullOrEmpty(paymentUrl))
            {
                ((IBillPaymentView) view).showUrl(paymentUrl);
            }
        }
        else
        {
            // Only the request branch shows the refresh indicator; the direct-URL branch above
            // does not.
            setRefreshing(true);

            final List<Bill> bills = Session.getInstance().getBillsForSelectedAccount();
            Bill billToPay = null;

            // With a key, the first bill whose key equals it is chosen; without a key, the
            // account's first bill is chosen. A non-empty amount swaps the choice for a copy with
            // that amount. For example, key "B2", amount "25.50" and bills [B1, B2] give a copy of
            // B2 priced 25.50. If nothing matches, billToPay stays null and the request is still
            // sent with it.
            if (!StringUtils.isNullOrEmpty(billKey))
            {
                if (bills != null && bills.size() > 0 && !TextUtils.isEmpty(billKey))
                {
                    for (Bill bill : bills)
                    {
                        if (billKey.equals(bill.getKey()))
                        {
                            billToPay = StringUtils.isNullOrEmpty(amount) ? bill : copyBillWithAmount(bill);
                            break;
                        }
                    }
                }
            }
            else
            {
                if (StringUtils.isNullOrEmpty(amount))
                {
                    if (bills != null && !bills.isEmpty())
                    {
                        billToPay = bills.get(0);
                    }
                }
                else if (bills != null && !bills.isEmpty())
                {
                    billToPay = copyBillWithAmount(bills.get(0));
                }
            }

            // On a successful status, the response is stored and onStop is called directly to
            // render it, before the profile is marked loaded. A failed status hides the indicator
            // and hands the response to handleResponseStatus. A null response only hides the
            // indicator.
            BillPaymentRequest billPaymentRequest = new BillPaymentRequest(activity, new com.android.volley.Response.Listener<Response>()
            {
                @Override
                public void onResponse(Response response)
                {
                    L.logTaggedMessage("BillPaymentPresenter", "Response received successfully");

                    if (response != null)
                    {
                        if (response.isStatusSuccess())
                        {
                            showSoftUpdateMessage(response);

                            lastResponse = response;

                            // Calling onStop here also runs the base class onStop first, and it
                            // relies on lastResponse having been set on the line above.
                            onStop();

                            Session.getInstance().setProfileLoaded(true);
                        }
                        else
                        {
                            // We got an unsuccessful response from the server
                            hideLoadingIndicator();

                            handleResponseStatus(response);
                        }
                    }
                    else
                    {
                        hideLoadingIndicator();
                    }
                }
            }, new com.android.volley.Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    hideLoadingIndicator();

                    L.logTaggedMessage("BillPaymentPresenter", "Error in Network request");

                    handleRequestError(error);
                }
            }, billToPay);

            // Initiate the service request.
            billPaymentRequest.execute();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (view == null)
        {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }

        if (!paymentStarted)
        {
            paymentStarted = true;

            // Increment num payments made
            final AppPreferences appPrefs = ((UnifiedApp) activity.getApplicationContext().getApplicationContext()).getAppPreferences();
            // The counter is stored as a string, so it must already hold a number, or parseInt
            // throws. For example, "3" is read and "4" is written back.
            final int numPayments = Integer.parseInt(appPrefs.getValue("numBillPayments"));
            appPrefs.putValue("numBillPayments", String.valueOf(numPayments + 1));

            // Without a stored response, paymentUrl keeps whatever hasPaymentUrl set, and html
            // keeps its earlier value. A successful response must carry a web view location, since
            // it is dereferenced twice.
            if (lastResponse != null)
            {
                paymentUrl = lastResponse.getWebviewLocation().getUrl();
                html = lastResponse.getWebviewLocation().getHtml();
            }

            // A URL takes precedence over HTML. When neither is present, handleResponseStatus
            // receives lastResponse, which may be null.
            if (!StringUtils.isNullOrEmpty(paymentUrl))
            {
                ((IBillPaymentView) view).showUrl(paymentUrl);
            }
            else if (!StringUtils.isNullOrEmpty(html))
            {
                final String baseUrl = "";
                final String mimeType = "";
                ((IBillPaymentView) view).showHtml(baseUrl, html, mimeType);
            }
            else
            {
                handleResponseStatus(lastResponse);
            }
        }
    }

    /**
     * Round-trips the bill through a Parcel and Bill.CREATOR so the amount is changed on a new
     * Bill object. The raw amount text is kept, while the currency symbol is stripped before
     * parsing. longNumeric holds the value in hundredths, rounded. For example, with symbol "$",
     * "$12.34" gives numeric 12.34, and 12.34 * 100 = 1233.9999999999998 rounds to 1234. Text that
     * still is not a number after stripping, such as "12,34", makes parseDouble throw.
     */
    public Bill copyBillWithAmount(Bill toBeCopied)
    {
        Parcel dParcel = Parcel.obtain();
        toBeCopied.writeToParcel(dParcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote,
        // instead of from its end.
        dParcel.setDataPosition(0);
        Bill booCopy = Bill.CREATOR.createFromParcel(dParcel);
        dParcel.recycle();

        booCopy.amount.text = amount;

        final CommonConfiguration config = CommonConfiguration.getInstance(activity);
        final String currSymbol = config.getCurrencySymbol();

        if (amount.contains(currSymbol))
        {
            String amountSansCurrSymbol = amount.replace(currSymbol, "");
            booCopy.amount.numeric = Double.parseDouble(amountSansCurrSymbol);
            booCopy.amount.longNumeric = Math.round(booCopy.amount.numeric * 100);
        }
        else
        {
            booCopy.amount.numeric = Double.parseDouble(amount);
            booCopy.amount.longNumeric = Math.round(booCopy.amount.numeric * 100);
        }

        return booCopy;
    }


    public interface IBillPaymentView extends IView
    {
        void showUrl(final String url);

        void showHtml(final String baseUrl, final String html, final String mimeType);
    }
}
