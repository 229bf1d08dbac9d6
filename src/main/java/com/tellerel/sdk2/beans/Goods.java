/*
 * One recharge amount option: read-only name and money text, plus a select flag that is the only
 * field with a setter, so the UI can toggle it.
 */
package com.tellerel.sdk2.beans;

/**
 * 充值金额, select 为界面选中状态
 */
public class Goods {
    private String name;
    private String money;
    private boolean select;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
