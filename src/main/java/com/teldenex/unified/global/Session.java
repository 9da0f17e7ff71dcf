/*
 * Caches one app-wide session: the server Response, login and UI flags, the chosen account and
 * loan data, all on a lazily created singleton. Network results come in through updateResponse.
 * The first Response is stored as is, and later ones are folded into it field by field by
 * mergeResponse. After that, the auth token (AES-encrypted), the opaque data and the hashed
 * customer id are saved or cached. Account helpers resolve the current account from
 * selectedAccountKey, falling back to the response's default account, and walk the nested account
 * hierarchy to find labels or build a flat list. setContext must be called before any path that
 * writes preferences.
 */
package com.teldenex.unified.global;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.AccountHierarchy;
import com.teldenex.umw.model.AccountNavigationItem;
import com.teldenex.umw.model.Bill;
import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.umw.model.KeyValuePairGroup;
import com.teldenex.umw.model.LoanConfigAndHistory;
import com.teldenex.umw.model.Person;
import com.teldenex.umw.model.StoreLocations;
import com.teldenex.umw.model.SubAccountNavigationGroupItem;
import com.teldenex.umw.model.SubAccountNavigationItem;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.ui.viewmodel.FlattenAccountNavigationItem;
import com.teldenex.unified.utils.AESCrypt;
import com.teldenex.unified.utils.FileUtils;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple class to cache some of our data.
 */
public class Session {

    /**
     * Created on the first getInstance call and then shared by every caller, so state set anywhere
     * stays visible everywhere until it is cleared or overwritten.
     */
    private static Session instance = null;
    /**
     * Server data gathered across calls: the first Response given to updateResponse is kept by
     * reference, and later ones are merged into it. It is null before that and after clearSession
     * or reset, and most account helpers return null while it is.
     */
    @Expose
    private Response response;
    @Expose
    private Credentials credentials;
    /**
     * Trimmed copy built by saveSelectedAccount, or whatever setSelectedAccount receives;
     * getCurrentAccount does not read it, so the two can disagree.
     */
    @Expose
    private Account selectedAccount;
    /**
     * Explicit account choice. When it is null or empty, getCurrentAccount falls back to the
     * response's default account. clearSession leaves it untouched.
     */
    @Expose
    private String selectedAccountKey;
    @Expose
    private String refreshToken;
    @Expose
    private String deviceToken;
    /**
     * Copied from each incoming response that carries a non-empty id. mergeResponse writes it back
     * into the merged response when a later response has none, so the id is not lost.
     */
    @Expose
    private String hashedCustomerId;

    @Expose
    private String loginName;
    @Expose
    private boolean initialized;
    @Expose
    private boolean loggedIn;
    @Expose
    private boolean termsAccepted;
    @Expose
    private boolean addonsLoaded;
    @Expose
    private HashMap<String, String> contactNames;
    @Expose
    private boolean offline;
    @Expose
    private int attempts;
    @Expose
    private boolean locked;
    @Expose
    private boolean prepaid;
    @Expose
    private boolean paperless;
    @Expose
    private boolean autoPayEnabled;
    @Expose
    private boolean pinEnabled;
    @Expose
    private boolean roaming;
    @Expose
    private String loginMethod;
    @Expose
    private String contactNumber;
    @Expose
    private String loginUserId;
    private String softUpdateMessage;
    /**
     * Key used to encrypt the auth token. If it is unset when saveAuthToken runs, it is filled
     * with the device's Android ID and reused by later calls, so every save uses the same key.
     * clearSession does not reset it.
     */
    private String encryptionKey;
    @Expose
    private String lastUpdated;
    /**
     * Held on the session, not inside response. mergeResponse sets it when nothing is cached yet,
     * and afterwards replaces it only with a non-empty list.
     */
    public StoreLocations storeLocations;
    /**
     * Needed by saveSelectedAccount, saveAuthToken and saveOpaqueData for preferences and the
     * content resolver. updateResponse can reach the latter two, so setContext must run before the
     * first response carrying a token or opaque data.
     */
    @Expose
    private Context context;
    /**
     * Set only through setLoanConfig; mergeResponse puts loan config into response but never into
     * this field.
     */
    private LoanConfigAndHistory loanConfig;
    private String loanMembershipDescription;
    private boolean profileLoaded;
    private boolean accountsLoaded;
    private boolean widgetLoginPending;
    private boolean packagePurchased;

    private Session() {
    }


    /**
     * Lazy creation without locking; the instance lives for the whole process and is never
     * replaced, so clearSession and reset are the only ways to drop its data.
     */
    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public String getLoginName() {
        return loginName;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    public boolean isAddonsLoaded() {
        return addonsLoaded;
    }

    public boolean isPrepaid() {
        return prepaid;
    }

    public boolean isPaperless() {
        return paperless;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isAutoPayEnabled() {
        return autoPayEnabled;
    }

    public boolean isPinEnabled() {
        return pinEnabled;
    }

    public boolean isRoaming() {
        return roaming;
    }

    public boolean isProfileLoaded() {
        return profileLoaded;
    }

    public boolean isAccountsLoaded() {
        return accountsLoaded;
    }

    public boolean isWidgetLoginPending() {
        return widgetLoginPending;
    }

    /**
     * Same effect as clearSession. Values already written to AppPreferences (auth token, opaque
     * data, selected account object) are not removed.
     */
    public void logout(){
        clearSession();
    }

    /**
     * Requires a response to be present. It looks up the selected key (the explicit key, or else
     * the current account's key) in the accounts map and does nothing when the map is null or has
     * no entry for it. On a hit it copies only key, msisdn, type key and opaque data into a fresh
     * Account, so the saved JSON holds just those fields.
     */
    public void saveSelectedAccount() {

        if (getResponse().getAccounts() != null &&
                getResponse().getAccounts().get(getSelectedAccountKey()) != null) {
            Account dummyAccount = getResponse().getAccounts().get(getSelectedAccountKey());
            selectedAccount = new Account();
            selectedAccount.setKey(dummyAccount.getKey());
            selectedAccount.msisdn = dummyAccount.msisdn;
            selectedAccount.typeKey = dummyAccount.typeKey;
            selectedAccount.setOpaqueData(dummyAccount.getOpaqueData());

            // A plain Gson instance serialises every non-transient field of the copy, and the copy
            // has only the four fields set above.
            Gson gson = new Gson();
            AppPreferences.getInstance(context).putValue(
                    "selected_account_key_object", gson.toJson(selectedAccount));

            AppPreferences.getInstance(context).save();
        }


    }

    public void setContactNames(HashMap<String, String> contactNames) {
        this.contactNames = contactNames;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public void setAddonsLoaded(boolean addonsLoaded) {
        this.addonsLoaded = addonsLoaded;
    }

    public HashMap<String, String> getContactNames() {
        return contactNames;
    }

    public void setPaperless(boolean paperless) {
        this.paperless = paperless;
    }

    public void setEncryptionKey(String key) {
        encryptionKey = key;
    }


    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setAutoPayEnabled(boolean autoPayEnabled) {
        this.autoPayEnabled = autoPayEnabled;
    }

    public void setPinEnabled(boolean pinEnabled) {
        this.pinEnabled = pinEnabled;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setSoftUpdateMessage(String softUpdateMessage) {
        this.softUpdateMessage = softUpdateMessage;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getLoginMethod() {
        return loginMethod;
    }

    public Response getResponse() {
        return response;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public int getAttempts() {
        return attempts;
    }

    /**
     * Resolution order: with a non-empty selected key, look that key up; with no key but an
     * accounts map, take the default account. If either lookup yields null, or neither branch ran,
     * the default account is tried again. Example: key "A2" gives null from getAccountForKey, so
     * the response's default account is returned.
     */
    public Account getCurrentAccount() {

        if(response == null) {
            return null;
        }

        Account account = null;

        if (!TextUtils.isEmpty(selectedAccountKey)) {
            account = response.getAccountForKey(selectedAccountKey);
        } else if (response.getAccounts() != null) {
            account = response.getDefaultAccount();
        }

        if (account == null) {
            account = response.getDefaultAccount();
        }

        return account;

    }

    /**
     * Null when there is no response. Otherwise it is whatever Response returns for the current
     * account, and that account may itself be null when none resolves.
     */
    public List<Bill> getBillsForSelectedAccount() {
        List<Bill> result = null;
        //If there is a response
        if (response != null) {
            //Get the bills from the response, given the selected account
            result = response.getBillsForAccount(getCurrentAccount());
        }

        return result;
    }



    /**
     * Only null is treated as "unset" here, so an empty-string key is returned as is, while
     * getCurrentAccount treats it as unset. Without a key, this asks getCurrentAccount, which runs
     * the fallback chain each time; the key comes from that account, or null is returned after
     * logging.
     */
    public String getSelectedAccountKey() {
        if (selectedAccountKey == null) {
            if (getCurrentAccount() == null) {
                L.logFormattedMessage("Session", "null selected account");
                return null;
            }
            return getCurrentAccount().getKey();
        } else {
            return selectedAccountKey;
        }


    }

    public String getSelectedAccountLabel() {

        List<AccountHierarchy> accountHierarchyList = getResponse() != null ? getResponse().getAccountHierarchy() : null;
        List<AccountNavigationItem> accountList = new ArrayList<>();

        if (accountHierarchyList != null && getSelectedAccountKey() != null) {
            for (AccountHierarchy accountHierarchy : accountHierarchyList) {

                AccountHierarchy hierarchy = accountHierarchy;
                if (getSelectedAccountKey().equals(hierarchy.getKey())) {
                    return hierarchy.value;
                }

                // Each nested list may be null, so every level is checked before it is iterated; a
                // null list just ends the search at that branch.
                if (hierarchy.accountNavigationList != null) {
                    for(AccountNavigationItem accountNavigationItem : hierarchy.accountNavigationList) {

                        AccountNavigationItem navigationItem = accountNavigationItem;
                        if (getSelectedAccountKey().equals(navigationItem.getKey())) {
                            return navigationItem.value;
                        }

                        if (navigationItem.subAccountNavigationList != null) {
                            for (SubAccountNavigationGroupItem subAccountNavigationGroupItem : navigationItem.subAccountNavigationList) {

                                SubAccountNavigationGroupItem groupItem = subAccountNavigationGroupItem;
                                if (getSelectedAccountKey().equals(groupItem.getKey())) {
                                    return groupItem.getValue();
                                }

                                if (groupItem.getSubAccountNavigationItems() != null) {
                                    for (SubAccountNavigationItem subAccountNavigationItem : groupItem.getSubAccountNavigationItems()) {

                                        SubAccountNavigationItem subItem = subAccountNavigationItem;
                                        if (getSelectedAccountKey().equals(subItem.getKey())) {
                                            return subItem.getValue();
                                        }
                                    }
                                }
                            }

                        }


                    }

                }



            }
        }

        // Used when there is no hierarchy, no selected key, or no matching node: the current
        // account's msisdn, or null when no account resolves.
        Account currentAccount = getCurrentAccount();
        return currentAccount != null ? currentAccount.msisdn : null;
    }

    /**
     * Passes the raw field rather than getSelectedAccountKey(), so with no explicit key this
     * returns null and does not fall back to the current account.
     */
    public KeyValuePair getSelectedAccountKeyValue() {
        return findKeyValueByKey(selectedAccountKey);
    }

    /**
     * Null with no response; otherwise Response's person for the current account, using the same
     * fallback chain as getCurrentAccount.
     */
    public Person getSelectedPerson() {
        Person person = null;
        //If there is a response
        if (response != null) {
            person = response.getPersonForAccount(getCurrentAccount());
        }

        return person;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getSoftUpdateMessage() {
        return softUpdateMessage;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    private void clearResponse() {
        this.response = null;
    }

    /**
     * Precondition: response is non-null, which updateResponse ensures by calling this only after
     * a response is stored. The usual rule is "replace when the incoming value is non-null", so a
     * partial response leaves the cached fields it does not carry untouched.
     */
    private void mergeResponse(Response mergeResponse) {

        if (mergeResponse != null) {

            if (mergeResponse.getMarketingBanner() != null) {
                response.setMarketingBanner(mergeResponse.getMarketingBanner());
            }
            if (mergeResponse.getOpaqueData() != null) {
                response.setOpaqueData(mergeResponse.getOpaqueData());
            }
            // The incoming hashed id wins when non-empty. Otherwise the session's cached id, from
            // an earlier response, is written back, so a response that lacks or blanks it does not
            // wipe it.
            if (mergeResponse.getHashedCustomerId() != null && !StringUtils.isNullOrEmpty(mergeResponse.getHashedCustomerId())) {
                response.setHashedCustomerId(mergeResponse.getHashedCustomerId());
            } else if (getHashedCustomerId() != null && !StringUtils.isNullOrEmpty(getHashedCustomerId())) {
                response.setHashedCustomerId(getHashedCustomerId());
            }
            if (mergeResponse.getUnbilled() != null) {
                response.setUnbilled(mergeResponse.getUnbilled());
            }
            if (mergeResponse.getPromotions() != null) {
                response.setPromotions(mergeResponse.getPromotions());
            }
            if (mergeResponse.getContentServicesList() != null) {
                response.setContentServicesList(mergeResponse.getContentServicesList());
            }
            if (mergeResponse.getAccountsList() != null) {
                response.setAccountsList(mergeResponse.getAccountsList());
            }
            if (mergeResponse.getPlans() != null) {
                response.setPlans(mergeResponse.getPlans());
            }
            if (mergeResponse.getAccountTypes() != null) {
                response.setAccountTypes(mergeResponse.getAccountTypes());
            }
            if (mergeResponse.getAuthToken() != null) {
                response.setAuthToken(mergeResponse.getAuthToken());
            }
            // Accounts, bills, addresses, persons and later favourite numbers go through
            // Response's merge methods instead of setters, so their combination rules live in
            // Response.
            if (mergeResponse.getAccounts() != null) {
                response.mergeAccounts(mergeResponse.getAccounts());
            }

            if (mergeResponse.getBills() != null) {
                response.mergeBills(mergeResponse.getBills());
            }
            if (mergeResponse.getAddresses() != null) {
                response.mergeAddresses(mergeResponse.getAddresses());
            }
            if (mergeResponse.getPersons() != null) {
                response.mergePersons(mergeResponse.getPersons());
            }

            // The token validity is copied only together with a non-null token, so the two stay
            // paired; a response without a token keeps the old validity.
            if (mergeResponse.getAuthToken() != null) {
                response.setAuthToken(mergeResponse.getAuthToken());
                response.setAuthTokenValidity(mergeResponse.getAuthTokenValidity());
            }
            if (mergeResponse.getPersistentToken() != null) {
                response.setPersistentToken(mergeResponse.getPersistentToken());
            }
            if (mergeResponse.getToken() != null) {
                response.setToken(mergeResponse.getToken());
            }
            if (mergeResponse.getCurrency() != null) {
                response.setCurrency(mergeResponse.getCurrency());
            }
            if (mergeResponse.getStatusClass() != null) {
                response.setStatusClass(mergeResponse.getStatusClass());
            }
            // The status is keyed on the message: code, message, user message and class are all
            // set together when the message is present.
            if (mergeResponse.getStatusMessage() != null) {
                response.setStatus(mergeResponse.getStatusCode(), mergeResponse.getStatusMessage(),
                        mergeResponse.getStatusUserMessage(), mergeResponse.getStatusClass());
            }
            if (mergeResponse.getStatusUserMessage() != null) {
                response.setStatusUserMessage(mergeResponse.getStatusUserMessage());
            }
            if (mergeResponse.getTransactionId() != null) {
                response.setTransactionId(mergeResponse.getTransactionId());
            }
            if (mergeResponse.getWebviewLocation() != null) {
                response.setWebviewLocation(mergeResponse.getWebviewLocation());
            }
            if (mergeResponse.getStatusUserMessage() != null) {
                response.setStatusUserMessage(mergeResponse.getStatusUserMessage());
            }
            if (mergeResponse.getDefaultAccountKey() != null) {
                response.setDefaultAccountKey(mergeResponse.getDefaultAccountKey());
            }
            if (mergeResponse.getTermsAndConditions() != null) {
                response.setTermsAndConditions(mergeResponse.getTermsAndConditions());

            }
            if (mergeResponse.getRegistrationTermsAndConditions() != null) {
                response.setRegistrationTermsAndConditions(mergeResponse.getRegistrationTermsAndConditions());

            }
            if (mergeResponse.getCallCenterConfig() != null) {
                response.setCallCenterConfig(mergeResponse.getCallCenterConfig());
            }
            if (mergeResponse.getTeasers() != null) {
                response.setTeasers(mergeResponse.getTeasers());
            }
            if (mergeResponse.getFaqs() != null) {
                response.setFaqs(mergeResponse.getFaqs());
            }
            // These three are copied even when null, unlike the fields around them, so a response
            // with no errors or confirmation data clears those left over from the previous one.
            response.setFieldErrors(mergeResponse.getFieldErrors());
            response.setFormErrors(mergeResponse.getFormErrors());
            response.setConfirmationData(mergeResponse.getConfirmationData());

            if (mergeResponse.getAccountNavigationList() != null) {
                response.setAccountNavigationList(mergeResponse.getAccountNavigationList());
            }

            if (mergeResponse.getEmail() != null) {
                response.setEmail(mergeResponse.getEmail());
            }

            if (mergeResponse.getBillMethodId() != null) {
                response.setBillMethodId(mergeResponse.getBillMethodId());
            }
            if (mergeResponse.getFavouriteNumbers() != null) {
                response.mergeFavouriteNumbers(mergeResponse.getFavouriteNumbers());
            }
            // Example: with 5 stores cached, an incoming list of size 0 keeps the 5, while a list
            // of size 3 replaces them. An incoming StoreLocations whose inner list is null also
            // keeps the cached one.
            if (mergeResponse.getStoreLocations() != null) {
                if (storeLocations == null) {
                    storeLocations = mergeResponse.getStoreLocations();
                } else if (mergeResponse.getStoreLocations().storeLocations != null &&
                        mergeResponse.getStoreLocations().storeLocations.size() > 0) {
                    {
                        storeLocations = mergeResponse.getStoreLocations();
                    }
                }
            }
            if (mergeResponse.getSharedUsages() != null) {
                response.setSharedUsages(mergeResponse.getSharedUsages());
            }
            if (mergeResponse.getSharedMemberAllowanceUsages() != null) {
                response.setSharedMemberAllowanceUsages(mergeResponse.getSharedMemberAllowanceUsages());
            }
            if (mergeResponse.getLoyaltyPointsConfig() != null) {
                response.setLoyaltyPointsConfig(mergeResponse.getLoyaltyPointsConfig());
            }
            if (mergeResponse.getLoyaltyPointsHistoryPackages() != null) {
                response.setLoyaltyPointsHistoryPackages(mergeResponse.getLoyaltyPointsHistoryPackages());
            }
            if (mergeResponse.getLoyaltyPointsHistoryPackageTypes() != null) {
                response.setLoyaltyPointsHistoryPackageTypes(mergeResponse.getLoyaltyPointsHistoryPackageTypes());
            }
            if (mergeResponse.getLoyaltyPointsAvailablePackages() != null) {
                response.setLoyaltyPointsAvailablePackages(mergeResponse.getLoyaltyPointsAvailablePackages());
            }
            if (mergeResponse.getLoyaltyPointsAvailablePackageTypes() != null) {
                response.setLoyaltyPointsAvailablePackageTypes(mergeResponse.getLoyaltyPointsAvailablePackageTypes());
            }
            if (mergeResponse.getPayments() != null) {
                response.setPayments(mergeResponse.getPayments());
            }
            if (mergeResponse.getTopUps() != null) {
                response.setTopUps(mergeResponse.getTopUps());
            }
            if (mergeResponse.getTotalTitle() != null) {
                response.setTotalTitle(mergeResponse.getTotalTitle());
            }
            if (mergeResponse.getTotalQuantity() != null) {
                response.setTotalQuantity(mergeResponse.getTotalQuantity());
            }
            if (mergeResponse.getMiscCharges() != null) {
                response.setMiscCharges(mergeResponse.getMiscCharges());
            }
            if (mergeResponse.getAlerts() != null) {
                response.setAlerts(mergeResponse.getAlerts());
            }
            if (mergeResponse.getRechargeCreditGroups() != null) {
                response.setRechargeCreditGroups(mergeResponse.getRechargeCreditGroups());
            }
            if (mergeResponse.getPromotionalCreditGroups() != null) {
                response.setPromotionalCreditGroups(mergeResponse.getPromotionalCreditGroups());
            }
            if (mergeResponse.getCmsData() != null) {
                response.setCmsData(mergeResponse.getCmsData());
            }
            if (mergeResponse.getLoyaltyPointsPackage() != null) {
                response.setLoyaltyPointsPackage(mergeResponse.getLoyaltyPointsPackage());
            }
            if (mergeResponse.getInternetConfig() != null) {
                response.setInternetConfig(mergeResponse.getInternetConfig());
            }
            if (mergeResponse.getWebViewLocations() != null) {
                response.setWebViewLocations(mergeResponse.getWebViewLocations());
            }
            if (mergeResponse.getAccountActivities() != null) {
                response.setAccountActivities(mergeResponse.getAccountActivities());
            }
            if (mergeResponse.getUsageDetails() != null) {
                response.setUsageDetails(mergeResponse.getUsageDetails());
            }
           if (mergeResponse.getChannels() != null) {
                response.setChannels(mergeResponse.getChannels());
            }
            if (mergeResponse.getAddons() != null) {
                response.setAddons(mergeResponse.getAddons());
            }
            if (mergeResponse.currencyCode != null) {
                response.currencyCode = mergeResponse.currencyCode;
            }
            if (mergeResponse.accountName != null) {
                response.accountName = mergeResponse.accountName;
            }
            if (mergeResponse.getVoucherAmount() != null) {
                response.setVoucherAmount(mergeResponse.getVoucherAmount());
            }
            if (mergeResponse.getAccountHierarchy() != null) {
                response.setAccountHierarchy(mergeResponse.getAccountHierarchy());
            }
            if (mergeResponse.getCurrentLocation() != null) {
                response.setCurrentLocation(mergeResponse.getCurrentLocation());
            }
            if (mergeResponse.getDestinationLocation() != null) {
                response.setDestinationLocation(mergeResponse.getDestinationLocation());
            }
            if (mergeResponse.getCurrentLocationMessage() != null) {
                response.setCurrentLocationMessage(mergeResponse.getCurrentLocationMessage());
            }
            if (mergeResponse.getContactUs() != null) {
                response.setContactUs(mergeResponse.getContactUs());
            }
            // Copied unconditionally, so every merged response resets this flag to the incoming
            // value.
            response.setReached(mergeResponse.isReached());
            if (mergeResponse.getComplaintsAndSuggestionsConfig() != null) {
                response.setComplaintsAndSuggestionsConfig(mergeResponse.getComplaintsAndSuggestionsConfig());
            }
            if (mergeResponse.getHtmlCards() != null) {
                response.setHtmlCards(mergeResponse.getHtmlCards());
            }
            if (mergeResponse.getUsageDetailsInsights() != null) {
                response.setUsageDetailsInsights(mergeResponse.getUsageDetailsInsights());
            }
            if (mergeResponse.getNotificationSettingsConfig() != null) {
                response.setNotificationSettingsConfig(mergeResponse.getNotificationSettingsConfig());
            }
            if (mergeResponse.getPaperlessBillingConfig() != null) {
                response.setPaperlessBillingConfig(mergeResponse.getPaperlessBillingConfig());
            }
            if (mergeResponse.getPaymentMethods() != null) {
                response.setPaymentMethods(mergeResponse.getPaymentMethods());
            }
            if (mergeResponse.getAdditionalBalances() != null) {
                response.setAdditionalBalances(mergeResponse.getAdditionalBalances());
            }
            // The membership name is copied only when the config has a current membership.
            // Otherwise the config is replaced but the earlier membership name in response stays.
            if(mergeResponse.getLoanConfig() != null) {
                response.setLoanConfig(mergeResponse.getLoanConfig());
                if(mergeResponse.getLoanConfig().getCurrentMembership() != null) {
                    response.setLoanMembershipName(mergeResponse.getLoanConfig().getCurrentMembership().getLoanMembershipName());
                }
            }
        }
    }

    /**
     * Sets the credentials.
     */
    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public Account getSelectedAccount() {
        return selectedAccount;
    }

    public void setPrepaid(boolean prepaid) {
        this.prepaid = prepaid;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * Prefers the value of the account-navigation entry whose key matches the explicit selected
     * key (case-insensitive). If that yields nothing, it falls back to the current account's
     * msisdn, which may be null.
     */
    public String getSelectedMsisdn() {
        String desiredMsisdn = null;
        KeyValuePair keyValuePair = getSelectedAccountKeyValue();
        if (keyValuePair != null) {
            desiredMsisdn = keyValuePair.value;
        }
        if (desiredMsisdn == null && getCurrentAccount() != null) {
            desiredMsisdn = getCurrentAccount().msisdn;
        }
        return desiredMsisdn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setSelectedAccountKey(String selectedAccountKey) {
        this.selectedAccountKey = selectedAccountKey;
    }

    public void setRoaming(boolean roaming) {
        this.roaming = roaming;
    }

    public void setProfileLoaded(boolean profileLoaded) {
        this.profileLoaded = profileLoaded;
    }

    public void setPackagePurchased(boolean packagePurchased) {
        this.packagePurchased = packagePurchased;
    }

    public void setAccountsLoaded(boolean accountsLoaded) {
        this.accountsLoaded = accountsLoaded;
    }

    public void setWidgetLoginPending(boolean widgetLoginPending) {
        this.widgetLoginPending = widgetLoginPending;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Stores the auth token encrypted, using the device's Android ID as key
     * when no encryption key has been set.
     */
    void saveAuthToken(String authToken) {
        // Package-private; updateResponse calls it with any non-empty token from an incoming
        // response. The stored value is AES ciphertext under "auth_token", so readers must use the
        // same key.
        AESCrypt aesCrypt;
        AppPreferences prefs = AppPreferences.getInstance(context);

        // A key already set, for example by setEncryptionKey, takes priority over the Android ID.
        if(getEncryptionKey() != null && !StringUtils.isNullOrEmpty(getEncryptionKey())) {
            aesCrypt = new AESCrypt(getEncryptionKey(), context);
        } else {
            // The Android ID is cached with setEncryptionKey so later saves and any decryption
            // reuse the same value.
            String encryptionKey = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            getInstance().setEncryptionKey(encryptionKey);
            aesCrypt = new AESCrypt(encryptionKey, context);
        }

        prefs.putValue("auth_token", aesCrypt.encrypt(authToken));
        // putValue only stages the value; save writes it.
        prefs.save();
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Returns the credentials.
     */
    public Credentials getCredentials() {
        return credentials;
    }

    public void setHashedCustomerId(String hashedCustomerId) {
        this.hashedCustomerId = hashedCustomerId;
    }

    /**
     * Returns the device token.
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }



    /**
     * Returns null with no response, otherwise a new list, possibly empty. Entries keep tree order
     * and get sort order 0 for hierarchies, 1 for navigation items and 3 for sub items; group
     * items produce no entry of their own. Example: one hierarchy with a value, one navigation
     * item with a group, and two sub items give four entries with sort orders 0, 1, 3 and 3.
     */
    public List<FlattenAccountNavigationItem> getFlattenedAccountNavigation() {

        List<FlattenAccountNavigationItem> flattenAccountNavigationList;

        if (getResponse() == null) {
            return null;
        }

        List<AccountHierarchy> accountHierarchyList = getResponse().getAccountHierarchy();

        flattenAccountNavigationList = new ArrayList<>();

        if (accountHierarchyList != null) {
            for (AccountHierarchy hierarchy : accountHierarchyList) {

                // A hierarchy with an empty value adds no entry, but its children are still
                // walked.
                if (!StringUtils.isNullOrEmpty(hierarchy.value)) {
                    FlattenAccountNavigationItem accountNavigationItem = new FlattenAccountNavigationItem();
                    accountNavigationItem.setKey(hierarchy.getKey());
                    accountNavigationItem.value = hierarchy.value;
                    accountNavigationItem.setSortOrder(0);
                    accountNavigationItem.typeKey = hierarchy.typeKey;
                    accountNavigationItem.selectable = hierarchy.selectable;
                    accountNavigationItem.group = hierarchy.group;
                    // Calls equals on getSelectedAccountKey(), so while a hierarchy exists there
                    // must be an explicit key or a resolvable current account.
                    accountNavigationItem.selected = getSelectedAccountKey().equals(accountNavigationItem.getKey()) ? true : false;

                    flattenAccountNavigationList.add(accountNavigationItem);
                }

                if (hierarchy.accountNavigationList != null) {
                    for (AccountNavigationItem navigationItem : hierarchy.accountNavigationList) {


                        // Navigation items are listed only when their group is non-empty; the
                        // group field itself is not copied onto the flat item.
                        if (!StringUtils.isNullOrEmpty(navigationItem.group)) {
                            FlattenAccountNavigationItem accountNavigationItem = new FlattenAccountNavigationItem();
                            accountNavigationItem.setKey(navigationItem.getKey());
                            accountNavigationItem.value = navigationItem.value;
                            accountNavigationItem.setSortOrder(1);
                            accountNavigationItem.typeKey = navigationItem.typeKey;
                            accountNavigationItem.selectable = navigationItem.selectable;
                            accountNavigationItem.selected = getSelectedAccountKey().equals(accountNavigationItem.getKey()) ? true : false;

                            flattenAccountNavigationList.add(accountNavigationItem);
                        }

                        if (navigationItem.subAccountNavigationList != null) {
                            for (SubAccountNavigationGroupItem groupItem : navigationItem.subAccountNavigationList) {

                                if (groupItem.getSubAccountNavigationItems() != null) {
                                    // Sub items are added whatever their value or group, and keep
                                    // their own group string.
                                    for (SubAccountNavigationItem subItem : groupItem.getSubAccountNavigationItems()) {
                                        FlattenAccountNavigationItem accountNavigationItem = new FlattenAccountNavigationItem();
                                        accountNavigationItem.setKey(subItem.getKey());
                                        accountNavigationItem.typeKey = subItem.typeKey;
                                        accountNavigationItem.value = subItem.getValue();
                                        accountNavigationItem.group = subItem.group;
                                        accountNavigationItem.setSortOrder(3);
                                        accountNavigationItem.selectable = subItem.selectable;
                                        accountNavigationItem.selected = getSelectedAccountKey().equals(accountNavigationItem.getKey()) ? true : false;

                                        flattenAccountNavigationList.add(accountNavigationItem);
                                    }
                                }


                            }
                        }

                    }
                }


            }
        } else {

            // With no hierarchy, the list holds at most one entry: the current account, always
            // marked selectable and selected. If no account resolves, the list is empty.
            Account account = getInstance().getCurrentAccount();

            if (account != null) {
                FlattenAccountNavigationItem accountNavigationItem = new FlattenAccountNavigationItem();
                accountNavigationItem.setKey(account.getKey());
                accountNavigationItem.value = account.msisdn;
                accountNavigationItem.setSortOrder(0);
                accountNavigationItem.typeKey = account.typeKey;
                accountNavigationItem.selectable = true;
                accountNavigationItem.selected = true;

                flattenAccountNavigationList.add(accountNavigationItem);
            }
        }


        return flattenAccountNavigationList;
    }

    public String getHashedCustomerId() {
        return hashedCustomerId;
    }

    public LoanConfigAndHistory getLoanConfig() {
        return loanConfig;
    }

    public String getLoanMembershipDescription() {
        return loanMembershipDescription;
    }

    /**
     * Sets the login name.
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Stores the response, merging it into the current one if there is one.
     */
    public void updateResponse(Response response) {
        // The first response is stored by reference, not copied, so later merges change that same
        // object.
        if (this.response == null) {
            this.response = response;
        } else {
            mergeResponse(response);
        }

        // These side effects read the incoming response, not the merged one, so a response without
        // a token or opaque data leaves what is already saved alone.
        if (response != null && response.getAuthToken() != null && !StringUtils.isNullOrEmpty(response.getAuthToken())) {
            saveAuthToken(response.getAuthToken());
        }

        if (response != null && response.getOpaqueData() != null && !response.getOpaqueData().isEmpty()) {
            saveOpaqueData(response.getOpaqueData());
        }

        // Runs after the merge, so mergeResponse's fallback above saw the previously cached id,
        // not this one.
        if (response != null && response.getHashedCustomerId() != null && !response.getHashedCustomerId().isEmpty()) {
            setHashedCustomerId(response.getHashedCustomerId());
        }

    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Drops server data, credentials, tokens, the login flag and the selected account copy. The
     * selected key, encryption key, store locations, loan data, the other flags and everything in
     * AppPreferences stay.
     */
    public void clearSession() {
        response = null;
        credentials = null;
        deviceToken = null;
        refreshToken = null;
        loggedIn = false;
        selectedAccount = null;
    }

    /**
     * The field is always overwritten, null included. It is mirrored into response only when both
     * are non-null, and the description changes only when the new membership has one, so a config
     * without a description keeps the previous one.
     */
    public void setLoanConfig(LoanConfigAndHistory loanConfig) {
        this.loanConfig = loanConfig;
        if(loanConfig != null && this.response != null) {
            this.response.setLoanConfig(loanConfig);
            if(loanConfig.getCurrentMembership() != null) {
                this.response.setLoanMembershipName(loanConfig.getCurrentMembership().getLoanMembershipName());
            }

            if(loanConfig.getCurrentMembership() != null && loanConfig.getCurrentMembership().getLoanMembershipDescription() != null) {
                loanMembershipDescription = loanConfig.getCurrentMembership().getLoanMembershipDescription();
            }
        }
    }


    /**
     * Linear scan over every account. The loop does not stop at a match, so with duplicate numbers
     * the last match in map iteration order is returned. Null when there is no response, no
     * accounts, or no match.
     */
    public Account getAccountByNumber(String accountNumber) {

        Account selectedAccount = null;

        if(this.response == null) {
            return null;
        }

        Map<String, Account> accountMap = this.response.getAccounts();

        if (accountMap != null && !accountMap.values().isEmpty()) {
            for (Account account : accountMap.values()) {
                if(account.accountNumber.equals(accountNumber)) {
                    selectedAccount = account;
                }
            }
        }

        return selectedAccount;
    }

    public void setSelectedAccount(Account selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    /**
     * Package-private; updateResponse calls it only with a non-empty map. The whole map is stored
     * as JSON under "opaque_data" and replaces what was there.
     */
    void saveOpaqueData(Map<String, String> objectStorage) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        Gson gson = new Gson();

        String objectString = gson.toJson(objectStorage);
        prefs.putValue("opaque_data", objectString);

        prefs.save();
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Static and independent of the session's state: it deletes the "cache" folder under the app's
     * files directory through FileUtils.
     */
    public static void clearCache(Context context) {
        String DIR = context.getFilesDir() + "/cache";
        File dir = new File(DIR);
        FileUtils.deleteDirectory(dir);
    }

    /**
     * Lighter than clearSession: only the response is dropped, and login state, credentials and
     * tokens stay.
     */
    public void reset() {
        clearResponse();

    }

    /**
     * Holds the user's credentials.
     */
    public static class Credentials {

        /**
         * Plain holder for the password; clearSession drops the whole Credentials object rather
         * than clearing this field.
         */
        private String password;

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * onMessage and onWarning have empty bodies, so calling either has no effect.
         */
        public void onMessage(String message) {}

        public void onWarning(String message) {}

    }

    /**
     * Searches every group of the response's account-navigation list in order and returns the
     * first item whose key matches ignoring case, for example "abc" matching "ABC". Returns null
     * for an empty key, no response or no list. It reads state through getInstance(), which is
     * this same singleton.
     */
    public KeyValuePair findKeyValueByKey(String key) {
        if (!TextUtils.isEmpty(key) && getInstance().getResponse() != null) {
            List<KeyValuePairGroup> accountNavigationList = getInstance().getResponse().getAccountNavigationList();
            if (accountNavigationList != null) {
                for (KeyValuePairGroup keyValuePairGroup : accountNavigationList) {
                    for (KeyValuePair keyValuePair : keyValuePairGroup.items) {
                        if (keyValuePair.key.equalsIgnoreCase(key)) {
                            return keyValuePair;
                        }
                    }
                }
            }
        }
        return null;
    }
}
