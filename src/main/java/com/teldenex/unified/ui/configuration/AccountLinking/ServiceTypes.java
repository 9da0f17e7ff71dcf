package com.teldenex.unified.ui.configuration.AccountLinking;

import com.google.gson.annotations.Expose;

import java.util.Map;

/**
 * The service types an account can be linked by, keyed by type, in configuration order.
 */
public class ServiceTypes {

    @Expose
    private Map<String, AccountLinkingTypeDetails> serviceTypes;

    public Map<String, AccountLinkingTypeDetails> getServiceTypes() {
        return serviceTypes;
    }
}
