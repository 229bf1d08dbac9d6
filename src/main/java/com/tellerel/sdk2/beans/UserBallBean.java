/*
 * Float-ball payload: a User profile and two Nav lists, nav_1 and nav_3, parsed as plain JSON.
 * KyzhWealActivity passes the whole bean through an Intent as Gson JSON, fills its grid from nav_1
 * and titles itself with pet_name, falling back to user_name when that is empty. It does not
 * extend BaseBean, so it has no code or message of its own.
 */
package com.tellerel.sdk2.beans;

import java.util.ArrayList;

/**
 * 悬浮球用户信息(网关加密返回, 解密后解析)
 */
public class UserBallBean {
    private User user;
    private ArrayList<Nav> nav_1;
    private ArrayList<Nav> nav_3;

    public User getUser() {
        return user;
    }

    public ArrayList<Nav> getNav_1() {
        return nav_1;
    }

    public ArrayList<Nav> getNav_3() {
        return nav_3;
    }

    public static class User {
        private String head;
        private String pet_name;
        private String user_name;
        private String coin;
        private String coin_name;
        /**
         * Boxed Boolean, like bind_pay: it stays null when unset, a third state that a primitive
         * could not hold.
         */
        private Boolean coin_pay;
        private String bind;
        private String bind_name;
        private Boolean bind_pay;
        private String bind_url;

        public String getHead() {
            return head;
        }

        public String getPet_name() {
            return pet_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getCoin() {
            return coin;
        }

        public String getCoin_name() {
            return coin_name;
        }

        public Boolean getCoin_pay() {
            return coin_pay;
        }

        public String getBind() {
            return bind;
        }

        public String getBind_name() {
            return bind_name;
        }

        public Boolean getBind_pay() {
            return bind_pay;
        }

        public String getBind_url() {
            return bind_url;
        }
    }
}
