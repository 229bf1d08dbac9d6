/*
 * Supplies list rows for saved accounts, one MemberUserBean per row, each showing the account name
 * in tv1. Tapping a row's iv1 image passes that account's name and password to AccountUtils.save.
 * It then checks AccountUtils.getSave() and calls the NoticeListener's error with an empty message
 * if the saved list is null or empty, or success otherwise. setData supplies the rows. setListener
 * must be called before any image is tapped, because the click handler calls the listener
 * directly.
 */
package com.tellerel.sdk2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellerel.sdk2.beans.MemberUserBean;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.account.AccountUtils;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private NoticeListener listener;

    public AccountAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Holds the row's looked-up views in the row's tag, so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tv1;
        ImageView iv1;
    }

    /**
     * Null until setData is called; getCount reports 0 while it is null.
     */
    ArrayList<MemberUserBean> beans;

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
        // The id is just the position, so ids follow the order of the current list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so a new row is inflated and its holder is
        // attached as the tag.
        if (view == null) {
            view = mInflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_account"),
                    null, false);
            holder = new ViewHolder();
            holder.tv1 = view.findViewById(CPResourceUtil.getId("tv1"));
            holder.iv1 = view.findViewById(CPResourceUtil.getId("iv1"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Captured as final so the click handler acts on the account bound now; each bind sets a
        // new listener, replacing the one a recycled row had before.
        final MemberUserBean item = beans.get(i);
        holder.tv1.setText(item.getName());
        holder.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountUtils.save(item.getName(), item.getPassword(), true);
                // The result is read back from AccountUtils after the save instead of being taken
                // from save itself.
                if (AccountUtils.getSave() == null || AccountUtils.getSave().size() == 0) {
                    listener.error("");
                } else {
                    listener.success();
                }
                // Redraws every row once the save has been reported.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Keeps the caller's list reference and redraws, so later changes to that list show on the
     * next refresh.
     */
    public void setData(ArrayList<MemberUserBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public void setListener(NoticeListener listener) {
        this.listener = listener;
    }
}
