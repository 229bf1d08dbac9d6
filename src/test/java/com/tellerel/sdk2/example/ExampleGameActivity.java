/*
 * Drives the SDK as a game would, each step started from the previous step's success callback:
 * init, then a named player or a generated account, register, login, fetch sub-accounts, and open
 * the floating ball and its menu. buy() then fetches the pay config and places one order. Every
 * request goes through listener, whose error path writes the failure into step, so a test polling
 * step sees either the last stage reached or why it stopped. Setup reads JVM system properties and
 * writes the SDK's static fields before init.
 */
package com.tellerel.sdk2.example;

import android.app.Activity;
import android.os.Bundle;

import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.LoginBean;
import com.tellerel.sdk2.beans.PayConfigBean;
import com.tellerel.sdk2.beans.SmallBean;
import com.tellerel.sdk2.floatview.FloatUtils;
import com.tellerel.sdk2.floatview.FloatView;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.HttpUrl;
import com.tellerel.sdk2.net.request.config.ConfigRequst;
import com.tellerel.sdk2.net.request.login.LoginRequest;
import com.tellerel.sdk2.net.request.pay.PayRequest;
import com.tellerel.sdk2.net.request.user.UserRequest;

import java.util.function.Consumer;

/**
 * The example game: does a game's part with the SDK, in order, and prints what comes back.
 * The gateway's address comes from the system property "gateway"; "player" names the player.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Each account is registered and then logged in with this same password.
     */
    private static final String PASSWORD = "123456";
    /** The last step reached: "done" at the end, or "failed: ..." */
    public volatile String step = "start";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String gateway = System.getProperty("gateway");
        // Without a gateway address the activity records a failure and never calls init.
        if (gateway == null) {
            fail("set -Dgateway=<the stand-in's address>");
            return;
        }
        KyzhSpDatas.APPID = System.getProperty("appid", "1001");
        KyzhSpDatas.COID = "1";
        KyzhSpDatas.AUTHOR = "example";
        // Same settings FakeGateway uses: usekehu off, so the lookup goes to authorUrl on the
        // given gateway.
        ConfigRequst.usekehu = false;
        HttpUrl.authorUrl = gateway + "api/login.php";
        KyzhLib.init(this, ok -> {
            print("初始化: " + ok + ", 网关 " + HttpUrl.Baseurl);
            if (!ok) {
                fail("init");
            } else if (System.getProperty("player") != null) {
                register(System.getProperty("player"));
            } else {
                LoginRequest.createUser(listener("生成账号", this::register));
            }
        });
    }

    private void register(String name) {
        LoginRequest.UserRegister(name, PASSWORD, listener("注册", (LoginBean.Data player) -> {
            print("注册: " + player.getUser_name() + " uid " + player.getUid());
            // Login only starts after registration succeeds, reusing the same name and password.
            LoginRequest.UserLogin(name, PASSWORD, listener("登录", this::loggedIn));
        }));
    }

    private void loggedIn(LoginBean.Data player) {
        // Stores the session in the SDK's static state, where its later requests read it.
        KyzhSpDatas.KYZHTOKEN = player.getToken();
        KyzhSpDatas.userName = player.getUser_name();
        KyzhSpDatas.HASLOGIN = true;
        print("登录: " + player.getUser_name() + " token " + player.getToken());
        UserRequest.getSmallList(listener("小号", (SmallBean.Data data) -> {
            // get(0) requires at least one sub-account; the chosen one's token is what pay orders
            // send, as RequestsTest shows.
            KyzhSpDatas.selectItem = data.getSmall_list().get(0);
            print("小号: " + KyzhSpDatas.selectItem.getUser_name() + " uid " + KyzhSpDatas.selectItem.getUid());
            FloatUtils.openFloatWindow(this);
            // Clicking the ball opens its menu; step turns "menu" before the menu is filled, which
            // is why ExampleGame waits on the name text.
            FloatView.getInstance(this).performClick();
            step = "menu";
        }));
    }

    /** The player's recharge: the pay config, then one order for its first amount. */
    public void buy() {
        PayRequest.payConfig(listener("充值配置", this::pay));
    }

    private void pay(PayConfigBean.Data config) {
        // Uses the first payment way and the first amount, so both lists must be non-empty.
        PayConfigBean.Data.PayMent way = config.getPayment().get(0);
        String money = config.getGoods().get(0).getMoney();
        print("充值配置: " + config.getPayment().size() + " 种支付方式, " + config.getGoods().size() + " 档金额");
        PayRequest.payCoin(money, way.getType(), listener("下单", order -> {
            print("下单: " + money + " 元 " + way.getName() + ", 订单号 " + order + " (未支付)");
            step = "done";
        }));
    }

    /**
     * Wraps one step: success hands the value to next, and any error ends the run under the step's
     * name.
     */
    private <T> RequestListener<T> listener(String name, Consumer<T> next) {
        return new RequestListener<T>() {
            @Override
            public void error(String msg) {
                fail(name + ": " + msg);
            }

            @Override
            public void onSuccess(T t) {
                next.accept(t);
            }
        };
    }

    private void fail(String msg) {
        print("失败 " + msg);
        // The text after "failed: " is what ExampleGame shows as its assertion message.
        step = "failed: " + msg;
    }

    static void print(String line) {
        System.out.println("[示例游戏] " + line);
    }
}
