/*
 * Real-name verification response whose data holds a name and an idcard string, both read-only.
 */
package com.tellerel.sdk2.beans;

/**
 * 实名信息
 */
public class VerifyInfoBean extends BaseBean<VerifyInfoBean.Data> {
    public static class Data {
        private String name;
        private String idcard;

        public String getName() {
            return name;
        }

        public String getIdcard() {
            return idcard;
        }
    }
}
