/*
 * save reads the whole list, edits it and writes all of it back as JSON, so every change rewrites
 * the stored value. getSave never returns null.
 */
package com.tellerel.sdk2.utils.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellerel.sdk2.beans.MemberUserBean;
import com.tellerel.sdk2.init.KyzhLib;

import java.util.ArrayList;

/**
 * The saved accounts, newest first, kept as JSON in SharedPreferences.
 */
public class AccountUtils {
    private static final String SP_NAME = "kyzh_account";
    private static final String KEY = "accounts";

    private static SharedPreferences getSp() {
        return KyzhLib.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * remove 为 true 时删除该账号，否则把账号（带新密码）放到最前面
     */
    public static void save(String name, String password, boolean remove) {
        ArrayList<MemberUserBean> list = getSave();
        // Walks backwards so a removal does not skip the next index, and drops every match; name
        // must be non-null. For example, [a, b, c] with save(b, p, false) becomes [b(p), a, c],
        // and with remove set to true becomes [a, c].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (name.equals(list.get(i).getName())) {
                list.remove(i);
            }
        }
        if (!remove) {
            list.add(0, new MemberUserBean(name, password));
        }
        getSp().edit().putString(KEY, new Gson().toJson(list)).apply();
    }

    public static ArrayList<MemberUserBean> getSave() {
        String json = getSp().getString(KEY, "");
        ArrayList<MemberUserBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<MemberUserBean>>() {
        }.getType());
        // Gson returns null for the empty default string, so first use yields a fresh empty list.
        return list == null ? new ArrayList<MemberUserBean>() : list;
    }
}
