/*
 * Static entry points that manage a single float ball for an activity. openFloatWindow opens the
 * ball when the stored preference allows it, and once creates a SensorHelper whose changes toggle
 * the ball. openFloat closes any previous ball, builds a fresh FloatManager on the activity's
 * WindowManager, adds the FloatView instance and wires its click to toggle PopDialog.
 * closeFloatWindow removes the window and, for type 0 only, also stops the sensor.
 */
package com.tellerel.sdk2.floatview;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.log.LogU;
import com.tellerel.sdk2.utils.sensor.SensorChange;
import com.tellerel.sdk2.utils.sensor.SensorHelper;

public class FloatUtils {
    private static final String TAG = "KyzhFloat";
    private static SensorHelper sensorHelper;
    private static FloatView mFloatView = null;
    public static FloatManager mFloatManager;
    public static boolean showFloatView = false;
    public static boolean showOtherView = false;
    private static View.OnClickListener clickListener;




    /**
     * 关闭悬浮窗
     */
    public static void closeFloatWindow(int type) {
        // Nothing is removed unless a manager exists with its view added; openFloat passes type 1
        // so reopening keeps the sensor running.
        LogU.getInstance(TAG).i("closeFloatWindow: " + type);
        if (mFloatManager != null && mFloatManager.isAddedWindow()) {
            mFloatManager.removeWindowView(mFloatView);
            mFloatManager = null;
            mFloatView = null;
        }
        if (type == 0) {
            if (sensorHelper != null) {
                sensorHelper.stop();
                sensorHelper = null;
            }
        }


    }

    private static WindowManager getWindowManager(Activity activity) {
        LogU.getInstance(TAG).i("getWindowManager: ");
        // Returns null for a null activity, and openFloat hands the result to FloatManager, so
        // that activity must be non-null.
        if (activity != null) {
            LogU.getInstance(TAG).i("getWindowManager:1 ");
            return activity.getWindowManager();
        } else {
            LogU.getInstance(TAG).i("getWindowManager:2 ");
            return null;
        }
    }


    //获取方向
    public static boolean isLeftDirection() {
       // Reports left when no manager exists.
       return mFloatManager!=null?mFloatManager.isLeftOrRight():true;
    }

    private static void openFloat(final Activity activity) {
        // The previous ball is removed first so only one window holds the FloatView instance.
        closeFloatWindow(1);
        FloatView.getInstance(activity).setVisibility(View.VISIBLE);
        mFloatManager = new FloatManager(activity, getWindowManager(activity));
        mFloatView = FloatView.getInstance(activity);
        mFloatManager.addWindowView(mFloatView);
        mFloatManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showOtherView records whether the last click opened the popup, so clicks
                // alternate between opening and closing it; the current side picks which edge it
                // attaches to.
                if (showOtherView) {
                    showOtherView = false;
                    PopDialog.dissmiss();
                } else {
                    showOtherView = true;
                    PopDialog.showPop(activity, mFloatView, mFloatManager.isLeftOrRight());
                }


            }
        }, new EmptyListener() {
            @Override
            public void notice() {
                Log.e("xuanfuqiu", "g: ");
                mFloatManager.notifyFloat();
            }
        });

    }


    public static void openFloatWindow(final Activity activity) {
        LogU.getInstance(TAG).i("打开悬浮球: " + showFloatView + " ：是否允许" + SPUtils.getFloatShow());
        // The preference gates only the immediate open; the sensor helper below is created either
        // way.
        if (SPUtils.getFloatShow()) {
            LogU.getInstance(TAG).i("打开悬浮球: ");
            showFloatView = true;
            openFloat(activity);
        }

        // Created once; later calls return here, so the callback keeps the activity from the first
        // call.
        if (sensorHelper != null) {
            return;
        }
        sensorHelper = new SensorHelper(activity, new SensorChange() {
            @Override
            public void onChange() {
                LogU.getInstance(TAG).i("onChange: " + showFloatView);
                // Each change toggles: hiding only sets the view GONE and leaves the window added,
                // while showing rebuilds it through openFloat.
                if (showFloatView) {
                    FloatView.getInstance(activity).setVisibility(View.GONE);
                    showFloatView = false;
                } else {
                    FloatView.getInstance(activity).setVisibility(View.VISIBLE);
                    openFloat(activity);
                    showFloatView = true;
                }
            }
        });

    }


    public static void setListener(View.OnClickListener listener) {
        Log.e("xuanfuqiu", "setListener: ");
        clickListener = listener;
    }

}
