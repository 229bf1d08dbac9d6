/*
 * Runs two asynchronous lookups on BaseTask: GetConfig posts plain form fields to Baseurl and
 * hands the parsed Config data, or the server's message, to its listener, while getUrl decides
 * which host later requests use. With usekehu true, getUrl stores a fixed host and package name
 * and reports true at once without a network call; otherwise it posts to authorUrl and copies the
 * reply's url and app_android into HttpUrl.Baseurl and KyzhSpDatas.PACKGAE_NAME. GetConfig reads
 * Baseurl when its task runs, so a host chosen by getUrl applies to it only if getUrl has already
 * stored it by then.
 */
package com.tellerel.sdk2.net.request.config;

import com.google.gson.Gson;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.Author;
import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.listener.BooleanListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.BaseTask;
import com.tellerel.sdk2.net.HttpUrl;
import com.tellerel.sdk2.net.HttpUtilsHttpURLConnection;
import com.tellerel.sdk2.utils.log.LogU;

import java.util.HashMap;

public class ConfigRequst {
    /**
     * Selects the branch in getUrl: true, the default, skips the network lookup; being public and
     * mutable, it has to be set before getUrl is called to change the outcome.
     */
    public static boolean usekehu=true;

    public static void GetConfig(RequestListener<Config.Data> listener) {
        BaseTask baseTask = new BaseTask();
        baseTask.setListener(new BaseTask.TaskListener() {
            @Override
            public void onTaskPrepare(int id, Object params) {
                LogU.getInstance("NET").e("onTaskPrepare:GetConfig " + params);
            }

            @Override
            public Object onTaskRunning(int id, Object params) {
                String result = "";
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("ct", "sdk2023");
                    map.put("ac", "config");
                    map.put("member_id", KyzhSpDatas.COID);
                    map.put("appid", KyzhSpDatas.APPID);
                    // Here ct and ac travel as form fields rather than as a URL suffix, and the
                    // body is sent as plain fields, unlike the encrypted login calls.
                    result = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.Baseurl, map);

                } catch (Exception e) {
                    // A failed post leaves result empty; if that reaches onTaskResult, Gson parses
                    // it to null, getCode throws, and the listener receives the get config error
                    // message.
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
                LogU.getInstance("NET").e("onTaskResult:GetConfig " + object);
                try {
                    Config config = new Gson().fromJson(object.toString(), Config.class);
                    // A code of 1 marks success; any other value passes the server's message to
                    // error.
                    if (config.getCode() == 1) {
                        listener.onSuccess(config.getData());
                    } else {
                        listener.error(config.getMessage());
                    }
                } catch (Exception e) {
                    listener.error("get config error" + e.getMessage());
                }
            }

            @Override
            public void onTaskCancelled(int id) {

            }
        });
        baseTask.execute();
    }

    public static void getUrl(BooleanListener listener) {
        // Fixed endpoint instead of the remote lookup
        if(usekehu){
            HttpUrl.Baseurl = "https://api.gamecenter.example";
            KyzhSpDatas.PACKGAE_NAME = "com.example.gamebox";
            listener.result(true);
        }else{
            BaseTask baseTask = new BaseTask();
            baseTask.setListener(new BaseTask.TaskListener() {
                @Override
                public void onTaskPrepare(int id, Object params) {
                    LogU.getInstance("NET").e("onTaskPrepare:getUrl " + params);
                }

                @Override
                public Object onTaskRunning(int id, Object params) {
                    String result = "";
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("author", KyzhSpDatas.AUTHOR);
                        map.put("member_id", KyzhSpDatas.COID);
                        result = HttpUtilsHttpURLConnection.HttpPost(HttpUrl.authorUrl, map);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                public void onTaskProgress(int id, Object... progresses) {
                    LogU.getInstance("NET").e("onTaskProgress:getUrl " + progresses);
                }

                @Override
                public void onTaskResult(int id, Object object) {
                    try {
                        // An empty or malformed reply throws here and reports false with Baseurl
                        // unchanged; fields missing from otherwise valid JSON come back null from
                        // Gson and are assigned as they are.
                        Author author = new Gson().fromJson(object.toString(), Author.class);
                        KyzhSpDatas.PACKGAE_NAME = author.app_android;
                        HttpUrl.Baseurl = author.url;
                        listener.result(true);
                    } catch (Exception e) {
                        listener.result(false);
                    }
                }

                @Override
                public void onTaskCancelled(int id) {
                    // Cancellation reports false, whereas GetConfig's cancellation calls nothing.
                    listener.result(false);
                }
            });
            baseTask.execute();
        }
    }
}
