/*
 * Keeps a draggable ball view in a window and tucks it partly behind a screen edge when idle. A
 * Handler on the main looper, with this class as its callback, drives the cycle. Message 1 is sent
 * after adding, after a moving release, or from notifyFloat; it picks the side from x and queues
 * message 3 three seconds later, which slides two thirds of the view off that edge. onTouch
 * cancels the cycle on press, allows dragging through message 2 after 100 ms, snaps to the nearer
 * edge on release and consumes releases that moved the view. addWindowView must run before the
 * other view methods.
 */
package com.tellerel.sdk2.floatview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.utils.AppUtils;
import com.tellerel.sdk2.utils.ViewUtils;

public class FloatManager implements View.OnTouchListener, android.os.Handler.Callback {
    /**
     * 自动吸附屏幕边缘的超时时间
     */
    private static final float MAX_ADSORB_EDGE_TIMEOUT = 1000;

    private static final String TAG = "FloatManager";
    private Context mContext;
    private final WindowManager mWindowManager;
    private FloatView mWindowView;
    /**
     * 是否处于激活状态
     **/
    private volatile boolean isActivated = true;
    /**
     * LayoutParams
     **/
    private final WindowManager.LayoutParams mLayoutParams;
    /**
     * 如果已经添加就不需要添加了
     **/
    private volatile boolean isAddedWindow = false;
    /**
     * 是否允许拖动
     **/
    private volatile boolean isCanMove = false;
    /**
     * 是否在左边,默认在左边
     **/
    private boolean isLeftOrRight = true;
    /**
     * Set when message 3 slides the view or when the view is removed; the next press clears it and
     * resets the view's translation.
     */
    private boolean yincang;
    /**
     * 锁
     **/
    private byte[] mLock = new byte[0];
    /**
     * 操作handler消息
     **/
    private final Handler mHandler;
    /**
     * 记录按下的坐标
     **/
    private Point mOldPoint = new Point();
    /**
     * Kept so that a press, a new slide or removal can cancel a running slide before it writes x
     * again.
     */
    private ValueAnimator mValueAnimator;
    /**
     * Raw finger coordinates of the press and release; a release queues re-hiding only if they
     * differ, even by one pixel.
     */
    private float upX;
    private float upY;
    private float downX;
    private float downY;
    public EmptyListener floatListener;

    public FloatManager(Context context, WindowManager windowManager) {
        this.mContext = context;
        this.mWindowManager = windowManager;
        this.mLayoutParams = new WindowManager.LayoutParams();

        // Binding to the main looper makes delayed messages and their view updates run on the UI
        // thread whatever thread builds the manager. The layout params are filled before any view
        // is added.
        this.mHandler = new Handler(Looper.getMainLooper(), this);
        initWindowManagerValues();
    }


    // 添加到WindowManager
    public void addWindowView(FloatView floatView) {
        addWindowView(floatView, (long) MAX_ADSORB_EDGE_TIMEOUT);
    }

    // 添加到WindowManager
    public void addWindowView(FloatView floatView, long timeout) {
        synchronized (mLock) {
            this.mWindowView = floatView;
            mWindowView.setOnTouchListener(this);
            // The touch listener is attached before the view is added, so the very first press
            // reaches onTouch.
            mWindowManager.addView(mWindowView, mLayoutParams);
            this.isAddedWindow = true;
        }
        // Starts the idle cycle outside the lock: after timeout, message 1 picks the side and
        // queues the slide.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), timeout);
    }

    // 清空所有消息
    public void clearAllMessage() {
        // Removes all four message types handleMessage handles, stopping any pending side check,
        // dim, hide or drag enable.
        mHandler.removeMessages(1);
        mHandler.removeMessages(0);
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
    }


    // 处理Message
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 刷新时间
                mWindowView.setAlpha(0.7f);
                isActivated = false;
                mHandler.sendMessageDelayed(mHandler.obtainMessage(3), 3000);
                break;

            case 1:
                // 判断左右后延时平移
                isActivated = false;
                // Only a positive x counts as the right side, so a view at x = 0 or slid to a
                // negative x is treated as left.
                if (mLayoutParams.x > 0) {
                    isLeftOrRight = false;
                } else {
                    isLeftOrRight = true;
                }

                // Dropping pending 1 and 0 messages keeps a single slide queued even when several
                // triggers arrived.
                mHandler.removeMessages(1);
                mHandler.removeMessages(0);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(3), 3000);
                break;
            case 2:
                Log.e(TAG, "handleMessage:2");
                // Arrives 100 ms after a press; until then move events are ignored, so a quick tap
                // cannot drag the view.
                isCanMove = true;
                break;
            case 3:
                // 平移
                yincang = true;
                Log.d(TAG, "handleMessage: 平移了");
                movePage();
                isCanMove = true;
                break;

            default:
                break;
        }

        // Returning true tells the Handler that this callback handled the message.
        return true;
    }

    // 初始化mLayoutParams数值
    public void initWindowManagerValues() {
        // 获取dpi
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Metrics are read once here; y starts a quarter of the way down, e.g. a 2400 px tall
        // display gives y = 600.
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;

        mLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;//应用窗口层级
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable keeps key input with the activity, and not touch modal lets touches
        // outside the ball reach the windows behind it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // With START|TOP gravity, x and y are offsets from the top-left corner, which the drag,
        // snap and slide arithmetic relies on.
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.x = 0;
        mLayoutParams.y = heightPixels / 4;

        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    /**
     * 返回当前激活状态,并重新置为激活
     */
    public final boolean isActivated() {
        // Reading clears the inactive mark, so a second call right after the first always returns
        // true.
        final boolean old = isActivated;
        isActivated = true;
        return old;
    }

    // 判断是否添加到WindowManager
    public boolean isAddedWindow() {
        return isAddedWindow;
    }

    //获得是左边还是右边
    public boolean isLeftOrRight() {
        return isLeftOrRight;
    }


    /**
     * Slides two thirds of the view off the chosen edge. For a 90 px view, slideWidth = 90 / 3 * 2
     * = 60, so the left side animates x to -60 and the right side to x + 60.
     */
    public void movePage() {
        int slideWidth = mWindowView.getMeasuredWidth() / 3 * 2;
        // A running slide is cancelled first so two animators never write x at the same time.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }

        if (isLeftOrRight) {
            mValueAnimator = ValueAnimator.ofInt(mLayoutParams.x, -slideWidth);
        } else {
            // On the right side x is already the screen width minus the view width, so adding
            // slideWidth pushes the view past the right edge.
            mValueAnimator = ValueAnimator.ofInt(mLayoutParams.x, mLayoutParams.x + slideWidth);
        }

        mValueAnimator.setDuration(1000L);
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated x into the shared layout params and pushes them
                // to the window.
                mLayoutParams.x = (Integer) animation.getAnimatedValue();
                Log.e(TAG, "onAnimationUpdatex: " + mLayoutParams.x);
                Log.e(TAG, "onAnimationUpdatey: " + mLayoutParams.y);
                try {
                    // Failures, such as updating a view that is no longer attached, are printed
                    // and swallowed so the animation does not crash.
                    mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mValueAnimator.start();
    }

    public void notifyFloat() {
        // Restarts the idle cycle one second later; FloatUtils calls this from the listener's
        // notice().
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), (long) MAX_ADSORB_EDGE_TIMEOUT);
    }


    @Override


    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Undoes any translation before a drag; the slide itself moved x, which the
                // release snap brings back.
                if (yincang) {
                    mWindowView.setTranslationX(0);
                    yincang = false;
                }
                // remove所有消息, and stop a slide that is running
                mHandler.removeMessages(1);
                mHandler.removeMessages(0);
                mHandler.removeMessages(2);
                mHandler.removeMessages(3);
                if (mValueAnimator != null) {
                    mValueAnimator.cancel();
                }
                // Dragging is allowed only after 100 ms of holding; an earlier release removes
                // this message.
                mHandler.sendEmptyMessageDelayed(2, 100);
                //记录按下的坐标
                mOldPoint.x = mLayoutParams.x;
                mOldPoint.y = mLayoutParams.y;

                downX = event.getRawX();
                downY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (isCanMove) {
                    // Centres the view on the finger.
                    int halfWidth = v.getMeasuredWidth() / 2;
                    mLayoutParams.x = (int) event.getRawX() - halfWidth;
                    mLayoutParams.y = (int) event.getRawY() - v.getMeasuredHeight() / 2;
                    mWindowManager.updateViewLayout(mWindowView, mLayoutParams);

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    // The side test adds a quarter of the width to x. E.g. on a 1080 px screen
                    // with a 90 px view, halfWidth is 45, so x + 22 <= 540 means left.
                    if (mLayoutParams.x + halfWidth / 2 <= displayMetrics.widthPixels / 2f) {
                        isLeftOrRight = true;
                    } else {
                        isLeftOrRight = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release cancels any pending slide; a new cycle starts only through message 1
                // below.
                mHandler.removeMessages(3);
                upX = event.getRawX();
                upY = event.getRawY();

                //开始的计时任务
                if (Math.abs(upX - downX) != 0 || Math.abs(upY - downY) != 0) {
                    // A perfectly still tap queues nothing, so the view stays where it snaps until
                    // another trigger.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1), (long) MAX_ADSORB_EDGE_TIMEOUT);
                }

                //移除允许拖动的消息
                mHandler.removeMessages(2);
                isCanMove = false;
                // 计算并更新Window的X坐标
                DisplayMetrics displayMetrics = new DisplayMetrics();
                mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
                int widthPixels = displayMetrics.widthPixels;
                // Snaps by the view's centre: at or left of mid-screen it sticks to x = 0,
                // otherwise to the right edge. E.g. width 1080, view 90, x = 500 gives centre 545
                // > 540, so in portrait x becomes 990.
                if ((mLayoutParams.x + (v.getMeasuredWidth() / 2)) <= (widthPixels / 2)) {
                    mLayoutParams.x = 0;
                } else {
                    int heightPixels = displayMetrics.heightPixels;
                    Log.e(TAG, "onTouch: " + widthPixels + "aa" + heightPixels);
                    // mContext must be an Activity, since it is cast here; landscape uses
                    // ViewUtils.getScreenWidth, portrait the shorter display side.
                    if (AppUtils.isLand((Activity) mContext)) {
                        mLayoutParams.x = (ViewUtils.getScreenWidth() - v.getMeasuredWidth());
                    } else {
                        mLayoutParams.x = (Math.min(widthPixels, heightPixels) - v.getMeasuredWidth());
                    }
                }
                mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
                // 判断是否为点击事件 X轴或Y轴方向滑动大于等于5像素就认为不是点击事件
                int i = Math.abs(mOldPoint.x - mLayoutParams.x);
                int j = Math.abs(mOldPoint.y - mLayoutParams.y);
                if (i >= 5 || j >= 5) {
                    // 刷新时间
                    isActivated = true;
                }
                // Returning true consumes the release so the click listener does not fire; falling
                // through returns false and lets a still tap click.
                if (i >= 5 || j >= 5) {
                    return true;

                } else {

                    Log.e(TAG, "onTouch: " + mLayoutParams.x);
                    Log.e(TAG, "onTouch: " + mLayoutParams.y);
                }

                break;

            default:
                break;
        }

        return false;

    }

    /**
     * Under the lock, every pending message and animation is stopped before removal, and the side
     * resets to left for the next add.
     */
    public void removeWindowView(View floatView) {
        synchronized (mLock) {
            clearAllMessage();
            if (mValueAnimator != null) {
                mValueAnimator.cancel();
            }
            yincang = true;
            isLeftOrRight = true;
            mWindowView.setTranslationX(0);
            // Removes the view passed in rather than mWindowView; FloatUtils passes the same view
            // it added.
            mWindowManager.removeView(floatView);
            this.isAddedWindow = false;
        }
    }


    /**
     * Takes effect only after addWindowView and with a non-null floatListener; otherwise both
     * listeners are ignored.
     */
    public void setOnClickListener(View.OnClickListener listener, EmptyListener floatListener) {
        if (mWindowView != null && floatListener != null) {
            this.floatListener = floatListener;
            mWindowView.setOnClickListener(listener);
        }
    }
}
