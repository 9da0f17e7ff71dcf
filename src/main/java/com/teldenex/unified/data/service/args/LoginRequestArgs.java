package com.teldenex.unified.data.service.args;

import com.teldenex.umw.request.BaseRequestArgs;

/**
 * Arguments of the login calls: the user id and pass code (password or SMS code), and what the
 * answer should carry.
 */
public class LoginRequestArgs extends BaseRequestArgs {

    private String userId;
    private String passCode;
    private boolean keepMeLoggedIn;
    private boolean fetchHomeResponse;
    private boolean fetchAccountHierarchy;

    public LoginRequestArgs() {
    }

    public LoginRequestArgs(BaseRequestArgs request) {
        super(request);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }

    public void setKeepMeLoggedIn(boolean keepMeLoggedIn) {
        this.keepMeLoggedIn = keepMeLoggedIn;
    }

    public void setFetchHomeResponse(boolean fetchHomeResponse) {
        this.fetchHomeResponse = fetchHomeResponse;
    }

    public void setFetchAccountHierarchy(boolean fetchAccountHierarchy) {
        this.fetchAccountHierarchy = fetchAccountHierarchy;
    }
}
