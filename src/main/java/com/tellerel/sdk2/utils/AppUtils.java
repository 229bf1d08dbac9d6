/*
 * Returns true only for landscape; portrait and undefined orientations both give false.
 */
package com.tellerel.sdk2.utils;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Screen orientation of an activity.
 */
public class AppUtils {

    public static boolean isLand(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
