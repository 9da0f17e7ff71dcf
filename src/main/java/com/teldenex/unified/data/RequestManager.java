/*
 * Holds one lazily created, process-wide instance that carries the current login request and
 * refresh listener between callers. Both start null, the setters replace them, and reset puts both
 * back to null.
 */
package com.teldenex.unified.data;

import com.teldenex.unified.data.service.LoginRequest;
import com.teldenex.unified.ui.interfaces.IRefreshListener;

import java.util.LinkedList;

public class RequestManager {
    private static RequestManager instance;
    private LoginRequest loginRequest;
    private IRefreshListener refreshListener;

    private RequestManager() {
        new LinkedList<>();
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void setLoginRequest(LoginRequest req) {
        loginRequest = req;
    }
    public IRefreshListener getRefreshListener() {
        return refreshListener;
    }

    public LoginRequest getLoginRequest() {
        return loginRequest;
    }

    public void setRefreshListener(IRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void reset() {
        refreshListener = null;
        loginRequest = null;
    }
}
