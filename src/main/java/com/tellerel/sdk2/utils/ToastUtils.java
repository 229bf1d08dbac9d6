/*
 * Long toast; call it from a Looper thread, normally the main one.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts.
 */
public class ToastUtils {

    public static void showL(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
