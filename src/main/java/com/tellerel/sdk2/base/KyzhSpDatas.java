/*
 * Holds SDK state shared across the whole process in public static fields: init and login flags,
 * float-ball visibility, identifiers and keys, the selected small account and the loaded config.
 * Other code reads and writes them directly, without locking.
 */
package com.tellerel.sdk2.base;

import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.beans.SmallBean;

public class KyzhSpDatas {
    public static String KyzhSdkVersion = "V-1.0.1";
    public static String userName;
    public static String head;
    public static SmallBean.Data.Small_list selectItem;//选中的小号

    public static Boolean HASAPPINIT = false;//是否进行了app初始化
    public static Boolean HASINIT = false; //是否执行了sdk的初始化
    public static Boolean HASLOGIN = false; //是否执行了登陆
    public static boolean KYZH_ShowFloat = false; //记录悬浮球是否显示
    public static String COID = "";
    public static String AUTHOR = "";
    public static String PACKGAE_NAME = "";
    public static String KYZHTOKEN = "";
    public static String APPID = "";
    public static String LOGINKEY = "";
    public static String PAYKEY = "";
    /**
     * Null until something assigns it; PopDialog.showViewData reads its flags, so it must be set
     * before the popup opens.
     */
    public static Config.Data KYZHCONFIG;
}
