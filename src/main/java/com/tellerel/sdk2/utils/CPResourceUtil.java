package com.tellerel.sdk2.utils;

import android.content.Context;

import com.tellerel.sdk2.init.KyzhLib;

/**
 * Looks resource ids up by name in the application's package, so the SDK's resources work once
 * merged into the game.
 */
public class CPResourceUtil {

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getColorId(String name) {
        return getIdentifier(name, "color");
    }

    private static int getIdentifier(String name, String type) {
        Context context = KyzhLib.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
