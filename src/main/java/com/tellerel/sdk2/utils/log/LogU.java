/*
 * Thin wrapper over android.util.Log; getInstance builds a new object per call that holds only the
 * tag.
 */
package com.tellerel.sdk2.utils.log;

import android.util.Log;

public class LogU {
    private final String tag;

    private LogU(String tag) {
        this.tag = tag;
    }

    public static LogU getInstance(String tag) {
        return new LogU(tag);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }
}
