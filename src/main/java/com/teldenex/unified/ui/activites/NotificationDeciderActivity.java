package com.teldenex.unified.ui.activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teldenex.unified.ui.presenters.NotificationDeciderController;

/**
 * Opened for a push whose link can't be resolved: starts the app unless another of its screens
 * is already on top, then closes.
 */
public class NotificationDeciderActivity extends Activity implements NotificationDeciderController.INotificationDeciderView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new NotificationDeciderController(this).decide();
    }

    @Override
    public void deliverIntent(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }
}
