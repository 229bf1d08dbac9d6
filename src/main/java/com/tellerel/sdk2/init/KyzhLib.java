/*
 * Entry point the game calls at startup. init keeps the application context, then chains two
 * requests: ConfigRequst.getUrl and, only if that reports true, ConfigRequst.GetConfig. The config
 * data is stored in KyzhSpDatas before the listener hears true, and each failure branch logs and
 * reports false. cleanData resets the login fields in KyzhSpDatas.
 */
package com.tellerel.sdk2.init;

import android.content.Context;

import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.listener.BooleanListener;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.request.config.ConfigRequst;
import com.tellerel.sdk2.utils.log.LogU;

/**
 * SDK 入口: 游戏在启动时调用 init
 */
public class KyzhLib {
    /**
     * token 失效(code 100)时回调, 由游戏设置
     */
    public static NoticeListener logoutListener;
    private static Context context;

    /**
     * Returns null until init has run; CPResourceUtil, SPUtils, AccountUtils and StyleUtil all
     * read it, so init must come first.
     */
    public static Context getContext() {
        return context;
    }

    public static void init(Context context, final BooleanListener listener) {
        KyzhLib.context = context.getApplicationContext();
        // HASAPPINIT is set before any network call starts, while HASINIT waits until the config
        // has arrived.
        KyzhSpDatas.HASAPPINIT = true;
        ConfigRequst.getUrl(new BooleanListener() {
            @Override
            public void result(boolean b) {
                if (!b) {
                    LogU.getInstance("KyzhLib").e("获取地址失败");
                    listener.result(false);
                    return;
                }
                ConfigRequst.GetConfig(new RequestListener<Config.Data>() {
                    @Override
                    public void error(String msg) {
                        LogU.getInstance("KyzhLib").e("初始化失败: " + msg);
                        listener.result(false);
                    }

                    @Override
                    public void onSuccess(Config.Data data) {
                        KyzhSpDatas.KYZHCONFIG = data;
                        KyzhSpDatas.HASINIT = true;
                        listener.result(true);
                    }
                });
            }
        });
    }

    /**
     * 清除登录状态
     */
    public static void cleanData() {
        KyzhSpDatas.KYZHTOKEN = "";
        KyzhSpDatas.selectItem = null;
        KyzhSpDatas.HASLOGIN = false;
    }
}
