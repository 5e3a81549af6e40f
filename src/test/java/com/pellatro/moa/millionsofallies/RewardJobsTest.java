package com.pellatro.moa.millionsofallies;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.IntegralDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.IntegralWallActivity;
import com.pellatro.moa.millionsofallies.activity.InviteActivity;
import com.pellatro.moa.millionsofallies.activity.LeaderboardActivity;
import com.pellatro.moa.millionsofallies.activity.LoginActivity;
import com.pellatro.moa.millionsofallies.activity.PCDDWebActivity;
import com.pellatro.moa.millionsofallies.activity.PosterActivity;
import com.pellatro.moa.millionsofallies.activity.RankingListActivity;
import com.pellatro.moa.millionsofallies.activity.RebateActivity;
import com.pellatro.moa.millionsofallies.activity.RewardActivity;
import com.pellatro.moa.millionsofallies.activity.RewardSearchActivity;
import com.pellatro.moa.millionsofallies.activity.RewardSearchDetailActivity;
import com.pellatro.moa.millionsofallies.activity.SignInActivity;
import com.pellatro.moa.millionsofallies.activity.TaskDetailsActivity;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.entity.LoginData;
import com.pellatro.moa.millionsofallies.fragment.IntegralFragment;
import com.pellatro.moa.millionsofallies.fragment.MainFragment;
import com.pellatro.moa.millionsofallies.fragment.MineFragment;
import com.pellatro.moa.millionsofallies.fragment.RebateSelectionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric tests of the reward screens: offer walls, the participation log, rankings, invites,
 * posters and daily sign-in. Each test runs them against the server the tests share.
 */
public class RewardJobsTest extends JobSupport {

    /**
     * Several tests sign in as this number, so its gold and log counts are read just before each
     * action and checked as differences.
     */
    private static final String DEMO = "13800138000";

    /**
     * Only the target class is compared; extras are checked separately where they matter.
     */
    private static void assertStarted(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /** Clicks the entry on the home page and returns the screen it starts. */
    private static Intent fromHome(int entry) {
        MainActivity main = open(MainActivity.class);
        while (nextStarted(main) != null) ;
        fragmentView(main, MainFragment.class).findViewById(entry).performClick();
        return started(main);
    }

    /** The row of the list that shows the text. */
    private static View row(AdapterView<?> list, String text) {
        // Only rows laid out on screen are searched, and the first row containing the text wins,
        // so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + screenText(list));
    }

    private static void longPress(AdapterView<?> list, String text) {
        View r = row(list, text);
        // The listener is called directly rather than through a touch. The position comes from the
        // row view, so header rows count in it as they do in the adapter.
        list.getOnItemLongClickListener().onItemLongClick(list, r, list.getPositionForView(r), 0);
    }

    private static void clickRow(AdapterView<?> list, String text) {
        View r = row(list, text);
        list.performItemClick(r, list.getPositionForView(r), 0);
    }

    @Test
    public void youmiOfferWallOpensAnOfferWithItsExtraTasks() throws Exception {
        signIn(DEMO);
        MainActivity main = open(MainActivity.class);
        // The fourth tab holds the offer wall.
        click(root(main), R.id.al_four);
        ListView list = fragmentView(main, IntegralFragment.class).findViewById(R.id.lv_addata);
        waitFor("offers", () -> list.getChildCount() == 5);
        assertEquals("开心消消乐\n+100金币\n天天阅读\n+80金币\n趣味答题\n+60金币\n旅行记账\n+120金币\n健康计步\n+90金币\n", screenText(list));
        // An empty login counts as signed out, so the same row must lead to the login screen
        // instead of the offer.
        store(new LoginData());
        clickRow(list, "天天阅读");
        assertStarted(LoginActivity.class, nextStarted(main));

        signIn(DEMO);
        clickRow(list, "天天阅读");
        IntegralDetailsActivity details = open(IntegralDetailsActivity.class, started(main));
        View root = root(details);
        ListView extra = details.findViewById(R.id.lv);
        waitFor("details", () -> text(root, R.id.tv_gold).equals("+145 金币"));
        assertEquals("天天阅读", text(root, R.id.tv_title));
        assertEquals(3, extra.getAdapter().getCount());
        assertTrue(screenText(extra).contains("阅读满30分钟\n进行中\n"));
        assertEquals("下载安装", text(root, R.id.tv_down));

        // SwipeRefreshLayout keeps its listener in a private field, so this reaches it by name to
        // refresh as a pull would. It breaks if the field is renamed.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(details.findViewById(R.id.SwipeRefreshLayout))).onRefresh();
        settle();
        // A refresh replaces the extra tasks; it must not append a second copy.
        assertEquals(3, extra.getAdapter().getCount());
        // Download logs a participation even though the download itself fails here, so the count
        // is read first.
        int logged = server.partakeCount(DEMO);
        click(root, R.id.tv_down);
        assertEquals("下载失败,请稍候重试!", text(root, R.id.tv_down));
        waitFor("offer logged", () -> server.partakeCount(DEMO) == logged + 1);

        // Scrolling to the last row asks for the next page. The server has none, so only one more
        // row appears, and clicking it at position 5 must start nothing.
        list.setSelection(4);
        waitFor("past the last page", () -> list.getCount() == 6);
        list.performItemClick(null, 5, 0);
        settle();
        assertNull(nextStarted(main));

        // the home screen closed while its offers and games still load
        synchronized (server) { // the server answers nothing while its lock is held
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
            left.get().findViewById(R.id.al_four).performClick();
            left.pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void pcddOfferWallListsGamesAndOpensTheirPage() throws Exception {
        signIn(DEMO);
        MainActivity main = open(MainActivity.class);
        click(root(main), R.id.al_five);
        fragmentView(main, MineFragment.class).findViewById(R.id.al_integral_wall).performClick();
        Intent intent = started(main);
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET};

        IntegralWallActivity refused = open(IntegralWallActivity.class, intent);
        // Result 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. One refusal (phone state) is
        // enough for the dialog, and its negative button closes the screen.
        refused.onRequestPermissionsResult(0, perms, new int[]{0, 0, -1, 0});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(screenText(root(dialog)).contains("已禁用权限，请手动授予"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(refused.isFinishing());

        // With every permission granted, the second screen goes straight to the list.
        shadowOf(app()).grantPermissions(perms);
        IntegralWallActivity wall = open(IntegralWallActivity.class, intent);
        ListView list = wall.findViewById(R.id.listview);
        waitFor("play list", () -> list.getChildCount() == 3);
        assertEquals("捕鱼大作战\n试玩领奖励\n消除星星\n试玩领奖励\n王者赛车\n试玩领奖励\n", screenText(list));
        clickRow(list, "消除星星");
        PCDDWebActivity web = open(PCDDWebActivity.class, started(wall));
        // The title travels in the query as percent-encoded UTF-8.
        assertEquals(server.baseUrl() + "h5/pcdd?id=302&title=%E6%B6%88%E9%99%A4%E6%98%9F%E6%98%9F",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Logs as the game, task and PC蛋蛋 screens save them (SAVE_PARTAKE_LOG), oldest first. */
    private static void saveLogs(String token) throws Exception {
        // business_type decides what a log row reopens: 1 the game screen, 2 the task screen with
        // cateid as cate, 4 the PC蛋蛋 page at remark's URL. The list shows these newest first, in
        // reverse order.
        call("save_partake_log", "token", token, "task_id", "1", "task_name", "星际守护", "business_type", "1", "cateid", "9");
        call("save_partake_log", "token", token, "task_id", "3", "task_name", "关注公众号领红包", "business_type", "2", "remark", "2", "cateid", "2");
        call("save_partake_log", "token", token, "task_id", "12", "task_name", "已下架的任务", "business_type", "2", "remark", "2", "cateid", "2");
        call("save_partake_log", "token", token, "task_id", "301", "task_name", "捕鱼大作战", "business_type", "4",
                "remark", server.baseUrl() + "h5/pcdd?id=301", "cateid", "13");
    }

    @Test
    public void participationLogReopensEachTaskByItsTypeAndSearches() throws Exception {
        saveLogs(signIn("13722000251").getToken());
        RewardActivity log = open(RewardActivity.class, fromHome(R.id.al_reward));
        ListView list = log.findViewById(R.id.lv);
        waitFor("log", () -> list.getChildCount() == 4);
        // Each row's third line varies, so it is matched by .* only.
        assertTrue(screenText(list).matches("捕鱼大作战\nPC蛋蛋\n.*\n继续试玩\n已下架的任务\n注册任务\n.*\n继续试玩\n"
                + "关注公众号领红包\n注册任务\n.*\n继续试玩\n星际守护\n游戏试玩\n.*\n继续试玩\n"));

        row(list, "星际守护").findViewById(R.id.tv_go).performClick();
        Intent game = started(log);
        assertStarted(GameDetailsActivity.class, game);
        assertEquals(1, game.getIntExtra("id", 0));
        row(list, "关注公众号").findViewById(R.id.tv_go).performClick();
        Intent task = started(log);
        assertStarted(TaskDetailsActivity.class, task);
        // The task id is read as a string and the category as an int, unlike the int game id. An
        // extra read with the wrong type comes back null or 0.
        assertEquals("3", task.getStringExtra("id"));
        assertEquals(2, task.getIntExtra("cate", 0));
        row(list, "捕鱼大作战").findViewById(R.id.tv_go).performClick();
        Intent pcdd = started(log);
        assertStarted(PCDDWebActivity.class, pcdd);
        assertEquals(server.baseUrl() + "h5/pcdd?id=301", pcdd.getStringExtra("url"));
        // thirdid is the id taken from the URL's query, 301 here.
        assertEquals("301", pcdd.getStringExtra("thirdid"));
        // a task taken down since: its screen says so and the log reloads once, not twice over
        row(list, "已下架的任务").findViewById(R.id.tv_go).performClick();
        open(TaskDetailsActivity.class, started(log));
        waitFor("log reloaded", () -> list.getAdapter().getCount() == 4);
        settle();
        assertEquals(4, list.getAdapter().getCount());

        click(root(log), R.id.rl_search);
        RewardSearchActivity search = open(RewardSearchActivity.class, started(log));
        while (nextStarted(search) != null) ;
        click(root(search), R.id.iv_search);
        assertEquals("请输入搜索内容", lastToast());
        assertNull(nextStarted(search));
        type(root(search), R.id.et_search, "星际");
        click(root(search), R.id.iv_search);
        RewardSearchDetailActivity found = open(RewardSearchDetailActivity.class, started(search));
        ListView hits = found.findViewById(R.id.lv_addata);
        waitFor("hits", () -> hits.getAdapter() != null);
        // The adapter holds one row beyond the hits, hence the minus one.
        assertEquals(1, hits.getAdapter().getCount() - 1);
        assertTrue(screenText(hits).startsWith("星际守护\n游戏试玩\n"));
        // With 星际 searched earlier, these make six terms. The history keeps the newest five,
        // newest first, so 星际 has dropped out.
        assertEquals("星\n公众号\n下架\n捕鱼\n关注\n", searchHistory(root(search), "关注", "捕鱼", "下架", "公众号", "星"));
    }

    @Test
    public void participationLogPagesOnAfterAFailedPageAndReloadsAfterADelete() throws Exception {
        String mobile = "13722000257";
        LoginData user = signIn(mobile);
        // Eleven logs make a full first page of 10 and a second page of 1.
        for (int i = 1; i <= 11; i++) call("save_partake_log", "token", user.getToken(), "task_id", "" + i, "task_name", "任务" + i, "business_type", "1", "cateid", "9");
        RewardActivity log = open(RewardActivity.class);
        ListView list = log.findViewById(R.id.lv);
        waitFor("first page", () -> list.getCount() == 10);
        // A paging request with a rejected token must send the user to login.
        storeToken("expired");
        list.setSelection(9);
        assertStarted(LoginActivity.class, started(log));
        store(user);
        list.setSelection(9);
        waitFor("second page", () -> list.getCount() - list.getFooterViewsCount() == 11);

        // a drag on the list while it reloads after a delete
        longPress(list, "任务2");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        while (server.partakeCount(mobile) == 11) Thread.sleep(10);
        synchronized (server) { // the server answers nothing while its lock is held
            Dialog dialog = ShadowDialog.getLatestDialog();
            waitFor("deleted", () -> !dialog.isShowing());
            // The drag pulls down 300 pixels, from y 100 to y 400.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 400, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 400, 0));
        }
        // 10 logs remain after the delete, filling exactly one page. The drag during the pending
        // reload must not add a second load's rows.
        waitFor("reloaded", () -> list.getCount() - list.getFooterViewsCount() == 10);
    }

    @Test
    public void deleteRemovesExactlyTheChosenLog() throws Exception {
        String mobile = "13722000252", token = signIn(mobile).getToken();
        saveLogs(token);
        RewardActivity log = open(RewardActivity.class);
        ListView list = log.findViewById(R.id.lv);
        waitFor("log", () -> list.getChildCount() == 4);

        longPress(list, "关注公众号领红包");
        // Cancel closes the dialog without deleting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        settle();
        assertEquals(4, server.partakeCount(mobile));

        longPress(list, "关注公众号领红包");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_delete).performClick();
        waitFor("reloaded", () -> list.getChildCount() == 3);
        assertFalse(dialog.isShowing());
        assertEquals(3, server.partakeCount(mobile));
        String rows = screenText(list);
        assertTrue(rows.contains("捕鱼大作战") && rows.contains("已下架的任务") && rows.contains("星际守护"));
        assertFalse(rows.contains("关注公众号领红包"));

        // A newer log shifts every row down one. Deleting 捕鱼大作战 afterwards checks that the delete
        // goes by the row chosen, not an old position.
        call("save_partake_log", "token", token, "task_id", "2", "task_name", "萌宠消消乐", "business_type", "1", "cateid", "9");
        ListView newer = open(RewardActivity.class).findViewById(R.id.lv);
        waitFor("new log", () -> newer.getChildCount() == 4);
        longPress(newer, "捕鱼大作战");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitFor("reloaded", () -> newer.getChildCount() == 3);
        assertTrue(screenText(newer).contains("萌宠消消乐"));
        assertFalse(screenText(newer).contains("捕鱼大作战"));

        // the only log deleted: the list empties, and its footer row is no log to delete
        call("save_partake_log", "token", signIn("13722000258").getToken(), "task_id", "1", "task_name", "星际守护", "business_type", "1", "cateid", "9");
        ListView only = open(RewardActivity.class).findViewById(R.id.lv);
        waitFor("one log", () -> only.getChildCount() == 1);
        longPress(only, "星际守护");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        waitFor("emptied", () -> screenText(only).equals("暂无更多任务\n"));
        longPress(only, "暂无更多任务");
        // getLatestDialog is still the closed delete dialog here; a new dialog from the footer
        // would be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rankingBoardsRankTheirPeriodAndLastPlaceRewardIsClaimedOnce() throws Exception {
        // An account with no rank gets a disabled claim button.
        signIn("13722000253");
        RankingListActivity unranked = open(RankingListActivity.class, fromHome(R.id.al_ranking_list));
        waitFor("board", () -> ((ListView) unranked.findViewById(R.id.lv)).getChildCount() == 3);
        assertFalse(unranked.findViewById(R.id.tv_lq).isEnabled());

        signIn(DEMO);
        RankingListActivity rank = open(RankingListActivity.class);
        View root = root(rank);
        ListView list = rank.findViewById(R.id.lv);
        waitFor("game board", () -> list.getChildCount() == 3);
        // The game board is shown first, with today as its current period.
        assertEquals(View.VISIBLE, rank.findViewById(R.id.line_game).getVisibility());
        assertEquals("今日", text(root, R.id.tv_benzhou));
        click(root, R.id.tv_shangzhou);
        assertEquals("老王\n7000\n￥5\n阿强\n4000\n￥3\n小盟友\n2000\n￥1\n", screenText(list));

        long gold = server.gold(DEMO);
        assertTrue(rank.findViewById(R.id.tv_lq).isEnabled());
        click(root, R.id.tv_lq);
        // The claim pays 1000 gold; a second claim is refused and pays nothing.
        waitFor("claimed", () -> server.gold(DEMO) == gold + 1000 && "领取成功".equals(lastToast()));
        click(root, R.id.tv_lq);
        waitFor("refused", () -> "暂无可领取的奖励".equals(lastToast()));
        assertEquals(gold + 1000, server.gold(DEMO));

        click(root, R.id.al_task);
        // The list refills asynchronously, so the wait also needs the game board's rows to be
        // gone.
        waitFor("task board", () -> text(root, R.id.tv_income).equals("成功次数") && !screenText(list).contains("老王\n7000"));
        click(root, R.id.tv_shangzhou);
        // Places with no one ranked show dashes but keep their reward.
        assertEquals("小美\n1\n￥5\n-\n-\n￥3\n-\n-\n￥1\n", screenText(list));

        click(root, R.id.al_month);
        waitFor("month board", () -> text(root, R.id.tv_income).equals("人数") && screenText(list).contains("￥50"));
        assertEquals("本月", text(root, R.id.tv_benzhou));
        click(root, R.id.al_zong);
        // The total board goes back to week labels and the gold income column.
        assertEquals("本周 上周 金币收入", text(root, R.id.tv_benzhou) + " " + text(root, R.id.tv_shangzhou) + " " + text(root, R.id.tv_income));
        settle();

        storeToken("expired");
        RankingListActivity failed = open(RankingListActivity.class);
        click(root(failed), R.id.tv_shangzhou);
        click(root(failed), R.id.tv_benzhou);
        // With the token rejected, switching periods leaves the list empty rather than keeping old
        // rows.
        assertEquals(0, ((ListView) failed.findViewById(R.id.lv)).getCount());
    }

    @Test
    public void leaderboardPagesRankGoodsAndOpenTheGoodsLink() throws Exception {
        signIn(DEMO);
        RebateActivity rebate = open(RebateActivity.class);
        fragmentView(rebate, RebateSelectionFragment.class).findViewById(R.id.ll_on_list).performClick();
        LeaderboardActivity board = open(LeaderboardActivity.class, started(rebate));
        ViewPager pager = board.findViewById(R.id.vp_leader_board);
        // The last board's title appears only once all four pages are filled.
        waitFor("four boards", () -> screen(board).contains("近30天销售"));
        assertTrue(screen(board).contains("NO.1\n完美日记洗面奶\n近2小时疯抢\n"));
        click(root(board), R.id.ll_all_day);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, board.findViewById(R.id.v_all_day).getVisibility());

        ListView list = pager.getChildAt(0).findViewById(R.id.listview);
        // Each board holds 20 goods.
        assertEquals(20, list.getAdapter().getCount());
        clickRow(list, "完美日记洗面奶");
        // The popup shows while the goods link is fetched and is gone once the link has started.
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        Intent link = started(board);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith(server.baseUrl() + "h5/goods?id="));
        assertFalse(pop.isShowing());

        store(new LoginData());
        clickRow(list, "完美日记洗面奶");
        assertStarted(LoginActivity.class, started(board));
        // a recreated board keeps each page's ranking
        LeaderboardActivity again = Robolectric.buildActivity(LeaderboardActivity.class).setup().recreate().get();
        waitFor("four boards again", () -> screen(again).contains("近30天销售"));
    }

    @Test
    public void inviteShowsRatesAndTiersClaimsAReachedTierOnceAndCopiesTheLink() throws Exception {
        signIn(DEMO);
        Intent intent = fromHome(R.id.al_invite_friend);
        InviteActivity invite = open(InviteActivity.class, intent);
        // Opened before any claim, so it still offers the claims made on the first screen.
        InviteActivity stale = open(InviteActivity.class, intent);
        View root = root(invite);
        ListView tiers = invite.findViewById(R.id.listview);
        waitFor("invite data", () -> tiers.getChildCount() == 3);
        // The invite link is the server's h5/invite page with the user id as code.
        String url = server.baseUrl() + "h5/invite?code=" + SpConfig.getInstance(invite).getUserInfo().getUserid();
        assertEquals(url, text(root, R.id.tv_url));
        // The six rate labels read in order: game 10% and 5%, gg 10% and 5%, lc 3% and 1%.
        assertEquals("10%5%10%5%3%1%", text(root, R.id.tv_game1) + text(root, R.id.tv_game2) + text(root, R.id.tv_gg1)
                + text(root, R.id.tv_gg2) + text(root, R.id.tv_lc1) + text(root, R.id.tv_lc2));
        // Only the tier the friends have reached can be claimed.
        assertTrue(row(tiers, "好友赚满5000金币").findViewById(R.id.tv_lq).isEnabled());
        assertFalse(row(tiers, "好友赚满100000金币").findViewById(R.id.tv_lq).isEnabled());

        long gold = server.gold(DEMO);
        row(tiers, "好友赚满5000金币").findViewById(R.id.tv_lq).performClick();
        waitFor("claimed", () -> "已领取".equals(text(row(tiers, "好友赚满5000金币"), R.id.tv_lq)));
        assertEquals("领取成功", lastToast());
        assertFalse(row(tiers, "好友赚满5000金币").findViewById(R.id.tv_lq).isEnabled());
        click(root, R.id.tv_first_lq);
        waitFor("first withdrawal tier", () -> "已领取".equals(text(root, R.id.tv_first_lq)));
        // The tier and the first-withdrawal reward together add 1500 gold, which tv_num then
        // shows.
        assertEquals(gold + 1500, server.gold(DEMO));
        assertEquals("1500", text(root, R.id.tv_num));

        // the screen opened before the claims still offers them: the server pays each tier once
        row((ListView) stale.findViewById(R.id.listview), "好友赚满5000金币").findViewById(R.id.tv_lq).performClick();
        waitFor("refused", () -> "该奖励已领取".equals(lastToast()));
        assertEquals(gold + 1500, server.gold(DEMO));

        click(root, R.id.tv_copy);
        assertEquals(url, ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("你的专属链接复制成功，可以发给朋友们了。", lastToast());

        storeToken("expired");
        InviteActivity failed = open(InviteActivity.class, intent);
        assertStarted(LoginActivity.class, started(failed));
        // After the redirect to login, the first-withdrawal button must start nothing more.
        click(root(failed), R.id.tv_first_lq);
        assertNull(nextStarted(failed));
    }

    @Test
    public void posterPagesCarryTheInviteQrCode() throws Exception {
        // Signed out, the poster screen sends the user to login.
        store(new LoginData());
        PosterActivity out = open(PosterActivity.class, fromHome(R.id.al_poster));
        assertStarted(LoginActivity.class, started(out));

        signIn(DEMO);
        PosterActivity poster = open(PosterActivity.class);
        ViewPager pager = poster.findViewById(R.id.viewpager);
        waitFor("posters", () -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        View left = poster.findViewById(R.id.iv_left), right = poster.findViewById(R.id.img_right);
        // The left arrow is hidden on the first page and the right arrow on the last.
        assertEquals(View.GONE, left.getVisibility());
        String url = server.baseUrl() + "h5/invite?code=" + SpConfig.getInstance(poster).getUserInfo().getUserid();
        View page = pager.getChildAt(0);
        assertTrue(screenText(page).matches("小盟友\n￥[0-9.]+\n(.+\n获得[0-9]+金币\n)+"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_ewm)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The QR code is decoded from its pixels and must carry the same invite link as the invite
        // screen.
        assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());

        click(root(poster), R.id.img_right);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, left.getVisibility());
        click(root(poster), R.id.img_right);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, right.getVisibility());
        click(root(poster), R.id.iv_left);
        assertEquals(1, pager.getCurrentItem());

        File dir = new File(Environment.getExternalStorageDirectory(), "zzp_sale");
        dir.getParentFile().mkdirs();
        // createNewFile returns false if the path already exists, so a file left by an earlier run
        // fails here.
        assertTrue(dir.createNewFile());   // a file where the folder goes: storage not writable
        click(root(poster), R.id.btn_save);
        // Gives the save time to fail and show its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("海报图保存失败", lastToast());
    }

    @Test
    public void signInPaysOncePerDay() throws Exception {
        store(new LoginData());
        assertStarted(LoginActivity.class, fromHome(R.id.al_sign_in));

        String mobile = "13722000254";
        signIn(mobile);
        Intent intent = fromHome(R.id.al_sign_in);
        SignInActivity sign = open(SignInActivity.class, intent);
        SignInActivity stale = open(SignInActivity.class, intent);
        View root = root(sign);
        waitFor("sign info", () -> !text(root, R.id.tv_days).isEmpty());
        // The title line is removed so that only the day count, the reward and the button text are
        // compared.
        assertEquals("已连续签到0天\n每日签到可得100金币\n立即签到\n", screenText(root).replace("每日签到\n", ""));
        long gold = server.gold(mobile);
        click(root, R.id.tv_sign);
        waitFor("signed", () -> text(root, R.id.tv_sign).equals("今日已签到"));
        assertEquals("已连续签到1天", text(root, R.id.tv_days));
        assertEquals(gold + 100, server.gold(mobile));
        click(root, R.id.tv_sign);
        // A second click on the same screen only toasts; no gold is paid.
        assertEquals("今日已签到", lastToast());

        // a screen opened before signing still offers it: the server pays once a day
        click(root(stale), R.id.tv_sign);
        // The loading dialog closes once the server has refused.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("refused", () -> !loading.isShowing());
        assertEquals(gold + 100, server.gold(mobile));
    }
}
