/*
 * Calls each request helper in the SDK's net layer against FakeGateway and checks both directions:
 * the form the helper sends, as the gateway decodes it, and what reaches its listener. Cases
 * include success, code 0 errors, code 100 and replies that cannot be parsed. setUp runs a real
 * init, then overwrites the static app id, member id, token and selected sub-account, so the
 * fields sent have known values. call registers the reply, fires the request with a Got and waits
 * for any callback; ok also fails on an error and returns the value.
 */
package com.tellerel.sdk2.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tellerel.sdk2.FakeGateway;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.beans.LoginBean;
import com.tellerel.sdk2.beans.NoticeBean;
import com.tellerel.sdk2.beans.NoticeInfoBean;
import com.tellerel.sdk2.beans.PayConfigBean;
import com.tellerel.sdk2.beans.PayRecordBean;
import com.tellerel.sdk2.beans.PayUserInfoBean;
import com.tellerel.sdk2.beans.SmallBean;
import com.tellerel.sdk2.beans.UserBallBean;
import com.tellerel.sdk2.beans.VerifyInfoBean;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.HttpUrl;
import com.tellerel.sdk2.net.request.config.ConfigRequst;
import com.tellerel.sdk2.net.request.login.LoginRequest;
import com.tellerel.sdk2.net.request.pay.PayRequest;
import com.tellerel.sdk2.net.request.user.UserRequest;
import com.tellerel.sdk2.net.request.weal.WealRequest;
import com.tellerel.sdk2.utils.RequestUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    /**
     * A login-shaped success reply reused for several ac values; the token text is swapped where a
     * test needs another.
     */
    private static final String PLAYER = "{\"code\":1,\"data\":{\"uid\":\"7\",\"user_name\":\"ann\",\"token\":\"t7\"}}";
    private FakeGateway gw;

    /** What a request handed to its listener. */
    static class Got<T> implements RequestListener<T>, NoticeListener {
        boolean done;
        T value;
        String error;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void success() {
            done = true;
        }

        @Override
        public void error(String msg) {
            error = msg;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        gw = FakeGateway.start();
        gw.initSdk();
        // Cleared so that code 100 handling does not reach a listener left behind by another test.
        KyzhLib.logoutListener = null;
        KyzhSpDatas.APPID = "app1";
        KyzhSpDatas.COID = "m1";
        KyzhSpDatas.KYZHTOKEN = "t7";
        // The selected sub-account's uid 70 and token s70 are what the role, pay and notice
        // requests send, as their assertions show.
        KyzhSpDatas.selectItem = new Gson().fromJson("{\"uid\":\"70\",\"token\":\"s70\"}", SmallBean.Data.Small_list.class);
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    private <T> Got<T> call(String ac, String reply, Consumer<Got<T>> request) {
        // The reply is registered before the request fires, since the gateway looks it up when the
        // request arrives.
        gw.reply(ac, reply);
        Got<T> got = new Got<>();
        request.accept(got);
        // Waits for any callback; a request that never calls back fails after FakeGateway's
        // timeout.
        FakeGateway.await(() -> got.done);
        return got;
    }

    private <T> T ok(String ac, String reply, Consumer<Got<T>> request) {
        Got<T> got = call(ac, reply, request);
        // The error text doubles as the failure message.
        assertNull(got.error, got.error);
        return got.value;
    }

    @Test
    public void initResolvesTheGatewayAndKeepsItsConfig() {
        // Init stores the URL from the lookup reply as the base for later requests.
        assertEquals(gw.url(), HttpUrl.Baseurl);
        assertEquals("com.example.game", KyzhSpDatas.PACKGAE_NAME);
        // Both flags are set once init has answered true.
        assertTrue(KyzhSpDatas.HASAPPINIT && KyzhSpDatas.HASINIT);
        assertTrue(KyzhSpDatas.KYZHCONFIG.getIs_coin());
        assertEquals("app1", gw.last("config").get("appid"));
        // The lookup's form is stored under "lookup" whatever ac it carried.
        assertEquals("m1", gw.last("lookup").get("member_id"));
    }

    @Test
    public void theBuiltInGatewayIsReachedOverTls() {
        // With usekehu on, getUrl sets a base URL starting with https; the check runs without
        // waiting, so the value is set before getUrl returns.
        ConfigRequst.usekehu = true;
        ConfigRequst.getUrl(b -> { });
        assertTrue(HttpUrl.Baseurl, HttpUrl.Baseurl.startsWith("https://"));
    }

    @Test
    public void initAnswersFalseWhenTheLookupOrTheConfigFails() {
        Boolean[] answer = new Boolean[1];
        // Loopback port 1 normally has no listener, so the lookup fails to connect and init
        // answers false.
        HttpUrl.authorUrl = "http://127.0.0.1:1/api/login.php";
        KyzhLib.init(KyzhLib.getContext(), b -> answer[0] = b);
        FakeGateway.await(() -> answer[0] != null);
        assertFalse(answer[0]);

        answer[0] = null;
        HttpUrl.authorUrl = gw.url() + "api/login.php";
        // Second case: the lookup succeeds but config answers code 0.
        gw.reply("config", "{\"code\":0,\"message\":\"no app\"}");
        KyzhLib.init(KyzhLib.getContext(), b -> answer[0] = b);
        FakeGateway.await(() -> answer[0] != null);
        assertFalse(answer[0]);
    }

    @Test
    public void accountsHandBackThePlayer() {
        LoginBean.Data reg = ok("reg", PLAYER, l -> LoginRequest.UserRegister("ann", "pw", l));
        assertEquals("ann", reg.getUser_name());
        assertEquals("7", reg.getUid());
        assertEquals("t7", reg.getToken());
        // Registration sends the password a second time as repasswd.
        assertEquals("pw", gw.last("reg").get("repasswd"));
        // The sign is computed from name, password, repeated password, app id and member id in
        // that order; changing the fields or their order breaks this equality.
        assertEquals(RequestUtils.getHttpSign("ann", "pw", "pw", "app1", "m1"), gw.last("reg").get("sign"));

        assertEquals("t7", this.<LoginBean.Data>ok("login", PLAYER, l -> LoginRequest.UserLogin("ann", "pw", l)).getToken());
        // A code 0 reply hands its message to error.
        Got<LoginBean.Data> wrong = call("login", "{\"code\":0,\"message\":\"密码错误\"}", l -> LoginRequest.UserLogin("ann", "x", l));
        assertEquals("密码错误", wrong.error);
        assertEquals("x", gw.last("login").get("passwd"));

        // createUser's data is a plain string, the generated user name.
        assertEquals("u123", ok("username", "{\"code\":1,\"data\":\"u123\"}", LoginRequest::createUser));
        assertEquals("7", this.<LoginBean.Data>ok("AppLogin", PLAYER, l -> LoginRequest.FastLogin("7", l)).getUid());
        assertEquals("7", gw.last("AppLogin").get("uid"));
    }

    @Test
    public void phoneCodeLoginAndChanges() {
        // sendMsg returns the session id from data, which PhoneLogin then sends as sessionid.
        assertEquals("sess1", this.<String>ok("sendsms", "{\"code\":1,\"data\":\"sess1\"}", l -> UserRequest.sendMsg("138", "1", l)));
        assertEquals("138", gw.last("sendsms").get("phone"));
        assertEquals("ann", this.<LoginBean.Data>ok("Mobile_login", PLAYER, l -> LoginRequest.PhoneLogin("138", "123456", "sess1", l)).getUser_name());
        assertEquals("sess1", gw.last("Mobile_login").get("sessionid"));

        // For changePsw the listener gets the reply's message, not a data field.
        assertEquals("改好了", this.<String>ok("Retrieve", "{\"code\":1,\"message\":\"改好了\"}", l -> UserRequest.changePsw("138", "1", "s", "new", l)));
        assertEquals("new", gw.last("Retrieve").get("passwd"));
        this.<String>ok("BindMobile", "{\"code\":1}", l -> UserRequest.bindPhone("138", "139", "2", "s", l));
        assertEquals("138", gw.last("BindMobile").get("old_phone"));
        // signPhone's code 0 error carries the server's message.
        Got<String> unbind = call("SignMobile", "{\"code\":0,\"message\":\"验证码错误\"}", l -> UserRequest.signPhone("139", "0", "s", l));
        assertEquals("验证码错误", unbind.error);
    }

    @Test
    public void sessionHeartbeatRefreshAndLogout() {
        // heart passes the parsed reply through, so its code can be read directly.
        assertEquals(1, ok("heartbeat", "{\"code\":1}", LoginRequest::heart).getCode());
        assertEquals("t7", gw.last("heartbeat").get("token"));
        assertEquals("t8", this.<LoginBean.Data>ok("user_token", PLAYER.replace("t7", "t8"), l -> UserRequest.refreshToken("t7", l)).getToken());

        // A code 100 reply to signPhone reaches KyzhLib.logoutListener, and by then the request's
        // own listener has not been called.
        Got<Void> logout = new Got<>();
        KyzhLib.logoutListener = logout;
        Got<String> expired = new Got<>();
        gw.reply("SignMobile", "{\"code\":100}");
        UserRequest.signPhone("139", "0", "s", expired);
        FakeGateway.await(() -> logout.done);
        assertFalse(expired.done);
        // heart, unlike signPhone, delivers code 100 to its own listener as a normal result.
        assertEquals(100, ok("heartbeat", "{\"code\":100}", LoginRequest::heart).getCode());
    }

    @Test
    public void realName() {
        this.<String>ok("Idcard", "{\"code\":1}", l -> UserRequest.setIdCard("张三", "110", l));
        assertEquals("张三", gw.last("Idcard").get("name"));
        // IdCardInfo's data object is parsed into VerifyInfoBean.Data.
        VerifyInfoBean.Data info = ok("idcard_info", "{\"code\":1,\"data\":{\"name\":\"张三\",\"idcard\":\"110\"}}", UserRequest::IdCardInfo);
        assertEquals("110", info.getIdcard());
        this.<String>ok("edit_idcard", "{\"code\":1}", l -> UserRequest.editIdCard("李四", "120", "pw", l));
        // editIdCard sends its third argument as passwd.
        assertEquals("pw", gw.last("edit_idcard").get("passwd"));
        this.<String>ok("edit_idcard2", "{\"code\":1}", l -> UserRequest.editIdCardNew("李四", "120", "9", "s", l));
        // editIdCardNew sends its third argument as code.
        assertEquals("9", gw.last("edit_idcard2").get("code"));
    }

    @Test
    public void smallAccountsRoleAndMessages() {
        // Small_list's data wraps the sub-accounts in a small_list array.
        SmallBean.Data list = ok("Small_list", "{\"code\":1,\"data\":{\"small_list\":[{\"uid\":\"70\",\"user_name\":\"ann\",\"token\":\"s70\"}]}}", UserRequest::getSmallList);
        assertEquals("s70", list.getSmall_list().get(0).getToken());
        this.<String>ok("Small_add", "{\"code\":1}", l -> UserRequest.addNum("alt", l));
        assertEquals("alt", gw.last("Small_add").get("user_name"));

        this.<String>ok("role", "{\"code\":1}", l -> UserRequest.pushRoleInfo("hero", "c1", "10", "99", "s1", "一服", l));
        // pushRoleInfo sends the selected sub-account's token s70, not the KYZHTOKEN t7.
        assertEquals("s70", gw.last("role").get("token"));
        assertEquals("hero", gw.last("role").get("role_name"));
        Got<Void> notice = new Got<>();
        gw.reply("checkwhuid", "{\"code\":0,\"message\":\"无消息\"}");
        // A code 0 reply reaches error with its message, and the request sends the selected
        // sub-account's uid.
        UserRequest.noticeID(notice);
        FakeGateway.await(() -> notice.done);
        assertEquals("无消息", notice.error);
        assertEquals("70", gw.last("checkwhuid").get("uid"));
    }

    @Test
    public void notices() {
        NoticeBean list = ok("news", "{\"code\":1,\"data\":[{\"id\":\"3\",\"title\":\"开服\",\"time\":\"1\"}]}", l -> WealRequest.getNotice(2, l));
        assertEquals("开服", list.getData().get(0).getTitle());
        // The page number goes out as the string field p.
        assertEquals("2", gw.last("news").get("p"));
        NoticeInfoBean.Data detail = ok("news_info", "{\"code\":1,\"data\":{\"id\":\"3\",\"content\":\"欢迎\"}}", l -> WealRequest.getNoticeDetail("3", l));
        assertEquals("欢迎", detail.getContent());
    }

    @Test
    public void pay() {
        PayConfigBean.Data config = ok("paycoin", "{\"code\":1,\"data\":{\"payment\":[{\"name\":\"微信\",\"type\":\"wx\"}],\"goods\":[{\"name\":\"6元\",\"money\":\"6\"}]}}", PayRequest::payConfig);
        assertEquals("wx", config.getPayment().get(0).getType());
        assertEquals("6", config.getGoods().get(0).getMoney());
        // payCoin's data string is the order number; the request sends the money and the
        // sub-account's token.
        assertEquals("NO1", this.<String>ok("paycoin_go", "{\"code\":1,\"data\":\"NO1\"}", l -> PayRequest.payCoin("6", "wx", l)));
        assertEquals("6", gw.last("paycoin_go").get("money"));
        assertEquals("s70", gw.last("paycoin_go").get("token"));
        PayRecordBean records = ok("pay", "{\"code\":1,\"data\":[{\"order\":\"NO1\",\"status\":\"0\"}]}", l -> PayRequest.payRecord(1, l));
        assertEquals("NO1", records.getData().get(0).getOrder());
        PayUserInfoBean.Data wallet = ok("wallet", "{\"code\":1,\"data\":{\"coin\":\"0\",\"coin_name\":\"金币\"}}", PayRequest::payUserInfo);
        assertEquals("金币", wallet.getCoin_name());
    }

    @Test
    public void floatInfoDecodesItsEncryptedReply() throws Exception {
        // The reply's data is AES-encrypted JSON, which floatInfo decodes and parses into
        // UserBallBean.
        String ball = RequestUtils.aesEcb("{\"user\":{\"pet_name\":\"安\",\"coin\":\"5\"},\"nav_1\":[{\"name\":\"公告\",\"type\":\"1\"}]}");
        UserBallBean bean = ok("user", "{\"code\":1,\"data\":\"" + ball + "\"}", l -> UserRequest.floatInfo("t7", l));
        assertEquals("安", bean.getUser().getPet_name());
        assertEquals("公告", bean.getNav_1().get(0).getName());
    }

    @Test
    public void unparsableOrEmptyRepliesReachError() {
        // Each reply that cannot be parsed (HTML, an empty body, or a data string that does not
        // decrypt) reaches error with a message starting "解析异常" instead of throwing.
        assertTrue(call("paycoin", "<html>", PayRequest::payConfig).error.startsWith("解析异常"));
        assertTrue(call("login", "", (Got<LoginBean.Data> l) -> LoginRequest.UserLogin("a", "b", l)).error.startsWith("解析异常"));
        assertTrue(call("user", "{\"code\":1,\"data\":\"not-aes\"}", (Got<UserBallBean> l) -> UserRequest.floatInfo("t7", l)).error.startsWith("解析异常"));
        assertTrue(call("AppLogin", "", (Got<LoginBean.Data> l) -> LoginRequest.FastLogin("7", l)).error.startsWith("解析异常"));
        assertTrue(call("sendsms", "<html>", (Got<String> l) -> UserRequest.sendMsg("138", "1", l)).error.startsWith("解析异常"));
        assertTrue(call("Small_list", "", UserRequest::getSmallList).error.startsWith("解析异常"));
    }
}
