/*
 * Name and password pair set only in the constructor, with getters and no setters; AccountUtils
 * stores a list of these as JSON.
 */
package com.tellerel.sdk2.beans;

/**
 * 本地保存的账号
 */
public class MemberUserBean {
    private String name;
    private String password;

    public MemberUserBean(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
