/*
 * Sends account requests, each as one BaseTask whose onTaskRunning builds and posts the form and
 * whose onTaskResult parses the reply with Gson and notifies the caller's listener. FastLogin,
 * PhoneLogin, UserLogin and UserRegister share one path: their fields plus time, appid, member_id
 * and a sign from RequestUtils.getHttpSign become JSON, are encrypted by RequestUtils.aesEcb and
 * are posted as the single field value to Baseurl plus an action suffix; code 1 sends the data to
 * onSuccess, other codes the message to error. createUser and heart post plain fields instead. No
 * method reports cancellation.
 */
package com.tellerel.sdk2.net.request.login;

import com.google.gson.Gson;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.beans.LoginBean;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.BaseTask;
import com.tellerel.sdk2.net.HttpUrl;
import com.tellerel.sdk2.net.HttpUtilsHttpURLConnection;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.log.LogU;

import java.util.HashMap;

public class LoginRequest {

    /**
     * The sign is computed from uid and APPID alone; time and member_id travel in the encrypted
     * body but are not passed to getHttpSign.
     */
    public static void FastLogin(String uid, RequestListener<LoginBean.Data> loginBeanRequestListener) {
        BaseTask baseTask = new BaseTask();
        // The listener is set before execute is called, so every callback below is in place when
        // the task starts.
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int id, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare: " + params);
            }

            @Override
            public Object onTaskRunning(int id, Object params) {
                String result = "";
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("uid", uid);
                    String time = RequestUtils.getTime();
                    map.put("time", time);
                    map.put("appid", KyzhSpDatas.APPID);
                    map.put("member_id", KyzhSpDatas.COID);
                    String sign = RequestUtils.getHttpSign(uid, KyzhSpDatas.APPID);
                    map.put("sign", sign);
                    // Gson writes the HashMap's entries in hash iteration order, so the JSON field
                    // order does not follow the put calls.
                    String json = new Gson().toJson(map);
                    // Only the AES-ECB output is posted, as the single form field value; the plain
                    // map is never sent.
                    String aesEcb = RequestUtils.aesEcb(json);
                    HashMap<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("value", aesEcb);
                    // Baseurl is read at this point, when the task runs, not when FastLogin was
                    // called.
                    result = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.fastLogin, map2);
                } catch (Exception e) {
                    // On any failure result stays empty; if that reaches onTaskResult, Gson parses
                    // it to null, getCode throws, and the listener receives the parse-error
                    // message with the exception's message appended.
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            public void onTaskProgress(int id, Object... progresses) {
                LogU.getInstance("NET").e("onTaskProgress: " + progresses);
            }

            @Override
            public void onTaskResult(int id, Object object) {
                LogU.getInstance("NET").e("onTaskResult: " + object);
                try {
                    // Code 1 hands the data object to onSuccess; any other code forwards the
                    // server message to error.
                    LoginBean loginBean = new Gson().fromJson(object.toString(), LoginBean.class);
                    if (loginBean.getCode() == 1) {
                        loginBeanRequestListener.onSuccess(loginBean.getData());
                    } else {
                        loginBeanRequestListener.error(loginBean.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常1: " + e.getMessage());
                    loginBeanRequestListener.error("解析异常: " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int id) {

            }
        });
        baseTask.execute();
    }

    /**
     * code_token is sent under the key sessionid.
     */
    public static void PhoneLogin(String phone, String code, String code_token, RequestListener<LoginBean.Data> loginBeanRequestListener) {
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int id, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare: " + params);
            }

            @Override
            public Object onTaskRunning(int id, Object params) {
                String result = "";
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    String time = RequestUtils.getTime();
                    map.put("phone", phone);
                    map.put("code", code);
                    map.put("sessionid", code_token);
                    map.put("member_id", KyzhSpDatas.COID);
                    map.put("time", time);
                    map.put("appid", KyzhSpDatas.APPID);
                    // getHttpSign receives phone, code_token, code, APPID and COID in that order,
                    // which differs from the order the fields are put into the map; time is not
                    // among them.
                    String sign = RequestUtils.getHttpSign(phone, code_token, code, KyzhSpDatas.APPID,KyzhSpDatas.COID);
                    map.put("sign", sign);
                    String json = new Gson().toJson(map);
                    String aesEcb = RequestUtils.aesEcb(json);
                    HashMap<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("value", aesEcb);
                    result = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.phoneLogin, map2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            public void onTaskProgress(int id, Object... progresses) {
                LogU.getInstance("NET").e("onTaskProgress: " + progresses);
            }

            @Override
            public void onTaskResult(int id, Object object) {
                LogU.getInstance("NET").e("onTaskResult: " + object);
                try {
                    LoginBean loginBean = new Gson().fromJson(object.toString(), LoginBean.class);
                    if (loginBean.getCode() == 1) {
                        loginBeanRequestListener.onSuccess(loginBean.getData());
                    } else {
                        loginBeanRequestListener.error(loginBean.getMessage());
                    }
                } catch (Exception e) {
                    loginBeanRequestListener.error("解析异常: " + e.getMessage());
                    // The listener is told before this log line runs, so a listener that throws
                    // here skips the log.
                    LogU.getInstance("NET").e("解析异常3: " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int id) {

            }
        });
        baseTask.execute();
    }

    /**
     * Sends the password inside the encrypted body as passwd; the sign is built from user, psw and
     * APPID without COID, unlike PhoneLogin and UserRegister.
     */
    public static void UserLogin(String user, String psw, RequestListener<LoginBean.Data> loginBeanRequestListener) {
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int id, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare: " + params);
            }

            @Override
            public Object onTaskRunning(int id, Object params) {
                String result = "";
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    String time = RequestUtils.getTime();
                    map.put("user_name", user);
                    map.put("passwd", psw);
                    map.put("time", time);
                    map.put("appid", KyzhSpDatas.APPID);
                    map.put("member_id", KyzhSpDatas.COID);
                    // The password is both sent in the body and fed to the sign, so the two must
                    // be built from the same psw value.
                    String sign = RequestUtils.getHttpSign(user, psw, KyzhSpDatas.APPID);
                    map.put("sign", sign);
                    String json = new Gson().toJson(map);
                    String aesEcb = RequestUtils.aesEcb(json);
                    HashMap<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("value", aesEcb);
                    // Same encrypt-and-wrap path as FastLogin, posted to the userLogin action.
                    result = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.userLogin, map2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            public void onTaskProgress(int id, Object... progresses) {
                LogU.getInstance("NET").e("onTaskProgress: " + progresses);
            }

            @Override
            public void onTaskResult(int id, Object object) {
                LogU.getInstance("NET").e("onTaskResult: " + object);
                try {
                    LoginBean loginBean = new Gson().fromJson(object.toString(), LoginBean.class);
                    if (loginBean.getCode() == 1) {
                        loginBeanRequestListener.onSuccess(loginBean.getData());
                    } else {
                        loginBeanRequestListener.error(loginBean.getMessage());
                    }
                } catch (Exception e) {
                    loginBeanRequestListener.error("解析异常: " + e.getMessage());
                    LogU.getInstance("NET").e("解析异常5: " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int id) {

            }
        });
        baseTask.execute();
    }

    /**
     * Uses the one psw argument for both passwd and repasswd, so the two fields always match; no
     * separate confirmation value is accepted.
     */
    public static void UserRegister(String user, String psw, RequestListener<LoginBean.Data> loginBeanRequestListener) {
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int id, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare: " + params);
            }

            @Override
            public Object onTaskRunning(int id, Object params) {
                String result = "";
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    String time = RequestUtils.getTime();
                    // repasswd is put first, but HashMap does not keep insertion order when Gson
                    // serializes it.
                    map.put("repasswd", psw);
                    map.put("user_name", user);
                    map.put("passwd", psw);
                    map.put("time", time);
                    map.put("appid", KyzhSpDatas.APPID);
                    map.put("member_id", KyzhSpDatas.COID);
                    // psw is passed to getHttpSign twice, mirroring passwd and repasswd, followed
                    // by APPID and COID.
                    String sign = RequestUtils.getHttpSign(user, psw, psw, KyzhSpDatas.APPID, KyzhSpDatas.COID);
                    map.put("sign", sign);
                    String json = new Gson().toJson(map);
                    String aesEcb = RequestUtils.aesEcb(json);
                    HashMap<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("value", aesEcb);
                    result = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.userRegister, map2);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            public void onTaskProgress(int id, Object... progresses) {
                LogU.getInstance("NET").e("onTaskProgress: " + progresses);
            }

            @Override
            public void onTaskResult(int id, Object object) {
                LogU.getInstance("NET").e("onTaskResult: " + object);
                try {
                    // A successful registration yields the same LoginBean data shape as a login.
                    LoginBean loginBean = new Gson().fromJson(object.toString(), LoginBean.class);
                    if (loginBean.getCode() == 1) {
                        loginBeanRequestListener.onSuccess(loginBean.getData());
                    } else {
                        loginBeanRequestListener.error(loginBean.getMessage());
                    }
                } catch (Exception e) {
                    loginBeanRequestListener.error("解析异常: " + e.getMessage());
                    LogU.getInstance("NET").e("解析异常7: " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int id) {

            }
        });
        baseTask.execute();
    }

    /**
     * Posts member_id in plain form with no time, sign or encryption, and hands the response's
     * data field to onSuccess as a String when code is 1.
     */
    public static void createUser(RequestListener<String> listener) {
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int id, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare: " + params);
            }

            @Override
            public Object onTaskRunning(int id, Object params) {
                String result = "";
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("member_id", KyzhSpDatas.COID);
                    // Unlike the login calls, the map itself is posted rather than wrapped in a
                    // value field.
                    result = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.createUser, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            public void onTaskProgress(int id, Object... progresses) {
                LogU.getInstance("NET").e("onTaskProgress: " + progresses);
            }

            @Override
            public void onTaskResult(int id, Object object) {
                LogU.getInstance("NET").e("onTaskResult: " + object);
                try {
                    // Code exposes code, message and data through getters; data is passed straight
                    // to a String listener, so its type has to be assignable to String.
                    Code code = new Gson().fromJson(object.toString(), Code.class);
                    if (code.getCode() == 1) {
                        listener.onSuccess(code.getData());
                    } else {
                        listener.error(code.getMessage());
                    }
                } catch (Exception e) {
                    listener.error("解析异常: " + e.getMessage());
                    LogU.getInstance("NET").e("解析异常9: " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int id) {

            }
        });
        baseTask.execute();
    }

    /**
     * Sends the stored token and member_id to the heartbeat action as plain fields.
     */
    public static void heart(RequestListener<Code> listener) {
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int id, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare: " + params);
            }

            @Override
            public Object onTaskRunning(int id, Object params) {
                String result = "";
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // KYZHTOKEN is read when the task runs, so whatever token is stored at that
                    // moment is sent.
                    map.put("token", KyzhSpDatas.KYZHTOKEN);
                    map.put("member_id", KyzhSpDatas.COID);
                    result = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.heartbeat, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            public void onTaskProgress(int id, Object... progresses) {
                LogU.getInstance("NET").e("onTaskProgress: " + progresses);
            }

            @Override
            public void onTaskResult(int id, Object object) {
                LogU.getInstance("NET").e("onTaskResult: " + object);
                try {
                    Code code = new Gson().fromJson(object.toString(), Code.class);
                    // Every parsed response goes to onSuccess whatever its code, so the caller has
                    // to inspect the Code object; an empty body makes Gson return null, which is
                    // passed on as is since nothing dereferences it here, and error is reached
                    // only when something in this block throws, for example on malformed JSON.
                    listener.onSuccess(code);
                } catch (Exception e) {
                    listener.error("解析异常aaa: " + e.getMessage());
                    LogU.getInstance("NET").e("解析异常10: " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int id) {

            }
        });
        baseTask.execute();
    }
}
