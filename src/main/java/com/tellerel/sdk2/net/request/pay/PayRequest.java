/*
 * Sends four pay-related POST requests, each run by its own BaseTask. Each task's listener builds
 * a parameter map in onTaskRunning, posts it to HttpUrl.Baseurl plus an endpoint path, and returns
 * the response text, which onTaskResult parses with Gson. Every request carries KyzhSpDatas.APPID
 * and KyzhSpDatas.COID. It also carries a token, read from KyzhSpDatas.selectItem or, for
 * payRecord, from KyzhSpDatas.KYZHTOKEN, so those statics must be filled before any call. A
 * response code of 1 hands data to the RequestListener. Code 100 ends the session through KyzhLib,
 * and any other code or a parse failure goes to listener.error, so callers learn the outcome only
 * through the listener.
 */
package com.tellerel.sdk2.net.request.pay;

import com.google.gson.Gson;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.Code;
import com.tellerel.sdk2.beans.PayConfigBean;
import com.tellerel.sdk2.beans.PayRecordBean;
import com.tellerel.sdk2.beans.PayUserInfoBean;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.BaseTask;
import com.tellerel.sdk2.net.HttpUrl;
import com.tellerel.sdk2.net.HttpUtilsHttpURLConnection;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.log.LogU;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付-充值相关
 */
public class PayRequest {
    /**
     * Starts a recharge request. money and type never travel as plain fields; they are packed into
     * the encrypted "value" field, and on code 1 the listener receives Code.getData() as its
     * String result.
     */
    public static void payCoin(String money, String type, final RequestListener<String> listener) {
        BaseTask baseTask = new BaseTask();
        // The listener must be set before execute() below, because it supplies both the request
        // body and the result handling for this task.
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object param) {
                LogU.getInstance("NET").e("onTaskPrepare: " + param);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                // post starts as "" rather than null. If building or posting throws, the empty
                // text still reaches onTaskResult, where parsing or the code check fails and the
                // catch reports it through listener.error instead of crashing.
                String post = "";
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("money", money);
                    params.put("type", type);

                    Gson gson = new Gson();
                    // money and type are serialized to JSON and then passed through
                    // RequestUtils.aesEcb. For example, money "6" and type "1" become
                    // {"money":"6","type":"1"}, with key order following HashMap iteration, before
                    // encryption.
                    String value = RequestUtils.aesEcb(gson.toJson(params));
                    Map<String, Object> stringObjectMap = new HashMap<>();
                    stringObjectMap.put("appid", KyzhSpDatas.APPID);
                    stringObjectMap.put("member_id", KyzhSpDatas.COID);
                    stringObjectMap.put("value", value);
                    // If selectItem is null, this throws; the catch leaves post empty, and the
                    // failure surfaces later as a parse error.
                    stringObjectMap.put("token", KyzhSpDatas.selectItem.getToken());
                    post = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.payCoin, stringObjectMap);
                } catch (Exception e) {
                    // The exception is only printed here, so the listener gets no separate
                    // network-failure message, only the parse error that follows.
                    e.printStackTrace();
                }
                return post;
            }

            @Override
            public void onTaskProgress(int taskId, Object... param) {
                // param is a varargs array, so this logs the array reference, not its elements.
                LogU.getInstance("NET").e("onTaskProgress: " + param);
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                try {
                    Gson gson = new Gson();
                    // Code carries code, message and data. Only data is forwarded on success.
                    Code base = gson.fromJson(result.toString(), Code.class);
                    if (base.getCode() == 1) {
                        listener.onSuccess(base.getData());
                    } else if (base.getCode() == 100) {
                        // A registered KyzhLib.logoutListener lets the host decide what to do.
                        // Without one, cached data is cleared and System.exit(0) ends the whole
                        // process, and the request's own listener never hears back.
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else {
                        listener.error(base.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常: " + e.getMessage());
                    // This catch also covers any exception thrown by the listener's own onSuccess
                    // or error callbacks, which then get reported as an error.
                    listener.error("解析异常14: " + e.getMessage());
                }

            }

            // Cancellation is ignored, so a cancelled task produces no listener callback at all.
            @Override
            public void onTaskCancelled(int taskId) {

            }
        });
        // Runs the task with no argument, so onTaskPrepare and onTaskRunning receive no meaningful
        // param from here.
        baseTask.execute();


    }

    /**
     * Asks for the pay configuration using only the identity fields and the selectItem token. On
     * code 1 it passes PayConfigBean.Data to the listener, not the whole bean.
     */
    public static void payConfig(final RequestListener<PayConfigBean.Data> listener) {
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object param) {
                LogU.getInstance("NET").e("onTaskPrepare: " + param);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String post = "";
                try {
                    Map<String, Object> stringObjectMap = new HashMap<>();
                    stringObjectMap.put("appid", KyzhSpDatas.APPID);
                    stringObjectMap.put("member_id", KyzhSpDatas.COID);
                    stringObjectMap.put("token", KyzhSpDatas.selectItem.getToken());
                    post = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.payConfig, stringObjectMap);

                } catch (Exception e) {
                    // As in payCoin, a failure here leaves post empty and is reported to the
                    // listener as a parse error.
                    e.printStackTrace();

                }
                return post;
            }

            @Override
            public void onTaskProgress(int taskId, Object... param) {
                LogU.getInstance("NET").e("onTaskProgress: " + param);
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                try {
                    Gson gson = new Gson();
                    PayConfigBean base = gson.fromJson(result.toString(), PayConfigBean.class);
                    if (base.getCode() == 1) {
                        listener.onSuccess(base.getData());
                    } else if (base.getCode() == 100) {
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else {
                        listener.error(base.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常: " + e.getMessage());
                    listener.error("解析异常13: " + e.getMessage());
                }

            }

            @Override
            public void onTaskCancelled(int taskId) {

            }
        });
        baseTask.execute();
    }

    //充值记录
    public static void payRecord(int page, final RequestListener<PayRecordBean> listener) {
        // Loads one page of recharge records. Unlike the other methods here, it forwards the whole
        // PayRecordBean on success.
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object param) {
                LogU.getInstance("NET").e("onTaskPrepare: " + param);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String post = "";
                try {
                    Map<String, Object> stringObjectMap = new HashMap<>();
                    // The page number goes in as an Integer under "p", so how it is encoded
                    // depends on HttpPost.
                    stringObjectMap.put("p", page);
                    stringObjectMap.put("appid", KyzhSpDatas.APPID);
                    stringObjectMap.put("member_id", KyzhSpDatas.COID);
                    // This request takes its token from KyzhSpDatas.KYZHTOKEN, not
                    // selectItem.getToken(). The two must both be kept current for every pay
                    // request to authenticate.
                    stringObjectMap.put("token", KyzhSpDatas.KYZHTOKEN);


                    post = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.payRecord, stringObjectMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return post;
            }

            @Override
            public void onTaskProgress(int taskId, Object... param) {
                LogU.getInstance("NET").e("onTaskProgress: " + param);
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                try {
                    Gson gson = new Gson();
                    PayRecordBean base = gson.fromJson(result.toString(), PayRecordBean.class);
                    if (base.getCode() == 1) {
                        // The caller gets the full bean, including code and message, rather than
                        // only a data part.
                        listener.onSuccess(base);
                    } else if (base.getCode() == 100) {
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }

                    } else {
                        listener.error(base.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常: " + e.getMessage());
                    listener.error("解析异常11: " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }
        });
        baseTask.execute();
    }

    /**
     * Fetches the member's pay-side user info with the same identity fields and selectItem token.
     * It passes PayUserInfoBean.Data on code 1.
     */
    public static void payUserInfo(final RequestListener<PayUserInfoBean.Data> listener) {
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int taskId, Object param) {
                LogU.getInstance("NET").e("onTaskPrepare: " + param);
            }

            @Override
            public Object onTaskRunning(int taskId, Object param) {
                String post = "";
                try {
                    Map<String, Object> stringObjectMap = new HashMap<>();
                    stringObjectMap.put("appid", KyzhSpDatas.APPID);
                    stringObjectMap.put("member_id", KyzhSpDatas.COID);
                    stringObjectMap.put("token", KyzhSpDatas.selectItem.getToken());

                    post = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.payUserInfo, stringObjectMap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return post;
            }

            @Override
            public void onTaskProgress(int taskId, Object... param) {
                LogU.getInstance("NET").e("onTaskProgress: " + param);
            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                try {
                    Gson gson = new Gson();
                    // Failures in onTaskRunning arrive here as an empty string, so they end up in
                    // the catch below, not in the code checks.
                    PayUserInfoBean base = gson.fromJson(result.toString(), PayUserInfoBean.class);
                    if (base.getCode() == 1) {
                        listener.onSuccess(base.getData());

                    } else if (base.getCode() == 100) {
                        if (KyzhLib.logoutListener != null) {
                            KyzhLib.logoutListener.success();
                        } else {
                            KyzhLib.cleanData();
                            System.exit(0);
                        }
                    } else {
                        listener.error(base.getMessage());
                    }
                } catch (Exception e) {
                    LogU.getInstance("NET").e("解析异常: " + e.getMessage());
                    listener.error("解析异常12: " + e.getMessage());
                }
            }

            // Nothing happens on cancel, so a caller waiting on this listener is never notified.
            @Override
            public void onTaskCancelled(int taskId) {

            }
        });
        // Each call creates and runs a fresh BaseTask, so concurrent calls do not share state here
        // beyond the KyzhSpDatas statics they read.
        baseTask.execute();
    }

}
