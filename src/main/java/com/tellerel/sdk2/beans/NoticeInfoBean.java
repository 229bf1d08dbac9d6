package com.tellerel.sdk2.beans;

/**
 * 公告详情
 */
public class NoticeInfoBean extends BaseBean<NoticeInfoBean.Data> {
    public static class Data {
        private String id;
        private String title;
        private String content;
        private String time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
