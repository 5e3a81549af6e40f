package com.pellatro.moa.millionsofallies;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pellatro.moa.millionsofallies.activity.ArticleActivity;
import com.pellatro.moa.millionsofallies.activity.ArticleDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity2;
import com.pellatro.moa.millionsofallies.activity.NewTaskActivity;
import com.pellatro.moa.millionsofallies.activity.PCDDTaskWebViewActivity;
import com.pellatro.moa.millionsofallies.activity.TaskDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.TaskDetailsCommitActivity;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.entity.ArticleListInfo;
import com.pellatro.moa.millionsofallies.entity.GalleryEvent;
import com.pellatro.moa.millionsofallies.entity.LoginData;
import com.pellatro.moa.millionsofallies.fragment.TaskFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home and task-section scenarios. Routes are compared as text built by route().
 */
public class HomeJobsTest extends JobSupport {

    /**
     * Null once a signed-out LoginData is stored or the server has rejected the token.
     */
    private static String storedToken() {
        return SpConfig.getInstance(app()).getUserInfo().getToken();
    }

    /** The started screen and its extras, strings quoted, the server's address cut to "/". */
    private static String route(Intent in) {
        // An implicit intent prints as its action and data; an explicit one as the class name
        // after its last dot.
        StringBuilder sb = new StringBuilder(in.getComponent() == null ? in.getAction() + " " + in.getData()
                : in.getComponent().getClassName().replaceAll(".*\\.", ""));
        if (in.getExtras() != null) {
            // Keys are sorted so extras print in a stable order, for example "GameDetailsActivity
            // id=1 title=\"\"".
            for (String k : new TreeSet<>(in.getExtras().keySet())) {
                Object v = in.getExtras().get(k);
                sb.append(' ').append(k).append('=').append(v instanceof String ? "\"" + v + "\"" : v);
            }
        }
        // The server address is cut so expected routes do not depend on where the server runs.
        return sb.toString().replace(server.baseUrl(), "/");
    }

    private static String routeAfterClick(Activity a, View root, int id) {
        click(root, id);
        return route(started(a));
    }

    private static String routeAfterItem(Activity a, AdapterView<?> list, int position) {
        list.performItemClick(null, position, 0);
        return route(started(a));
    }

    private static MainActivity home() {
        MainActivity main = open(MainActivity.class);
        View root = root(main);
        AdapterView<?> tasks = root.findViewById(R.id.task_listview);
        AdapterView<?> games = root.findViewById(R.id.game_listview);
        // Waits for 4 tasks and 6 games, then drains starts made while opening, so route checks
        // see only the test's own taps.
        waitFor("home lists", () -> tasks.getCount() == 4 && games.getCount() == 6);
        while (nextStarted(main) != null) ;
        return main;
    }

    private static void scrollToEnd(ListView lv) {
        lv.setSelection(lv.getCount() - 1);
        // Runs pending main-thread work so any next-page load caused by reaching the end is
        // started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homePageShowsAppInfoListsAndRoutesBannersByTaskType() throws Exception {
        LoginData me = signIn("13800138000");
        String all = me.getExtbonus(), last = me.getLast();
        // The stored counters are zeroed, so the values the screen shows must come from the
        // server's reply.
        me.setExtbonus("0");
        me.setLast("0");
        store(me);
        MainActivity main = home();
        View root = root(main);
        waitFor("gold counters", () -> text(root, R.id.tv_read_gold).equals(all) && text(root, R.id.tv_read_last_gold).equals(last));
        // 420 is the total bonus the server holds for this user.
        assertEquals("420", all);
        assertEquals(View.VISIBLE, root.findViewById(R.id.al_sign_in).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.iv_new_task).getVisibility());
        String screen = screenText(root);
        for (String s : new String[]{"新手必读：如何快速赚取金币", "下载注册APP领奖励", "信用卡申请", "仙侠奇缘", "淘金农场"}) {
            assertTrue(s, screen.contains(s));
        }

        AdapterView<?> gallery = root.findViewById(R.id.gallery_ad);
        List<String> banners = new ArrayList<>();
        // Five banners, one for each target: task, own game, JXW game, article, and web page with
        // a URL-encoded title.
        for (int i = 0; i < 5; i++) banners.add(routeAfterItem(main, gallery, i));
        assertEquals(Arrays.asList("TaskDetailsActivity cate=2 id=\"1\"", "GameDetailsActivity id=1 title=\"\"",
                "GameDetailsActivity2 ad_id=\"101\"", "ArticleDetailsActivity articleId=1",
                "WebActivity url=\"/h5/activity?id=1&title=%E6%96%B0%E4%BA%BA%E7%A6%8F%E5%88%A9\""), banners);

        ((ViewGroup) root.findViewById(R.id.upm_article)).getChildAt(1).performClick();
        assertEquals("ArticleDetailsActivity articleId=2", route(started(main)));
        assertEquals("TaskDetailsActivity cate=2 id=\"2\"", routeAfterItem(main, root.findViewById(R.id.task_listview), 1));
        AdapterView<?> offers = root.findViewById(R.id.lv_integral);
        assertTrue(screenText(offers).startsWith("开心消消乐"));
        assertTrue(routeAfterItem(main, offers, 1).startsWith("IntegralDetailsActivity data="));
    }

    @Test
    public void homeGameListRoutesByThirdTypeAfterTokenCheck() throws Exception {
        signIn("13700137121");
        MainActivity main = home();
        View root = root(main);
        AdapterView<?> games = root.findViewById(R.id.game_listview);
        List<String> routes = new ArrayList<>();
        // Display extras are stripped so only the keys that decide routing are compared.
        for (int i = 0; i < 6; i++) routes.add(routeAfterItem(main, games, i).replaceAll(" (img|logopic|title|url|cateid)=\"[^\"]*\"", ""));
        // The trial tab lists only the two own games.
        click(root, R.id.al_game_shiwan);
        waitFor("trial tab", () -> games.getCount() == 2);
        for (int i = 0; i < 2; i++) routes.add(routeAfterItem(main, games, i));
        assertEquals(Arrays.asList("GameDetailsActivity2 ad_id=\"101\"", "GameDetailsActivity2 ad_id=\"102\"",
                "PCDDWebActivity thirdid=\"201\"", "PCDDWebActivity thirdid=\"202\"", "DuoyuWebViewActivity id=301",
                "GameDetailsActivity3 taojin_id=401", "GameDetailsActivity id=1 title=\"星际守护\"",
                "GameDetailsActivity id=2 title=\"萌宠消消乐\""), routes);

        click(root, R.id.al_game_hot);
        waitFor("hot tab", () -> games.getCount() == 6);
        games.performItemClick(null, 0, 0);
        GameDetailsActivity2 jxw = open(GameDetailsActivity2.class, started(main));
        waitFor("JXW game shown", () -> screen(jxw).contains("最高可得25万金币"));

        // An expired token makes the server refuse the tap: login opens, a toast shows, and the
        // token is cleared.
        storeToken("expired");
        assertEquals("LoginActivity", routeAfterItem(main, games, 0));
        assertEquals("登录已失效，请重新登录", lastToast());
        assertEquals(null, storedToken());
    }

    @Test
    public void homeEntriesOpenTheirScreensAndSignedOutOnesOpenLogin() throws Exception {
        signIn("13700137122");
        MainActivity main = home();
        View root = root(main);
        // Entries that need a signed-in user. The poster entry is left out because it also opens
        // when signed out.
        int[] gated = {R.id.al_sign_in, R.id.al_ranking_list, R.id.al_reward, R.id.al_invite_friend, R.id.al_tixian, R.id.al_taobao,
                R.id.al_fiction, R.id.tv_read, R.id.al_survey, R.id.al_new_task, R.id.iv_new_task, R.id.iv_right, R.id.al_article, R.id.al_gold};
        List<String> routes = new ArrayList<>();
        // URLs come from the server, so only their presence is checked.
        for (int id : gated) routes.add(routeAfterClick(main, root, id).replaceAll("url=\"[^\"]*\"", "url"));
        assertEquals(Arrays.asList("SignInActivity", "RankingListActivity", "RewardActivity", "InviteActivity",
                "AlipayActivity from=\"bind\"", "RebateActivity", "YmReaderActivity", "YmReaderActivity", "WebActivity survey=1 url",
                "NewTaskActivity", "NewTaskActivity", "SearchActivity", "ArticleActivity", "GoldDetailsActivity"), routes);
        assertEquals("PosterActivity", routeAfterClick(main, root, R.id.al_poster));
        click(root, R.id.al_elm);
        click(root(ShadowDialog.getLatestDialog()), R.id.al_elm_yhq);
        waitFor("Taobao binding offered", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_oauth) != null);
        click(root(ShadowDialog.getLatestDialog()), R.id.tv_oauth);
        assertTrue(route(started(main)).startsWith("TaoBaoOauthActivity url=\"/"));

        // An empty LoginData counts as signed out; every gated entry, banner and list row then
        // opens login.
        store(new LoginData());
        for (int id : gated) assertEquals("LoginActivity", routeAfterClick(main, root, id));
        assertEquals("LoginActivity", routeAfterClick(main, root, R.id.al_elm));
        ((ViewGroup) root.findViewById(R.id.upm_article)).getChildAt(0).performClick();
        assertEquals("LoginActivity", route(started(main)));
        for (int list : new int[]{R.id.gallery_ad, R.id.task_listview, R.id.game_listview}) {
            assertEquals("LoginActivity", routeAfterItem(main, root.findViewById(list), 0));
        }
        assertEquals("PosterActivity", routeAfterClick(main, root, R.id.al_poster));
    }

    @Test
    public void articlesPageToTheLastAndOpenTheirDetails() throws Exception {
        signIn("13700137122");
        MainActivity main = home();
        click(root(main), R.id.al_article);
        ArticleActivity articles = open(ArticleActivity.class, started(main));
        ListView lv = articles.findViewById(R.id.lv);
        waitFor("first page", () -> lv.getCount() == 10);
        scrollToEnd(lv);
        // Pages hold 10 articles and the second holds 2. The third scroll finds nothing more and
        // the count stays 12.
        waitFor("second page appended", () -> lv.getCount() == 12);
        scrollToEnd(lv);
        settle();
        assertEquals(12, lv.getCount());
        assertEquals(1, ((ArticleListInfo.DataBean) lv.getItemAtPosition(0)).getId());
        lv.performItemClick(null, 11, 0);
        Intent toDetails = started(articles);
        assertEquals("ArticleDetailsActivity articleId=12", route(toDetails));
        ArticleDetailsActivity details = open(ArticleDetailsActivity.class, toDetails);
        waitFor("article shown", () -> text(root(details), R.id.tv_article_title).equals("春节活动预告"));
    }

    @Test
    public void newUserTasksShowRecommendationsAndLeadToThem() throws Exception {
        signIn("13700137123");
        MainActivity main = home();
        View root = root(main);
        waitFor("new-user badge", () -> root.findViewById(R.id.iv_new_task).getVisibility() == View.VISIBLE);
        click(root, R.id.iv_new_task);
        Intent toNew = started(main);
        NewTaskActivity tasks = open(NewTaskActivity.class, toNew);
        View nr = root(tasks);
        // 3.5 is the total the recommendations add up to.
        waitFor("recommendations", () -> text(nr, R.id.tv_total_gold).equals("3.5"));
        assertEquals("第二步：试玩游戏", text(nr, R.id.tv_step2));
        assertEquals("萌宠消消乐", text(nr, R.id.tv_text_item3));
        assertEquals("+1.5元", text(nr, R.id.tv_gold1));
        assertEquals("TaskDetailsActivity cate=2 id=\"1\"", routeAfterClick(tasks, nr, R.id.tv_jump1));
        assertEquals("GameDetailsActivity id=1 title=\"星际守护\"", routeAfterClick(tasks, nr, R.id.tv_jump2));
        assertEquals("GameDetailsActivity id=2 title=\"萌宠消消乐\"", routeAfterClick(tasks, nr, R.id.tv_jump3));
        assertEquals("AlipayActivity from=\"bind\"", routeAfterClick(tasks, nr, R.id.tv_jump4));

        // With an expired token, reopening goes to login, leaves the total empty, and the jump
        // buttons start nothing.
        storeToken("expired");
        NewTaskActivity again = open(NewTaskActivity.class, toNew);
        assertEquals("LoginActivity", route(started(again)));
        assertEquals("", text(root(again), R.id.tv_total_gold));
        for (int id : new int[]{R.id.tv_jump1, R.id.tv_jump2, R.id.tv_jump3}) click(root(again), id);
        assertEquals(null, nextStarted(again));
    }

    private static TaskFragment taskTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskFragment) return (TaskFragment) f;
        }
        throw new AssertionError("no task tab");
    }

    private static ListView taskList(MainActivity main, int tab) {
        // Pages are found by the "android:switcher:<pager id>:<position>" tag that a
        // FragmentPagerAdapter gives them.
        Fragment page = taskTab(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content + ":" + tab);
        return page.getView().findViewById(R.id.listview);
    }

    private static String title(ListView lv, int position) {
        // Builds a fresh row view, so rows outside the visible area can also be read.
        return text(lv.getAdapter().getView(position, null, lv), R.id.tv_title);
    }

    @Test
    public void taskTabShowsMenuTabsPagesToTheEndAndFollowsGalleryEvent() throws Exception {
        signIn("13700137124");
        MainActivity main = home();
        View root = root(main);
        click(root, R.id.al_second);
        TabLayout tabs = root.findViewById(R.id.tab_layout);
        waitFor("menu tabs", () -> tabs.getTabCount() == 4 && taskList(main, 0).getCount() == 10);
        assertTrue(screenText(tabs).equals("全部任务\n注册任务\n高额任务\n简单任务\n"));
        ListView all = taskList(main, 0);
        scrollToEnd(all);
        waitFor("second page appended", () -> all.getCount() >= 12);
        assertEquals("下载注册APP领奖励", title(all, 0));
        assertEquals("已下架的任务", title(all, 11));
        scrollToEnd(all);
        // The 13th entry is a 暂无数据 row. Further scrolls add nothing, and tapping it starts
        // nothing.
        waitFor("last page reached", () -> all.getCount() == 13 && screenText(all.getAdapter().getView(12, null, all)).contains("暂无数据"));
        scrollToEnd(all);
        assertEquals(13, all.getCount());
        all.performItemClick(null, 12, 0);
        settle();
        assertEquals(null, nextStarted(main));

        // GalleryEvent(2) selects tab 2; 200 ms of looper time covers the switch.
        EventBus.getDefault().post(new GalleryEvent(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, tabs.getSelectedTabPosition());
        ListView high = taskList(main, 2);
        waitFor("high-paying tasks", () -> high.getCount() == 2);
        assertEquals("证券开户", title(high, 1));
        assertEquals("TaskDetailsActivity cate=4 id=\"4\"", routeAfterItem(main, high, 0));

        store(new LoginData());
        assertEquals("LoginActivity", routeAfterItem(main, high, 0));
    }

    @Test
    public void taskDetailsLogParticipationOpenLinksAndLinkTasksOpenTheirPage() throws Exception {
        String mobile = "13700137125";
        signIn(mobile);
        MainActivity main = home();
        View root = root(main);
        ((AdapterView<?>) root.findViewById(R.id.task_listview)).performItemClick(null, 0, 0);
        TaskDetailsActivity details = open(TaskDetailsActivity.class, started(main));
        View dr = root(details);
        waitFor("task shown", () -> text(dr, R.id.tv_top_title).equals("下载注册APP领奖励"));
        assertEquals("1500", text(dr, R.id.tv_gold));
        int before = server.partakeCount(mobile);
        // Go starts a VIEW intent for the encoded task page and logs one participation.
        assertEquals("android.intent.action.VIEW /h5/task?id=1&title=%E4%B8%8B%E8%BD%BD%E6%B3%A8%E5%86%8CAPP%E9%A2%86%E5%A5%96%E5%8A%B1",
                routeAfterClick(details, dr, R.id.tv_go));
        waitFor("task logged", () -> server.partakeCount(mobile) == before + 1);

        click(root, R.id.al_second);
        TabLayout tabs = root.findViewById(R.id.tab_layout);
        waitFor("menu tabs", () -> tabs.getTabCount() == 4);
        tabs.getTabAt(3).select();
        ListView simple = taskList(main, 3);
        waitFor("simple tasks", () -> simple.getCount() == 5);
        assertEquals("网页浏览任务", title(simple, 1));
        simple.performItemClick(null, 1, 0);
        Intent link = started(main);
        // A link-type task opens its page screen, and opening that screen logs the second
        // participation.
        assertEquals("PCDDTaskWebViewActivity", route(link).split(" ")[0]);
        open(PCDDTaskWebViewActivity.class, link);
        waitFor("link task logged", () -> server.partakeCount(mobile) == before + 2);

        // Task 12 is offline. A dialog says so, and closing it finishes the screen.
        TaskDetailsActivity offline = open(TaskDetailsActivity.class, new Intent(details, TaskDetailsActivity.class)
                .putExtra("id", "12").putExtra("cate", 2));
        Dialog down = ShadowDialog.getLatestDialog();
        assertTrue(down.isShowing() && screenText(root(down)).contains("该任务已下架"));
        click(root(down), R.id.iv_dissmss);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void submittingTaskRefusesMissingFieldsAndSendsScreenshots() throws Exception {
        String mobile = "13700137126";
        signIn(mobile);
        TaskDetailsActivity details = open(TaskDetailsActivity.class, new Intent(app(),
                TaskDetailsActivity.class).putExtra("id", "1").putExtra("cate", 2));
        waitFor("task shown", () -> text(root(details), R.id.tv_top_title).equals("下载注册APP领奖励"));
        click(root(details), R.id.tv_commit);
        TaskDetailsCommitActivity commit = open(TaskDetailsCommitActivity.class, started(details));
        // The detail screen finishes as the submit screen opens.
        assertTrue(details.isFinishing());
        View cr = root(commit);
        ListView fields = cr.findViewById(R.id.lv);
        ListView pics = cr.findViewById(R.id.lv_pic);
        waitFor("sub-type fields", () -> fields.getChildCount() == 1 && pics.getChildCount() == 1);
        assertEquals("下载注册APP领奖励", text(cr, R.id.tv_game_name));
        assertEquals("注册手机号", text(fields.getChildAt(0), R.id.tv_key));

        click(cr, R.id.btn_submit);
        // Validation order: the typed field is checked before the screenshot.
        assertEquals("请输入注册手机号", lastToast());
        type(fields.getChildAt(0), R.id.et, mobile);
        click(cr, R.id.btn_submit);
        assertEquals("请选择截图", lastToast());

        pics.getChildAt(0).findViewById(R.id.iv_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(commit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40×30 PNG is served for the picked URI so the screenshot decodes.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(commit.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(commit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        click(cr, R.id.btn_submit);
        waitFor("submitted", commit::isFinishing);
        assertEquals("提交成功，请等待审核", lastToast());
        long gold = server.gold(mobile);
        // Approving the one pending submission pays the 1500 shown on the task.
        assertEquals(1, server.reviewTasks(mobile, true));
        assertEquals(gold + 1500, server.gold(mobile));
    }
}
