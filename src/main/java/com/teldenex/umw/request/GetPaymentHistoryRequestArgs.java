package com.teldenex.umw.request;

/**
 * Arguments of /getPaymentHistory: the base arguments only.
 */
public class GetPaymentHistoryRequestArgs extends BaseRequestArgs {

    public GetPaymentHistoryRequestArgs(BaseRequestArgs request) {
        super(request);
    }
}
