/*
 * Tests the floating ball's window, its pop-up menu and the welfare activity against FakeGateway,
 * with the `user` reply preset to an encrypted profile and menu. setUp initialises the SDK and
 * sets a token before any test opens the ball. tearDown closes the ball, so the static
 * FloatUtils.mFloatManager does not carry into the next test. openBall and openMenu open the ball,
 * click it, and wait until the menu's name field has been filled from the gateway's reply.
 */
package com.tellerel.sdk2.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellerel.sdk2.FakeGateway;
import com.tellerel.sdk2.R;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.pager.weal.KyzhWealActivity;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.ViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The floating ball, its menu and the welfare centre, after KyzhLib.init against a local gateway. */
@RunWith(RobolectricTestRunner.class)
public class FloatTest {
    /**
     * The decoded `user` payload: a profile with coin and bind balances, two entries in nav_1, one
     * in nav_2 and an empty nav_3.
     */
    private static final String USER = "{'user':{'pet_name':'小明','user_name':'u1001','coin':'88',"
            + "'coin_name':'平台币','coin_pay':true,'bind':'12','bind_name':'绑定币','bind_pay':true},"
            + "'nav_1':[{'name':'签到','type':'1'},{'name':'礼包','type':'2'}],"
            + "'nav_2':[{'name':'客服','type':'5'}],'nav_3':[]}";

    private FakeGateway gw;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        gw = FakeGateway.start();
        // Single quotes become double quotes before encryption; the reply's data is the encrypted
        // string, which the SDK decodes itself.
        gw.reply("user", "{\"code\":1,\"data\":\"" + RequestUtils.aesEcb(USER.replace('\'', '"')) + "\"}");
        activity = gw.initSdk();
        KyzhSpDatas.KYZHTOKEN = "t1";
        FloatUtils.showOtherView = false;
    }

    @After
    public void tearDown() {
        // Runs even when a test fails midway, so no ball window is left open for the next test.
        FloatUtils.closeFloatWindow(0);
        gw.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private PopupWindow popup() {
        // The most recent pop-up shown in the application, or null if none has been shown.
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    private FloatView openBall() {
        FloatUtils.openFloatWindow(activity);
        idle();
        return FloatView.getInstance(activity);
    }

    private View openMenu(FloatView ball) {
        ball.performClick();
        idle();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        View menu = popup.getContentView();
        TextView name = menu.findViewById(R.id.tvName);
        // The menu shows before its data arrives; waiting on tvName ensures the user request has
        // been answered.
        FakeGateway.await(() -> name.getText().length() > 0);
        return menu;
    }

    @Test
    public void ballOpensDragsSnapsSlidesAwayTogglesOnShakeAndCloses() {
        // With float-show off, opening does nothing and no window manager is created.
        SPUtils.setFloatShow(false);
        FloatUtils.openFloatWindow(activity);
        assertNull(FloatUtils.mFloatManager);
        FloatUtils.closeFloatWindow(0);

        // The accelerometer is added before the ball opens, so the ball's shake listener has a
        // sensor to attach to.
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        SPUtils.setFloatShow(true);
        FloatView ball = openBall();
        assertTrue(FloatUtils.mFloatManager.isAddedWindow());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        // The ball starts at the left edge.
        assertEquals(0, params.x);
        int width = ball.getMeasuredWidth();
        assertTrue(width > 0);

        int screen = ViewUtils.getScreenWidth();
        touch(ball, MotionEvent.ACTION_DOWN, 10, 200);
        // 150 ms pass between the press at x 10 and the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        touch(ball, MotionEvent.ACTION_MOVE, screen * 0.7f, 220);
        // While dragging, x follows the finger minus half the ball's width: with a 1080-wide
        // screen and a 120-wide ball, 756 − 60 = 696.
        assertEquals((int) (screen * 0.7f) - width / 2, params.x);
        touch(ball, MotionEvent.ACTION_UP, screen * 0.7f, 220);
        // Released on the right side, the ball snaps to screen − width, 960 in that example, and
        // the side is recorded as not left.
        assertEquals(screen - width, params.x);
        assertFalse(FloatUtils.isLeftDirection());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After six idle seconds the ball slides two thirds of its width past the edge: 960 + 80 =
        // 1040; the division runs first, so width 100 gives 66.
        assertEquals(screen - width + width / 3 * 2, params.x);

        // One strong reading hides the ball; after two seconds a second reading shows it again,
        // with its window still added.
        shake(sensors, accelerometer);
        assertEquals(View.GONE, ball.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shake(sensors, accelerometer);
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertTrue(FloatUtils.mFloatManager.isAddedWindow());

        // Closing removes the window, clears the static manager and unregisters the shake
        // listener.
        FloatUtils.closeFloatWindow(0);
        idle();
        assertNull(FloatUtils.mFloatManager);
        assertFalse(ball.isAttachedToWindow());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    private static void shake(SensorManager sensors, Sensor accelerometer) {
        // Sends one accelerometer reading of 25, 9.8 and 3 to every registered listener.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{25f, 9.8f, 3f}).build());
    }

    @Test
    public void clickOnTheBallTogglesTheMenuFilledFromTheGateway() {
        FloatView ball = openBall();
        View menu = openMenu(ball);
        // The menu's request carries the token set in setUp.
        assertEquals("t1", gw.last("user").get("token"));
        assertEquals("小明", ((TextView) menu.findViewById(R.id.tvName)).getText().toString());
        assertEquals("88", ((TextView) menu.findViewById(R.id.tvCoin)).getText().toString());
        assertEquals("平台币", ((TextView) menu.findViewById(R.id.tvCoinName)).getText().toString());
        assertEquals("12", ((TextView) menu.findViewById(R.id.tvBind)).getText().toString());
        GridView grid1 = menu.findViewById(R.id.grid1);
        assertEquals(View.VISIBLE, grid1.getVisibility());
        // The two nav_1 entries make two cells in grid1.
        assertEquals(2, grid1.getAdapter().getCount());
        assertEquals(View.GONE, menu.findViewById(R.id.grid2).getVisibility());

        // A second click while the menu is open closes it.
        ball.performClick();
        assertFalse(popup().isShowing());

        // With a code 0 reply, the next click shows the server's message as a toast.
        gw.reply("user", "{\"code\":0,\"message\":\"登录已过期\"}");
        ball.performClick();
        FakeGateway.await(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void menuEntriesOpenTheWelfareCentreWhichFollowsTheEventBus() {
        View menu = openMenu(openBall());

        // tvSwitch starts KyzhWealActivity; that Intent is then used to build the activity, whose
        // title is the profile's pet name.
        menu.findViewById(R.id.tvSwitch).performClick();
        Intent byUser = shadowOf(activity).getNextStartedActivity();
        assertEquals(KyzhWealActivity.class.getName(), byUser.getComponent().getClassName());
        KyzhWealActivity weal = Robolectric.buildActivity(KyzhWealActivity.class, byUser).setup().get();
        TextView title = weal.findViewById(R.id.tvTitle);
        assertEquals("小明", title.getText().toString());
        GridView grid = weal.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking the second grid entry retitles the page with that entry's name.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("礼包", title.getText().toString());

        // The coin entry starts the same activity, which opens on its recharge page.
        menu.findViewById(R.id.tvCoinEnter).performClick();
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        KyzhWealActivity coin = Robolectric.buildActivity(KyzhWealActivity.class, recharge).setup().get();
        assertEquals("充值平台币", ((TextView) coin.findViewById(R.id.tvTitle)).getText().toString());
    }
}
