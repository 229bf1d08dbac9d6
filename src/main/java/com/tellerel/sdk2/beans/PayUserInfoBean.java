/*
 * Wallet balance response whose data holds coin and coin_name, both kept as strings rather than
 * numbers.
 */
package com.tellerel.sdk2.beans;

/**
 * 钱包余额
 */
public class PayUserInfoBean extends BaseBean<PayUserInfoBean.Data> {
    public static class Data {
        private String coin;
        private String coin_name;

        public String getCoin() {
            return coin;
        }

        public String getCoin_name() {
            return coin_name;
        }
    }
}
