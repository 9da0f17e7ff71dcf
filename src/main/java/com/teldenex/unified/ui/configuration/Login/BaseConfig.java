/*
 * Reads a named JSON file from the root of the app's assets and turns it into an instance of the
 * requested BaseConfig subclass with a lenient Gson parser. It returns null when the file is
 * absent or reading fails.
 */
package com.teldenex.unified.ui.configuration.Login;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.teldenex.unified.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;

public abstract class BaseConfig {

    protected <T extends BaseConfig> T loadConfig(Context context, Class<T> tClass, String configFile) {
        L.logMessage("elapsed loading " + configFile);
        try {
            // Only names at the assets root are listed, so a path such as "login/a.json" never
            // matches and gives null.
            if (Arrays.asList(context.getAssets().list("")).contains(configFile)) {
                try (InputStream streamIS = context.getAssets().open(configFile);
                     Reader reader = new BufferedReader(new InputStreamReader(streamIS))) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setLenient();
                    Gson gson = gsonBuilder.create();
                    // Gson returns null for an empty file. Parse errors are unchecked, so the
                    // IOException handler below does not catch them.
                    return gson.fromJson(reader, tClass);
                }
            } else {
                L.logMessage("Configuration file " + configFile + " not found");
                return null;
            }
        } catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

}
