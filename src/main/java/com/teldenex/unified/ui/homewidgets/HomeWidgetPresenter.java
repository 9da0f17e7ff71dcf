/*
 * Refreshes the home screen widget from a stored login. load runs executeLoginRequest, which binds
 * straight from the session if a widget login is already in flight. Otherwise it marks one
 * pending, restores the saved account and credentials into the session and logs in with the
 * decrypted stored password. On success the session is updated and an account key is chosen. Then
 * it either binds at once, when the login response already carries home data, or first fetches
 * home data with HomeRequest. bindWidgets picks the card list configured for the account type and
 * turns each card into a page for the view.
 */
package com.teldenex.unified.ui.homewidgets;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.AllowanceUsage;
import com.teldenex.umw.model.AllowanceUsageGroup;
import com.teldenex.umw.model.Balance;
import com.teldenex.umw.model.Bill;
import com.teldenex.umw.response.StatusCode;
import com.teldenex.unified.data.service.HomeRequest;
import com.teldenex.unified.data.service.LoginRequestFactory;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Home.HomeConfiguration;
import com.teldenex.unified.ui.configuration.Login.LoginConfiguration;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.interfaces.IRefreshListener;
import com.teldenex.unified.utils.AESCrypt;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.SHA;
import com.teldenex.unified.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * DESCRIPTION : Home Widget Presenter
 */

public class HomeWidgetPresenter
{

    private IWidgetView view;
    private int         widgetId;
    private Context     context;

    public HomeWidgetPresenter(IWidgetView view, Context context, int widgetId)
    {
        this.view = view;
        this.widgetId = widgetId;
        this.context = context;
    }

    private void loadHomeFromServer()
    {
        // On a successful response the session is refreshed and widgets are bound. The error
        // listener does nothing, so a failed fetch leaves the widget as it was.
        HomeRequest homeRequest = new HomeRequest(context, new Response.Listener<com.teldenex.umw.response.Response>()
        {
            @Override
            public void onResponse(com.teldenex.umw.response.Response response)
            {
                if (response.isStatusSuccess())
                {
                    Session.getInstance().updateResponse(response);
                    Date date = new Date();
                    // The default SimpleDateFormat pattern and locale set the format of the
                    // last-updated text.
                    SimpleDateFormat formatter = new SimpleDateFormat();
                    Session.getInstance().setLastUpdated(formatter.format(date));
                    bindWidgets();
                }
            }

        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
            }
        }, Session.getInstance().getCurrentAccount(), "");

        homeRequest.execute();

    }

    private HomeWidgetPage createBillPage()
    {
        List<Bill> bills = Session.getInstance().getBillsForSelectedAccount();
        if (bills == null || bills.size() == 0)
        {
            return null;
        }

        // Only the first bill in the session's list is shown.
        Bill bill = bills.get(0);
        HomeWidgetPage page = new HomeWidgetPage();
        page.title = context.getString(R.string.last_bill_card_title);
        page.summary = bill.amount.text;
        page.expiryDate = context.getString(R.string.bill_card_due_date, bill.date);
        return page;

    }

    protected HomeWidgetPage createDataUsagePage()
    {
        Account                currentAccount = Session.getInstance().getCurrentAccount();
        HomeWidgetPage         page           = null;
        List<AllowanceUsageGroup> groups;
        if (currentAccount == null || currentAccount.allowanceUsages == null || currentAccount.allowanceUsages.size() <= 0)
        {
            return page;
        }

        groups = currentAccount.allowanceUsages;

        if (groups != null)
        {
            page = new HomeWidgetPage();
            int gi = 0;
            int ii = 0;
            int groupIndex = 0;

            // The inner break leaves only the item loop, so the outer loop keeps going. The last
            // group that has a "data" item wins, with the first such item in that group. Example:
            // groups [voice], [data], [sms, data] give gi 2 and ii 1. With no "data" item at all,
            // gi and ii stay 0 and the first item of the first group is used.
            for (AllowanceUsageGroup group : groups)
            {
                int itemIndex = 0;
                for (AllowanceUsage item : group.allowanceUsages)
                {
                    if ("data".equalsIgnoreCase(item.typeKey))
                    {
                        gi = groupIndex;
                        ii = itemIndex;
                        break;
                    }
                    itemIndex++;
                }
                groupIndex++;

            }

            // This guard drops the page when the chosen group has no item at that index, for
            // example an empty first group.
            if (groups.size() > gi && groups.get(gi).allowanceUsages.size() > ii)
            {
                AllowanceUsage usage = currentAccount.allowanceUsages.get(gi).allowanceUsages.get(ii);
                page.percentage = usage.percentageNumeric;
                page.title = usage.name;
                if (usage.summaryFields != null && usage.summaryFields.size() > 0)
                {
                    // The label and value are joined directly, with nothing between them.
                    page.summary = usage.summaryFields.get(0).label + usage.summaryFields.get(0).value;
                }
                page.expiryDate = usage.expiry;
            }
            else
            {
                page = null;
            }

        }
        return page;
    }

    public void load()
    {
        L.logMessage("HomeWidget load()");
        executeLoginRequest(widgetId);

    }

    public void bindWidgets()
    {
        L.logMessage("HomeWidget bind()");
        HomeWidgetModel homeWidgetModel = new HomeWidgetModel();
        List<HomeWidgetPage> pages = new ArrayList<HomeWidgetPage>();
        Account account = Session.getInstance().getCurrentAccount();
        Map<String, List<Card>> group = HomeConfiguration.getInstance(context).getCards();
        // An unrecognised typeKey falls back to the "hybrid" card group.
        String current = "hybrid";
        if (account != null && null != account.typeKey)
        {
            if (account.typeKey.equalsIgnoreCase("postpaid"))
            {
                current = "postpaid";
            }
            else if (account.typeKey.equalsIgnoreCase("prepaid"))
            {
                current = "prepaid";
            }
            else if (account.typeKey.equalsIgnoreCase("fixed"))
            {
                current = "fixed";
            }
            else if (account.typeKey.equalsIgnoreCase("unsubscribed"))
            {
                current = "unsubscribed";
            }
            else if (account.typeKey.equalsIgnoreCase("cable"))
            {
                current = "cable";
            }
            else if (account.typeKey.equalsIgnoreCase("internet"))
            {
                current = "internet";
            }
            else if (account.typeKey.equalsIgnoreCase("fixed"))
            {
                current = "fixed";
            }
            else if (account.typeKey.equalsIgnoreCase("masteraccount"))
            {
                current = "masteraccount";
            }
            else if (account.typeKey.equalsIgnoreCase("tv"))
            {
                current = "tv";
            }
            else if (account.typeKey.equalsIgnoreCase("account"))
            {
                current = "account";
            }
        }
        else
        {
            // With no current account or type, nothing is shown, so the widget keeps its previous
            // content.
            return;
        }


        List<Card> cardList = group.get(current);

        // Pages follow the configured card order. "usage" and "horizontalUsage" both build the
        // data usage page, so a group that has both adds it twice. Card types with no builder add
        // nothing.
        for (Card card : cardList)
        {
            HomeWidgetPage page;
            String cardType = card.getCardType();

            switch (cardType)
            {
                case "balance":
                    page = createBalancePage();
                    if (page != null)
                    {
                        pages.add(page);
                    }
                    break;
                case "usage":
                    page = createDataUsagePage();
                    if (page != null)
                    {
                        pages.add(page);
                    }
                    break;
                case "horizontalUsage":
                    page = createDataUsagePage();
                    if (page != null)
                    {
                        pages.add(page);
                    }
                    break;
                case "bill":
                    page = createBillPage();
                    if (page != null)
                    {
                        pages.add(page);
                    }
                    break;
                case "last_bill_widget":
                    // intentional fall through
                case "recent_activities":
                    // intentional fall through
                case "channel_list":
                    // intentional fall through
                case "modem_status_card":
                    // intentional fall through
                case "broadband_status_card":
                    //intentional fall through

                default:
                    break;
            }

        }
        homeWidgetModel.pages = pages;
        view.showWidgets(widgetId, homeWidgetModel);
    }

    protected HomeWidgetPage createBalancePage()
    {
        Account currentAccount = Session.getInstance().getCurrentAccount();
        HomeWidgetPage page = null;
        if (currentAccount != null && currentAccount.balances != null && currentAccount.balances.size() > 0)
        {
            page = new HomeWidgetPage();

            // Only the first balance is used, and it needs non-empty text. The title is the
            // postpaid balance string whatever the account type.
            Balance balance = currentAccount.balances.get(0);
            if (balance != null && !StringUtils.isNullOrEmpty(balance.text))
            {
                page.title = context.getString(R.string.balance_card_title_postpaid);
                page.summary = balance.text;
                page.expiryDate = balance.expiryDate;
            }
            else
            {
                page = null;
            }
        }

        return page;
    }

    private void executeLoginRequest(int widgetId)
    {
        AppPreferences preferences = AppPreferences.getInstance(context);

        String password = preferences.getValue("password");

        L.logMessage("HomeWidget executeLoginRequest");

        // A login already in flight means the session holds the latest data, so widgets are bound
        // from it instead of starting a second request.
        if (Session.getInstance().isWidgetLoginPending())
        {
            bindWidgets();
            return;
        }

        // Cleared in both onSuccess and onFailure of the listener below.
        Session.getInstance().setWidgetLoginPending(true);

        if (!password.isEmpty())
        {
            String username = AppPreferences.getInstance(context).getValue("username");
            Session.Credentials credentials = new Session.Credentials();
            credentials.setPassword(username);

            Gson gson = new Gson();
            String jsonSelectedAccount = AppPreferences.getInstance(context).getValue("selected_account_key_object");

            // The saved account is stored as JSON. It is restored only when present and parseable,
            // so bindWidgets has an account before or without a fresh login.
            if (!StringUtils.isNullOrEmpty(jsonSelectedAccount))
            {
                Account selectedAccount = gson.fromJson(jsonSelectedAccount, Account.class);

                if (selectedAccount != null)
                {
                    Session.getInstance().setSelectedAccount(selectedAccount);
                }
            }


            // Seeds the session with an empty OK response before the real login replaces it.
            com.teldenex.umw.response.Response umwResponse = new com.teldenex.umw.response.Response();

            umwResponse.setStatusCode(StatusCode.STATUS_OK);

            // Set response value to current session info
            Session.getInstance().setCredentials(credentials);
            Session.getInstance().updateResponse(umwResponse);

            // The stored password is decrypted with an AESCrypt built from username. When the
            // login configuration asks for it, the result is then SHA-1 hex-hashed, and that is
            // what the login request sends.
            AESCrypt aesCrypt = new AESCrypt(username, context);
            String loginPassword = aesCrypt.decrypt(password);
            LoginConfiguration configuration = LoginConfiguration.getInstance(context);
            if (configuration.isHashThePassword())
            {
                loginPassword = SHA.sha1Hex(loginPassword);
            }

            IRefreshListener listener = new IRefreshListener()
            {
                @Override
                public void onSuccess(Object result)
                {
                    Session.getInstance().setWidgetLoginPending(false);
                    com.teldenex.umw.response.Response umwResponse = (com.teldenex.umw.response.Response) result;
                    if (umwResponse.isStatusSuccess())
                    {
                        Session.getInstance().updateResponse(umwResponse);
                        Date date = new Date();
                        SimpleDateFormat formatter = new SimpleDateFormat();
                        Session.getInstance().setLastUpdated(formatter.format(date));

                        // The server's default account key wins. Otherwise the first entry in the
                        // accounts map's iteration order is selected.
                        if (umwResponse.getDefaultAccountKey() != null)
                        {
                            Session.getInstance().setSelectedAccountKey(umwResponse.getDefaultAccountKey());
                        }
                        else if (umwResponse.getAccounts() != null)
                        {
                            for (Map.Entry<String, Account> entry : umwResponse.getAccounts().entrySet())
                            {
                                Session.getInstance().setSelectedAccountKey(entry.getValue().getKey());
                                break;
                            }
                        }

                        // If the configuration says the login response already holds home data,
                        // widgets are bound at once. Otherwise home data is fetched first.
                        boolean wantBlockRequest = CommonConfiguration.getInstance(context)
                                .isHomeResponseReturnedInLoginResponse();

                        if (wantBlockRequest)
                        {
                            bindWidgets();
                        }
                        else
                        {
                            loadHomeFromServer();
                        }
                    }
                }

                @Override
                public void onFailure(Object result)
                {
                    // On failure only the pending flag is cleared and nothing is bound. The same
                    // happens on a success whose status is not OK.
                    Session.getInstance().setWidgetLoginPending(false);
                }
            };

            LoginRequestFactory.execute(context, listener, username, loginPassword, true);
        }
    }


    /**
     * Implemented by whatever draws the widget. It receives the widget id given to the presenter
     * and the pages built by bindWidgets.
     */
    public interface IWidgetView
    {
        void showWidgets(int widgetId, HomeWidgetModel model);
    }
}
