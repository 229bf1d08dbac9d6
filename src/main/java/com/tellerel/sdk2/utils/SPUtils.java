/*
 * Two boolean flags in one private preferences file, fetched from KyzhLib's context on every call,
 * so KyzhLib.init must run first. Setters use apply, which writes to disk in the background, while
 * a get right after already sees the new value in memory. Each getter supplies its own default for
 * a key that has never been written.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellerel.sdk2.init.KyzhLib;

/**
 * Boolean settings kept in SharedPreferences: whether the floating ball shows (on by default) and
 * auto-login (off by default).
 */
public class SPUtils {
    private static final String SP_NAME = "kyzh_sdk";
    private static final String FLOAT_SHOW = "float_show";
    private static final String AUTO_LOGIN = "auto_login";

    private static SharedPreferences getSp() {
        return KyzhLib.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setFloatShow(boolean show) {
        getSp().edit().putBoolean(FLOAT_SHOW, show).apply();
    }

    public static boolean getFloatShow() {
        return getSp().getBoolean(FLOAT_SHOW, true);
    }

    public static void setSPAutoLogin(boolean auto) {
        getSp().edit().putBoolean(AUTO_LOGIN, auto).apply();
    }

    public static boolean getSPAutoLogin() {
        return getSp().getBoolean(AUTO_LOGIN, false);
    }
}
