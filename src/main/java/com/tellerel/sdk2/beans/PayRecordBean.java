/*
 * Recharge record response: a list of entries, each exposing only an order string.
 */
package com.tellerel.sdk2.beans;

import java.util.ArrayList;

/**
 * 充值记录
 */
public class PayRecordBean extends BaseBean<ArrayList<PayRecordBean.Data>> {
    public static class Data {
        private String order;

        public String getOrder() {
            return order;
        }
    }
}
