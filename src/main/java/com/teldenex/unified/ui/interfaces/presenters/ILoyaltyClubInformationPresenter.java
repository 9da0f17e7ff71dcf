package com.teldenex.unified.ui.interfaces.presenters;

/**
 * Presenter of the loyalty club information screen.
 */
public interface ILoyaltyClubInformationPresenter extends IPresenter {
}
