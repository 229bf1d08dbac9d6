/*
 * Binds Nav entries to rows showing a title and an icon. Tap routing matches NavAdapter: item type
 * "999" goes to NavUtils.navH5Utils with the context cast to Activity. Otherwise, a constructor
 * type of 0 sets back to false and opens KyzhWealActivity.startNav. Any other constructor type
 * sets back to true and posts the item as Gson JSON on the EventBus. Unlike NavAdapter, there is
 * no special handling for type "3", and the content text is not shown.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.pager.weal.KyzhWealActivity;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ImageUtils;
import com.tellerel.sdk2.utils.NavUtils;
import com.tellerel.sdk2.utils.eventbus.EventBus;

import java.util.ArrayList;

public class NavAdapter2 extends BaseAdapter {
    private LayoutInflater mInflater;
    Context context;
    /**
     * Fixed per adapter: 0 routes non-"999" taps to KyzhWealActivity, and any other value routes
     * them to the EventBus.
     */
    private int type;

    public NavAdapter2(Context context, int type) {
        this.type = type;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    class ViewHolder {
        TextView tvTitle;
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
            view = mInflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_ball_type2"),
                    null, false);
            holder = new ViewHolder();
            holder.tvTitle = view.findViewById(CPResourceUtil.getId("tvTitle"));
            holder.ivIcon = view.findViewById(CPResourceUtil.getId("ivIcon"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Nav item = beans.get(i);
        // Only the name is shown as text; content is ignored by this layout.
        holder.tvTitle.setText(item.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "999" is checked first, so such items skip the back flag and constructor
                // type entirely.
                if (TextUtils.equals(item.getType(), "999")) {
                    NavUtils.navH5Utils((Activity) context,item);
                } else {
                    if (type == 0) {
                        // The flag is written into the list's own bean before it is handed on, so
                        // it stays on the item after the tap.
                        item.setBack(false);
                        KyzhWealActivity.startNav(context,item);
                    } else {
                        item.setBack(true);
                        EventBus.getInstance().post(new Gson().toJson(item));
                    }
                }
            }
        });
        // The icon load can come after the listener is attached, since neither step depends on the
        // other.
        ImageUtils.loadImage(item.getIcon(), holder.ivIcon);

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
