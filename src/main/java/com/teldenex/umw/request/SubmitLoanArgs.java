/*
 * Request payload that adds a LoanConfigAndHistory, serialized under the JSON key "loanConfig", to
 * the base arguments taken over from an existing BaseRequestArgs by the constructor.
 */
package com.teldenex.umw.request;

import com.google.gson.annotations.SerializedName;
import com.teldenex.umw.model.LoanConfigAndHistory;

public class SubmitLoanArgs extends BaseRequestArgs {

    @SerializedName("loanConfig")
    private LoanConfigAndHistory loanConfig;

    public SubmitLoanArgs(BaseRequestArgs baseRequestArgs) {
        super(baseRequestArgs);
    }

    public LoanConfigAndHistory getLoanConfig() {
        return loanConfig;
    }

    public void setLoanConfig(LoanConfigAndHistory loanConfigAndHistory) {
        this.loanConfig = loanConfigAndHistory;
    }
}
