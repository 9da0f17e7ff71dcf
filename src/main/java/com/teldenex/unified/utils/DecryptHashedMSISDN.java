/*
 * Recovers a plain MSISDN from its SHA-256 hex hash by hashing the numbers the current Session
 * already holds and comparing each one. The constructor runs matchMsisdn immediately, and
 * getMsisdn returns the outcome. Candidates come from the session's flattened account navigation
 * when that list is non-empty, and otherwise from the response's account map. When nothing
 * matches, msisdn keeps its prior value, which is an empty string for a new instance.
 */
package com.teldenex.unified.utils;

import android.text.TextUtils;

import com.teldenex.umw.model.Account;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.viewmodel.FlattenAccountNavigationItem;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DecryptHashedMSISDN {
    /**
     * Holds the matched number, the unmatched hash when there is no session, or its prior value
     * when no candidate matches.
     */
    private String msisdn = "";

    public DecryptHashedMSISDN(String hashedMSISDN) {
        matchMsisdn(hashedMSISDN);
    }

    /**
     * Hashes the string's default-charset bytes and prints the 32-byte digest as lowercase hex.
     * The %064x format left-pads with zeros to 64 characters, because BigInteger drops leading
     * zero bytes. Null or empty input, or a missing SHA-256 provider, returns the input unchanged.
     */
    private String sha256Hex(String input) {
        String hash = input;
        if (!TextUtils.isEmpty(input)) {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance("SHA-256");
                md.update(input.getBytes());
                byte[] digest = md.digest();
                hash = String.format("%0" + (digest.length * 2) + "x", new BigInteger(1, digest));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }
        return hash;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void matchMsisdn(String hashedMSISDN) {
        // Without a session or response there is nothing to compare against, so the hash itself
        // becomes the result.
        if (Session.getInstance() == null || Session.getInstance().getResponse() == null) {
            msisdn = hashedMSISDN;
        } else {
            Map<String, Account> accountList = Session.getInstance().getResponse().getAccounts();
            final List<FlattenAccountNavigationItem> mFlattenedNavigation;

            if (Session.getInstance().getFlattenedAccountNavigation() != null) {
                mFlattenedNavigation = Session.getInstance().getFlattenedAccountNavigation();
            } else {
                mFlattenedNavigation = null;
            }

            // The account map is searched only when the navigation list is null or empty, not when
            // the list merely has no match.
            if (mFlattenedNavigation != null && !mFlattenedNavigation.isEmpty()) {
                for (FlattenAccountNavigationItem navigationItem : mFlattenedNavigation) {
                    if (navigationItem.selectable && navigationItem.getKey() != null) {
                        final String key = navigationItem.getKey();
                        // The case-insensitive comparison also accepts a hash written in uppercase
                        // hex.
                        if (hashedMSISDN.equalsIgnoreCase(sha256Hex(key))) {
                            msisdn = navigationItem.getKey();
                            break;
                        }
                    }
                }
            } else {
                if (accountList != null && !accountList.isEmpty()) {
                    ArrayList<Account> mAccounts = new ArrayList<>(accountList.values());

                    if (!mAccounts.isEmpty()) {
                        for (Account currentAct : mAccounts) {
                            if (!TextUtils.isEmpty(currentAct.msisdn) && hashedMSISDN.equalsIgnoreCase(sha256Hex(currentAct.msisdn))) {
                                msisdn = currentAct.msisdn;
                                break;
                            }
                        }
                    }
                }

            }
        }


    }
}
