/*
 * Redeclares the onStart inherited from IPresenter and adds no other method.
 */
package com.teldenex.unified.ui.interfaces;

import com.teldenex.unified.ui.interfaces.presenters.IPresenter;

public interface IItemizedBillDetailsPresenter extends IPresenter {
    @Override
    void onStart();
}
