/*
 * Login response whose data holds uid, user_name and token as strings; SmallBean's Small_list
 * extends this Data, so each of its entries has the same shape.
 */
package com.tellerel.sdk2.beans;

public class LoginBean extends BaseBean<LoginBean.Data> {
    public static class Data {
        private String uid;
        private String user_name;
        private String token;

        public String getUid() {
            return uid;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getToken() {
            return token;
        }
    }
}
