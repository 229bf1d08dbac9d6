/*
 * Holds the base address of the API host and the query-string suffixes that request code appends
 * to it, each suffix choosing a server action through its ac parameter. Baseurl is a public,
 * non-final static that ConfigRequst.getUrl reassigns, and callers read it when a request runs, so
 * the host can change at runtime while the suffixes stay fixed.
 */
package com.tellerel.sdk2.net;

public class HttpUrl {
    /**
     * Concatenated directly with a suffix that begins with ?, so whatever host string is stored
     * here is followed immediately by the query.
     */
    public static String Baseurl = "https://api.sdkgateway.example/";
    /**
     * Posted to by the remote branch of ConfigRequst.getUrl, which reads the host to use from its
     * reply.
     */
    public static String authorUrl = "https://db.authhub.example/api/login.php";
    public static String editIdCard = "?ct=sdk2023&ac=edit_idcard";
    public static String sendMsg = "?ct=sdk2023&ac=sendsms";
    public static String bindPhone = "?ct=sdk2023&ac=BindMobile";
    public static String phoneLogin = "?ct=sdk2023&ac=Mobile_login";
    public static String heartbeat = "?ct=sdk2023&ac=heartbeat";
    public static String removePhone = "?ct=sdk2023&ac=SignMobile";
    public static String smallList = "?ct=sdk2023&ac=Small_list";
    public static String editIdCard2 = "?ct=sdk2023&ac=edit_idcard2";
    public static String fastLogin = "?ct=sdk2023&ac=AppLogin";
    public static String userLogin = "?ct=sdk2023&ac=login";
    public static String userRegister = "?ct=sdk2023&ac=reg";
    public static String createUser = "?ct=sdk2023&ac=username";
    public static String payRecord = "?ct=sdk2023&ac=pay";
    public static String notice = "?ct=sdk2023&ac=checkwhuid";
    public static String Retrieve = "?ct=sdk2023&ac=Retrieve";
    public static String addNum = "?ct=sdk2023&ac=Small_add";
    public static String news = "?ct=sdk2023&ac=news";

    public static String userBall = "?ct=sdk2023&ac=user";
    public static String role = "?ct=sdk2023&ac=role";
    public static String payConfig="?ct=sdk2023&ac=paycoin";
    public static String payCoin="?ct=sdk2023&ac=paycoin_go";
    public static String payUserInfo="?ct=sdk&ac=wallet";
    public static String newsInfo= "?ct=sdk2023&ac=news_info";
    public static String refresh= "?ct=sdk2023&ac=user_token";

    public static String idCardInfo = "?ct=sdk2023&ac=idcard_info";
    public static String idcard = "?ct=sdk2023&ac=Idcard";
}
