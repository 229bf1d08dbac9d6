/*
 * Binds Nav entries to rows showing the name, the content as a tip, and the icon loaded into the
 * background image. A tap routes by the item's type and by the type given to the constructor. Item
 * type "999" goes to NavUtils.navH5Utils, with the context cast to Activity. Otherwise, a
 * constructor type of 0 opens KyzhWealActivity.startNav with back set to false. Any other
 * constructor type sets back to true and posts the item as Gson JSON on the EventBus. The context
 * must be an Activity whenever a "999" item can be tapped.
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

public class NavAdapter extends BaseAdapter {
    private Context context;
    /**
     * Fixed at construction: 0 sends taps to KyzhWealActivity, and any other value posts them on
     * the EventBus.
     */
    private int type;
    private LayoutInflater mInflater;

    public NavAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        mInflater = LayoutInflater.from(context);
    }

    class ViewHolder {
        TextView tvTips;
        TextView tvName;
        ImageView ivBG;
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
            view = mInflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_ball_type1"),
                    null, false);
            holder = new ViewHolder();
            holder.tvTips = view.findViewById(CPResourceUtil.getId("tvTips"));
            holder.tvName = view.findViewById(CPResourceUtil.getId("tvName"));
            holder.ivBG = view.findViewById(CPResourceUtil.getId("ivBG"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Text and icon are set on every bind, so recycled rows never keep a previous item's
        // content.
        final Nav item = beans.get(i);
        holder.tvName.setText(item.getName());
        holder.tvTips.setText(item.getContent());
        ImageUtils.loadImage(item.getIcon(), holder.ivBG);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "3" items get setO("1") before routing. This changes the bean held in the
                // list, so the value stays set for later taps and for anything else that reads the
                // item. For example, a type "3" item tapped with constructor type 0 reaches
                // startNav with O of "1" and back of false.
                if(TextUtils.equals(item.getType(),"3")){
                    item.setO("1");
                }
                if (TextUtils.equals(item.getType(), "999")) {
                    NavUtils.navH5Utils((Activity) context,item);
                } else {
                    if (type == 0) {
                        // The back flag is written into the item before it is handed on, so the
                        // receiver sees false here and true in the EventBus branch.
                        item.setBack(false);
                        KyzhWealActivity.startNav(context,item);
                    } else {
                        item.setBack(true);
                        // Serialization happens after setBack(true), so the JSON string carries
                        // that flag; a new Gson is built on each tap.
                        EventBus.getInstance().post(new Gson().toJson(item));
                    }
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
