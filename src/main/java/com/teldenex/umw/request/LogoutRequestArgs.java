package com.teldenex.umw.request;

/**
 * Arguments of /logout: the base arguments only.
 */
public class LogoutRequestArgs extends BaseRequestArgs {

    public LogoutRequestArgs(BaseRequestArgs request) {
        super(request);
    }
}
