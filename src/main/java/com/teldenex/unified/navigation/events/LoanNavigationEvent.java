/*
 * Mutable event object that carries a LoanConfigAndHistory result. The constructor sets it, and
 * the setter can replace it, so readers see the latest value.
 */
package com.teldenex.unified.navigation.events;

import com.teldenex.umw.model.LoanConfigAndHistory;

public class LoanNavigationEvent {

    private LoanConfigAndHistory response;

    public LoanNavigationEvent(LoanConfigAndHistory response) {
        this.response = response;
    }

    public LoanConfigAndHistory getResponse() {
        return response;
    }

    public void setResponse(LoanConfigAndHistory response) {
        this.response = response;
    }
}
