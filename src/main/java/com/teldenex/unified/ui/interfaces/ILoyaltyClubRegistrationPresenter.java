package com.teldenex.unified.ui.interfaces;

import com.teldenex.unified.ui.interfaces.presenters.IPresenter;

/**
 * Presenter of the loyalty club registration screen.
 */
public interface ILoyaltyClubRegistrationPresenter extends IPresenter {
}
