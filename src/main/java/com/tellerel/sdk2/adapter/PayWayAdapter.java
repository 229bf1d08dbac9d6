/*
 * Binds payment methods (PayConfigBean.Data.PayMent) to rows showing a name, an icon and a
 * selection indicator. Icons load through ImageUtils with the context cast to Activity, so the
 * adapter must be built with an Activity. A selected row fills linSelect with
 * StyleUtil.getBtnBgColor, gives linRoot a 1-pixel border in the same color, and shows
 * kyzh_ic_agree_bg. An unselected row uses a kyzh_00 fill, a kyzh_eeeeee border and
 * kyzh_ic_noagree. There is no click handling here; the caller updates each item's select flag and
 * calls setData to redraw.
 */
package com.tellerel.sdk2.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerel.sdk2.beans.PayConfigBean;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ImageUtils;
import com.tellerel.sdk2.utils.StyleUtil;

import java.util.ArrayList;

public class PayWayAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;

    public PayWayAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    class ViewHolder {
        TextView tvPayName;
        ImageView payIcon;
        ImageView ivSelect;
        LinearLayout linRoot;
        LinearLayout linSelect;
    }

    /**
     * Null until setData is called; getCount reports 0 while it is null.
     */
    ArrayList<PayConfigBean.Data.PayMent> beans;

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
            view = mInflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_payway"),
                    null, false);
            holder = new ViewHolder();
            holder.tvPayName = view.findViewById(CPResourceUtil.getId("tvPayName"));
            holder.payIcon = view.findViewById(CPResourceUtil.getId("payIcon"));
            holder.ivSelect = view.findViewById(CPResourceUtil.getId("ivSelect"));
            holder.linSelect = view.findViewById(CPResourceUtil.getId("linSelect"));
            holder.linRoot = view.findViewById(CPResourceUtil.getId("linRoot"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final PayConfigBean.Data.PayMent item = beans.get(i);
        holder.tvPayName.setText(item.getName());
        // The cast needs the constructor's context to be an Activity, or every bind throws
        // ClassCastException.
        ImageUtils.loadImage((Activity) context, item.getIcon(), holder.payIcon);

        // Both backgrounds are cast to GradientDrawable, so the row layout must give linRoot and
        // linSelect shape drawables. Any other background type throws ClassCastException here.
        // Rows inflated from one layout share their shapes' state, so each row mutates its own.
        GradientDrawable linRootBackground = (GradientDrawable) holder.linRoot.getBackground().mutate();
        GradientDrawable background = (GradientDrawable) holder.linSelect.getBackground().mutate();
        // Both branches set the fill, the border and the indicator image, so a recycled row never
        // keeps the previous item's selection look.
        if (item.getSelect()) {
            background.setColor(StyleUtil.getBtnBgColor());
            // The stroke width is given in pixels, so the border stays one pixel at every screen
            // density.
            linRootBackground.setStroke(1, StyleUtil.getBtnBgColor());
            holder.ivSelect.setImageDrawable(context.getResources().getDrawable(CPResourceUtil.getDrawableId("kyzh_ic_agree_bg")));
        } else {
            background.setColor(context.getResources().getColor(CPResourceUtil.getColorId("kyzh_00")));
            linRootBackground.setStroke(1, context.getResources().getColor(CPResourceUtil.getColorId("kyzh_eeeeee")));
            holder.ivSelect.setImageDrawable(context.getResources().getDrawable(CPResourceUtil.getDrawableId("kyzh_ic_noagree")));
        }

        return view;
    }

    /**
     * Stores the caller's list by reference and refreshes, redrawing every row with its current
     * select flag.
     */
    public void setData(ArrayList<PayConfigBean.Data.PayMent> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }


}
