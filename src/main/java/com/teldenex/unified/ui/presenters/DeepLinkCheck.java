/*
 * Maps a deep-link destination key to a URL that is configured for each account type. The
 * constructor chooses an account: the account for the given number if the session finds one and it
 * is not the current account, otherwise the current account. If that account has no typeKey, it
 * falls back to an account stored as JSON in preferences. It then stores the configuration and
 * calls resolveUrl, which passes the account type and key to findPushUrl. findPushUrl picks the
 * push-event field that matches the destination. Callers read the outcome through getResolvedUrl,
 * which is "" whenever any lookup misses.
 */
package com.teldenex.unified.ui.presenters;

import android.content.Context;

import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.utils.StringUtils;

public class DeepLinkCheck {

    /**
     * Set only by resolveUrl, and every path there assigns a string, so after construction it is
     * the matched URL or "" but never null.
     */
    private String resolvedUrl;
    private CommonConfiguration configuration;
    /**
     * The typeKey of the chosen account, used as the key into the push events map; it can stay
     * null, or be whatever the preference JSON held, when no account supplies one.
     */
    private String accountType;

    public DeepLinkCheck(CommonConfiguration config, String key, Context context, String accountNumber) {
        Account account;
        // The != compares object references. A null lookup, or a lookup that returns the current
        // account itself, falls through to the current account.
        if (Session.getInstance().getCurrentAccount() != Session.getInstance().getAccountByNumber(accountNumber) && Session.getInstance().getAccountByNumber(accountNumber) != null) {
            account = Session.getInstance().getAccountByNumber(accountNumber);
        } else {
            account = Session.getInstance().getCurrentAccount();
        }

        // Fallback when no account was found or its typeKey is empty: read the JSON stored under
        // "selected_account_key_object" and deserialize it with Gson. The stored account's typeKey
        // is taken as it is, even if empty.
        if (account != null && !StringUtils.isNullOrEmpty(account.typeKey)) {
            accountType = account.typeKey;
        } else {
            Gson gson = new Gson();
            String json = AppPreferences.getInstance(context).getValue("selected_account_key_object");
            if (!StringUtils.isNullOrEmpty(json)) {
                account = gson.fromJson(json, Account.class);
                if (account != null) {
                    accountType = account.typeKey;
                }
            }
        }

        // configuration has to be assigned before resolveUrl, because resolveUrl and findPushUrl
        // both read it.
        configuration = config;
        resolveUrl(key);
    }

    public String getResolvedUrl() {
        return resolvedUrl;
    }

    /**
     * Public, so a caller can re-resolve another key against the same account type and
     * configuration. A null account type or a null or empty push events map gives "" without
     * calling findPushUrl. Otherwise key must be non-null whenever the type has a map entry, since
     * findPushUrl dereferences it.
     */
    public void resolveUrl(String key) {
        if (accountType != null && configuration.getPushEvents() != null && !configuration.getPushEvents().isEmpty()) {
            resolvedUrl = findPushUrl(accountType, key);
        } else {
            resolvedUrl = "";
        }
    }

    /**
     * Gets the entry for the account type, then tests the destination against fixed names
     * case-insensitively, in order, returning at the first match. For example "Top_Up" matches
     * "top_up" and returns getTop_up() if that field is non-empty, else "". An unknown account
     * type or destination also gives "".
     */
    public String findPushUrl(String accountKeyName, String destination) {
        if (configuration.getPushEvents().get(accountKeyName) != null) {
            if (destination.equalsIgnoreCase("usage")) {

                if (configuration.getPushEvents().get(accountKeyName).getUsage() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getUsage())) {
                    return configuration.getPushEvents().get(accountKeyName).getUsage();
                }

                return "";
            }
            if (destination.equalsIgnoreCase("offers")) {

                if (configuration.getPushEvents().get(accountKeyName).getOffers() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getOffers())) {
                    return configuration.getPushEvents().get(accountKeyName).getOffers();
                }

                return "";
            }
            if (destination.equalsIgnoreCase("help")) {
                if (configuration.getPushEvents().get(accountKeyName).getHelp() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getHelp())) {
                    return configuration.getPushEvents().get(accountKeyName).getHelp();
                }

                return "";
            } else if (destination.equalsIgnoreCase("top_up")) {
                if (configuration.getPushEvents().get(accountKeyName).getTop_up() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getTop_up())) {
                    return configuration.getPushEvents().get(accountKeyName).getTop_up();
                }

                return "";
            } else if (destination.equalsIgnoreCase("balance")) {
                if (configuration.getPushEvents().get(accountKeyName).getBalance() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getBalance())) {
                    return configuration.getPushEvents().get(accountKeyName).getBalance();
                }

                return "";
            } else if (destination.equalsIgnoreCase("transfer_credit")) {
                if (configuration.getPushEvents().get(accountKeyName).getTransfer_credit() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getTransfer_credit())) {
                    return configuration.getPushEvents().get(accountKeyName).getTransfer_credit();
                }

                return "";
            } else if (destination.equalsIgnoreCase("current_bill")) {
                if (configuration.getPushEvents().get(accountKeyName).getCurrent_bill() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getCurrent_bill())) {
                    return configuration.getPushEvents().get(accountKeyName).getCurrent_bill();
                }

                return "";
            } else if (destination.equalsIgnoreCase("past_bill")) {
                if (configuration.getPushEvents().get(accountKeyName).getPast_bill() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getPast_bill())) {
                    return configuration.getPushEvents().get(accountKeyName).getPast_bill();
                }

                return "";
            } else if (destination.equalsIgnoreCase("addons")) {
                if (configuration.getPushEvents().get(accountKeyName).getAddons() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getAddons())) {
                    return configuration.getPushEvents().get(accountKeyName).getAddons();
                }

                return "";
            } else if (destination.toLowerCase().contains("addon_specific")) {
                if (configuration.getPushEvents().get(accountKeyName).getAddon_specific() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getAddon_specific())) {
                    return configuration.getPushEvents().get(accountKeyName).getAddon_specific();
                }
                return "";
            } else if (destination.equalsIgnoreCase("pay_bill")) {
                if (configuration.getPushEvents().get(accountKeyName).getPay_bill() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getPay_bill())) {
                    return configuration.getPushEvents().get(accountKeyName).getPay_bill();
                }

                return "";
            } else if (destination.equalsIgnoreCase("store_locator")) {
                if (configuration.getPushEvents().get(accountKeyName).getStore_locator() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getStore_locator())) {
                    return configuration.getPushEvents().get(accountKeyName).getStore_locator();
                }

                return "";
            } else if (destination.equalsIgnoreCase("loyalty")) {
                if (configuration.getPushEvents().get(accountKeyName).getLoyalty() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getLoyalty())) {
                    return configuration.getPushEvents().get(accountKeyName).getLoyalty();
                }

                return "";
            } else if (destination.equalsIgnoreCase("update_app")) {
                if (configuration.getPushEvents().get(accountKeyName).getUpdate_app() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getUpdate_app())) {
                    return configuration.getPushEvents().get(accountKeyName).getUpdate_app();
                }

                return "";
            } else if (destination.equalsIgnoreCase("plan")) {
                if (configuration.getPushEvents().get(accountKeyName).getPlan() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getPlan())) {
                    return configuration.getPushEvents().get(accountKeyName).getPlan();
                }

                return "";
            } else if (destination.equalsIgnoreCase("call_me")) {
                if (configuration.getPushEvents().get(accountKeyName).getCall_me() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getCall_me())) {
                    return configuration.getPushEvents().get(accountKeyName).getCall_me();
                }

                return "";
            } else if (destination.equalsIgnoreCase("credit_me")) {
                if (configuration.getPushEvents().get(accountKeyName).getCredit_me() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getCredit_me())) {
                    return configuration.getPushEvents().get(accountKeyName).getCredit_me();
                }

                return "";
            } else if (destination.equalsIgnoreCase("app_usage")) {
                if (configuration.getPushEvents().get(accountKeyName).getApp_usage() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getApp_usage())) {
                    return configuration.getPushEvents().get(accountKeyName).getApp_usage();
                }

                return "";
            } else if (destination.equalsIgnoreCase("loan")) {
                if (configuration.getPushEvents().get(accountKeyName).getLoan() != null && !StringUtils.isNullOrEmpty(configuration.getPushEvents().get(accountKeyName).getLoan())) {
                    return configuration.getPushEvents().get(accountKeyName).getLoan();
                }

                return "";
            } else {
                return "";
            }
        } else {
            return "";
        }
    }
}
