package com.tellerel.sdk2.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tellerel.sdk2.beans.Nav;

/**
 * Opens a nav's web page in the browser.
 */
public class NavUtils {

    public static void navH5Utils(Activity activity, Nav nav) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(nav.getUrl()));
        activity.startActivity(intent);
    }
}
