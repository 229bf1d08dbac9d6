/*
 * Notice list response: data is a list of entries, each holding only a string id and title.
 */
package com.tellerel.sdk2.beans;

import java.util.ArrayList;

/**
 * 公告列表
 */
public class NoticeBean extends BaseBean<ArrayList<NoticeBean.Data>> {
    public static class Data {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
