/*
 * Supplies an email address to prefill in forms. The constructor calls loadEmail, which prefers
 * the stored "RecentlyUsedEmailAddress" preference and falls back to the session's selected
 * person. saveEmail writes that preference.
 */
package com.teldenex.unified.ui.presenters;

import android.content.Context;

import com.teldenex.unified.global.AppPreferences;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.utils.StringUtils;

public class PrePopulateFields {
	private Context context;
	/**
	 * Stays "" when neither the preference nor the selected person provides an email.
	 */
	private String email = "";
	
	public PrePopulateFields(Context context) {
		this.context = context;
		this.email = "";
		loadEmail();
	}
	
	public String getEmail() {
		return email;
	}
	
	/**
	 * This method is used to load the value of the email
	 */
	public void loadEmail() {
		String value = AppPreferences.getInstance(context).getValue("RecentlyUsedEmailAddress");
		if (!StringUtils.isNullOrEmpty(value)) {
			// A saved address always wins, even when the selected person also has an email.
			email = value;
		} else {
			if (Session.getInstance().getSelectedPerson() != null && Session.getInstance().getSelectedPerson().getEmail() != null &&
					!StringUtils.isNullOrEmpty(Session.getInstance().getSelectedPerson().getEmail())) {
				email = Session.getInstance().getSelectedPerson().getEmail();
			}
		}
	}
	
	/**
	 * Stores the given value as the recently used email address.
	 * @param value
	 */
	public void saveEmail(String value) {
		AppPreferences preferences = AppPreferences.getInstance(context);
		preferences.putValue("RecentlyUsedEmailAddress", value);
		// The email field is not updated here; loadEmail must run again to pick up the new value.
		preferences.save();
	}
}
