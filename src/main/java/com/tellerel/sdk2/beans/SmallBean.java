package com.tellerel.sdk2.beans;

import java.util.ArrayList;

/**
 * 小号列表
 */
public class SmallBean extends BaseBean<SmallBean.Data> {
    public static class Data {
        private ArrayList<Small_list> small_list;

        public ArrayList<Small_list> getSmall_list() {
            return small_list;
        }

        public static class Small_list {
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
}
