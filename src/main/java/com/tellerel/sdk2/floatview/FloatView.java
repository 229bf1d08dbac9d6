/*
 * Lazily created ball view shared by the whole process. getInstance is synchronized and builds the
 * view on the application context, so it is not tied to any activity, and later context arguments
 * are ignored. The image id is looked up by name, so KyzhLib.init must run first.
 */
package com.tellerel.sdk2.floatview;

import android.content.Context;
import android.widget.ImageView;

import com.tellerel.sdk2.utils.CPResourceUtil;

/**
 * The floating ball: one view per process showing the ball image.
 */
public class FloatView extends ImageView {
    private static FloatView instance;

    private FloatView(Context context) {
        super(context);
        setImageResource(CPResourceUtil.getDrawableId("kyzh_float_ball"));
    }

    public static synchronized FloatView getInstance(Context context) {
        if (instance == null) {
            instance = new FloatView(context.getApplicationContext());
        }
        return instance;
    }
}
