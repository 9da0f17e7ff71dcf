package com.teldenex.umw.request;

/**
 * Arguments of /getBillHistory: the base arguments only.
 */
public class GetBillHistoryRequestArgs extends BaseRequestArgs {

    public GetBillHistoryRequestArgs(BaseRequestArgs request) {
        super(request);
    }
}
