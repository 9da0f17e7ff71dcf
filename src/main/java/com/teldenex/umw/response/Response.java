/*
 * Holds the outcome of a server call as one mutable object: a status made of code, message, user
 * message and the class that set it, some token strings, and many optional payload sections such
 * as accounts, persons, bills, addresses, plans, promotions and configuration objects, each object
 * field null until set. Several sections form a keyed graph: an Account points to its Person
 * through personKey and to its Bills through billKeys, and a Person points to its Addresses
 * through address keys, so the lookup helpers follow those keys into the shared maps. The merge
 * methods fold maps from further calls into this object. The object crosses Android component
 * boundaries as a Parcelable, so writeToParcel and the Parcel constructor must handle every field
 * in exactly the same sequence, because the Parcel carries no field names. toString renders the
 * object as JSON with Gson.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.AccountActivities;
import com.teldenex.umw.model.AccountHierarchy;
import com.teldenex.umw.model.AddonGroup;
import com.teldenex.umw.model.Address;
import com.teldenex.umw.model.Alert;
import com.teldenex.umw.model.AllowanceUsageGroup;
import com.teldenex.umw.model.Balance;
import com.teldenex.umw.model.Bill;
import com.teldenex.umw.model.CallCenterConfig;
import com.teldenex.umw.model.ChannelListData;
import com.teldenex.umw.model.CmsData;
import com.teldenex.umw.model.ComplaintsAndSuggestionsConfig;
import com.teldenex.umw.model.ContentServicesList;
import com.teldenex.umw.model.Currency;
import com.teldenex.umw.model.Faqs;
import com.teldenex.umw.model.FavoriteNumbers;
import com.teldenex.umw.model.HtmlCards;
import com.teldenex.umw.model.InternetConfig;
import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.umw.model.KeyValuePairGroup;
import com.teldenex.umw.model.Line;
import com.teldenex.umw.model.LoanConfigAndHistory;
import com.teldenex.umw.model.LoanMemberShip;
import com.teldenex.umw.model.LoyaltyPointsConfig;
import com.teldenex.umw.model.LoyaltyPointsPackage;
import com.teldenex.umw.model.LoyaltyPointsPackageType;
import com.teldenex.umw.model.MiscCharges;
import com.teldenex.umw.model.Payment;
import com.teldenex.umw.model.Person;
import com.teldenex.umw.model.Plan;
import com.teldenex.umw.model.Promotion;
import com.teldenex.umw.model.Quantity;
import com.teldenex.umw.model.RechargeCreditGroup;
import com.teldenex.umw.model.StoreLocations;
import com.teldenex.umw.model.Teaser;
import com.teldenex.umw.model.TermsAndConditions;
import com.teldenex.umw.model.TopUp;
import com.teldenex.umw.model.UsageDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances are built either empty through the no-argument constructor and then filled by setters
 * and merge methods, or rebuilt field by field from a Parcel through CREATOR.
 */
public class Response implements Parcelable {

	private String currentLocationMessage;

	private boolean reached;

	private int count;

	/**
	 * Only this field decides isStatusSuccess; it is parcelled by enum ordinal, not by name.
	 */
	private StatusCode statusCode;

	private String statusMessage;

	private String statusUserMessage;

	/**
	 * Marked transient, so Gson leaves it out of toString, yet writeToParcel still writes it
	 * explicitly with writeSerializable.
	 */
	private transient Class<? extends Object> statusClass;

	private String authToken;

	private String persistentToken;

	private int authTokenValidity;

	private List<WebviewLocation> webViewLocations;
	/**
	 * Public and also reachable through getMarketingBanner and setMarketingBanner; each key maps
	 * to its own list of promotions, and the list is parcelled right after its key.
	 */
	public Map<String, List<Promotion>> marketingBanner;
	private WebviewLocation webviewLocation;

	private List<FieldError> fieldErrors;

	private List<FormError> formErrors;

	/**
	 * These two public fields have no accessors here; they are parcelled near the end of the
	 * stream, just before callCenterConfig.
	 */
	public String accountName;
	public String currencyCode;

	/**
	 * Arbitrary string pairs; parcelled as a count followed by key and value strings.
	 */
	private Map<String, String> opaqueData;

	/**
	 * Keyed by the same strings that getAccountForKey, defaultAccountKey and mergeAccounts use.
	 */
	private Map<String, Account> accounts;
	/**
	 * Looked up with Account.personKey in getPersonForAccount.
	 */
	private Map<String, Person> persons;
	/**
	 * Looked up with the entries of Account.billKeys in getBillsForAccount.
	 */
	private Map<String, Bill> bills;
	/**
	 * Looked up with Person.getAddressKeys in getAddressesForAccount.
	 */
	private Map<String, Address> addresses;
	/**
	 * Chooses the account getDefaultAccount returns; when it is null or matches no key, the first
	 * account in map iteration order is used instead.
	 */
	private String defaultAccountKey;
	private List<KeyValuePairGroup> accountNavigationList;
	private Currency currency;
	private String transactionId;
	private TermsAndConditions termsAndConditions;
	private TermsAndConditions registrationTermsAndConditions;
	/**
	 * Unlike accounts, bills and persons, entries here are replaced wholesale on merge rather than
	 * merged one by one.
	 */
	private Map<String, FavoriteNumbers> favouriteNumbers;
	private Map<String, Teaser> teasers;
	private Faqs faqs;
	private String token;
	private String billMethodId;
	private String email;
	private List<KeyValuePair> accountTypes;
	private List<Line> accountsList;
	private String displayMessage;
	private List<Plan> plans;
	private Map<String, String> confirmationData;
	public StoreLocations storeLocations;
	private Balance unbilled;
	public Map<String, List<Promotion>> promotions;
	private String html;
	/**
	 * Declared as a concrete HashMap because it is parcelled with writeSerializable and cast back
	 * to HashMap when read.
	 */
	private HashMap<String, AllowanceUsageGroup> sharedMemberAllowanceUsages;
	private List<AllowanceUsageGroup> sharedUsages;
	private LoyaltyPointsConfig loyaltyPointsConfig;
	private List<LoyaltyPointsPackageType> loyaltyPointsHistoryPackageTypes;
	private List<LoyaltyPointsPackage> loyaltyPointsHistoryPackages;
	private List<LoyaltyPointsPackage> loyaltyPointsAvailablePackages;
	private List<LoyaltyPointsPackageType> loyaltyPointsAvailablePackageTypes;
	private ComplaintsAndSuggestionsConfig complaintsAndSuggestionsConfig;
	private MiscCharges miscCharges;
	private List<Payment> payments;
	private String totalTitle;
	private Quantity totalQuantity;
	private List<TopUp> topUps;
	private List<Alert> alerts;
	private List<AddonGroup> addons;

	private List<RechargeCreditGroup> rechargeCreditGroups;
	private List<RechargeCreditGroup> promotionalCreditGroups;
	private List<AccountHierarchy> accountHierarchy;

	private CmsData cmsData;
	private InternetConfig internetConfig;
	private LoyaltyPointsPackage loyaltyPointsPackage;

	private List<ContentServicesList> contentServicesList;
	private List<AccountActivities> accountActivities;

	private List<ChannelListData> channels;
	private String encryptedCustomerId;
	private String hashedCustomerId;
	private Quantity voucherAmount;

	private ContactUs contactUs;

	private CallCenterConfig callCenterConfig;

	private LatLongLocation currentLocation;
	private LatLongLocation destinationLocation;
	private UsageDetailsInsights usageDetailsInsights;
	private NotificationSettingsConfig notificationSettingsConfig;
	private PaperlessBillingConfig paperlessBillingConfig;
	private List<CreditCardsList> paymentMethods;
	private List<Balance> additionalBalances;
	private LoanConfigAndHistory loansConfig;
    private UsageDetails usageDetails;
    /**
     * Parcelled by enum constant name, so reordering that enum's constants does not change
     * parcelled data.
     */
    private LoanMemberShip.LoanMembershipName loanMembershipName;
	private Map<String, List<HtmlCards>> htmlCards;

    // =================================================================
	// PUBLIC STATIC CONSTANTS
	// =================================================================

	public static final Parcelable.Creator<Response> CREATOR = new Parcelable.Creator<Response>() {
		@Override
		public Response createFromParcel(final Parcel in) {
			// Delegates to the protected Parcel constructor, which reads fields in the order
			// writeToParcel wrote them.
			return new Response(in);
		}

		@Override
		public Response[] newArray(final int size) {
			// Returns an array of the requested size with every slot null.
			return new Response[size];
		}
	};

	// =================================================================
	// CONSTRUCTORS
	// =================================================================

	public Response() {

	}

	// =================================================================
	// PUBLIC METHODS
	// =================================================================

	/**
	 * @return List<AccountActivities>
	 */
	public List<AccountActivities> getAccountActivities() {
		return accountActivities;
	}

	/**
	 * @param key - The primary key value we want to lookup Account with, if accounts array exists
	 * @return Account if key exists in accounts, else null
	 */
	public Account getAccountForKey(String key) {
		// Returns null both when no accounts map is set and when the key is absent, so callers
		// cannot tell those cases apart.
		return accounts != null ? accounts.get(key) : null;
	}

	/**
	 * @return List<AccountHierarchy>
	 */
	public List<AccountHierarchy> getAccountHierarchy() {
		return accountHierarchy;
	}

	/**
	 * @return List<KeyValuePairGroup>
	 */
	public List<KeyValuePairGroup> getAccountNavigationList() {
		return accountNavigationList;
	}

	/**
	 * @return List<KeyValuePair>
	 */
	public List<KeyValuePair> getAccountTypes() {
		return accountTypes;
	}

	/**
	 * @return Map<String, Account>
	 */
	public Map<String, Account> getAccounts() {
		return accounts;
	}

	/**
	 * @return List<Line>
	 */
	public List<Line> getAccountsList() {
		return accountsList;
	}

	/**
	 * @return List<Balance>
	 */
	public List<Balance> getAdditionalBalances() {
		return additionalBalances;
	}

	/**
	 * @return List<AddonGroup>
	 */
	public List<AddonGroup> getAddons() {
		return addons;
	}

	/**
	 * @return Map<String, Address>
	 */
	public final Map<String, Address> getAddresses() {
		return addresses;
	}

	/**
	 * @return List<Address>
	 */
	public List<Address> getAddressesForAccount(Account account) {
		// Always returns a list, never null; it is empty when the account, its person, the
		// person's address keys or the addresses map is missing.
		List<Address> addressList = new ArrayList<Address>();

		// Resolves the account to its Person through personKey first, since addresses hang off the
		// person and not off the account.
		final Person personForAccount = getPersonForAccount(account);
		// A person without address keys yields null here, which the guard below turns into an
		// empty result.
		final List<String> addressKeys = personForAccount != null ? personForAccount.getAddressKeys() : null;

		// Both the key list and the shared addresses map must exist; otherwise no lookup is
		// attempted.
		if (addressKeys != null && getAddresses() != null) {
			for (String addressKey : addressKeys) {
				// Keeps the order of the person's address keys; a key with no entry in the map
				// adds a null element, so the list can hold nulls.
				addressList.add(getAddresses().get(addressKey));
			}
		}
		return addressList;
	}

	/**
	 * @return List<Alert>
	 */
	public List<Alert> getAlerts() {
		return alerts;
	}

	/**
	 * @return String
	 */
	public String getAuthToken() {
		return authToken;
	}

	/**
	 * @return int
	 */
	public int getAuthTokenValidity() {
		return authTokenValidity;
	}

	/**
	 * @return String
	 */
	public String getBillMethodId() {
		return billMethodId;
	}

	/**
	 * @return Map<String, Bill>
	 */
	public final Map<String, Bill> getBills() {
		return bills;
	}

	public List<Bill> getBillsForAccount(Account account) {
		// Returns a new list each call; it is empty when the account has no bill keys or no bills
		// map is set.
		List<Bill> billList = new ArrayList<Bill>();

		final Map<String, Bill> billsMap = getBills();
		// Reads billKeys directly from the account, so the account must be non-null here.
		final List<String> billKeys = account.billKeys;

		// The result follows the order of billKeys, e.g. keys ["b2","b1"] give the bill stored
		// under "b2" first.
		if ((billKeys != null) && (billsMap != null)) {
			for (String billKey : billKeys) {
				// A bill key with no matching entry yields null, and that null is still added to
				// the list below.
				Bill bill = billsMap.get(billKey);
				billList.add(bill);
			}
		}
		return billList;
	}

	/**
	 * @return CallCenterConfig
	 */
	public CallCenterConfig getCallCenterConfig() {
		return callCenterConfig;
	}

	/**
	 * @return List<ChannelListData>
	 */
	public List<ChannelListData> getChannels() {
		return channels;
	}

	/**
	 * @return CmsData
	 */
	public CmsData getCmsData() {
		return cmsData;
	}

	/**
	 * @return ComplaintsAndSuggestionsConfig
	 */
	public ComplaintsAndSuggestionsConfig getComplaintsAndSuggestionsConfig() {
		return complaintsAndSuggestionsConfig;
	}

	public Map<String, String> getConfirmationData() {
		return confirmationData;
	}

	public ContactUs getContactUs() {
		return contactUs;
	}

	/**
	 * @return List<ContentServicesList>
	 */
	public List<ContentServicesList> getContentServicesList() {
		return contentServicesList;
	}

	public int getCount() {
		return count;
	}

	/**
	 * @return Currency
	 */
	public Currency getCurrency() {
		return currency;
	}

	/**
	 * @return returns the LatLongLocation of the location
	 * */
	public LatLongLocation getCurrentLocation() {
		return currentLocation;
	}

	/**
	 * @return String
	 */
	public String getCurrentLocationMessage() {
		return currentLocationMessage;
	}

	/**
	 * Get the default account from the list of accounts, if defaultAccountKey is set, get account with that key,
	 * otherwise get first account
	 * 
	 * @return Account default account
	 */
	public Account getDefaultAccount() {
		// Stays null when accounts is null or empty, so callers must handle a missing default
		// account.
		Account account = null;
		// The size check makes an empty map behave like a null one, which matters after
		// unparcelling, where a null map comes back empty.
		if (accounts != null && accounts.size() > 0) {
			if (defaultAccountKey != null) {
				// Example: with accounts {"A"→a, "B"→b} and defaultAccountKey "B", this returns b
				// directly.
				account = accounts.get(defaultAccountKey);
				// A key matching no account, e.g. "Z" in the map above, falls back to the first
				// entry in the map's iteration order.
				if (account == null) {
					Map.Entry<String, Account> entry = accounts.entrySet().iterator().next();
					if (entry != null) {
						account = entry.getValue();
					}
				}
			}
			else {
				// server didn't set a default account so use first account in list
                new ArrayList<>(accounts.entrySet());
				// With no default key set, the first entry in iteration order wins; for a HashMap
				// that order depends on key hashes, not on insertion.
				account = accounts.entrySet().iterator().next().getValue();
			}

			// if for any reason we failed to get account, just pick first one
			if (account == null) {
				account = accounts.entrySet().iterator().next().getValue();
			}
		}
		return account;
	}

	/**
	 * @return String
	 */
	public String getDefaultAccountKey() {
		return defaultAccountKey;
	}

	/**
	 * @return returns the LatLongLocation of the location
	 */
	public LatLongLocation getDestinationLocation() {
		return destinationLocation;
	}

	/**
	 * @return String
	 */
	public String getDisplayMessage() {
		return displayMessage;
	}

	/**
	 * @return String
	 */
	public String getEmail() {
		return email;
	}

	public String getEncryptedCustomerId() {
		return encryptedCustomerId;
	}

	/**
	 * @return Faqs
	 */
	public Faqs getFaqs() {
		return faqs;
	}

	/**
	 * @return Map<String, FavoriteNumbers>
	 */
	public Map<String, FavoriteNumbers> getFavouriteNumbers() {
		return favouriteNumbers;
	}

	/**
	 * @return List<FieldError>
	 */
	public List<FieldError> getFieldErrors() {
		return fieldErrors;
	}

	/**
	 * @return List<FormError>
	 */
	public List<FormError> getFormErrors() {
		return formErrors;
	}

	public String getHashedCustomerId() {
		return hashedCustomerId;
	}

	/**
	 * @return String
	 */
	public String getHtml() {
		return html;
	}

	public Map<String, List<HtmlCards>> getHtmlCards() {
		return htmlCards;
	}

	/**
	 * @return InternetConfig
	 */
	public InternetConfig getInternetConfig() {
		return internetConfig;
	}

	public LoanConfigAndHistory getLoanConfig() {
		return loansConfig;
	}

    public LoanMemberShip.LoanMembershipName getLoanMembershipName() {
        return loanMembershipName;
    }

	/**
	 * @return List<LoyaltyPointsPackageType>
	 */
	public List<LoyaltyPointsPackageType> getLoyaltyPointsAvailablePackageTypes() {
		return loyaltyPointsAvailablePackageTypes;
	}

	/**
	 * @return List<LoyaltyPointsPackage>
	 */
	public List<LoyaltyPointsPackage> getLoyaltyPointsAvailablePackages() {
		return loyaltyPointsAvailablePackages;
	}

	/**
	 * @return LoyaltyPointsConfig
	 */
	public LoyaltyPointsConfig getLoyaltyPointsConfig() {
		return loyaltyPointsConfig;
	}

	/**
	 * @return List<LoyaltyPointsPackageType>
	 */
	public List<LoyaltyPointsPackageType> getLoyaltyPointsHistoryPackageTypes() {
		return loyaltyPointsHistoryPackageTypes;
	}

	/**
	 * @return List<LoyaltyPointsPackage>
	 */
	public List<LoyaltyPointsPackage> getLoyaltyPointsHistoryPackages() {
		return loyaltyPointsHistoryPackages;
	}

	/**
	 * @return LoyaltyPointsPackage
	 */
	public LoyaltyPointsPackage getLoyaltyPointsPackage() {
		return loyaltyPointsPackage;
	}

	/**
	 * @return Map<String, List<Promotion>>
	 */
	public Map<String, List<Promotion>> getMarketingBanner() {
		return marketingBanner;
	}

	/**
	 * @return MiscCharges
	 */
	public MiscCharges getMiscCharges() {
		return miscCharges;
	}

	public NotificationSettingsConfig getNotificationSettingsConfig() {
		return notificationSettingsConfig;
	}

	public Map<String, String> getOpaqueData() {
		return opaqueData;
	}

	public PaperlessBillingConfig getPaperlessBillingConfig() {
		return paperlessBillingConfig;
	}

	/**
	 * @return List<CreditCardsList>
	 */
	public List<CreditCardsList> getPaymentMethods() {
		return paymentMethods;
	}

	/**
	 * @return List<Payment>
	 */
	public List<Payment> getPayments() {
		return payments;
	}

	/**
	 * @return String
	 */
	public final String getPersistentToken() {
		return persistentToken;
	}

	public Person getPersonForAccount(Account account) {
		// All three links must exist: the account, its personKey and the persons map; any missing
		// one yields null rather than an exception.
		if (account != null && account.personKey != null && getPersons() != null) {
			return getPersons().get(account.personKey);
		}
		return null;
	}

	public Map<String, Person> getPersons() {
		return persons;
	}

	/**
	 * @return List<Plan>
	 */
	public final List<Plan> getPlans() {
		return plans;
	}

	public List<RechargeCreditGroup> getPromotionalCreditGroups() {
		return promotionalCreditGroups;
	}

	public Map<String, List<Promotion>> getPromotions() {
		return promotions;
	}

	/**
	 * @return List<RechargeCreditGroup>
	 */
	public List<RechargeCreditGroup> getRechargeCreditGroups() {
		return rechargeCreditGroups;
	}

	/**
	 * @return TermsAndConditions
	 */
	public TermsAndConditions getRegistrationTermsAndConditions() {
		return registrationTermsAndConditions;
	}

	/**
	 * @return HashMap<String, AllowanceUsageGroup>
	 */
	public HashMap<String, AllowanceUsageGroup> getSharedMemberAllowanceUsages() {
		return sharedMemberAllowanceUsages;
	}

	/**
	 * @return List<AllowanceUsageGroup>
	 */
	public List<AllowanceUsageGroup> getSharedUsages() {
		return sharedUsages;
	}

	/**
	 * @return Class
	 */
	public Class<? extends Object> getStatusClass() {
		return statusClass;
	}

	/**
	 * @return StatusCode
	 */
	public StatusCode getStatusCode() {
		return statusCode;
	}

	/**
	 * @return String
	 */
	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * @return String
	 */
	public String getStatusUserMessage() {
		return statusUserMessage;
	}

	/**
	 * @return StoreLocations
	 */
	public StoreLocations getStoreLocations() {
		return storeLocations;
	}

	/**
	 * @return Map<String, Teaser>
	 */
	public Map<String, Teaser> getTeasers() {
		return teasers;
	}

	/**
	 * @return TermsAndConditions
	 */
	public TermsAndConditions getTermsAndConditions() {
		return termsAndConditions;
	}

	/**
	 * @return String
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @return List<TopUp>
	 */
	public List<TopUp> getTopUps() {
		return topUps;
	}

	/**
	 * @return Quantity
	 */
	public Quantity getTotalQuantity() {
		return totalQuantity;
	}

	/**
	 * @return String
	 */
	public String getTotalTitle() {
		return totalTitle;
	}

	/**
	 * @return String
	 */
	public String getTransactionId() {
		return transactionId;
	}

	/**
	 * @return Balance
	 */
	public Balance getUnbilled() {
		return unbilled;
	}

    public UsageDetails getUsageDetails() {
	    return usageDetails;
    }

	public UsageDetailsInsights getUsageDetailsInsights() {
		return usageDetailsInsights;
	}

	public Quantity getVoucherAmount() {
		return voucherAmount;
	}

	public List<WebviewLocation> getWebViewLocations() {
		return webViewLocations;
	}

	public WebviewLocation getWebviewLocation() {
		return webviewLocation;
	}

	public boolean isReached() {
		return reached;
	}

	public boolean isStatusSuccess() {
		// True for exactly these four codes; a null code or any other code yields false, e.g.
		// STATUS_PARTIAL_HOME_DATA counts as success even though some data sections may be absent.
		return statusCode == StatusCode.STATUS_APP_SOFT_UPDATE || statusCode == StatusCode.STATUS_OK
				|| statusCode == StatusCode.STATUS_PARTIAL_HOME_DATA
				|| statusCode == StatusCode.STATUS_ADDITIONAL_INFO_REQUIRED;
	}

	/**
	 * Merges the two account maps, usually updated from multiple requests
	 * 
	 * @param accountMap - Updates from child call
	 */
	public void mergeAccounts(Map<String, Account> accountMap) {
		// If the account for the response is not yet set, then nothing to merge
		if (accounts == null) {
			// Adopts the incoming map object itself, not a copy, so later merges write into the
			// map the caller passed in; a null argument leaves accounts null.
			accounts = accountMap;
		}
		else if (accountMap != null) {
			// Walks every incoming entry; new keys are added as given, existing keys are merged
			// into the stored account.
			for (Map.Entry<String, Account> entry : accountMap.entrySet()) {
				// Example: existing {"1"→x} and incoming {"1"→y, "2"→z} end as {"1"→x merged with
				// y, "2"→z}.
				if (!accounts.containsKey(entry.getKey())) {
					accounts.put(entry.getKey(), entry.getValue());
				}
				else {
					// If the stored value under an existing key is null, the incoming account for
					// that key is dropped rather than stored.
					Account account = accounts.get(entry.getKey());
					if (account != null) {
						// The stored account absorbs the incoming one through
						// Account.mergeAccount, keeping the same object reference in the map.
						account.mergeAccount(entry.getValue());
					}
				}
			}
		}
	}

	/**
	 * Merges the two addresses maps, usually updated from multiple requests
	 * 
	 * @param addressesMap - Updates from child call
	 */
	public void mergeAddresses(Map<String, Address> addressesMap) {
		// As with accounts, a null current map takes over the incoming map object itself.
		if (addresses == null) {
			addresses = addressesMap;
		}
		else if (addressesMap != null) {
			// putAll replaces existing entries outright, e.g. existing {"h"→x} and incoming
			// {"h"→y, "w"→z} end as {"h"→y, "w"→z}, with x discarded.
			addresses.putAll(addressesMap);
		}
	}

	/**
	 * Merges the two bill maps, usually updated from multiple requests
	 * 
	 * @param billsMap - Updates from child call
	 */
	public void mergeBills(Map<String, Bill> billsMap) {
		// A null current map adopts the incoming map object; a null incoming map leaves bills
		// untouched.
		if (bills == null) {
			bills = billsMap;
		}
		else if (billsMap != null) {
			for (Map.Entry<String, Bill> entry : billsMap.entrySet()) {
				// Keys not yet present are inserted as received.
				if (!bills.containsKey(entry.getKey())) {
					bills.put(entry.getKey(), entry.getValue());
				}
				else {
					Bill bill = bills.get(entry.getKey());
					if (bill != null) {
						// An existing non-null bill absorbs the incoming one through Bill.merge; a
						// stored null value causes the incoming bill to be skipped.
						bill.merge(entry.getValue());
					}
				}
			}
		}
	}

	/**
	 * Merges the two favoriteNumbers maps, usually updated from multiple requests
	 * 
	 * @param favouriteNumbersMap - Updates from child call
	 */
	public void mergeFavouriteNumbers(Map<String, FavoriteNumbers> favouriteNumbersMap) {
		if (favouriteNumbers == null) {
			// Adopts the incoming map object when nothing is stored yet.
			favouriteNumbers = favouriteNumbersMap;
		}
		else if (favouriteNumbersMap != null) {
			// Overwrites entries with equal keys rather than merging them, the same rule
			// mergeAddresses uses.
			favouriteNumbers.putAll(favouriteNumbersMap);
		}
	}

	/**
	 * Merges the two person maps, usually updated from multiple requests
	 * 
	 * @param personsMap - Updates from child call
	 */
	public void mergePersons(Map<String, Person> personsMap) {
		if (persons == null) {
			// Adopts the incoming map object when no persons are stored yet.
			persons = personsMap;
		}
		else if (personsMap != null) {
			for (Map.Entry<String, Person> entry : personsMap.entrySet()) {
				// New person keys are inserted as received.
				if (!persons.containsKey(entry.getKey())) {
					persons.put(entry.getKey(), entry.getValue());
				}
				else {
					Person person = persons.get(entry.getKey());
					if (person != null) {
						// An existing non-null person absorbs the incoming one through
						// Person.merge, so lookups through Account.personKey keep returning the
						// same object.
						person.merge(entry.getValue());
					}
				}
			}
		}
	}

	/**
	 * @param accountActivities
	 */
	public void setAccountActivities(List<AccountActivities> accountActivities) {
		this.accountActivities = accountActivities;
	}

	/**
	 * @param accountHierarchy
	 */
	public void setAccountHierarchy(List<AccountHierarchy> accountHierarchy) {
		this.accountHierarchy = accountHierarchy;
	}

	/**
	 * @param accountNavigationList
	 */
	public void setAccountNavigationList(List<KeyValuePairGroup> accountNavigationList) {
		this.accountNavigationList = accountNavigationList;
	}

	/**
	 * @param accountTypes
	 */
	public void setAccountTypes(List<KeyValuePair> accountTypes) {
		this.accountTypes = accountTypes;
	}

	/**
	 * @param accounts
	 */
	public void setAccounts(Map<String, Account> accounts) {
		// Replaces the whole map, unlike mergeAccounts, which keeps existing entries.
		this.accounts = accounts;
	}

	/**
	 * @param accountsList
	 */
	public void setAccountsList(List<Line> accountsList) {
		this.accountsList = accountsList;
	}

	/**
	 * @param additionalBalances
	 */
	public void setAdditionalBalances(List<Balance> additionalBalances) {
		this.additionalBalances = additionalBalances;
	}

	/**
	 * @param addons
	 */
	public void setAddons(List<AddonGroup> addons) {
		this.addons = addons;
	}

	/**
	 * @param addresses
	 */
	public final void setAddresses(Map<String, Address> addresses) {
		this.addresses = addresses;
	}

	/**
	 * @param alerts
	 */
	public void setAlerts(List<Alert> alerts) {
		this.alerts = alerts;
	}

	/**
	 * @param authToken
	 */
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	/**
	 * @param authTokenValidity
	 */
	public void setAuthTokenValidity(int authTokenValidity) {
		this.authTokenValidity = authTokenValidity;
	}

	/**
	 * @param billMethodId
	 */
	public void setBillMethodId(String billMethodId) {
		this.billMethodId = billMethodId;
	}

	/**
	 * @param bills
	 */
	public final void setBills(Map<String, Bill> bills) {
		this.bills = bills;
	}

	/**
	 * @param callCenterConfig
	 */
	public void setCallCenterConfig(CallCenterConfig callCenterConfig) {
		this.callCenterConfig = callCenterConfig;
	}

	/**
	 * @param channels
	 */
	public void setChannels(List<ChannelListData> channels) {
		this.channels = channels;
	}

	/**
	 * @param cmsData
	 */
	public void setCmsData(CmsData cmsData) {
		this.cmsData = cmsData;
	}

	/**
	 * @param complaintsAndSuggestionsConfig
	 */
	public void setComplaintsAndSuggestionsConfig(ComplaintsAndSuggestionsConfig complaintsAndSuggestionsConfig) {
		this.complaintsAndSuggestionsConfig = complaintsAndSuggestionsConfig;
	}

	public void setConfirmationData(Map<String, String> confirmationData) {
		this.confirmationData = confirmationData;
	}

	public void setContactUs(ContactUs contactUs) {
		this.contactUs = contactUs;
	}

	/**
	 * @param contentServicesList
	 */
	public void setContentServicesList(List<ContentServicesList> contentServicesList) {
		this.contentServicesList = contentServicesList;
	}

	/**
	 * @param count
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @param currency
	 */
	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	/**
	 * @param currentLocation
	 */
	public void setCurrentLocation(LatLongLocation currentLocation) {
		this.currentLocation = currentLocation;
	}

	/**
	 * @param currentLocationMessage
	 */
	public void setCurrentLocationMessage(String currentLocationMessage) {
		this.currentLocationMessage = currentLocationMessage;
	}

	/**
	 * @param defaultAccountKey the defaultAccountKey to set
	 */
	public void setDefaultAccountKey(String defaultAccountKey) {
		// Changes which account getDefaultAccount returns on its next call.
		this.defaultAccountKey = defaultAccountKey;
	}

	/**
	 * @param destinationLocation
	 */
	public void setDestinationLocation(LatLongLocation destinationLocation) {
		this.destinationLocation = destinationLocation;
	}

	/**
	 * @param displayMessage
	 */
	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	}

	/**
	 * @param email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	public void setEncryptedCustomerId(String encryptedCustomerId) {
		this.encryptedCustomerId = encryptedCustomerId;
	}

	/**
	 * @param faqs
	 */
	public void setFaqs(Faqs faqs) {
		this.faqs = faqs;
	}

	/**
	 * @param favouriteNumbers
	 */
	public void setFavouriteNumbers(Map<String, FavoriteNumbers> favouriteNumbers) {
		this.favouriteNumbers = favouriteNumbers;
	}

	/**
	 * @param fieldErrors
	 */
	public void setFieldErrors(List<FieldError> fieldErrors) {
		this.fieldErrors = fieldErrors;
	}

	/**
	 * @param formErrors
	 */
	public void setFormErrors(List<FormError> formErrors) {
		this.formErrors = formErrors;
	}

	public void setHashedCustomerId(String hashedCustomerId) {
		this.hashedCustomerId = hashedCustomerId;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public void setHtmlCards(Map<String, List<HtmlCards>> htmlCards) {
		this.htmlCards = htmlCards;
	}

	/**
	 * @param internetConfig
	 */
	public void setInternetConfig(InternetConfig internetConfig) {
		this.internetConfig = internetConfig;
	}

	public void setLoanConfig(LoanConfigAndHistory loansConfig) {
		this.loansConfig = loansConfig;
	}

    public void setLoanMembershipName(LoanMemberShip.LoanMembershipName loanMembershipName) {
        this.loanMembershipName = loanMembershipName;
    }

	/**
	 * @param loyaltyPointsAvailablePackageTypes
	 */
	public void setLoyaltyPointsAvailablePackageTypes(List<LoyaltyPointsPackageType> loyaltyPointsAvailablePackageTypes) {
		this.loyaltyPointsAvailablePackageTypes = loyaltyPointsAvailablePackageTypes;
	}

	/**
	 * @param loyaltyPointsAvailablePackages
	 */
	public void setLoyaltyPointsAvailablePackages(List<LoyaltyPointsPackage> loyaltyPointsAvailablePackages) {
		this.loyaltyPointsAvailablePackages = loyaltyPointsAvailablePackages;
	}

	/**
	 * @param loyaltyPointsConfig
	 */
	public void setLoyaltyPointsConfig(LoyaltyPointsConfig loyaltyPointsConfig) {
		this.loyaltyPointsConfig = loyaltyPointsConfig;
	}

	/**
	 * @param loyaltyPointsHistoryPackageTypes
	 */
	public void setLoyaltyPointsHistoryPackageTypes(List<LoyaltyPointsPackageType> loyaltyPointsHistoryPackageTypes) {
		this.loyaltyPointsHistoryPackageTypes = loyaltyPointsHistoryPackageTypes;
	}

	/**
	 * @param loyaltyPointsHistoryPackages
	 */
	public void setLoyaltyPointsHistoryPackages(List<LoyaltyPointsPackage> loyaltyPointsHistoryPackages) {
		this.loyaltyPointsHistoryPackages = loyaltyPointsHistoryPackages;
	}

	/**
	 * @param loyaltyPointsPackage
	 */
	public void setLoyaltyPointsPackage(LoyaltyPointsPackage loyaltyPointsPackage) {
		this.loyaltyPointsPackage = loyaltyPointsPackage;
	}

	public void setMarketingBanner(Map<String, List<Promotion>> marketingBanner) {
		this.marketingBanner = marketingBanner;
	}

	/**
	 * @param miscCharges
	 */
	public void setMiscCharges(MiscCharges miscCharges) {
		this.miscCharges = miscCharges;
	}

	public void setNotificationSettingsConfig(NotificationSettingsConfig notificationSettingsConfig) {
		this.notificationSettingsConfig = notificationSettingsConfig;
	}

	public void setOpaqueData(Map<String, String> opaqueData) {
		this.opaqueData = opaqueData;
	}

	public void setPaperlessBillingConfig(PaperlessBillingConfig paperlessBillingConfig) {
		this.paperlessBillingConfig = paperlessBillingConfig;
	}

	/**
	 * @param paymentMethods
	 */
	public void setPaymentMethods(List<CreditCardsList> paymentMethods) {
		this.paymentMethods = paymentMethods;
	}

	/**
	 * @param payments
	 */
	public void setPayments(List<Payment> payments) {
		this.payments = payments;
	}

	/**
	 * @param persistentToken
	 */
	public final void setPersistentToken(String persistentToken) {
		this.persistentToken = persistentToken;
	}

	public void setPersons(Map<String, Person> persons) {
		this.persons = persons;
	}

	/**
	 * @param plans
	 */
	public final void setPlans(List<Plan> plans) {
		this.plans = plans;
	}

	/**
	 * @param promotionalCreditGroups
	 */
	public void setPromotionalCreditGroups(List<RechargeCreditGroup> promotionalCreditGroups) {
		this.promotionalCreditGroups = promotionalCreditGroups;
	}

	public void setPromotions(Map<String, List<Promotion>> promotions) {
		this.promotions = promotions;
	}

	public void setReached(boolean reached) {
		this.reached = reached;
	}

	/**
	 * @param rechargeCreditGroups
	 */
	public void setRechargeCreditGroups(List<RechargeCreditGroup> rechargeCreditGroups) {
		this.rechargeCreditGroups = rechargeCreditGroups;
	}

	/**
	 * @param registrationTermsAndConditions
	 */
	public void setRegistrationTermsAndConditions(TermsAndConditions registrationTermsAndConditions) {
		this.registrationTermsAndConditions = registrationTermsAndConditions;
	}

	/**
	 * @param sharedMemberAllowanceUsages
	 */
	public void setSharedMemberAllowanceUsages(HashMap<String, AllowanceUsageGroup> sharedMemberAllowanceUsages) {
		this.sharedMemberAllowanceUsages = sharedMemberAllowanceUsages;
	}

	/**
	 * @param sharedUsages
	 */
	public void setSharedUsages(List<AllowanceUsageGroup> sharedUsages) {
		this.sharedUsages = sharedUsages;
	}

	public void setStatus(StatusCode code, String message) {
		// Uses the literal "DEFAULT_MESSAGE" as the user message and passes a null class, which
		// the four-argument form turns into this object's runtime class.
		setStatus(code, message, "DEFAULT_MESSAGE", null);
	}

	public void setStatus(StatusCode code, String message, Class<?> c) {
		// Same default user message as above, but records the given class; a null class still
		// falls back to getClass().
		setStatus(code, message, "DEFAULT_MESSAGE", c);
	}

	public void setStatus(StatusCode code, String message, String userMessage, Class<?> statCls) {
		statusCode = code;
		statusMessage = message;
		statusUserMessage = userMessage;
		// getClass() returns the runtime class, so an instance of a subclass records that
		// subclass, not Response.
		statusClass = statCls == null ? getClass() : statCls;
	}

	/**
	 * @param statusClass
	 */
	public void setStatusClass(Class<? extends Object> statusClass) {
		// Sets only the class, leaving code and messages as they are; null is stored as given,
		// with no fallback to getClass().
		this.statusClass = statusClass;
	}

	/**
	 * @param statusCode
	 */
	public void setStatusCode(StatusCode statusCode) {
		// Changes only the code, which alone decides isStatusSuccess; the messages and class keep
		// their earlier values.
		this.statusCode = statusCode;
	}

	public void setStatusOK() {
		// Equivalent to setStatus(STATUS_OK, "OK", "DEFAULT_MESSAGE", getClass()).
		setStatus(StatusCode.STATUS_OK, "OK");
	}

	/**
	 * @param userMessage
	 */
	public void setStatusUserMessage(String userMessage) {
		// Replaces only the user message, e.g. to override the "DEFAULT_MESSAGE" that the shorter
		// setStatus forms store.
		statusUserMessage = userMessage;
	}

	/**
	 * @param storeLocations
	 */
	public void setStoreLocations(StoreLocations storeLocations) {
		this.storeLocations = storeLocations;
	}

	public void setTeasers(Map<String, Teaser> teasers) {
		this.teasers = teasers;
	}

	/**
	 * @param termsConditions
	 */
	public void setTermsAndConditions(TermsAndConditions termsConditions) {
		this.termsAndConditions = termsConditions;
	}

	/**
	 * @param token
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @param topUps
	 */
	public void setTopUps(List<TopUp> topUps) {
		this.topUps = topUps;
	}

	/**
	 * @param totalQuantity
	 */
	public void setTotalQuantity(Quantity totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	/**
	 * @param totalTitle
	 */
	public void setTotalTitle(String totalTitle) {
		this.totalTitle = totalTitle;
	}

	/**
	 * @param transactionId
	 */
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setUnbilled(Balance unbilled) {
		this.unbilled = unbilled;
	}

    public void setUsageDetails(UsageDetails usageDetails) {
        this.usageDetails = usageDetails;
    }

	public void setUsageDetailsInsights(UsageDetailsInsights usageDetailsInsights) {
		this.usageDetailsInsights = usageDetailsInsights;
	}

	public void setVoucherAmount(Quantity voucherAmount) {
		this.voucherAmount = voucherAmount;
	}

	public void setWebViewLocations(List<WebviewLocation> webViewLocations) {
		this.webViewLocations = webViewLocations;
	}

	public void setWebviewLocation(WebviewLocation webviewLocation) {
		this.webviewLocation = webviewLocation;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// A new Gson instance is created on every call, so each toString pays Gson's setup cost.
		Gson gson = new Gson();
		// Serializes every non-transient field, including nested maps and lists and the token
		// strings; statusClass is omitted because it is transient.
		return gson.toJson(this);
	}

	// =================================================================
	// Parcelable Implementation
	// =================================================================

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// A null code is encoded as -1, any other code as its ordinal; e.g. a code at ordinal 2 is
		// written as 2 and read back as StatusCode.values()[2], so both sides need the same
		// constant order.
		out.writeInt(statusCode == null ? -1 : statusCode.ordinal());
		out.writeString(statusMessage);
		out.writeString(statusUserMessage);
		// A Class object is Serializable, so it goes through Java serialization; null is allowed
		// and reads back as null.
		out.writeSerializable(statusClass);
		out.writeString(authToken);
		out.writeString(persistentToken);
		out.writeInt(authTokenValidity);

		// writeParcelable records the class name before the contents and writes a null marker for
		// null, so each null single-object section comes back as null.
		out.writeParcelable(webviewLocation, flags);
		// writeTypedList writes -1 for a null list and createTypedArrayList turns that back into
		// null, so null lists survive the round trip.
		out.writeTypedList(webViewLocations);
		out.writeTypedList(fieldErrors);
		out.writeTypedList(formErrors);
		out.writeTypedList(additionalBalances);

		// Opaque data m ap
		if (opaqueData != null) {
			// Each map is written as its size followed by its entries; a null map is written as
			// size 0, so the reader rebuilds it as an empty map, not null.
			out.writeInt(opaqueData.size());
			for (Map.Entry<String, String> entry : opaqueData.entrySet()) {
				out.writeString(entry.getKey());
				out.writeString(entry.getValue());
			}
		}
		else {
			out.writeInt(0);
		}

		// Accounts map
		if (accounts != null) {
			out.writeInt(accounts.size());
			// Entry order follows this map's iteration order; the reader inserts into a HashMap,
			// so the order after unparcelling can differ.
			for (Map.Entry<String, Account> entry : accounts.entrySet()) {
				out.writeString(entry.getKey());
				// Each account carries its own class name through writeParcelable, and a null
				// account value is written as a null marker.
				out.writeParcelable(entry.getValue(), flags);
			}
		}
		else {
			out.writeInt(0);
		}

		// Persons map
		if (persons != null) {
			out.writeInt(persons.size());
			for (Map.Entry<String, Person> entry : persons.entrySet()) {
				out.writeString(entry.getKey());
				// Persons use the same key-then-parcelable layout as accounts, read back with
				// Person's class loader.
				out.writeParcelable(entry.getValue(), flags);

			}
		}
		else {
			out.writeInt(0);
		}

		// Bills map
		if (bills != null) {
			out.writeInt(bills.size());
			for (Map.Entry<String, Bill> entry : bills.entrySet()) {
				out.writeString(entry.getKey());
				// Bills follow the same layout; the reader must consume exactly this many key and
				// bill pairs before reading addresses.
				out.writeParcelable(entry.getValue(), flags);
			}
		}
		else {
			out.writeInt(0);
		}

		// Addresses map
		if (addresses != null) {
			out.writeInt(addresses.size());
			for (Map.Entry<String, Address> entry : addresses.entrySet()) {
				out.writeString(entry.getKey());
				// Addresses complete the run of five count-prefixed maps that open the stream
				// after the list fields.
				out.writeParcelable(entry.getValue(), flags);
			}
		}
		else {
			out.writeInt(0);
		}
		// Written right after the maps so the reader can restore it before any later field; a null
		// key stays null.
		out.writeString(defaultAccountKey);

		out.writeTypedList(accountNavigationList);
		// Currency sits between accountNavigationList and transactionId and must be read in that
		// same slot.
		out.writeParcelable(currency, flags);
		out.writeString(transactionId);

		out.writeParcelable(termsAndConditions, flags);
		out.writeParcelable(registrationTermsAndConditions, flags);

		// Data for favoriteNumbers map
		if (favouriteNumbers != null) {
			out.writeInt(favouriteNumbers.size());
			// Favourite numbers use the count, key and parcelable layout; a null map again comes
			// back empty.
			for (Map.Entry<String, FavoriteNumbers> entry : favouriteNumbers.entrySet()) {
				out.writeString(entry.getKey());
				out.writeParcelable(entry.getValue(), flags);

			}
		}
		else {
			out.writeInt(0);
		}

		// Data for teasers map
		if (teasers != null) {
			out.writeInt(teasers.size());
			// Teasers follow favourite numbers with the same layout.
			for (Map.Entry<String, Teaser> entry : teasers.entrySet()) {
				out.writeString(entry.getKey());
				out.writeParcelable(entry.getValue(), flags);

			}
		}
		else {
			out.writeInt(0);
		}

		out.writeParcelable(faqs, flags);

		out.writeString(token);

		out.writeString(billMethodId);
		out.writeString(email);

		out.writeTypedList(accountTypes);
		// writeList instead of writeTypedList tags each element with its type; the reader fills a
		// fresh list with readList, so a null accountsList comes back as an empty list.
		out.writeList(accountsList);
		out.writeString(displayMessage);
		out.writeTypedList(plans);

		// Confirmation data map
		if (confirmationData != null) {
			// Confirmation data is written as count and string pairs, like opaqueData.
			out.writeInt(confirmationData.size());
			for (Map.Entry<String, String> entry : confirmationData.entrySet()) {
				out.writeString(entry.getKey());
				out.writeString(entry.getValue());
			}
		}
		else {
			out.writeInt(0);
		}

		// storeLocations and unbilled are read back immediately after confirmation data, in this
		// order.
		out.writeParcelable(storeLocations, flags);
		out.writeParcelable(unbilled, flags);

		// Promotions
		if (promotions != null) {
			out.writeInt(promotions.size());
			// Each entry is a key followed by a whole typed list; e.g. two keys give int 2, key1,
			// list1, key2, list2.
			for (Map.Entry<String, List<Promotion>> entry : promotions.entrySet()) {
				out.writeString(entry.getKey());
				List<Promotion> promotionList = entry.getValue();
				// A null list under a key writes -1 and is read back as null under the same key,
				// while a null promotions map comes back empty.
				out.writeTypedList(promotionList);
			}
		}
		else {
			out.writeInt(0);
        }

		// Marketing banner
		if (marketingBanner != null) {
			// The marketing banner map uses the same key and typed list layout as promotions.
			out.writeInt(marketingBanner.size());
			for (Map.Entry<String, List<Promotion>> entry : marketingBanner.entrySet()) {
				out.writeString(entry.getKey());
				List<Promotion> promotionList = entry.getValue();
				out.writeTypedList(promotionList);
			}
		}
		else {
			out.writeInt(0);
        }

		// html is the only field between the two promotion maps and the serialized usage map.
		out.writeString(html);

		// The whole map, including its values, goes through Java serialization; the reader casts
		// the result back to HashMap, and null stays null.
		out.writeSerializable(sharedMemberAllowanceUsages);

		out.writeTypedList(sharedUsages);
		out.writeParcelable(loyaltyPointsConfig, flags);
		// The four loyalty package lists are written in history-types, history-packages,
		// available-packages, available-types order; swapping two of these would silently exchange
		// same-typed lists on read.
		out.writeTypedList(loyaltyPointsHistoryPackageTypes);
		out.writeTypedList(loyaltyPointsHistoryPackages);
		out.writeTypedList(loyaltyPointsAvailablePackages);
		out.writeTypedList(loyaltyPointsAvailablePackageTypes);
		out.writeParcelable(complaintsAndSuggestionsConfig, flags);
		out.writeParcelable(miscCharges, flags);
		// payments is the last field before the totals block.
		out.writeTypedList(payments);

		out.writeString(totalTitle);
		// totalQuantity and voucherAmount are both Quantity objects in different slots, so their
		// relative order decides which one the reader assigns.
		out.writeParcelable(totalQuantity, flags);
		out.writeTypedList(topUps);
		out.writeTypedList(alerts);
		out.writeTypedList(addons);
		out.writeTypedList(rechargeCreditGroups);
		// recharge and promotional credit groups share a type, so only their position tells them
		// apart on read.
		out.writeTypedList(promotionalCreditGroups);

		out.writeTypedList(accountHierarchy);
		out.writeParcelable(cmsData, flags);
		out.writeParcelable(internetConfig, flags);
		out.writeParcelable(loyaltyPointsPackage, flags);
		out.writeTypedList(contentServicesList);
		// accountActivities closes the block that starts with accountHierarchy.
		out.writeTypedList(accountActivities);

		// This second write of addons fills a slot the reader consumes at the matching position;
		// removing it from only one side would shift every later field.
		out.writeTypedList(addons);
		out.writeTypedList(channels);

		out.writeString(encryptedCustomerId);
		out.writeString(hashedCustomerId);

		out.writeParcelable(voucherAmount, flags);
		out.writeParcelable(contactUs, flags);

		// currentLocation and destinationLocation share a type and are told apart only by order.
		out.writeParcelable(currentLocation, flags);
		out.writeParcelable(destinationLocation, flags);
        out.writeParcelable(usageDetailsInsights, flags);
		out.writeParcelable(notificationSettingsConfig, flags);
		out.writeParcelable(paperlessBillingConfig, flags);
		out.writeTypedList(paymentMethods);
		// loansConfig is the last field before the htmlCards block described below.
		out.writeParcelable(loansConfig, flags);

		// The fields after htmlCards are read after the htmlCards loop in Response(Parcel), in the
		// same order. Any new field appended at the end must be appended there too.
		if (htmlCards != null) {
			// Written as count, then each key followed by its typed list; a null htmlCards map
			// writes 0 and comes back empty.
			out.writeInt(htmlCards.size());
			for (Map.Entry<String, List<HtmlCards>> entry : htmlCards.entrySet()) {
				out.writeString(entry.getKey());
				List<HtmlCards> htmlCardsList = entry.getValue();
				out.writeTypedList(htmlCardsList);
			}
		}
		else {
			out.writeInt(0);
        }
		// usageDetails is the first field after the htmlCards entries.
		out.writeParcelable(usageDetails, flags);
		// The enum is written by name, with null for no value, so a missing membership name stays
		// null after reading.
		out.writeString(loanMembershipName != null ? loanMembershipName.name() : null);
		out.writeString(currentLocationMessage);
		// Parcel here stores the boolean as one byte, 1 for true and 0 for false.
		out.writeByte(reached ? (byte) 1 : (byte) 0);
		// count goes in as a plain int, so its default 0 is written even when never set.
		out.writeInt(count);
		// The two public fields are written like any other string, null included.
		out.writeString(accountName);
		out.writeString(currencyCode);
		// Last value in the stream; the constructor reads it last as well.
		out.writeParcelable(callCenterConfig, flags);
	}

	/**
	 * @param in - Parcel
	 */
	protected Response(Parcel in) {
		// Reads the ordinal written first; -1 maps to null, any other value indexes
		// StatusCode.values().
		int tmpStatusCode = in.readInt();
		statusCode = tmpStatusCode == -1 ? null : StatusCode.values()[tmpStatusCode];
		statusMessage = in.readString();
		statusUserMessage = in.readString();
		// The value was written with writeSerializable, so it is cast back to a Class.
		statusClass = (Class<?>) in.readSerializable();
		authToken = in.readString();
		persistentToken = in.readString();
		authTokenValidity = in.readInt();

		// Each class loader lets the Parcel instantiate the class named in the stream for that
		// slot.
		webviewLocation = in.readParcelable(WebviewLocation.class.getClassLoader());
		webViewLocations = in.createTypedArrayList(WebviewLocation.CREATOR);
		fieldErrors = in.createTypedArrayList(FieldError.CREATOR);
		formErrors = in.createTypedArrayList(FormError.CREATOR);
		additionalBalances = in.createTypedArrayList(Balance.CREATOR);

		// Opaque data
		int opaqueDataMapSize = in.readInt();
		// Capacity comes from the stored count; the loop then reads exactly that many key and
		// value pairs in written order.
		opaqueData = new HashMap<String, String>(opaqueDataMapSize);
		for (int i = 0; i < opaqueDataMapSize; i++) {
			final String mapKey = in.readString();
			final String mapValue = in.readString();
			opaqueData.put(mapKey, mapValue);
		}

		// Account map data
		int accountsMapSize = in.readInt();
		// Always a new HashMap, even for a count of 0, so unparcelled accounts are never null.
		accounts = new HashMap<String, Account>(accountsMapSize);
		for (int i = 0; i < accountsMapSize; i++) {
			final String mapKey = in.readString();
			final Account mapValue = in.readParcelable(Account.class.getClassLoader());
			accounts.put(mapKey, mapValue);
		}

		// Persons map data
		int personsMapSize = in.readInt();
		// Persons are rebuilt the same way, so getPersonForAccount works on the restored map.
		persons = new HashMap<String, Person>(personsMapSize);
		for (int i = 0; i < personsMapSize; i++) {
			final String mapKey = in.readString();
			final Person mapValue = in.readParcelable(Person.class.getClassLoader());
			persons.put(mapKey, mapValue);
		}

		// Bills map data
		int billsMapSize = in.readInt();
		// Bills are rebuilt as a HashMap of the stored size.
		bills = new HashMap<String, Bill>(billsMapSize);
		for (int i = 0; i < billsMapSize; i++) {
			final String mapKey = in.readString();
			final Bill mapValue = in.readParcelable(Bill.class.getClassLoader());
			bills.put(mapKey, mapValue);
		}

		// Addresses map data
		int addressesMapSize = in.readInt();
		// Addresses are rebuilt last among the five leading maps.
		addresses = new HashMap<String, Address>(addressesMapSize);
		for (int i = 0; i < addressesMapSize; i++) {
			final String mapKey = in.readString();
			final Address mapValue = in.readParcelable(Address.class.getClassLoader());
			addresses.put(mapKey, mapValue);
		}

		// Default account key
		defaultAccountKey = in.readString();

		// Reads the navigation list from the slot directly after defaultAccountKey.
		accountNavigationList = in.createTypedArrayList(KeyValuePairGroup.CREATOR);
		currency = in.readParcelable(Currency.class.getClassLoader());
		transactionId = in.readString();
		// Both terms objects share a type, so the first read is always the general terms and the
		// second the registration terms.
		termsAndConditions = in.readParcelable(TermsAndConditions.class.getClassLoader());
		registrationTermsAndConditions = in.readParcelable(TermsAndConditions.class.getClassLoader());

		// Data for favoriteNumbers map
		int favoriteNumbersMapSize = in.readInt();
		favouriteNumbers = new HashMap<String, FavoriteNumbers>(favoriteNumbersMapSize);
		for (int i = 0; i < favoriteNumbersMapSize; i++) {
			String key = in.readString();
			// The result of readParcelable is cast to FavoriteNumbers, the type written in this
			// slot.
			FavoriteNumbers object = (FavoriteNumbers) in.readParcelable(FavoriteNumbers.class.getClassLoader());
			favouriteNumbers.put(key, object);
		}

		// Data for teasers map
		int teasersMapSize = in.readInt();
		teasers = new HashMap<String, Teaser>(teasersMapSize);
		for (int i = 0; i < teasersMapSize; i++) {
			String key = in.readString();
			// Teasers are rebuilt with their own class loader in the same way.
			Teaser object = (Teaser) in.readParcelable(Teaser.class.getClassLoader());
			teasers.put(key, object);
		}

		faqs = in.readParcelable(Faqs.class.getClassLoader());
		token = in.readString();
		billMethodId = in.readString();
		email = in.readString();
		accountTypes = in.createTypedArrayList(KeyValuePair.CREATOR);
		// readList appends into the given list, so a fresh list is created first; a stored -1
		// leaves it empty.
		accountsList = new ArrayList<Line>();
		in.readList(accountsList, Line.class.getClassLoader());

		displayMessage = in.readString();
		// plans uses Plan.CREATOR, matching the typed list written after displayMessage.
		plans = in.createTypedArrayList(Plan.CREATOR);

		// Data for confirmationData map
		int confirmationDataMapSize = in.readInt();
		// Confirmation data is rebuilt as a HashMap, empty when the writer stored size 0.
		confirmationData = new HashMap<String, String>(confirmationDataMapSize);
		for (int i = 0; i < confirmationDataMapSize; i++) {
			String key = in.readString();
			String object = in.readString();
			confirmationData.put(key, object);
		}

		storeLocations = in.readParcelable(StoreLocations.class.getClassLoader());
		unbilled = in.readParcelable(Balance.class.getClassLoader());

		// Data for promotions
		int promotionsSize = in.readInt();
		promotions = new HashMap<String, List<Promotion>>(promotionsSize);
		for (int x = 0; x < promotionsSize; x++) {
			String key = in.readString();
			// createTypedArrayList returns null for a list stored as -1, so a key can map to null.
			ArrayList<Promotion> object = in.createTypedArrayList(Promotion.CREATOR);
			promotions.put(key, object);
		}

		// Data for marketing banner
		int marketingSize = in.readInt();
		marketingBanner = new HashMap<String, List<Promotion>>(marketingSize);
		for (int x = 0; x < marketingSize; x++) {
			String key = in.readString();
			ArrayList<Promotion> object = in.createTypedArrayList(Promotion.CREATOR);
			// Marketing banner lists are rebuilt exactly like promotion lists.
			marketingBanner.put(key, object);
		}

		html = in.readString();

		// Data for sharedMemberAllowanceUsages map
		sharedMemberAllowanceUsages = (HashMap<String, AllowanceUsageGroup>) in.readSerializable();

		// Reads the slot written directly after the serialized usage map.
		sharedUsages = in.createTypedArrayList(AllowanceUsageGroup.CREATOR);
		loyaltyPointsConfig = in.readParcelable(LoyaltyPointsConfig.class.getClassLoader());
		loyaltyPointsHistoryPackageTypes = in.createTypedArrayList(LoyaltyPointsPackageType.CREATOR);
		loyaltyPointsHistoryPackages = in.createTypedArrayList(LoyaltyPointsPackage.CREATOR);
		loyaltyPointsAvailablePackages = in.createTypedArrayList(LoyaltyPointsPackage.CREATOR);
		loyaltyPointsAvailablePackageTypes = in.createTypedArrayList(LoyaltyPointsPackageType.CREATOR);
		complaintsAndSuggestionsConfig = in.readParcelable(ComplaintsAndSuggestionsConfig.class.getClassLoader());
		miscCharges = in.readParcelable(MiscCharges.class.getClassLoader());
		// Payments are read from the slot just after miscCharges.
		payments = in.createTypedArrayList(Payment.CREATOR);
		totalTitle = in.readString();
		totalQuantity = in.readParcelable(Quantity.class.getClassLoader());
		topUps = in.createTypedArrayList(TopUp.CREATOR);
		alerts = in.createTypedArrayList(Alert.CREATOR);
		// First of the two addons reads; the second read further down assigns this field again.
		addons = in.createTypedArrayList(AddonGroup.CREATOR);
		rechargeCreditGroups = in.createTypedArrayList(RechargeCreditGroup.CREATOR);
		promotionalCreditGroups = in.createTypedArrayList(RechargeCreditGroup.CREATOR);

		accountHierarchy = in.createTypedArrayList(AccountHierarchy.CREATOR);
		cmsData = in.readParcelable(CmsData.class.getClassLoader());
		internetConfig = in.readParcelable(InternetConfig.class.getClassLoader());
		loyaltyPointsPackage = in.readParcelable(LoyaltyPointsPackage.class.getClassLoader());
		contentServicesList = in.createTypedArrayList(ContentServicesList.CREATOR);
		accountActivities = in.createTypedArrayList(AccountActivities.CREATOR);
		// Consumes the second addons slot from writeToParcel and assigns its value to addons,
		// replacing the list read above.
		addons = in.createTypedArrayList(AddonGroup.CREATOR);

		channels = in.createTypedArrayList(ChannelListData.CREATOR);

		encryptedCustomerId = in.readString();
		hashedCustomerId = in.readString();

		// voucherAmount is read as a Quantity from the slot just after hashedCustomerId.
		voucherAmount = in.readParcelable(Quantity.class.getClassLoader());
		contactUs = in.readParcelable(ContactUs.class.getClassLoader());

		currentLocation = in.readParcelable(LatLongLocation.class.getClassLoader());
		destinationLocation = in.readParcelable(LatLongLocation.class.getClassLoader());
		usageDetailsInsights = in.readParcelable(UsageDetailsInsights.class.getClassLoader());
		notificationSettingsConfig = in.readParcelable(NotificationSettingsConfig.class.getClassLoader());
		paperlessBillingConfig = in.readParcelable(PaperlessBillingConfig.class.getClassLoader());
		paymentMethods = in.createTypedArrayList(CreditCardsList.CREATOR);
		// Last field before the htmlCards block.
		loansConfig = in.readParcelable(LoanConfigAndHistory.class.getClassLoader());

		int htmlCardsSize = in.readInt();
		// It and the fields after it must stay aligned with the last block of writeToParcel.
		htmlCards = new HashMap<>(htmlCardsSize);
		// Reads exactly htmlCardsSize key and list pairs; any mismatch with the writer would shift
		// usageDetails and every field after it.
		for (int i = 0; i < htmlCardsSize; i++) {
			String key = in.readString();
			ArrayList<HtmlCards> object = in.createTypedArrayList(HtmlCards.CREATOR);
			htmlCards.put(key, object);
		}
		usageDetails = in.readParcelable(UsageDetails.class.getClassLoader());
		String membershipName = in.readString();
		// valueOf throws IllegalArgumentException for a name that matches no constant, so the enum
		// must still contain every name that was written.
		loanMembershipName = membershipName != null ? LoanMemberShip.LoanMembershipName.valueOf(membershipName) : null;
		currentLocationMessage = in.readString();
		// Any non-zero byte reads as true; the writer only stores 1 or 0.
		reached = in.readByte() != 0;
		count = in.readInt();
		accountName = in.readString();
		currencyCode = in.readString();
		// Final read, matching the last value writeToParcel writes.
		callCenterConfig = in.readParcelable(CallCenterConfig.class.getClassLoader());
	}

}
