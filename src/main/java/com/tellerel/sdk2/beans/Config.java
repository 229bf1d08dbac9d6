/*
 * Configuration response whose data carries two boxed flags, is_coin and is_pt_coin, each null
 * until set, unlike a primitive.
 */
package com.tellerel.sdk2.beans;

public class Config extends BaseBean<Config.Data> {
    public static class Data {
        private Boolean is_coin;
        private Boolean is_pt_coin;

        public Boolean getIs_coin() {
            return is_coin;
        }

        public Boolean getIs_pt_coin() {
            return is_pt_coin;
        }
    }
}
