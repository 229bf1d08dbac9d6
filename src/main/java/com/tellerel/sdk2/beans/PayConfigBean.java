/*
 * Recharge configuration response: data carries a list of payment methods, each with name, icon
 * and type, and a list of Goods amounts. PayMent and Goods both have a writable select flag for
 * marking the chosen item in the UI, while all their other fields are read-only. A new PayMent
 * starts with select false.
 */
package com.tellerel.sdk2.beans;

import java.util.ArrayList;

/**
 * 充值配置: 支付方式与金额
 */
public class PayConfigBean extends BaseBean<PayConfigBean.Data> {
    public static class Data {
        private ArrayList<PayMent> payment;
        private ArrayList<Goods> goods;

        public ArrayList<PayMent> getPayment() {
            return payment;
        }

        public ArrayList<Goods> getGoods() {
            return goods;
        }

        public static class PayMent {
            private String name;
            private String icon;
            private String type;
            private boolean select;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getType() {
                return type;
            }

            public boolean getSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
