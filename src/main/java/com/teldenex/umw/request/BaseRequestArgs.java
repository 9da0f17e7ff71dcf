package com.teldenex.umw.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.teldenex.umw.metadata.RequestMetadata;
import com.teldenex.umw.model.Account;

import java.util.Map;

/**
 * Common request arguments that Gson serializes as the JSON body; by Gson's default settings,
 * fields left null are omitted.
 */
public class BaseRequestArgs {

	/** The metadata. */
	protected RequestMetadata metadata;

	/**
	 * The serialized names equal the field names, so renaming a field here keeps its JSON key.
	 */
	@SerializedName("token")
	protected String token;

	/** The account. */
	protected Account account;

	@SerializedName("persistentToken")
	protected String persistentToken;

	@SerializedName("authToken")
	protected String authToken;

	/**
	 * Private, but still serialized, since Gson reads fields directly and ignores getters.
	 */
	private Map<String,String> opaqueData;

	private Map<String, String> confirmationData;

	/**
	 * 
	 * @return the Account
	 */
	public Account getAccount() {
		return account;
	}

	/**
	 * 
	 * @return the authToken
	 */
	public String getAuthToken() {
	    return authToken;
    }


	/**
	 * 
	 * @return the confirmationData
	 */
	public Map<String, String> getConfirmationData() {
	    return confirmationData;
    }

	/**
	 * 
	 * @return the metadata
	 */
	public RequestMetadata getMetadata() {
		return metadata;
	}

	/**
     * @return the opaqueData
     */
	public Map<String, String> getOpaqueData() {
		return opaqueData;
	}

	/**
	 * 
	 * @return the persistentToken
	 */
	public final String getPersistentToken() {
	    return persistentToken;
    }

	public String getToken() {
	    return token;
    }

	/**
	 * 
	 * @param account
	 *            the account to set
	 */
	public void setAccount(Account account) {
		this.account = account;
	}

	/**
	 * 
	 * @param authToken
	 *            the authToken to set
	 */
	public void setAuthToken(String authToken) {
	    this.authToken = authToken;
    }

	/**
	 * 
	 * @param confirmationData
	 *            the confirmationData to set
	 */
	public void setConfirmationData(Map<String, String> confirmationData) {
	    this.confirmationData = confirmationData;
    }

	/**
	 * 
	 * @param metadata
	 *            the metadata to set
	 */
	public void setMetadata(RequestMetadata metadata) {
		this.metadata = metadata;
	}

	/**
     * @param opaqueData
     *            the opaqueData to set
     */
	public void setOpaqueData(Map<String, String> opaqueData) {
		this.opaqueData = opaqueData;
	}

	/**
	 * 
	 * @param persistentToken
	 *            the persistentToken to set
	 */
	public final void setPersistentToken(String persistentToken) {
	    this.persistentToken = persistentToken;
    }

	public void setToken(String token) {
	    this.token = token;
    }

	@Override
	public String toString() {
		// The JSON holds every non-null field, the token fields among them.
		return new Gson().toJson(this);
	}

	/**
	 * Shallow copy: the account, metadata and both maps are shared with request, not duplicated.
	 * request must not be null.
	 */
	public BaseRequestArgs(BaseRequestArgs request) {
		this.setMetadata(request.getMetadata());
		this.setPersistentToken(request.getPersistentToken());
		this.setAuthToken(request.getAuthToken());
		this.setAccount(request.getAccount());
		this.setToken(request.getToken());
		this.setConfirmationData(request.getConfirmationData());
		this.setOpaqueData(request.getOpaqueData());
	}

	
	
	/**
	 * Instantiates new, empty request arguments.
	 */
	public BaseRequestArgs() {
	}

}
