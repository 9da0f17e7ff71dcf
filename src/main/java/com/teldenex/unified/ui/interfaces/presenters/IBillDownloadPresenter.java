/*
 * Adds downloading a Bill in a string-named format and opening file content given as a string.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.umw.model.Bill;

public interface IBillDownloadPresenter extends IPresenter {
    void downloadBill(Bill bill, String format);
    void openBillFile(String content);
}
