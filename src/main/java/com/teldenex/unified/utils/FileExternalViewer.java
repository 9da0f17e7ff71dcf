package com.teldenex.unified.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a downloaded document, such as a bill PDF in the external cache dir, in another app. The
 * file is shared through the app's FileProvider (authority "<package>.fileprovider").
 */
public class FileExternalViewer {

    private static final String AUTHORITY_SUFFIX = ".fileprovider";

    /**
     * Returns false when the file does not exist or no installed app can show the mime type.
     */
    public static boolean openFile(Context context, String filePath, String mimeType) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
