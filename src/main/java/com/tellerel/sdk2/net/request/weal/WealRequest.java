/*
 * Fetches the notice list and single notice details with the same BaseTask request pattern as the
 * pay requests. Here, though, onTaskRunning returns any caught Exception itself instead of an
 * empty string. That lets onTaskResult report a failure to build or post the request separately
 * from a bad response. Both requests send KyzhSpDatas.APPID and KyzhSpDatas.KYZHTOKEN with no
 * member_id. Code 1 succeeds, 100 hands over to KyzhLib.logoutListener or clears data and exits,
 * and anything else reports the server message.
 */
package com.tellerel.sdk2.net.request.weal;

import com.google.gson.Gson;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.NoticeBean;
import com.tellerel.sdk2.beans.NoticeInfoBean;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.BaseTask;
import com.tellerel.sdk2.net.HttpUrl;
import com.tellerel.sdk2.net.HttpUtilsHttpURLConnection;
import com.tellerel.sdk2.utils.log.LogU;

import java.util.HashMap;
import java.util.Map;

/**
 * 福利相关
 */
public class WealRequest {
    //公告中心网络请求
    public static void getNotice(int page, final RequestListener<NoticeBean> listener) {
        // Loads one page of notices and passes the whole NoticeBean to the listener on code 1.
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
                    // The page is sent as an Integer under "p".
                    stringObjectMap.put("p", page);
                    stringObjectMap.put("appid", KyzhSpDatas.APPID);
                    stringObjectMap.put("token", KyzhSpDatas.KYZHTOKEN);
                    post = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.news, stringObjectMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning the exception rather than a string lets onTaskResult skip parsing
                    // and report the failure's own message.
                    return e;
                }
                return post;
            }

            @Override
            public void onTaskProgress(int taskId, Object... param) {
                LogU.getInstance("NET").e("onTaskProgress: " + param);

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                // This check must come before parsing. Otherwise result.toString() would feed the
                // exception's text to Gson and produce a misleading parse error.
                if (result instanceof Exception) {
                    listener.error("网络异常: " + ((Exception) result).getMessage());
                    return;
                }
                try {
                    Gson gson = new Gson();
                    NoticeBean base = gson.fromJson(result.toString(), NoticeBean.class);
                    if (base.getCode() == 1) {
                        // The whole bean is forwarded, so the caller reads the list and any other
                        // fields from it directly.
                        listener.onSuccess(base);

                    } else if (base.getCode() == 100) {
                        // As in the pay requests, with no logout listener registered, the process
                        // exits and this request's listener is not called.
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
                    LogU.getInstance("NET").e("解析异常:22 " + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }
            }

            // Cancellation gives no callback to the listener.
            @Override
            public void onTaskCancelled(int taskId) {

            }
        });
        baseTask.execute();
    }

    //公告详情网络请求
    public static void getNoticeDetail(String id, final RequestListener<NoticeInfoBean.Data> listener) {
        // Loads one notice by id and passes only NoticeInfoBean.Data on code 1.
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
                    // id is passed through unchanged. HashMap accepts null, so a null id reaches
                    // HttpPost as-is.
                    stringObjectMap.put("id", id);
                    stringObjectMap.put("appid", KyzhSpDatas.APPID);
                    stringObjectMap.put("token", KyzhSpDatas.KYZHTOKEN);
                    post = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl + HttpUrl.newsInfo, stringObjectMap);

                } catch (Exception e) {
                    e.printStackTrace();
                    // As in getNotice, the exception itself becomes the task result.
                    return e;
                }
                return post;
            }

            @Override
            public void onTaskProgress(int taskId, Object... param) {
                LogU.getInstance("NET").e("onTaskProgress: " + param);

            }

            @Override
            public void onTaskResult(int taskId, Object result) {
                // This guard lets a failure to build or post the request skip Gson.
                if (result instanceof Exception) {
                    listener.error("网络异常: " + ((Exception) result).getMessage());
                    return;
                }
                try {
                    Gson gson = new Gson();
                    NoticeInfoBean base = gson.fromJson(result.toString(), NoticeInfoBean.class);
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
                    // The catch also covers exceptions thrown from the listener's own callbacks.
                    LogU.getInstance("NET").e("解析异常: 23" + e.getMessage());
                    listener.error("解析异常: " + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int taskId) {

            }
        });
        // Each call runs its own task, so repeated detail requests do not cancel or replace one
        // another here.
        baseTask.execute();
    }
}
