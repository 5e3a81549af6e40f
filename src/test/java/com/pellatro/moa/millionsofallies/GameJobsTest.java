package com.pellatro.moa.millionsofallies;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pellatro.moa.millionsofallies.activity.*;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.entity.LoginData;
import com.pellatro.moa.millionsofallies.fragment.GameFragment;
import com.pellatro.moa.millionsofallies.fragment.GameTabFragment;
import com.pellatro.moa.millionsofallies.fragment.JxwFragment;
import com.pellatro.moa.millionsofallies.fragment.PCDDFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Game-section scenarios on a shared test server. Each test signs in its own mobile number, so one
 * test's gold and participation counters never mix with another's.
 */
public class GameJobsTest extends JobSupport {

    private MainActivity main;

    @Before
    public void grantPermissions() {
        // Granted before every test so the screens start with these permissions held; the
        // device-code test reads the telephony device id, which needs READ_PHONE_STATE.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET);
    }

    /** Home screen, game tab, the tab of the given list; returns that list once it holds n games. */
    private ListView gameList(Class<? extends Fragment> page, int n) {
        // JUnit makes a new instance per test, so the home screen is opened once per test and
        // later calls only switch tabs.
        if (main == null) {
            main = open(MainActivity.class);
            click(root(main), R.id.al_third);
        }
        Fragment game = null;
        // The last GameFragment found wins. If there is none, game stays null and the next lines
        // throw.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof GameFragment) game = f;
        // Tab index by page class: GameTabFragment 0, JxwFragment 1, anything else 2.
        int i = page == GameTabFragment.class ? 0 : page == JxwFragment.class ? 1 : 2;
        ((TabLayout) game.getView().findViewById(R.id.tab_layout)).getTabAt(i).select();
        // Lets the tab switch attach the child page before its list is looked up.
        settle();
        ListView lv = null;
        for (Fragment f : game.getChildFragmentManager().getFragments()) if (page.isInstance(f)) lv = f.getView().findViewById(R.id.listview);
        final ListView list = lv;
        // At least n, not exactly n, because a list that has already paged on, or gained a footer,
        // still passes.
        waitFor("list of " + n, () -> list.getAdapter().getCount() >= n);
        return list;
    }

    /** Taps a game row; after the token check, opens the screen it starts, which must be c. */
    private <T extends Activity> T tap(ListView lv, int row, Class<T> c) {
        while (nextStarted(main) != null) ;
        // The loop above drains earlier starts, so the intent read next is the one this tap
        // caused.
        lv.performItemClick(null, row, 0);
        Intent i = started(main);
        // Fails when the tap lands somewhere else, for example on the login screen after a
        // rejected token.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    private static void shows(Activity a, String... texts) {
        // Texts are awaited one after another, so only their presence matters, not the order they
        // appear on screen.
        for (String t : texts) waitFor("\"" + t + "\" on " + a.getClass().getSimpleName(), () -> screen(a).contains(t));
    }

    private static void tapRow(Activity a, int list, int row, int id) {
        ((ListView) a.findViewById(list)).getChildAt(row).findViewById(id).performClick();
    }

    /** The participation log and the refresh are separate requests, so refresh until the count arrives. */
    private static void refreshUntil(Activity a, String t) {
        // Each poll taps refresh again and settles, so the check repeats until the server's count
        // is on screen.
        waitFor(t, () -> {
            click(root(a), R.id.al_refresh);
            settle();
            return screen(a).contains(t);
        });
    }

    private static void goldBecomes(String mobile, long gold) {
        // Exact match, polled, because payment arrives through a request that finishes after the
        // tap.
        waitFor("gold " + gold, () -> server.gold(mobile) == gold);
    }

    @Test
    public void gameListsPageAndOpenTheTappedGame() throws Exception {
        signIn("13700013001");
        ListView list = gameList(GameTabFragment.class, 10);
        assertTrue(screenText(list).contains("星际守护") && screenText(list).contains("1037 人"));
        // Selecting the last of the ten rows asks for the next page.
        list.setSelection(9);
        // The second page is empty. Only a footer is added, and the wrapped adapter counts
        // footers, so the count goes from 10 to 11.
        waitFor("second page found empty", () -> list.getFooterViewsCount() == 1 && list.getAdapter().getCount() == 11);
        // Rows route by game type: an own game carries an int id, a JXW game a string ad_id, and a
        // PC蛋蛋 game a thirdid.
        assertEquals(1, ((GameDetailsActivity) tap(list, 0, GameDetailsActivity.class)).getIntent().getIntExtra("id", 0));
        assertEquals("101", tap(list, 2, GameDetailsActivity2.class).getIntent().getStringExtra("ad_id"));
        int logs = server.partakeCount("13700013001");
        assertEquals("201", tap(list, 4, PCDDWebActivity.class).getIntent().getStringExtra("thirdid"));
        waitFor("PC蛋蛋 game logged", () -> server.partakeCount("13700013001") == logs + 1);
        // Position 10 is the footer; tapping it must start nothing.
        list.performItemClick(null, 10, 0);
        settle();
        assertNull(nextStarted(main));

        ListView jxw = gameList(JxwFragment.class, 2);
        assertTrue(screenText(jxw).contains("仙侠奇缘") && screenText(jxw).contains("三国霸业"));
        assertEquals("102", tap(jxw, 1, GameDetailsActivity2.class).getIntent().getStringExtra("ad_id"));

        ListView pcdd = gameList(PCDDFragment.class, 2);
        assertTrue(screenText(pcdd).contains("开心斗地主"));
        // Position 2 is past the two games, so nothing starts.
        pcdd.performItemClick(null, 2, 0);
        settle();
        assertNull(nextStarted(main));
        assertTrue(tap(pcdd, 0, PCDDWebActivity.class).getIntent().getStringExtra("url").contains("h5/pcdd?id=201"));

        // Only the local copy of the token changes. The server rejects it, the tap goes to login,
        // and the stored token is cleared.
        LoginData stale = SpConfig.getInstance(main).getUserInfo();
        stale.setToken("stale");
        store(stale);
        // Not routed through tap(), because tap() would require a game screen as the target.
        pcdd.performItemClick(null, 1, 0);
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", lastToast());
        assertNull(SpConfig.getInstance(main).getUserInfo().getToken());
    }

    @Test
    public void ownGameShowsDetailOpensLinkPaysPrizeAndRankAward() throws Exception {
        String m = "13700013002";
        signIn(m);
        GameDetailsActivity d = tap(gameList(GameTabFragment.class, 10), 0, GameDetailsActivity.class);
        shows(d, "星际守护", "1037 人", "试玩次数：0", "注册并登录游戏", "1000金币", "未达到");
        int logs = server.partakeCount(m);
        click(root(d), R.id.tv_play);
        assertTrue(started(d).getDataString().contains("h5/game?id=1"));
        click(root(d), R.id.tv_play);
        started(d);
        waitFor("participation logged", () -> server.partakeCount(m) == logs + 1);
        // Two plays give a count of 2, which turns the first award row from 未达到 to 领取.
        refreshUntil(d, "试玩次数：2");
        shows(d, "领取");
        long gold = server.gold(m);
        tapRow(d, R.id.lv_Reward, 0, R.id.tv_receive);
        // The payment matches the 1000金币 shown on the award row.
        goldBecomes(m, gold + 1000);
        shows(d, "已领取", "已领奖励：1个");
        assertEquals("领取成功，获得1000金币", lastToast());

        click(root(d), R.id.al_ranking);
        shows(d, "冲级排行赛");
        click(d.findViewById(R.id.al_ranking_details), R.id.tv_reward);
        CompetitiveRankingActivity2 rank = open(CompetitiveRankingActivity2.class, started(d));
        shows(rank, "冲级排行赛", "阿强", "已上榜", "领奖");
        click(root(rank), R.id.tv_lingjiang);
        // The rank award adds 3000 on top of the earlier 1000 prize, 4000 above the starting gold.
        goldBecomes(m, gold + 4000);
        waitFor("claim area hidden", () -> rank.findViewById(R.id.al_lingjiang).getVisibility() == View.GONE);
        assertEquals("领奖成功", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(rank).getResultCode());

        // Game 99 is unknown to the server. The screen shows the passed title and a removed
        // notice, and hides the data area.
        Intent off = new Intent(main, GameDetailsActivity.class).putExtra("id", 99).putExtra("title", "旧游戏");
        GameDetailsActivity gone = open(GameDetailsActivity.class, off);
        shows(gone, "旧游戏", "该游戏已下架");
        assertEquals(View.GONE, gone.findViewById(R.id.al_have_data).getVisibility());
        // a game without award groups yet still shows
        shows(open(GameDetailsActivity.class, new Intent(main, GameDetailsActivity.class).putExtra("id", 11)), "银河守护");
    }

    @Test
    public void jxwGameRunsItsActsPlaysOrDownloadsAndClaimsRank() throws Exception {
        String m = "13700013003";
        signIn(m);
        ListView jxw = gameList(JxwFragment.class, 2);
        GameDetailsActivity2 d = tap(jxw, 0, GameDetailsActivity2.class);
        shows(d, "仙侠奇缘", "+25.00 万金币", "试玩次数：0", "注册并登录游戏", "500金币", "未达到");
        assertEquals("立即试玩", text(root(d), R.id.tv_play));
        click(root(d), R.id.tv_play);
        Intent h5 = started(d);
        assertEquals(WebActivity.class.getName(), h5.getComponent().getClassName());
        // A JXW game plays its H5 page inside WebActivity instead of starting a VIEW intent.
        WebActivity web = open(WebActivity.class, h5);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().contains("h5/jxw?id=101"));
        click(root(d), R.id.tv_play);
        started(d);
        refreshUntil(d, "试玩次数：2");
        shows(d, "领取");
        long gold = server.gold(m);
        tapRow(d, R.id.lv_reward, 0, R.id.tv_receive);
        // Two quick claims of the same row: one is paid and the other refused, so gold rises by
        // exactly 500.
        tapRow(d, R.id.lv_reward, 0, R.id.tv_receive);
        waitFor("second claim refused", () -> ShadowToast.showedToast("领取失败！"));
        goldBecomes(m, gold + 500);
        waitFor("first claim paid", () -> ShadowToast.showedToast("领取成功！"));
        shows(d, "已领取");

        click(root(d), R.id.al_ranking);
        tapRow(d, R.id.lv_ranking, 0, R.id.tv_reward);
        CompetitiveRankingActivity rank = open(CompetitiveRankingActivity.class, started(d));
        shows(rank, "冲级排行赛", "老王", "未领奖");
        click(root(rank), R.id.tv_lingjiang);
        // The rank claim adds 1500 and 2000 to the 500 prize, 4000 above the starting gold in all.
        goldBecomes(m, gold + 500 + 1500 + 2000);
        shows(rank, "已领奖");
        assertEquals("领取成功！", lastToast());

        GameDetailsActivity2 old = tap(jxw, 1, GameDetailsActivity2.class);
        // This game asks old users to activate in a dialog; its details show only after
        // confirming.
        waitFor("activation asked", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(screenText(root(ask)).contains("老用户需要激活"));
        ask.findViewById(R.id.tv_confirm).performClick();
        // 立即下载 shows while no app of the game is installed, and play opens the download page.
        shows(old, "三国霸业", "试玩次数：0", "1000金币", "立即下载");
        int logs = server.partakeCount(m);
        click(root(old), R.id.tv_play);
        assertTrue(started(old).getDataString().contains("h5/download?id=102"));
        waitFor("participation logged", () -> server.partakeCount(m) == logs + 1);

        // Registers a launcher activity for the game's package. After a refresh the screen treats
        // the app as installed, switches to 立即试玩, and launches it.
        ComponentName app = new ComponentName("com.example.sanguo", "com.example.sanguo.Main");
        shadowOf(old.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(old.getPackageManager()).addIntentFilterForActivity(app, launcher);
        click(root(old), R.id.al_refresh);
        shows(old, "立即试玩");
        click(root(old), R.id.tv_play);
        assertEquals(app, started(old).getComponent());
    }

    @Test
    public void taojinXianwanXiquShowDetailsPlayAndOpenTheirRanks() throws Exception {
        String m = "13700013004";
        signIn(m);
        ListView list = gameList(GameTabFragment.class, 10);
        int logs = server.partakeCount(m);

        // Rows 7, 8 and 9 are the 淘金, 闲玩 and 嘻趣 games, each with its own detail and ranking
        // screen.
        GameDetailsActivity3 taojin = tap(list, 7, GameDetailsActivity3.class);
        shows(taojin, "淘金农场", "任务剩余5天", "账号:绑定的手机号", "注册并登录", "1000金币", "未完成", "冲榜奖励");
        click(root(taojin), R.id.tv_play);
        assertTrue(started(taojin).getDataString().contains("h5/download?id=401"));
        click(root(taojin), R.id.al_ranking);
        tapRow(taojin, R.id.lv_ranking, 0, R.id.tv_reward);
        shows(open(CompetitiveRankingActivity1.class, started(taojin)), "等级榜", "每日等级排名前三奖励", "10002", "3000金币");

        GameDetailsActivity4 xianwan = tap(list, 8, GameDetailsActivity4.class);
        shows(xianwan, "[元]闲玩大亨", "同一设备仅可参与一次", "注册登录", "1.00元", "排名奖励");
        click(root(xianwan), R.id.al_recharge);
        shows(xianwan, "首充6元");
        click(root(xianwan), R.id.tv_play);
        assertTrue(started(xianwan).getDataString().contains("h5/download?id=9"));
        click(root(xianwan), R.id.al_ranking);
        tapRow(xianwan, R.id.lv_ranking, 0, R.id.tv_reward);
        shows(open(CompetitiveRankingActivity4.class, started(xianwan)), "周冲榜", "10004", "5.00");

        GameDetailsActivity5 xiqu = tap(list, 9, GameDetailsActivity5.class);
        shows(xiqu, "嘻趣三消", "注册登录", "2.00元");
        click(root(xiqu), R.id.tv_play);
        assertTrue(started(xiqu).getDataString().contains("h5/download?id=10"));
        click(root(xiqu), R.id.al_ranking);
        tapRow(xiqu, R.id.lv_ranking, 0, R.id.tv_reward);
        shows(open(CompetitiveRankingActivity5.class, started(xiqu)), "周冲榜", "10002", "10.00");
        // One participation is logged for each of the three play taps above.
        waitFor("three participations logged", () -> server.partakeCount(m) == logs + 3);

        // An unknown taojin id gives a toast and no task information.
        GameDetailsActivity3 gone = open(GameDetailsActivity3.class, new Intent(main, GameDetailsActivity3.class).putExtra("taojin_id", 999));
        assertEquals("该游戏已下架", lastToast());
        assertFalse(screen(gone).contains("任务剩余"));
        // replies without sub-tasks, without an activity list or without data
        shows(open(GameDetailsActivity3.class, new Intent(main, GameDetailsActivity3.class).putExtra("taojin_id", 402)), "淘金牧场");
        shows(open(GameDetailsActivity4.class, new Intent(main, GameDetailsActivity4.class).putExtra("thirdid", 502)), "[元]闲玩农场", "注册即得奖励");
        open(GameDetailsActivity5.class, new Intent(main, GameDetailsActivity5.class).putExtra("thirdid", 602));
        // taps on a detail screen whose detail failed to load do nothing
        Intent failed = new Intent().putExtra("id", 99).putExtra("ad_id", "999").putExtra("taojin_id", 999).putExtra("thirdid", 999);
        for (Class<? extends Activity> c : Arrays.asList(GameDetailsActivity.class, GameDetailsActivity2.class,
                GameDetailsActivity3.class, GameDetailsActivity4.class, GameDetailsActivity5.class)) {
            Activity a = open(c, new Intent(failed).setClass(app(), c));
            // Not every screen has every control, so missing ids are skipped.
            for (int id : new int[]{R.id.al_task, R.id.al_recharge, R.id.al_number, R.id.al_ranking, R.id.tv_play}) {
                if (a.findViewById(id) != null) a.findViewById(id).performClick();
            }
            settle();
            // The simple class name is the failure message, naming the screen that still started
            // something.
            assertNull(c.getSimpleName(), nextStarted(a));
        }
    }

    @Test
    public void searchFindsGamesAndOpensEachByItsType() throws Exception {
        signIn("13700013005");
        main = open(MainActivity.class);
        click(root(main), R.id.al_second);
        click(root(main), R.id.tv_search);
        SearchActivity search = open(SearchActivity.class, started(main));
        // An empty query only toasts and starts nothing.
        click(root(search), R.id.iv_search);
        assertEquals("请输入搜索内容", lastToast());
        assertNull(nextStarted(search));

        type(root(search), R.id.et_search, "三");
        click(root(search), R.id.iv_search);
        SearchDetailsActivity found = open(SearchDetailsActivity.class, started(search));
        shows(found, "搜索结果", "三国霸业", "嘻趣三消");
        assertTrue(screen(search).contains("历史搜索") && screen(search).contains("三"));
        ListView games = found.findViewById(R.id.lv_game);
        games.performItemClick(null, 0, 0);
        shows(open(GameDetailsActivity2.class, started(found)), "三国霸业");
        games.performItemClick(null, 1, 0);
        shows(open(GameDetailsActivity5.class, started(found)), "[休]嘻趣三消", "注册登录");
        // The five queries are entered in the given order and listed newest first; the earlier "三"
        // no longer appears.
        assertEquals("嘻\n国\n消\n嘻趣\n霸业\n", searchHistory(root(search), "霸业", "嘻趣", "消", "国", "嘻"));
    }

    @Test
    public void duoyuGameOpensItsPageAndLogsIt() throws Exception {
        String m = "13700013006";
        signIn(m);
        int logs = server.partakeCount(m);
        DuoyuWebViewActivity game = tap(gameList(GameTabFragment.class, 10), 6, DuoyuWebViewActivity.class);
        // The last loaded URL stays null until the page loads; String.valueOf turns that into
        // "null" instead of throwing.
        waitFor("page loaded", () -> String.valueOf(shadowOf((WebView) game.findViewById(R.id.webview)).getLastLoadedUrl()).contains("h5/duoyou?id=301"));
        waitFor("participation logged", () -> server.partakeCount(m) == logs + 1);

        Intent gone = new Intent(main, DuoyuWebViewActivity.class).putExtra("id", 999).putExtra("title", "下架");
        DuoyuWebViewActivity missing = open(DuoyuWebViewActivity.class, gone);
        // An unknown id gives a toast and closes the screen.
        waitFor("closed", missing::isFinishing);
        assertEquals("游戏不存在", lastToast());
    }

    @Test
    public void jxwPlayButtonFollowsStatusAndCanplay() throws Exception {
        String m = "13700013007";
        signIn(m);
        // Ad 103 is offline, so its play button is disabled.
        GameDetailsActivity2 offline = open(GameDetailsActivity2.class, new Intent(app(), GameDetailsActivity2.class).putExtra("ad_id", "103"));
        shows(offline, "下线小游戏", "游戏已下线");
        assertFalse(offline.findViewById(R.id.tv_play).isEnabled());

        GameDetailsActivity2 closed = open(GameDetailsActivity2.class, new Intent(app(), GameDetailsActivity2.class).putExtra("ad_id", "104"));
        shows(closed, "限定小游戏", "立即试玩");
        int logs = server.partakeCount(m);
        click(root(closed), R.id.tv_play);
        assertEquals("不可参与", lastToast());
        assertNull(nextStarted(closed));
        // Settles before counting so a late participation request would still show up.
        settle();
        assertEquals(logs, server.partakeCount(m));
    }

    @Test
    public void deviceCodeShownAndCopiedFollowsApiLevel() throws Exception {
        signIn("13700013008");
        Context app = app();
        // Fixed device id used by the pre-Q path below.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000013");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String oaid = com.pellatro.moa.millionsofallies.util.DevicesUtil.getIdfa(app);
        assertFalse(oaid.isEmpty());
        int sdk = Build.VERSION.SDK_INT;
        try {
            // From Q on, the code shown is the id from DevicesUtil.getIdfa; below Q it is the
            // telephony device id.
            for (int level : new int[]{Build.VERSION_CODES.Q, Build.VERSION_CODES.P}) {
                // SDK_INT is static, so it is set by reflection and restored in finally for later
                // tests.
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
                String code = level >= Build.VERSION_CODES.Q ? oaid : "860000000000013";
                GameDetailsActivity own = open(GameDetailsActivity.class, new Intent(app, GameDetailsActivity.class).putExtra("id", 2));
                assertEquals("设备码: " + code, text(root(own), R.id.tv_id));
                // A long press copies the shown code, without its label, to the clipboard.
                own.findViewById(R.id.al_long).performLongClick();
                assertEquals(code, clip.getText().toString());
                GameDetailsActivity3 taojin = open(GameDetailsActivity3.class, new Intent(app, GameDetailsActivity3.class).putExtra("taojin_id", 401));
                shows(taojin, "设备码：" + code);
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void prizeAndRankAwardClaimedTwiceAreRefused() throws Exception {
        String m = "13700013010";
        signIn(m);
        GameDetailsActivity d = open(GameDetailsActivity.class, new Intent(app(), GameDetailsActivity.class).putExtra("id", 1));
        for (int i = 0; i < 2; i++) {
            click(root(d), R.id.tv_play);
            started(d);
        }
        refreshUntil(d, "试玩次数：2");
        shows(d, "领取");
        long gold = server.gold(m);
        tapRow(d, R.id.lv_Reward, 0, R.id.tv_receive);
        tapRow(d, R.id.lv_Reward, 0, R.id.tv_receive);
        // Both claims are answered before gold is checked.
        waitFor("both answers shown", () -> ShadowToast.shownToastCount() >= 2);
        goldBecomes(m, gold + 1000);
        settle();
        // Rechecked after settling, so a second payment arriving late would fail the test.
        assertEquals(gold + 1000, server.gold(m));
        assertTrue(ShadowToast.showedToast("该奖励已领取"));

        click(root(d), R.id.al_ranking);
        click(d.findViewById(R.id.al_ranking_details), R.id.tv_reward);
        Intent rankIntent = started(d);
        CompetitiveRankingActivity2 rank = open(CompetitiveRankingActivity2.class, rankIntent);
        shows(rank, "领奖");
        click(root(rank), R.id.tv_lingjiang);
        click(root(rank), R.id.tv_lingjiang);
        waitFor("both answers shown", () -> ShadowToast.showedToast("奖励已领取"));
        goldBecomes(m, gold + 4000);
        // Reopening with the same intent shows the award as claimed and its button disabled.
        CompetitiveRankingActivity2 again = open(CompetitiveRankingActivity2.class, rankIntent);
        shows(again, "已领奖");
        assertFalse(again.findViewById(R.id.tv_lingjiang).isEnabled());
    }
}
