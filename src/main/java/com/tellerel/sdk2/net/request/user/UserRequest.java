/*
 * Wraps the account-service calls an SDK user makes: password change, adding extra accounts, token
 * refresh, SMS codes, identity-card checks, phone binding, role reporting and account info. Each
 * method creates a BaseTask and gives it a listener. Its onTaskRunning builds a form map, usually
 * holding member_id, token and either plain fields or an AES-ECB-encrypted JSON "value", and posts
 * it to HttpUrl.Baseurl plus an endpoint. Its onTaskResult reads its argument as JSON with Gson
 * and routes the result to the caller's listener. Most methods treat reply code 1 as success and
 * 100 as a forced logout handled through KyzhLib. State comes only from the statics in KyzhSpDatas
 * and KyzhLib.
 */
package com.tellerel.sdk2.net.request.user;

import com.google.gson.Gson;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.beans.LoginBean;
import com.tellerel.sdk2.beans.SmallBean;
import com.tellerel.sdk2.beans.UserBallBean;
import com.tellerel.sdk2.beans.VerifyInfoBean;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.BaseTask;
import com.tellerel.sdk2.net.HttpUrl;
import com.tellerel.sdk2.net.HttpUtilsHttpURLConnection;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.log.LogU;

import java.util.HashMap;

/**
 * Holds only static methods and no fields, so calls do not depend on each other here; they share
 * nothing but the KyzhSpDatas values read at request time and the KyzhLib logout handling.
 */
public class UserRequest {

    //修改密码
    public static void changePsw(final String phone, final String code, final String sessionid, final String psw, final RequestListener<String> listener){

        // Password change: posts phone, SMS code, session id and new password, wrapped in the
        // encrypted value, to the Retrieve endpoint; on code 1 the caller receives the server's
        // message text.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int i, Object o) {
                LogU.getInstance("NET").e("onTaskPrepare: changePsw" + o);
            }

            @Override
            public void onTaskProgress(int i, Object... objects) {

                LogU.getInstance("NET").e("onTaskProgress:changePsw " +objects );
            }

            @Override
            public Object onTaskRunning(int i, Object o) {
                // Starts empty so that a failure while building or posting the request still
                // returns a String instead of null.
                String s="";
                try {
                    HashMap<String, String> paramt = new HashMap<>();

                    // Read once and used for both the time field and the sign, so the two always
                    // carry the same value.
                    String  time = RequestUtils.getTime();

                    // Inner map: it is serialized to JSON and encrypted as a whole, so none of
                    // these keys appear as separate form fields.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    params.put("code", code);
                    params.put("sessionid", sessionid);
                    params.put("passwd", psw);
                    params.put("time", time);
                    // The sign follows a fixed concatenation order rather than the map's key
                    // order, e.g. phone "111", psw "pw", sessionid "s", code "9" gives
                    // md5("111pws9" + time + SIGN_SALT); a null argument would enter the string as
                    // the text "null".
                    params.put("sign", RequestUtils.md5(phone+psw+sessionid+code+time+RequestUtils.SIGN_SALT));
                    // Only the encrypted value and the plain member_id and token are sent as form
                    // fields; KyzhSpDatas.COID and KYZHTOKEN are read now, when the task runs, not
                    // when changePsw was called.
                    paramt.put("value", RequestUtils.aesEcb(new Gson().toJson(params)));
                    paramt.put("member_id", KyzhSpDatas.COID);
                    paramt.put("token", KyzhSpDatas.KYZHTOKEN);
                    // Any exception from encryption or the post is caught below and leaves s as
                    // "", which the result step then fails to parse.
                    s = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.Retrieve,paramt);

                } catch (Exception e){
                    e.printStackTrace();
                }
                // The reply text, or "" after any failure.
                return s;
            }

            @Override
            public void onTaskResult(int i, Object o) {

                try {
                    // Gson returns null for an empty string, so an empty reply makes the getCode
                    // call below throw a NullPointerException, which the catch turns into an error
                    // callback.
                    Code code = new Gson().fromJson(o.toString(), Code.class);

                    // Code 1 is the only success case; onSuccess gets the message field, not the
                    // data field.
                    if(code.getCode()==1){
                        listener.onSuccess(code.getMessage());
                    }else if (code.getCode()==100){
                        if(KyzhLib.logoutListener!=null){
                            KyzhLib.logoutListener.success();
                        }else{
                            // cleanData must run before System.exit, since nothing after the exit
                            // call executes.
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    }else{
                        // Every other code, including 0 or negative values, is passed to error
                        // with the server's message.
                        listener.error(code.getMessage());
                    }
                }catch (Exception e){
                    // The try also wraps the listener calls, so an exception thrown inside
                    // onSuccess or error lands here and triggers a second, error callback.
                    LogU.getInstance("NET").e("解析异常:changePsw " + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }
            }

            // This hook sends nothing to the caller's listener, so a cancelled request produces no
            // callback from this code.
            @Override
            public void onTaskCancelled(int i) {

            }
        });
        // Called last, after setListener, so the task starts with its listener already attached.
        baseTask.execute();
    }

    //添加小号
    public static void addNum(final String xiaohao , final RequestListener<String> listener){

        // Adds an extra account under the current login: only the requested user name is encrypted
        // into value and posted to the addNum endpoint; success delivers the server message.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int i, Object o) {
                LogU.getInstance("NET").e("onTaskPrepare:addNum " + o);
            }

            @Override
            public void onTaskProgress(int i, Object... objects) {

                LogU.getInstance("NET").e("onTaskProgress:addNum " +objects );
            }

            @Override
            public Object onTaskRunning(int i, Object o) {

                String s="";
                try {
                    HashMap<String, String> params = new HashMap<>();
                    HashMap<String, String> param = new HashMap<>();
                    // Unlike changePsw, no time or sign goes with this request; the name travels
                    // only inside the encrypted value.
                    param.put("user_name", xiaohao);
                    params.put("value", RequestUtils.aesEcb(new Gson().toJson(param)));
                    params.put("member_id", KyzhSpDatas.COID);
                    params.put("token", KyzhSpDatas.KYZHTOKEN);

                    s = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.addNum,params);

                } catch (Exception e){
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            public void onTaskResult(int i, Object o) {
                // The raw reply is logged before parsing, so a malformed body still shows in the
                // NET log.
                LogU.getInstance("NET").e("onTaskResult:addNum " + o);

                try {
                    Code code = new Gson().fromJson(o.toString(), Code.class);

                    if(code.getCode()==1){
                        listener.onSuccess(code.getMessage());
                    }else if (code.getCode()==100){
                        if(KyzhLib.logoutListener!=null){
                            KyzhLib.logoutListener.success();
                        }else{
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    }else{
                        listener.error(code.getMessage());
                    }
                }catch (Exception e){
                    LogU.getInstance("NET").e("解析异常:addNum " + e.getMessage());
                    // The fixed text in the error string lets this parse failure be told apart
                    // from the other methods' failures when the caller only sees the message.
                    listener.error("解析异常:21 " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int i) {

            }
        });
        baseTask.execute();
    }

    //刷新token
    public static void refreshToken(final String token,final RequestListener<LoginBean.Data> loginBeanRequestListener){

        // Token refresh: posts the given token and member_id in plain form to the refresh endpoint
        // and hands the caller the LoginBean data part.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int i, Object o) {
                LogU.getInstance("NET").e("onTaskPrepare: " + o);
            }

            @Override
            public void onTaskProgress(int i, Object... objects) {

                LogU.getInstance("NET").e("onTaskProgress: refreshToken" +objects );
            }

            @Override
            public Object onTaskRunning(int i, Object o) {

                String s="";
                try {
                    HashMap<String, String> params = new HashMap<>();
                    // Uses the token argument, not KyzhSpDatas.KYZHTOKEN, so the caller picks
                    // which token is renewed.
                    params.put("token", token);
                    params.put("member_id", KyzhSpDatas.COID);
                    s = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.refresh,params);
                } catch (Exception e){
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            public void onTaskResult(int i, Object o) {
                try {
                    // Parsed as LoginBean rather than Code because the reply's data part carries
                    // login details.
                    LoginBean loginBean = new Gson().fromJson( o.toString(), LoginBean.class);

                    // There is no code-100 branch here: any code other than 1, including 100, goes
                    // to error, so a failed refresh never triggers the logout handler.
                    if(loginBean.getCode()==1){
                        // Only the Data part is passed on; nothing in this method writes the new
                        // values into KyzhSpDatas, so storing them is left to the listener.
                        loginBeanRequestListener.onSuccess(loginBean.getData());
                    }else{
                        loginBeanRequestListener.error(loginBean.getMessage());
                    }
                }catch (Exception e){
                    LogU.getInstance("NET").e("解析异常:refreshToken " + e.getMessage());
                    loginBeanRequestListener.error("解析异常:11" + "refreshToken " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int i) {

            }
        });
        baseTask.execute();
    }

    //获取验证码
    public static void sendMsg(final String phone, final String type, final RequestListener<String> listener){

        // SMS-code request: posts phone, type, time and sign in plain form with member_id only,
        // without a token and without encryption.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int i, Object o) {
                LogU.getInstance("NET").e("onTaskPrepare: " + o);
            }

            @Override
            public void onTaskProgress(int i, Object... objects) {

                LogU.getInstance("NET").e("onTaskProgress: sendMsg" +objects );

            }

            @Override
            public Object onTaskRunning(int i, Object o) {

                String s="";
                try {
                    HashMap<String, String> params = new HashMap<>();

                    // Shared by the time field and the sign so the two match.
                    String  time = RequestUtils.getTime();

                    params.put("phone", phone);
                    params.put("time", time);
                    params.put("type", type);
                    // Sign order is phone, type, time, salt: phone "111" and type "2" give
                    // md5("1112" + time + SIGN_SALT).
                    params.put("sign", RequestUtils.md5(phone+type+time+RequestUtils.SIGN_SALT));
                    params.put("member_id", KyzhSpDatas.COID);

                    s = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.sendMsg,params);

                } catch (Exception e){
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            public void onTaskResult(int i, Object o) {
                // Logged before parsing, so the raw body is visible even when parsing fails.
                LogU.getInstance("NET").e("onTaskResult: " + o);

                try {
                    Code code = new Gson().fromJson(o.toString(),Code.class);

                    if(code.getCode()==1){
                        // Unlike the other String callbacks, success here passes the reply's data
                        // field, not its message.
                        listener.onSuccess(code.getData());
                    }else if (code.getCode()==100){
                        if(KyzhLib.logoutListener!=null){
                            KyzhLib.logoutListener.success();
                        }else{
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    }else{
                        listener.error(code.getMessage());
                    }
                }catch (Exception e){
                    LogU.getInstance("NET").e("解析异常: sendMsg" + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }

            }

            @Override
            public void onTaskCancelled(int i) {

            }
        });
        baseTask.execute();
    }



    //修改验证身份证
    public static void setIdCard(final String username, final String idcard, final RequestListener<String> listener ){

        // Identity verification: name and card number are encrypted into value and posted with
        // token and member_id to the idcard endpoint.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int i, Object o) {
                LogU.getInstance("NET").e("onTaskPrepare: setIdCard" + o);

            }

            @Override
            public void onTaskProgress(int i, Object... objects) {
                LogU.getInstance("NET").e("onTaskProgress: setIdCard" +objects );

            }

            @Override
            public Object onTaskRunning(int i, Object o) {
                String s = "";
                try {
                    HashMap<String, String> map_ = new HashMap<>();
                    map_.put("name", username);
                    map_.put("idcard", idcard);

                    // The name and number are never sent in plain form, only inside this encrypted
                    // JSON.
                    String value = RequestUtils.aesEcb(new Gson().toJson(map_));

                    HashMap<String, String> map = new HashMap<>();
                    map.put("token",KyzhSpDatas.KYZHTOKEN);
                    map.put("value", value);
                    map.put("member_id", KyzhSpDatas.COID);

                    s = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.idcard,map);



                } catch (Exception e) {
                    e.printStackTrace();
                }

                return s;

            }

            @Override
            public void onTaskResult(int i, Object o) {
                LogU.getInstance("NET").e("onTaskResult: setIdCard" + o);

                try {
                    Code code = new Gson().fromJson(o.toString(),Code.class);

                    // No code-100 branch: a forced-logout code reaches the caller as an ordinary
                    // error.
                    if(code.getCode()==1){
                        listener.onSuccess(code.getMessage());
                    }else{
                        listener.error(code.getMessage());
                    }
                }catch (Exception e){
                    // This catch passes the bare exception message without the parse-error prefix
                    // used elsewhere, and it calls the listener before logging.
                    listener.error(e.getMessage());
                    LogU.getInstance("NET").e("解析异常:setIdCard " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int i) {

            }
        });
        baseTask.execute();
    }

    //获取小号列表
    public static void getSmallList(final RequestListener<SmallBean.Data> listener){

        // Account list: posts the stored token and member_id to the smallList endpoint and
        // delivers the parsed SmallBean data on code 1.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int i, Object o) {
                LogU.getInstance("NET").e("onTaskPrepare: " + "getSmallList" + o);

            }

            @Override
            public void onTaskProgress(int i, Object... objects) {
                LogU.getInstance("NET").e("onTaskProgress: " + "getSmallList" +objects );

            }

            // Declared before onTaskRunning only in source order; the methods are anonymous-class
            // overrides, so this order does not set the order in which they are called.
            @Override
            public void onTaskResult(int i, Object o) {
                LogU.getInstance("NET").e("onTaskResult: " + o);
                try {
                    // SmallBean is parsed straight from the reply; an empty reply yields null and
                    // ends in the catch below.
                    SmallBean smallBean = new Gson().fromJson(o.toString(),SmallBean.class);
                    if(smallBean.getCode()==1){
                        // The caller gets the Data part, which may itself be null if the reply had
                        // no data field.
                        listener.onSuccess(smallBean.getData());
                    }else if (smallBean.getCode()==100){
                        if(KyzhLib.logoutListener!=null){
                            KyzhLib.logoutListener.success();
                        }else{
                            KyzhLib.cleanData();
                            System.exit(0);
                        }

                    }else{
                        listener.error(smallBean.getMessage());
                    }
                }catch (Exception e){
                    LogU.getInstance("NET").e("解析异常:getSmallList " + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }
            }

            @Override
            public Object onTaskRunning(int i, Object o) {
                // Empty by default so that any failure, such as a missing token field, still
                // returns a String.
                String s = "";
                try{
                    HashMap<String, String> map = new HashMap<>();
                    map.put("token",KyzhSpDatas.KYZHTOKEN);
                    map.put("member_id", KyzhSpDatas.COID);

                    s = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.smallList,map);

                }catch (Exception e){
                    e.printStackTrace();
                }

                return s;
            }

            @Override
            public void onTaskCancelled(int i) {

            }
        });

        baseTask.execute();
    }

    //获取消息
    public static void noticeID(final NoticeListener listener){

        // Message check: posts the selected account's uid and token to the notice endpoint; the
        // caller only learns success or the failure message.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int i, Object o) {
                LogU.getInstance("NET").e("onTaskPrepare: " + "pushRoleInfo" +o );

            }

            @Override
            public void onTaskProgress(int i, Object... objects) {

                LogU.getInstance("NET").e("onTaskProgress:pushRoleInfo " +objects  );

            }

            @Override
            public void onTaskResult(int i, Object o) {

                LogU.getInstance("NET").e("onTaskResult: " + o);
                try {
                    Code code = new Gson().fromJson(o.toString(),Code.class);
                    // success takes no arguments, so nothing from the reply body reaches the
                    // caller on code 1.
                    if(code.getCode()==1){
                        listener.success();
                    }else{
                        listener.error(code.getMessage());
                    }
                }catch (Exception e){
                    LogU.getInstance("NET").e("解析异常: " + "pushRoleInfo" + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }
            }

            @Override
            public Object onTaskRunning(int i, Object o) {

                String s = "";
                try{
                    HashMap<String, String> map = new HashMap<>();
                    // KyzhSpDatas.selectItem must be set before this runs; if it is null the
                    // NullPointerException is caught, s stays "" and the caller gets a parse
                    // error.
                    map.put("uid", KyzhSpDatas.selectItem.getUid());
                    map.put("member_id", KyzhSpDatas.COID);
                    // The token comes from the selected item, not KyzhSpDatas.KYZHTOKEN, so this
                    // request authenticates as the chosen account.
                    map.put("token", KyzhSpDatas.selectItem.getToken());

                    s = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.notice,map);

                }catch (Exception e){
                    e.printStackTrace();
                }

                return s;
            }

            @Override
            public void onTaskCancelled(int i) {

            }
        });
        baseTask.execute();

    }

    //传递角色信息
    public static void pushRoleInfo(final String roleName,final String charId,final String level,final String power,final String serverId,final String serverName, final RequestListener<String> listener){

        // Role report: packs app id, role and server details into the encrypted value and posts it
        // with the selected account's token to the role endpoint.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int i, Object o) {
                LogU.getInstance("NET").e("onTaskPrepare: " + "pushRoleInfo" +o );


            }

            @Override
            public void onTaskProgress(int i, Object... objects) {

                LogU.getInstance("NET").e("onTaskProgress:pushRoleInfo " +objects  );

            }

            @Override
            public Object onTaskRunning(int i, Object o) {

                String s = "";
                try{
                    HashMap<String, String> map = new HashMap<>();


                    // Holds every role field; it is serialized and encrypted as one unit below.
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("appid", KyzhSpDatas.APPID);
                    map1.put("role_name", roleName);
                    map1.put("charid", charId);
                    map1.put("level",level);
                    map1.put("power",power);
                    map1.put("serverid",serverId);
                    map1.put("servername",serverName);
                    // The sign covers only uid, charId, level, power and LOGINKEY, in that order,
                    // e.g. uid "7", charId "c1", level "10", power "500" gives md5("7c110500" +
                    // LOGINKEY); role name, server fields and appid are not part of it, and uid is
                    // sent only through the sign.
                    map1.put("sign",RequestUtils.md5(KyzhSpDatas.selectItem.getUid()+charId+level+power+KyzhSpDatas.LOGINKEY));

                    map.put("value", RequestUtils.aesEcb(new Gson().toJson(map1)));
                    map.put("member_id", KyzhSpDatas.COID);
                    // Like noticeID, this depends on selectItem being set; a null selectItem makes
                    // the earlier sign line throw, and the caller gets a parse error.
                    map.put("token", KyzhSpDatas.selectItem.getToken());

                    s = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.role,map);

                }catch (Exception e){
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            public void onTaskResult(int i, Object o) {

                LogU.getInstance("NET").e("onTaskResult: " + o);
                try {
                    Code code = new Gson().fromJson(o.toString(),Code.class);
                    if(code.getCode()==1){
                        listener.onSuccess(code.getMessage());
                    }else if (code.getCode()==100){
                        if(KyzhLib.logoutListener!=null){
                            // Here, unlike the other methods, cleanData runs before the registered
                            // logout handler is notified as well as on the exit path.
                            KyzhLib.cleanData();
                            KyzhLib.logoutListener.success();
                        }else{
                            KyzhLib.cleanData();
                            System.exit(0);
                        }

                    }else{
                        listener.error(code.getMessage());
                    }
                }catch (Exception e){
                    LogU.getInstance("NET").e("解析异常: " + "pushRoleInfo" + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int i) {

            }
        });
        baseTask.execute();

    }

    //悬浮球获取用户信息
    public static void floatInfo(final String token, final RequestListener<UserBallBean>  listener){

        // Account info: posts the given token and member_id to the userBall endpoint; the reply's
        // data field is itself encrypted JSON.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int i, Object o) {
                LogU.getInstance("NET").e("onTaskPrepare:" + "floatInfo " + o );

            }

            @Override
            public void onTaskProgress(int i, Object... objects) {
                LogU.getInstance("NET").e("onTaskProgress:" + "floatInfo " + objects );


            }

            @Override
            public Object onTaskRunning(int i, Object o) {

                String s= "";
                try {
                    HashMap<String, String> params = new HashMap<>();

                    params.put("token", token);
                    params.put("member_id", KyzhSpDatas.COID);
                    s = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.userBall,params);

                } catch (Exception e){
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            public void onTaskResult(int i, Object o) {

                try {

                    // Parsed first as Code because the useful payload is an encrypted string in
                    // the data field, not a nested object.
                    Code model = new Gson().fromJson(o.toString(),Code.class);

                    if(model.getCode()==1){
                        // The data field is decrypted and then parsed as UserBallBean; a
                        // decryption or parse failure falls into the catch, so the caller gets
                        // error, not onSuccess.
                        String jsonDecode = RequestUtils.aesEcbDecode(model.getData());
                        // The decoded JSON is logged in clear text so its contents can be checked.
                        LogU.getInstance("NET").e("floatInfo: " + jsonDecode);
                        UserBallBean userBallBean = new Gson().fromJson(jsonDecode, UserBallBean.class);

                        listener.onSuccess(userBallBean);
                    }else if (model.getCode()==100){
                        if(KyzhLib.logoutListener!=null){
                            KyzhLib.logoutListener.success();
                        }else{
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    }else{
                        listener.error(model.getMessage());
                    }
                }catch (Exception e){
                    LogU.getInstance("NET").e("解析异常:" + "floatInfo " + e.getMessage());
                    listener.error("解析异常:" + "floatInfo " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int i) {

            }
        });
        baseTask.execute();
    }

    //修改身份证
    public static void editIdCard(final String name, final String idcard, final String psw, final RequestListener<String> listener){

        // Identity-card change confirmed by password: name, card number and password are encrypted
        // together and posted to the editIdCard endpoint.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int i, Object o) {
                LogU.getInstance("NET").e("onTaskPrepare:" + "editIdCard " + o );

            }

            @Override
            public void onTaskProgress(int i, Object... objects) {
                LogU.getInstance("NET").e("onTaskProgress:" + "editIdCard " + objects );

            }

            @Override
            public Object onTaskRunning(int i, Object o) {
                String s= "";
                try {
                    HashMap<String, String> params = new HashMap<>();

                    HashMap<String, String> param = new HashMap<>();
                    param.put("name", name);
                    param.put("idcard", idcard);
                    // The password travels only inside the encrypted value, under the key passwd.
                    param.put("passwd", psw);

                    params.put("value", RequestUtils.aesEcb(new Gson().toJson(param)));
                    params.put("member_id", KyzhSpDatas.COID);
                    params.put("token", KyzhSpDatas.KYZHTOKEN);

                    s = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.editIdCard,params);

                } catch (Exception e){
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            public void onTaskResult(int i, Object o) {
                LogU.getInstance("NET").e("onTaskResult: " + o);
                try {
                    // Named code_ only as a local; there is no code parameter in this method for
                    // it to clash with.
                    Code code_ = new Gson().fromJson(o.toString(),Code.class);

                    if(code_.getCode()==1){
                        listener.onSuccess(code_.getMessage());
                    }else if(code_.getCode()==100){
                        if(KyzhLib.logoutListener!=null){
                            KyzhLib.logoutListener.success();
                        }else{
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else{
                        listener.error(code_.getMessage());
                    }
                }catch (Exception e){
                    LogU.getInstance("NET").e("解析异常:" + "editIdCard " + e.getMessage());
                    listener.error("解析异常:" + "111 " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int i) {

            }
        });
        baseTask.execute();
    }

    //修改身份证
    public static void editIdCardNew(final String name, final String idcard, final String code_, final String sessionId, final RequestListener<String> listener){

        // Identity-card change confirmed by SMS: like editIdCard, but it sends a code and session
        // id instead of a password and posts to editIdCard2.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int i, Object o) {
                LogU.getInstance("NET").e("onTaskPrepare:" + "editIdCard " + o );

            }

            @Override
            public void onTaskProgress(int i, Object... objects) {
                LogU.getInstance("NET").e("onTaskProgress:" + "editIdCard " + objects );

            }

            @Override
            public Object onTaskRunning(int i, Object o) {
                String s= "";
                try {
                    HashMap<String, String> params = new HashMap<>();

                    HashMap<String, String> param = new HashMap<>();
                    param.put("name", name);
                    param.put("idcard", idcard);
                    // The SMS code and session id presumably come from an earlier sendMsg call;
                    // the code is sent under key code and the session under sessionid.
                    param.put("code", code_);
                    param.put("sessionid", sessionId);

                    params.put("value", RequestUtils.aesEcb(new Gson().toJson(param)));
                    params.put("member_id", KyzhSpDatas.COID);
                    params.put("token", KyzhSpDatas.KYZHTOKEN);

                    // A separate endpoint from editIdCard, so the server can tell the
                    // SMS-confirmed form from the password-confirmed one.
                    s = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.editIdCard2,params);

                } catch (Exception e){
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            public void onTaskResult(int i, Object o) {
                // The logs reuse the editIdCard tag, so entries from both identity-change methods
                // share one label in the NET log.
                LogU.getInstance("NET").e("onTaskResult: " + o);
                try {
                    Code code = new Gson().fromJson(o.toString(),Code.class);

                    if(code.getCode()==1){
                        listener.onSuccess(code.getMessage());
                    }else if(code.getCode()==100){
                        if(KyzhLib.logoutListener!=null){
                            KyzhLib.logoutListener.success();
                        }else{
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else{
                        listener.error(code.getMessage());
                    }
                }catch (Exception e){
                    LogU.getInstance("NET").e("解析异常:" + "editIdCard " + e.getMessage());
                    listener.error("解析异常:" + "0 " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int i) {

            }
        });
        baseTask.execute();
    }

    //更换手机
    public static void bindPhone(final String oldPhone,final String phone, final String code,final String sessionId, final RequestListener<String> listener){

        // Phone change: the old number, new number, SMS code and session id are encrypted together
        // and posted to the bindPhone endpoint.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int i, Object o) {
                LogU.getInstance("NET").e("onTaskPrepare:" + "bindPhone " + o );


            }

            @Override
            public void onTaskProgress(int i, Object... objects) {
                LogU.getInstance("NET").e("onTaskProgress:" + "bindPhone " + objects );

            }

            @Override
            public Object onTaskRunning(int i, Object o) {
                String s= "";
                try {
                    HashMap<String, String> params = new HashMap<>();

                    HashMap<String, String> param = new HashMap<>();
                    param.put("phone", phone);
                    param.put("code", code);
                    // The old number is sent under old_phone next to the new one under phone, so a
                    // mix-up between the two arguments changes which number is replaced.
                    param.put("old_phone", oldPhone);
                    param.put("sessionid", sessionId);


                    params.put("value", RequestUtils.aesEcb(new Gson().toJson(param)));
                    params.put("member_id", KyzhSpDatas.COID);
                    params.put("token", KyzhSpDatas.KYZHTOKEN);


                    s = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.bindPhone,params);

                } catch (Exception e){
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            public void onTaskResult(int i, Object o) {
                LogU.getInstance("NET").e("onTaskResult:" + "bindPhone " + o);

                try {
                    // Named code_ because the enclosing method's String parameter is already
                    // called code.
                    Code code_ = new Gson().fromJson(o.toString(),Code.class);

                    if(code_.getCode()==1){
                        listener.onSuccess(code_.getMessage());
                    }else if(code_.getCode()==100){
                        if(KyzhLib.logoutListener!=null){
                            KyzhLib.logoutListener.success();
                        }else{
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else{
                        listener.error(code_.getMessage());
                    }
                }catch (Exception e){
                    LogU.getInstance("NET").e("解析异常:" + "bindPhone " + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int i) {

            }
        });
        baseTask.execute();
    }

    //获取实名信息
    public static void IdCardInfo(final RequestListener<VerifyInfoBean.Data> listener){

        // Verification status: takes no input beyond the stored token and member_id and delivers
        // the parsed VerifyInfoBean data.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int i, Object o) {
                LogU.getInstance("NET").e("onTaskPrepare:" + "IdCardInfo " + o );
            }

            @Override
            public void onTaskProgress(int i, Object... objects) {
                LogU.getInstance("NET").e("onTaskProgress: " + objects );
            }

            @Override
            public Object onTaskRunning(int i, Object o) {
                String s= "";
                try {
                    HashMap<String, String> params = new HashMap<>();

                    params.put("token", KyzhSpDatas.KYZHTOKEN);
                    params.put("member_id", KyzhSpDatas.COID);

                    // Sent in plain form with no encrypted value, since there are no user fields
                    // to protect.
                    s = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.idCardInfo,params);

                } catch (Exception e){
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            public void onTaskResult(int i, Object o) {

                LogU.getInstance("NET").e("onTaskResult:" + "IdCardInfo " + o);

                try {
                    VerifyInfoBean verifyInfoBean = new Gson().fromJson(o.toString(), VerifyInfoBean.class);

                    if(verifyInfoBean.getCode()==1){
                        // Only the Data part is returned; the top-level code and message stay
                        // here.
                        listener.onSuccess(verifyInfoBean.getData());
                    }else if(verifyInfoBean.getCode()==100){
                        if(KyzhLib.logoutListener!=null){
                            KyzhLib.logoutListener.success();
                        }else{
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    }else{
                        listener.error(verifyInfoBean.getMessage());
                    }
                }catch (Exception e){
                    LogU.getInstance("NET").e("解析异常:" + "IdCardInfo " + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int i) {

            }
        });
        baseTask.execute();
    }

    //去除绑定手机
    public static void signPhone(final String phone,final String code,final String sessionId, final RequestListener<String> listener){

        // Unbinds a phone number: phone, SMS code and session id are encrypted into value and
        // posted to the removePhone endpoint.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int i, Object o) {
                LogU.getInstance("NET").e("onTaskPrepare:" + "signPhone " + o );

            }

            @Override
            public void onTaskProgress(int i, Object... objects) {
                LogU.getInstance("NET").e("onTaskProgress:" + "signPhone " + objects );


            }

            @Override
            public Object onTaskRunning(int i, Object o) {
                String s= "";
                try {
                    HashMap<String, String> params = new HashMap<>();

                    HashMap<String, String> param = new HashMap<>();
                    param.put("phone", phone);
                    param.put("code", code);
                    param.put("sessionid", sessionId);


                    // Same layout as bindPhone except there is no old_phone field, because only
                    // one number is involved.
                    params.put("value", RequestUtils.aesEcb(new Gson().toJson(param)));
                    params.put("member_id", KyzhSpDatas.COID);
                    params.put("token", KyzhSpDatas.KYZHTOKEN);


                    s = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.removePhone,params);

                } catch (Exception e){
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            public void onTaskResult(int i, Object o) {
                LogU.getInstance("NET").e("onTaskResult: " + o);
                try {
                    // Named code_ because the enclosing method's code parameter is a String.
                    Code code_ = new Gson().fromJson(o.toString(),Code.class);

                    if(code_.getCode()==1){
                        listener.onSuccess(code_.getMessage());
                    }else if(code_.getCode()==100){
                        if(KyzhLib.logoutListener!=null){
                            KyzhLib.logoutListener.success();
                        }else{
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else{
                        // Any code other than 1 or 100 reaches the caller as error with the
                        // server's message.
                        listener.error(code_.getMessage());
                    }
                }catch (Exception e){
                    LogU.getInstance("NET").e("解析异常:" + "signPhone " + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int i) {

            }
        });
        // Starts the request once the listener is attached; the method returns at once and all
        // results arrive through the listener.
        baseTask.execute();
    }



}
