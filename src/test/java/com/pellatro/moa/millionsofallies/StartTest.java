package com.pellatro.moa.millionsofallies;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The launcher activity must be MainActivity, or the cast below fails.
 */
public class StartTest extends JobSupport {

    @Test
    public void launcherOpensHomeFromServerAndHomeLinksSwitchTabs() throws Exception {
        signIn("13800138000");
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity main = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup().get();
        View root = root(main);
        // Both home sections come from the server, so the wait covers each one.
        waitFor("home filled", () -> screenText(root).contains("下载注册APP领奖励") && screenText(root).contains("仙侠奇缘"));
        assertTrue(main.ivFirst.isSelected());
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_game_hot).getVisibility());

        click(root, R.id.al_simple_task);
        settle();
        assertTrue(main.ivFour.isSelected());
        assertTrue(screenText(root).contains("简单任务"));

        // The links sit on the home tab, so each check returns there first.
        click(root, R.id.al_first);
        click(root, R.id.al_integral_more);
        settle();
        assertTrue(main.ivSecond.isSelected());

        click(root, R.id.al_first);
        click(root, R.id.al_all_game);
        assertTrue(main.ivThird.isSelected());
    }
}
