package com.teldenex.unified.ui.controls.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the typeface that the Ma* text controls name in their XML attributes: a font file in
 * the assets and a text style. Each font file is loaded once and kept for the process.
 */
public class TypeFaces {

    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * fontIndex is the attribute index of the font file name, styleIndex that of the text style
     * (normal, bold or italic). Without a font file the view keeps its font and only gets the
     * style.
     */
    public static void applyTypeface(Context context, TextView view, TypedArray a, int fontIndex, int styleIndex) {
        String fontFile = a.getString(fontIndex);
        int style = a.getInt(styleIndex, Typeface.NORMAL);
        Typeface typeface = fontFile != null && fontFile.length() > 0 ? get(context, fontFile) : view.getTypeface();
        if (typeface != null || style != Typeface.NORMAL) {
            view.setTypeface(typeface, style);
        }
    }

    private static synchronized Typeface get(Context context, String fontFile) {
        Typeface typeface = cache.get(fontFile);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
            cache.put(fontFile, typeface);
        }
        return typeface;
    }
}
