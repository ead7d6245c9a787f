/*
 * Stand-in for the fontchanger library's FontsOverride (not served): replaces one of Typeface's
 * static default fonts (e.g. "DEFAULT") with a font from the app's assets.
 */
package com.fontchanger;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public final class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, font);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("FontsOverride", "cannot set " + staticTypefaceFieldName, e);
        }
    }
}
