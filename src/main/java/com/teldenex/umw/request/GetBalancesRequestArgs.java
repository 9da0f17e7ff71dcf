package com.teldenex.umw.request;

/**
 * Arguments of /getBalancesAndTopUpHistory: the base arguments only.
 */
public class GetBalancesRequestArgs extends BaseRequestArgs {

    public GetBalancesRequestArgs(BaseRequestArgs request) {
        super(request);
    }
}
