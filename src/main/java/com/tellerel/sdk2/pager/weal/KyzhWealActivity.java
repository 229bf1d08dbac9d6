/*
 * Both start methods carry their model as Gson JSON in an Intent extra, which onCreate parses back
 * into an object. The user extra wins, and the nav extra is read only when there is no user extra.
 * The activity stays registered on the EventBus from onCreate until onDestroy.
 */
package com.tellerel.sdk2.pager.weal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellerel.sdk2.adapter.NavAdapter;
import com.tellerel.sdk2.beans.Nav;
import com.tellerel.sdk2.beans.UserBallBean;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.eventbus.EventBus;

/**
 * The welfare centre. Opened with the player's float-ball info it shows the player's name and the
 * nav_1 grid; opened with a Nav it shows that nav. A Nav posted on the EventBus while it lives
 * becomes the nav it shows.
 */
public class KyzhWealActivity extends Activity implements EventBus.Subscriber {
    private static final String EXTRA_USER = "user";
    private static final String EXTRA_NAV = "nav";

    private TextView tvTitle;

    public static void start(Activity activity, UserBallBean bean) {
        Intent intent = new Intent(activity, KyzhWealActivity.class);
        intent.putExtra(EXTRA_USER, new Gson().toJson(bean));
        activity.startActivity(intent);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context, so the flag is added only in that case.
     */
    public static void startNav(Context context, Nav nav) {
        Intent intent = new Intent(context, KyzhWealActivity.class);
        intent.putExtra(EXTRA_NAV, new Gson().toJson(nav));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name through CPResourceUtil, which needs
        // KyzhLib.init to have run.
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_weal"));
        tvTitle = findViewById(CPResourceUtil.getId("tvTitle"));
        GridView grid = findViewById(CPResourceUtil.getId("grid"));

        String user = getIntent().getStringExtra(EXTRA_USER);
        if (user != null) {
            UserBallBean bean = new Gson().fromJson(user, UserBallBean.class);
            String name = bean.getUser().getPet_name();
            // A null or empty pet_name falls back to user_name; for example, pet_name "" with
            // user_name "abc" titles the page abc.
            tvTitle.setText(TextUtils.isEmpty(name) ? bean.getUser().getUser_name() : name);
            NavAdapter adapter = new NavAdapter(this, 1);
            grid.setAdapter(adapter);
            adapter.setData(bean.getNav_1());
        } else {
            showNav(new Gson().fromJson(getIntent().getStringExtra(EXTRA_NAV), Nav.class));
        }
        EventBus.getInstance().register(this);
    }

    /**
     * Events arrive on whichever thread posted them, so the view update is handed to the UI
     * thread.
     */
    @Override
    public void onEvent(String json) {
        final Nav nav = new Gson().fromJson(json, Nav.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNav(nav);
            }
        });
    }

    private void showNav(Nav nav) {
        tvTitle.setText(nav.getName());
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the shared bus from holding and calling into a destroyed
        // activity.
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }
}
