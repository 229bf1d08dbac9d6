/*
 * Starts ExampleGameActivity under Robolectric and waits until its floating-ball menu shows a name
 * or the activity reports a failure. It then prints the menu's name, coin and bind fields, asks
 * for a recharge, and waits for the order step to finish. Both waits use FakeGateway.await and its
 * ten-second limit.
 */
package com.tellerel.sdk2.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellerel.sdk2.FakeGateway;
import com.tellerel.sdk2.utils.CPResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Hosts the example game under Robolectric (run it by name, as the README says) and reads the
 * ball's menu as a player would see it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void run() {
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        FakeGateway.await(() -> {
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Stops early on a failed step, so the assertion below reports its message instead of
            // a timeout.
            return game.step.startsWith("failed") || menu != null && text(menu.getContentView(), "tvName").length() > 0;
        });
        assertFalse(game.step, game.step.startsWith("failed"));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ExampleGameActivity.print("悬浮球菜单: " + text(menu, "tvName") + ", " + text(menu, "tvCoin") + " "
                + text(menu, "tvCoinName") + ", " + text(menu, "tvBind") + " " + text(menu, "tvBindName"));
        game.buy();
        FakeGateway.await(() -> game.step.equals("done") || game.step.startsWith("failed"));
        assertEquals("done", game.step);
    }

    private static String text(View root, String id) {
        // Resolves the id by name through CPResourceUtil rather than through R.
        return ((TextView) root.findViewById(CPResourceUtil.getId(id))).getText().toString();
    }
}
