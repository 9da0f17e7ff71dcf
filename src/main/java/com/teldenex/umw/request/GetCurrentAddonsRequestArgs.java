package com.teldenex.umw.request;

/**
 * Arguments of /getCurrentAddons and /getSubscriptions: the base arguments only.
 */
public class GetCurrentAddonsRequestArgs extends BaseRequestArgs {

    public GetCurrentAddonsRequestArgs(BaseRequestArgs request) {
        super(request);
    }
}
