/*
 * Binds Nav entries to icon-only rows. A tap always sets the item's back flag to true, then routes
 * by type: "999" goes to NavUtils.navH5Utils with the context cast to Activity, and every other
 * type is posted as Gson JSON on the EventBus. Unlike NavAdapter, there is no constructor type, so
 * no tap ever opens KyzhWealActivity.
 */
package com.tellerel.sdk2.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ImageUtils;
import com.tellerel.sdk2.utils.NavUtils;
import com.tellerel.sdk2.utils.eventbus.EventBus;

import java.util.ArrayList;

public class NavAdapter1 extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Kept package-private and cast to Activity only when a "999" item is tapped, so it must be an
     * Activity if such items are present.
     */
    Context context;

    public NavAdapter1(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    class ViewHolder {
        ImageView ivIcon;
    }

    ArrayList<Nav> beans;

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
            view = mInflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_ball_type3"),
                    null, false);
            holder = new ViewHolder();
            holder.ivIcon = view.findViewById(CPResourceUtil.getId("ivIcon"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Nav item = beans.get(i);
        // The icon is the only thing bound; name and content are not shown in this row layout.
        ImageUtils.loadImage(item.getIcon(), holder.ivIcon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the branch so that both routes carry back = true. This changes the
                // bean in the list itself.
                item.setBack(true);
                if (TextUtils.equals(item.getType(), "999")) {
                    NavUtils.navH5Utils((Activity) context,item);
                } else {
                    // The JSON string is built from the whole item, so receivers decode every Nav
                    // field, not just the type.
                    EventBus.getInstance().post(new Gson().toJson(item));
                }
            }
        });


        return view;
    }

    /**
     * Stores the caller's list by reference and refreshes the rows.
     */
    public void setData(ArrayList<Nav> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }


}
