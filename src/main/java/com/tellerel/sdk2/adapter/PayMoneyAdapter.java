/*
 * Binds Goods entries to single-text rows showing each name. Each row is styled from its item's
 * select flag: a selected item goes through StyleUtil.setTextStyle, and an unselected one gets a
 * kyzh_f5f5f5 background tint and kyzh_font_33 text color. There is no click handling here; the
 * caller changes the flags and calls setData or notifyDataSetChanged to restyle the rows.
 */
package com.tellerel.sdk2.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerel.sdk2.beans.Goods;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.StyleUtil;

import java.util.ArrayList;

public class PayMoneyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;

    public PayMoneyAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    class ViewHolder {
        TextView tvName;
    }

    /**
     * Null until setData is called; getCount reports 0 while it is null.
     */
    ArrayList<Goods> beans;

    @Override
    public int getCount() {
        if (beans == null) {
            return 0;
        }
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_paymoney"),
                    null, false);
            holder = new ViewHolder();
            // The holder field is named tvName but is bound to the tvPayMoney view of the row
            // layout.
            holder.tvName = view.findViewById(CPResourceUtil.getId("tvPayMoney"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Goods item = beans.get(i);
        holder.tvName.setText(item.getName());
        // Read on every bind, so the style always follows the current flag even on recycled rows.
        // Selected styling is left entirely to StyleUtil, while the unselected branch sets both
        // the tint and the text color itself.
        boolean select = item.getSelect();
        if (select){
            StyleUtil.setTextStyle(holder.tvName);
        }else {
            holder.tvName.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(CPResourceUtil.getColorId("kyzh_f5f5f5"))));
            holder.tvName.setTextColor(context.getColor(CPResourceUtil.getColorId("kyzh_font_33")));
        }

        return view;
    }

    /**
     * Stores the caller's list by reference and refreshes, which is how a changed selection
     * reaches the screen.
     */
    public void setData(ArrayList<Goods> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }
}
