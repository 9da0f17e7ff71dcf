/*
 * Looks up drawables and strings by resource name within the app's own package.
 */
package com.teldenex.unified.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceUtils {

    /**
     * getIdentifier returns 0 for an unknown name, and getDrawable then throws
     * Resources.NotFoundException.
     */
    public static Drawable getDrawableByName(final Context context, final String drawableName){
        return context.getResources().getDrawable(context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName()));
    }

    /**
     * Any failure, including an unknown name, yields an empty string.
     */
    public static String getStringByName(final Context context, final String stringName){
        try {
            return context.getResources().getString(context.getResources().getIdentifier(stringName, "string", context.getPackageName()));
        }catch (Exception exception){
            return "";
        }


    }
}
