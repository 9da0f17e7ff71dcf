package com.teldenex.unified.ui.interfaces;

/**
 * Result of a data refresh such as a (re-)login or a home data load. onSuccess gets the response;
 * onFailure gets either the failed response or the VolleyError.
 */
public interface IRefreshListener {

    void onSuccess(Object data);

    void onFailure(Object data);
}
