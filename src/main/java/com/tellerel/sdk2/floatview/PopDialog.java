/*
 * Shows a panel next to the float ball with account data and navigation grids. showPop inflates
 * the layout, fills it through showViewData and, once the ball has been laid out, shows the popup
 * at a gravity chosen from its side and height. showViewData sets the coin sections from
 * KyzhSpDatas.KYZHCONFIG, starts both grids empty, and fills names, balances, grids and click
 * handlers when UserRequest.floatInfo succeeds. A single static window field is shared by showPop
 * and dissmiss.
 */
package com.tellerel.sdk2.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellerel.sdk2.adapter.NavAdapter;
import com.tellerel.sdk2.adapter.NavAdapter2;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.beans.UserBallBean;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.net.request.user.UserRequest;
import com.tellerel.sdk2.pager.weal.KyzhWealActivity;
import com.tellerel.sdk2.utils.AppUtils;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.ImageUtils;
import com.tellerel.sdk2.utils.ToastUtils;
import com.tellerel.sdk2.utils.ViewUtils;
import com.tellerel.sdk2.weight.CircleImageView;

import java.util.HashMap;

public class PopDialog {

    /**
     * The most recently created popup; showPop replaces it on each call and dissmiss acts on it.
     */
    private static PopupWindow window;

    public static void dissmiss() {
        // The reference is cleared only when the popup was showing; otherwise this does nothing.
        if (window != null && window.isShowing()) {
            window.dismiss();
            window = null;
        }
    }


    public static void showPop(Activity context, View view, boolean left) {
        window = new PopupWindow(context);
        // The layout id is looked up by name at runtime through CPResourceUtil.
        View inflate = View.inflate(context.getApplicationContext(), CPResourceUtil.getLayoutId("kyzh_pop_float"), null);

        showViewData(context, inflate);
        window.setContentView(inflate);
        // Clipping is off so the popup may reach or pass the screen edges.
        window.setClippingEnabled(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 点击空白处时，隐藏掉pop窗口
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        window.setTouchable(true);
        // Positioning waits until the ball is laid out, so getLocationOnScreen gives its drawn
        // position; only its y is used.
        view.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int y = location[1];
                int gravity = Gravity.BOTTOM | Gravity.START;
                // Above 140 dp the popup sits at the top. Below that, landscape centres it up to
                // 200 dp and portrait up to 727 dp, and it otherwise sits at the bottom. E.g. at
                // density 3 (140 dp = 420 px, 727 dp = 2181 px), a portrait ball at y = 1000 gets
                // CENTER_VERTICAL|START.
                if (left) {
                    //在左边
                    if (y < ViewUtils.dpToPx(context, 140f)) {
                        gravity = Gravity.TOP | Gravity.START;
                    } else {
                        if (AppUtils.isLand(context)) {
                            if (y <= ViewUtils.dpToPx(context, 200f)) {
                                gravity = Gravity.CENTER_VERTICAL | Gravity.START;
                            } else {
                                gravity = Gravity.BOTTOM | Gravity.START;
                            }
                        } else {
                            if (y <= ViewUtils.dpToPx(context, 727f)) {
                                gravity = Gravity.CENTER_VERTICAL | Gravity.START;
                            } else {
                                gravity = Gravity.BOTTOM | Gravity.START;
                            }
                        }
                    }

                } else {
                    // Mirrors the left branch with END; a y exactly on 200 or 727 dp gives the
                    // centre position on both sides.
                    if (y < ViewUtils.dpToPx(context, 140f)) {
                        gravity = Gravity.TOP | Gravity.END;
                    } else {
                        if (AppUtils.isLand(context)) {
                            if (y > ViewUtils.dpToPx(context, 200f)) {
                                gravity = Gravity.BOTTOM | Gravity.END;
                            } else {
                                gravity = Gravity.CENTER_VERTICAL | Gravity.END;
                            }
                        } else {
                            if (y > ViewUtils.dpToPx(context, 727f)) {
                                gravity = Gravity.BOTTOM | Gravity.END;
                            } else {
                                gravity = Gravity.CENTER_VERTICAL | Gravity.END;
                            }
                        }
                    }
                }

                // Zero offsets pin the popup to the chosen side of the window; the ball's x is not
                // used.
                window.showAtLocation(view, gravity, 0, 0);
            }
        });


    }

    private static void showViewData(Activity context, View inflate) {
        // Both grids start with empty adapters, and onSuccess fills them once the request returns.
        NavAdapter adapter = new NavAdapter(context, 0);
        NavAdapter2 adapter2 = new NavAdapter2(context, 0);
        TextView tvSwitch = inflate.findViewById(CPResourceUtil.getId("tvSwitch"));
        CircleImageView head = inflate.findViewById(CPResourceUtil.getId("head"));
        TextView tvName = inflate.findViewById(CPResourceUtil.getId("tvName"));
        TextView tvCoin = inflate.findViewById(CPResourceUtil.getId("tvCoin"));
        TextView tvCoinName = inflate.findViewById(CPResourceUtil.getId("tvCoinName"));
        TextView tvCoinEnter = inflate.findViewById(CPResourceUtil.getId("tvCoinEnter"));
        TextView tvBind = inflate.findViewById(CPResourceUtil.getId("tvBind"));
        TextView tvBindName = inflate.findViewById(CPResourceUtil.getId("tvBindName"));
        TextView tvBindEnter = inflate.findViewById(CPResourceUtil.getId("tvBindEnter"));
        GridView grid1 = inflate.findViewById(CPResourceUtil.getId("grid1"));
        GridView grid2 = inflate.findViewById(CPResourceUtil.getId("grid2"));
        LinearLayout linCoin = inflate.findViewById(CPResourceUtil.getId("linCoin"));
        LinearLayout linAllCoin = inflate.findViewById(CPResourceUtil.getId("linAllCoin"));
        LinearLayout linBind = inflate.findViewById(CPResourceUtil.getId("linBind"));
        // E.g. is_pt_coin true and is_coin false shows linCoin, hides linBind, and keeps
        // linAllCoin visible because at least one flag is set.
        ViewUtils.setVisibility(KyzhSpDatas.KYZHCONFIG.getIs_pt_coin(), linCoin);
        ViewUtils.setVisibility(KyzhSpDatas.KYZHCONFIG.getIs_coin(), linBind);
        if (KyzhSpDatas.KYZHCONFIG.getIs_coin() || KyzhSpDatas.KYZHCONFIG.getIs_pt_coin()) {
            ViewUtils.setVisibility(true, linAllCoin);
        } else {
            ViewUtils.setVisibility(false, linAllCoin);
        }

        grid2.setAdapter(adapter2);
        grid1.setAdapter(adapter);


        // Views are filled and their click handlers attached only in onSuccess; on error a toast
        // shows and the views stay unfilled, with no handlers from this code.
        RequestListener listener = new RequestListener<UserBallBean>() {
            @Override
            public void error(String msg) {
                ToastUtils.showL(context, msg);
            }

            @Override
            public void onSuccess(UserBallBean userBallBean) {

                ImageUtils.loadImage(context, userBallBean.getUser().getHead(), head);
                tvName.setText(userBallBean.getUser().getPet_name());
                tvCoinName.setText(userBallBean.getUser().getCoin_name());
                ViewUtils.setVisibility(userBallBean.getUser().getCoin_pay(), tvCoinEnter);
                tvBind.setText(userBallBean.getUser().getBind());
                tvBindName.setText(userBallBean.getUser().getBind_name());
                ViewUtils.setVisibility(userBallBean.getUser().getBind_pay(), tvBindEnter);
                tvCoin.setText(userBallBean.getUser().getCoin());
                // A null or empty nav list hides its grid rather than showing an empty one.
                if (userBallBean.getNav_1() == null || userBallBean.getNav_1().isEmpty()) {
                    ViewUtils.setVisibility(false, grid1);
                } else {
                    ViewUtils.setVisibility(true, grid1);
                    adapter.setData(userBallBean.getNav_1());
                }

                if (userBallBean.getNav_3() == null || userBallBean.getNav_3().isEmpty()) {
                    ViewUtils.setVisibility(false, grid2);
                } else {
                    ViewUtils.setVisibility(true, grid2);
                    adapter2.setData(userBallBean.getNav_3());
                }

                tvSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the popup before starting the activity with the whole
                        // response; the other two handlers leave it open.
                        dissmiss();
                        KyzhWealActivity.start(context, userBallBean);

                    }
                });

                tvBindEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a page with the bind URL taken from the response.
                        KyzhWealActivity.startNav(context, new Nav.NavBuilder("记录", "SDK2006").setBack(false).setUrl(userBallBean.getUser().getBind_url()).build());
                    }
                });

                tvCoinEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gson turns the coin amount and user name into a JSON object, which is
                        // passed as the page content.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("coin", userBallBean.getUser().getCoin());
                        map.put("account", userBallBean.getUser().getUser_name());
                        String json = new Gson().toJson(map);
                        KyzhWealActivity.startNav(context, new Nav.NavBuilder("充值平台币", "SDK2004").setBack(false).setContent(json).build());
                    }
                });
            }
        };
        // Sent with the stored token; the response, not this method, completes the panel.
        UserRequest.floatInfo(KyzhSpDatas.KYZHTOKEN, listener);
    }
}
