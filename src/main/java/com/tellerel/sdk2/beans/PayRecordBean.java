package com.tellerel.sdk2.beans;

import java.util.ArrayList;

/**
 * 充值记录
 */
public class PayRecordBean extends BaseBean<ArrayList<PayRecordBean.Data>> {
    public static class Data {
        private String order;
        private String money;
        private String status;
        private String time;

        public String getOrder() {
            return order;
        }

        public String getMoney() {
            return money;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }
    }
}
