/*
 * Exercises the SDK's list adapters by building rows directly with getView and clicking them,
 * after a real KyzhLib.init against FakeGateway. A subscriber on the SDK's EventBus collects every
 * posted string, so taps that post a Nav instead of starting an Activity can be checked by parsing
 * the last post as JSON. Each test covers one group of adapters: saved accounts, navigation grids,
 * settings rows and payment lists.
 */
package com.tellerel.sdk2.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellerel.sdk2.FakeGateway;
import com.tellerel.sdk2.R;
import com.tellerel.sdk2.beans.Goods;
import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.beans.PayConfigBean;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.pager.weal.KyzhWealActivity;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.StyleUtil;
import com.tellerel.sdk2.utils.account.AccountUtils;
import com.tellerel.sdk2.utils.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The list adapters as the SDK's screens use them, after KyzhLib.init against a local gateway. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private FakeGateway gw;
    private Activity activity;
    /**
     * Filled by the subscriber in post order; lastPosted parses the final entry.
     */
    private final List<String> posted = new ArrayList<>();
    /**
     * Held in a field so the very same instance can be unregistered in tearDown.
     */
    private final EventBus.Subscriber subscriber = posted::add;

    @Before
    public void setUp() throws Exception {
        gw = FakeGateway.start();
        activity = gw.initSdk();
        // Registered after init, so only posts made during the test body are collected.
        EventBus.getInstance().register(subscriber);
    }

    @After
    public void tearDown() {
        // EventBus is a singleton, so unregistering keeps this list from receiving posts in later
        // tests.
        EventBus.getInstance().unregister(subscriber);
        gw.stop();
    }

    private View row(BaseAdapter adapter, int i) {
        // A null convertView makes the adapter inflate a fresh row; the GridView only serves as
        // the parent.
        return adapter.getView(i, null, new GridView(activity));
    }

    private static <T> ArrayList<T> list(String json, TypeToken<ArrayList<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    private Nav lastPosted() {
        // Requires at least one post; with an empty list the get throws IndexOutOfBoundsException.
        return new Gson().fromJson(posted.get(posted.size() - 1), Nav.class);
    }

    @Test
    public void savedAccountsShowAndRemoveByTheirImage() {
        // Saved in this order, the later account is listed at position 0, as the row assertions
        // below show.
        AccountUtils.save("alice", "p1", false);
        AccountUtils.save("bob", "p2", false);
        List<String> heard = new ArrayList<>();
        AccountAdapter adapter = new AccountAdapter(activity);
        adapter.setListener(new NoticeListener() {
            public void success() { heard.add("success"); }
            public void error(String msg) { heard.add("error:" + msg); }
        });
        // getSave is read after both saves, so the adapter starts with two rows.
        adapter.setData(AccountUtils.getSave());

        View bob = row(adapter, 0);
        View alice = row(adapter, 1);
        assertEquals("bob", ((TextView) bob.findViewById(R.id.tv1)).getText().toString());
        assertEquals("alice", ((TextView) alice.findViewById(R.id.tv1)).getText().toString());

        // Clicking a row's image removes that account from storage, leaving one of the two.
        bob.findViewById(R.id.iv1).performClick();
        assertEquals(1, AccountUtils.getSave().size());
        alice.findViewById(R.id.iv1).performClick();
        // After both removals the listener has heard success and then an error with an empty
        // message, in that order.
        assertEquals(List.of("success", "error:"), heard);
        assertTrue(AccountUtils.getSave().isEmpty());
    }

    @Test
    public void navGridsShowItemsAndRouteTaps() {
        // Gson's fromJson reads leniently, so the single-quoted JSON is accepted; the first item
        // carries content, the type 999 item a url.
        ArrayList<Nav> navs = list("[{'name':'签到','type':'1','content':'每日领取'},"
                + "{'name':'官网','type':'999','url':'http://127.0.0.1/home'}]", new TypeToken<ArrayList<Nav>>() { });

        // With mode 0 a tap starts KyzhWealActivity, passing the Nav as JSON in the "nav" extra
        // with back false.
        NavAdapter toWeal = new NavAdapter(activity, 0);
        toWeal.setData(navs);
        View sign = row(toWeal, 0);
        assertEquals("签到", ((TextView) sign.findViewById(R.id.tvName)).getText().toString());
        assertEquals("每日领取", ((TextView) sign.findViewById(R.id.tvTips)).getText().toString());
        sign.performClick();
        // getNextStartedActivity consumes the recorded Intent, so each later call only sees newer
        // starts.
        Intent weal = shadowOf(activity).getNextStartedActivity();
        assertEquals(KyzhWealActivity.class.getName(), weal.getComponent().getClassName());
        Nav opened = new Gson().fromJson(weal.getStringExtra("nav"), Nav.class);
        assertEquals("签到", opened.getName());
        assertFalse(opened.getBack());

        // For the type 999 item this adapter opens its url with ACTION_VIEW instead of an SDK
        // screen.
        NavAdapter1 icons = new NavAdapter1(activity);
        icons.setData(navs);
        row(icons, 1).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.1/home", web.getDataString());

        // With mode 1 the tap posts the Nav on the EventBus with back true and starts nothing, as
        // the final null check shows.
        NavAdapter2 inPage = new NavAdapter2(activity, 1);
        inPage.setData(navs);
        View title = row(inPage, 0);
        assertEquals("签到", ((TextView) title.findViewById(R.id.tvTitle)).getText().toString());
        title.performClick();
        assertEquals("签到", lastPosted().getName());
        assertTrue(lastPosted().getBack());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsRowsBindSwitchesAndPostPhone() {
        NavAdapter3 adapter = new NavAdapter3(activity);
        // In these rows type 13 binds the floating-ball setting, 14 auto-login and 11 the phone
        // entry, as the assertions below show.
        adapter.setData(list("[{'name':'悬浮球','type':'13'},{'name':'手机号','type':'11','content':'138****0000'},"
                + "{'name':'自动登录','type':'14'}]",
                new TypeToken<ArrayList<Nav>>() { }));
        // The full number set here, not the masked content, is what the phone row posts when
        // tapped.
        adapter.setPhone("13800000000");

        View floatRow = row(adapter, 0);
        Switch sw = floatRow.findViewById(R.id.sw);
        assertEquals(View.VISIBLE, sw.getVisibility());
        assertEquals(View.GONE, floatRow.findViewById(R.id.tvEdit).getVisibility());
        // Checked because the stored float-show setting is on at this point; turning it off writes
        // the setting at once.
        assertTrue(sw.isChecked());
        sw.setChecked(false);
        assertFalse(SPUtils.getFloatShow());
        // Switching the ball off also opens a dialog telling the player to shake the device to
        // bring the ball back.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("摇一摇即可打开悬浮球", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismiss runs through the main looper, so it is idled before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // Auto-login is turned on so the type 14 row renders its switch checked.
        SPUtils.setSPAutoLogin(true);
        View recycled = row(adapter, 2);
        assertTrue(((Switch) recycled.findViewById(R.id.sw)).isChecked());
        // Rebinding the recycled row to position 0, where float-show is now off, unchecks the
        // switch; auto-login stays on and no new dialog appears, so the rebind is not handled as a
        // player's toggle.
        adapter.getView(0, recycled, new GridView(activity));
        assertFalse(((Switch) recycled.findViewById(R.id.sw)).isChecked());
        assertTrue(SPUtils.getSPAutoLogin());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        View phoneRow = row(adapter, 1);
        TextView edit = phoneRow.findViewById(R.id.tvEdit);
        assertEquals("138****0000", edit.getText().toString());
        assertEquals(View.GONE, phoneRow.findViewById(R.id.sw).getVisibility());
        // Index 2 of getCompoundDrawables is the right-hand drawable, which the phone row sets.
        assertTrue(edit.getCompoundDrawables()[2] != null);
        // Tapping posts a Nav of type 11 whose content is the full number from setPhone and whose
        // back is true.
        phoneRow.performClick();
        Nav phone = lastPosted();
        assertEquals("11", phone.getType());
        assertEquals("13800000000", phone.getContent());
        assertTrue(phone.getBack());
    }

    @Test
    public void payListsMarkTheSelectedRow() {
        // Read once: a selected row must use this colour for the amount's tint and for the pay
        // way's fill and icon.
        int btn = StyleUtil.getBtnBgColor();
        ArrayList<Goods> goods = list("[{'name':'6元','money':'6'},{'name':'30元','money':'30'}]",
                new TypeToken<ArrayList<Goods>>() { });
        // Selection lives on the bean, so the adapter shows whatever setSelect stored.
        goods.get(0).setSelect(true);
        PayMoneyAdapter money = new PayMoneyAdapter(activity);
        money.setData(goods);
        TextView chosen = row(money, 0).findViewById(R.id.tvPayMoney);
        TextView other = row(money, 1).findViewById(R.id.tvPayMoney);
        assertEquals("6元", chosen.getText().toString());
        // The selected amount gets the button colour as its tint with white text; an unselected
        // one gets light grey with dark text.
        assertEquals(btn, chosen.getBackgroundTintList().getDefaultColor());
        assertEquals(Color.WHITE, chosen.getCurrentTextColor());
        assertEquals(Color.parseColor("#F5F5F5"), other.getBackgroundTintList().getDefaultColor());
        assertEquals(Color.parseColor("#333333"), other.getCurrentTextColor());

        ArrayList<PayConfigBean.Data.PayMent> ways = list("[{'name':'支付宝','type':'1'},{'name':'微信','type':'2'}]",
                new TypeToken<ArrayList<PayConfigBean.Data.PayMent>>() { });
        ways.get(1).setSelect(true);
        PayWayAdapter payWay = new PayWayAdapter(activity);
        payWay.setData(ways);
        // Building position 1 before 0 shows the look follows each item's flag, not the order rows
        // are built in.
        View wx = row(payWay, 1);
        View ali = row(payWay, 0);
        assertEquals("微信", ((TextView) wx.findViewById(R.id.tvPayName)).getText().toString());
        assertEquals(btn, fill(wx.findViewById(R.id.linSelect).getBackground()));
        assertEquals(btn, centre(wx));
        assertEquals(Color.TRANSPARENT, fill(ali.findViewById(R.id.linSelect).getBackground()));
        assertEquals(Color.parseColor("#BBBBBB"), centre(ali));
    }

    private static int centre(View row) {
        // Reads the centre pixel of the selection icon; the cast requires the adapter to have set
        // a BitmapDrawable.
        Bitmap icon = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.ivSelect)).getDrawable()).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    private static int fill(Drawable drawable) {
        // The cast requires the background to be a GradientDrawable; getColor returns its solid
        // fill as a colour list.
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }
}
