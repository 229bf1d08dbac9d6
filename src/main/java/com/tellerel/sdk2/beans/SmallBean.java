/*
 * Response whose data wraps one list, small_list; Small_list adds no members to LoginBean.Data, so
 * code taking LoginBean.Data accepts an entry directly.
 */
package com.tellerel.sdk2.beans;

import java.util.ArrayList;

/**
 * 小号列表, 每个小号与登录返回的字段相同(uid, user_name, token)
 */
public class SmallBean extends BaseBean<SmallBean.Data> {
    public static class Data {
        private ArrayList<Small_list> small_list;

        public ArrayList<Small_list> getSmall_list() {
            return small_list;
        }

        public static class Small_list extends LoginBean.Data {
        }
    }
}
