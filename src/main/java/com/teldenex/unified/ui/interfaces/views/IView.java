package com.teldenex.unified.ui.interfaces.views;

/**
 * View interface.
 */
public interface IView {

    /**
     * Screen operations shared by every view. Each presenter's view interface extends this with
     * its own calls, such as showAppInfo or showResendAlert.
     */
    void showTitle(String title);

    void showMessage(String message);

    void setProgressVisible(boolean visible);

    void clearFields();

    void hideProgress();

    void showProgress();

    void showText(String s);

    void showSubtitle(String title);

    void setEnabledState(boolean enabled);

    void hideKeyboard();

    void showMessageDialog(String s, String text);

    void dismissDialog();

    void showHeader(String s);

    void showToast(String s);

    void showError(String s);

    void showInfo(String s);

    void showNoData();
}
