package com.tellerel.sdk2.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Small view helpers: visibility from a flag, screen width and dp conversion.
 */
public class ViewUtils {

    public static void setVisibility(Boolean show, View view) {
        view.setVisibility(show != null && show ? View.VISIBLE : View.GONE);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
