/*
 * Builds settings-style rows for Nav entries, each with a title, an icon, and either a text value
 * with a right arrow or a Switch. Types "13" and "14" show a switch tied to the SPUtils float-show
 * and auto-login preferences; toggling it writes the preference, and turning "13" off also shows a
 * dialog. All other types show their content in tvEdit with an arrow. A tap routes by type: "999"
 * goes to NavUtils.navH5Utils. "11" and "12" post a newly built Nav whose content is the phone
 * from setPhone. Everything else sets back to true and posts the item itself as JSON on the
 * EventBus.
 */
package com.tellerel.sdk2.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ImageUtils;
import com.tellerel.sdk2.utils.NavUtils;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.ViewUtils;
import com.tellerel.sdk2.utils.dialog.QuickDialog;
import com.tellerel.sdk2.utils.eventbus.EventBus;

import java.util.ArrayList;

public class NavAdapter3 extends BaseAdapter {
    private LayoutInflater mInflater;
    Context context;

    public NavAdapter3(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvEdit;
        ImageView icon;
        Switch sw;
    }

    ArrayList<Nav> beans;
    /**
     * Stays null until setPhone is called; it is used only as the content of the Nav posted for
     * types "11" and "12".
     */
    private String phone;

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
            view = mInflater.inflate(CPResourceUtil.getLayoutId("kyzh_item_ball_type4"),
                    null, false);
            holder = new ViewHolder();
            holder.tvTitle = view.findViewById(CPResourceUtil.getId("tvTitle"));
            holder.icon = view.findViewById(CPResourceUtil.getId("icon"));
            holder.sw = view.findViewById(CPResourceUtil.getId("sw"));
            holder.tvEdit = view.findViewById(CPResourceUtil.getId("tvEdit"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Nav item = beans.get(i);
        holder.tvTitle.setText(item.getName());
        holder.tvEdit.setText(item.getContent());
        ImageUtils.loadImage(item.getIcon(), holder.icon);
        // The previous row's listener is dropped and the new one set after the setChecked calls, so
        // binding a row never runs a listener or rewrites a preference.
        holder.sw.setOnCheckedChangeListener(null);
        // Every branch sets the visibility of both tvEdit and the switch, so a recycled row never
        // keeps the previous row's mix.
        if (TextUtils.equals("13", item.getType())) {
            holder.sw.setChecked(SPUtils.getFloatShow());
            ViewUtils.setVisibility(false, holder.tvEdit);
            ViewUtils.setVisibility(true, holder.sw);
        } else if (TextUtils.equals("14", item.getType())) {
            holder.sw.setChecked(SPUtils.getSPAutoLogin());
            ViewUtils.setVisibility(false, holder.tvEdit);
            ViewUtils.setVisibility(true, holder.sw);
        } else {
            ViewUtils.setVisibility(true, holder.tvEdit);
            ViewUtils.setVisibility(false, holder.sw);
        }
        holder.sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (TextUtils.equals("13", item.getType())) {
                    //悬浮球开关配置
                    SPUtils.setFloatShow(b);
                    // Turning the float switch off pops a one-button QuickDialog telling the user
                    // that shaking opens the floating ball; its confirm button only dismisses the
                    // dialog.
                    if (!b) {
                        new QuickDialog.Builder().setContent("摇一摇即可打开悬浮球")
                                .setRightText("确定")
                                .setSureListener(new QuickDialog.buttonClick() {
                                    @Override
                                    public void click(AlertDialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .build(context).show();
                    }
                } else if (TextUtils.equals("14", item.getType())) {
                    //自动登录的配置
                    SPUtils.setSPAutoLogin(b);
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals(item.getType(), "999")) {
                    NavUtils.navH5Utils((Activity) context, item);
                } else if (TextUtils.equals(item.getType(), "11") || TextUtils.equals(item.getType(), "12")) {
                    // A new Nav is built instead of reusing the item. It takes the item's type,
                    // the stored phone as content and back = true, and the list's bean is left
                    // unchanged. If setPhone was never called, the content is null.
                    EventBus.getInstance().post(new Gson().toJson(new Nav.NavBuilder("手机号/密码", item.getType()).setContent(phone).setBack(true).build()));
                } else {
                    // Only this route changes the list's own item before posting it.
                    item.setBack(true);
                    EventBus.getInstance().post(new Gson().toJson(item));
                }
            }
        });
        // The arrow is shown exactly on rows whose tvEdit is visible, which means every type
        // except "13" and "14".
        setDrawable(!TextUtils.equals("13", item.getType()) && !TextUtils.equals("14", item.getType()), holder.tvEdit);


        return view;
    }

    public void setData(ArrayList<Nav> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    /**
     * Loads kyzh_ic_right, tints it #cccccc and places it at the end of the text. The false branch
     * clears all four compound drawables, so a recycled row loses its arrow.
     */
    void setDrawable(Boolean showArrow, TextView textView) {
        if (showArrow) {
            Drawable drawable = context.getResources().getDrawable(CPResourceUtil.getDrawableId("kyzh_ic_right"));
            drawable.setTint(Color.parseColor("#cccccc"));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Has to be called before a type "11" or "12" row is tapped for the posted Nav to carry a
     * phone.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
