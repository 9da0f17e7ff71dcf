/*
 * Contract for showing, suspending and restoring a progress indicator with a message.
 */
package com.teldenex.unified.ui.activites;

public interface IProgressActivity {

    void showProgress(String loadingMessage);

    void resumeProgress();

    void suspendProgress();

}
