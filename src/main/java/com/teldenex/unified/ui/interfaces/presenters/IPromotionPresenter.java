/*
 * Adds one argument-free promotions load to the shared presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface IPromotionPresenter extends IPresenter {
    void loadPromotions();
}
