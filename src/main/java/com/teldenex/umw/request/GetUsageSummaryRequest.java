package com.teldenex.umw.request;

/**
 * Arguments of /getUsageSummary: the base arguments only.
 */
public class GetUsageSummaryRequest extends BaseRequestArgs {

    public GetUsageSummaryRequest(BaseRequestArgs request) {
        super(request);
    }
}
