package com.pellatro.moa.millionsofallies;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.OkGo;
import com.pellatro.moa.millionsofallies.activity.*;
import com.pellatro.moa.millionsofallies.fragment.RebateSelectionFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.stream.Stream;

import okhttp3.Call;
import okhttp3.Dispatcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J35 to J41: Taobao rebate, search, brands, orders, 9.9, ele.me, web screens. A tall screen shows whole lists. */
@Config(qualifiers = "h1600dp")
public class RebateJobsTest extends JobSupport {
    /** Lets the test's background loads end before the next test. */
    @After
    public void quietAfter() {
        quiet();
    }

    /** Waits until no request or delayed page load (a thread sleeps a second first) of these screens is pending. */
    private static void quiet() {
        // Matches stack frames of OkHttp calls and of the rebate-related activity and fragment
        // classes, including their inner and anonymous classes (the optional "$..." part). Any
        // thread running such code counts as a pending load.
        String mine = "okhttp3\\.RealCall.*|.*\\.(activity|fragment)\\.(Rebate|Brands|Shipping|TaobaoOrder|TaoBaoOrder|Reward|TaskTab|GameTab)\\w*(\\$.*)?";
        // This runs two rounds because a load that ends can post work to the main looper that
        // starts another request. The first settle and wait can therefore pass while a follow-up
        // load is still to come.
        for (int i = 0; i < 2; i++) {
            settle();
            // The test thread is left out, so the wait never depends on its own stack.
            waitFor("background loads", () -> Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> e.getKey() != Thread.currentThread()
                    && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().matches(mine))));
        }
    }

    /** Opens the screen that the activity started next, checking its class. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent i = started(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return open(cls, i);
    }

    /** Signs in a new account (WeChat login, new code), Taobao authorized or not. */
    private static String signIn(boolean taobao) throws Exception {
        // A code that is new each time gives a new account, so no binding carries over between
        // tests.
        String token = new JSONObject(call("vx_login", "code", "r" + System.nanoTime())).getJSONObject("data").getString("token");
        // Loading the authorization page binds Taobao for this token on the server.
        if (taobao) get(server.baseUrl() + "h5/taobao_oauth?token=" + token);
        return storeToken(token);
    }

    private static JSONObject get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter makes the whole body one token. An empty body makes next() throw.
            String s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // A body that is not JSON is wrapped under "page", so callers always get a JSONObject.
            return s.startsWith("{") ? new JSONObject(s) : new JSONObject().put("page", s);
        }
    }

    /** The dialog on screen that holds the view (the binding dialog holds R.id.tv_oauth). */
    private static Dialog dialog(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                // Two shown dialogs holding the same view fail the test instead of picking one.
                assertNull("one such dialog", found);
                found = d;
            }
        }
        return found;
    }

    private static void press(int id) {
        // Waits because the dialog may appear only after a background check answers.
        waitFor("dialog", () -> dialog(id) != null);
        dialog(id).findViewById(id).performClick();
    }

    /** Taps the row showing the text in the innermost list under root (or the view id in it). */
    private static void tapRow(View root, String text, int... id) {
        AdapterView<?> list = rowList(root, text);
        if (list == null) throw new AssertionError("no row shows " + text + " in " + screenText(root));
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (screenText(child).contains(text)) {
                if (id.length > 0) child.findViewById(id[0]).performClick();
                else list.performItemClick(child, list.getPositionForView(child), 0);
                // Runs the work the click posted to the main looper before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    private static AdapterView<?> rowList(View v, String text) {
        // Invisible or gone groups are not searched, so hidden panels do not supply rows.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> found = rowList(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Children are tried first, so the innermost list showing the text wins over any list
        // around it.
        return v instanceof AdapterView && screenText(v).contains(text) ? (AdapterView<?>) v : null;
    }

    /** Taps a goods row: the rebate popup, then that goods' link (no Taobao app). */
    private static void opensGoods(Activity a, View in, String name, String amount, String goodsId) {
        tapRow(in, name);
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertEquals(amount, text(pop.getContentView(), R.id.tv_return));
        Intent link = started(a);
        assertEquals(link.toString(), Intent.ACTION_VIEW, link.getAction());
        // The title parameter is cut off, so only the goods id is compared.
        assertEquals(server.baseUrl() + "h5/goods?id=" + goodsId, link.getDataString().replaceAll("&title=.*", ""));
        assertFalse(pop.isShowing());
    }

    /** The header row ends above the first goods. */
    private static void headerAboveGoods(GridView grid) {
        // Child 0 is the header row, and child numColumns is the first goods cell. The grid needs
        // more than numColumns children.
        assertTrue(grid.getChildAt(0).getBottom() <= grid.getChildAt(grid.getNumColumns()).getTop());
    }

    /** Waits until the names show in this order. */
    private static void inOrder(View root, String... names) {
        waitFor(String.join(" < ", names), () -> {
            String s = screenText(root);
            for (int i = 1; i < names.length; i++) {
                // A missing name fails the check too. For example, if names[i] is absent, indexOf
                // gives -1 while names[i-1] is at some index of at least 0, so the check returns
                // false. Only first occurrences are compared.
                if (s.indexOf(names[i - 1]) < 0 || s.indexOf(names[i - 1]) > s.indexOf(names[i])) return false;
            }
            return true;
        });
    }

    /** Waits for the binding check to answer a code other than 0 (the oAuth flag). */
    private static void checked(RebateActivity a) throws Exception {
        // Reads the private field by name, so renaming "oAuth" breaks this lookup at run time.
        java.lang.reflect.Field f = RebateActivity.class.getDeclaredField("oAuth");
        f.setAccessible(true);
        waitFor("binding check", () -> f.getBoolean(a));
    }

    private static RebateActivity rebateHome() {
        RebateActivity a = open(RebateActivity.class);
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // Five tabs plus a brand name on screen mean both the categories and the selection page
        // have loaded.
        waitFor("category tabs", () -> tabs.getTabCount() == 5 && screen(a).contains("优衣库"));
        return a;
    }

    private static View page(Activity a, int i) {
        ViewPager pager = a.findViewById(R.id.vp_content);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static int color(View v, int id) {
        return ((TextView) v.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void rebateHomeBindsTaobaoThenShowsCategoriesAndOpensGoods() throws Exception {
        String token = signIn(false);
        RebateActivity a = rebateHome();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals("美妆", tabs.getTabAt(4).getText().toString());

        press(R.id.tv_oauth);
        // Pressing the button also closes the binding dialog.
        assertNull(dialog(R.id.tv_oauth));
        Intent oauth = started(a);
        String url = oauth.getStringExtra("url");
        assertEquals(server.baseUrl() + "h5/taobao_oauth?token=" + token, url);
        ActivityController<TaoBaoOauthActivity> o = Robolectric.buildActivity(TaoBaoOauthActivity.class, oauth).setup();
        assertEquals(url, shadowOf((WebView) o.get().findViewById(R.id.webview)).getLastLoadedUrl());
        // closed without authorizing: TaoBaoOauthEvent makes the rebate home check again and ask again
        o.get().findViewById(R.id.left_back).performClick();
        assertTrue(o.get().isFinishing());
        o.pause().stop().destroy();
        press(R.id.tv_oauth);
        o = Robolectric.buildActivity(TaoBaoOauthActivity.class, started(a)).setup();
        // the authorization page's own request, which the WebView here does not make
        assertTrue(get(shadowOf((WebView) o.get().findViewById(R.id.webview)).getLastLoadedUrl()).getString("page").contains("授权成功"));
        o.pause().stop().destroy();
        checked(a);
        assertNull(dialog(R.id.tv_oauth));
        // Once authorized, the binding check answers 1.
        assertEquals(1, get(server.baseUrl() + "api/get_taobao_binding?token=" + token).getInt("errorCode"));

        View selection = page(a, 0);
        assertEquals("优衣库", text(selection, R.id.tv_brand1));
        headerAboveGoods(selection.findViewById(R.id.gv));
        opensGoods(a, selection, "安踏衬衫", "6.02", "6000000008");
        click(selection, R.id.tv_brand3);
        Intent brand = started(a);
        assertEquals(BrandsDetailsActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(3L, brand.getLongExtra("brandIds", 0));
        assertEquals("小米", brand.getStringExtra("brandName"));

        click(root(a), R.id.rl_more);
        tapRow(shadowOf(app()).getLatestPopupWindow().getContentView(), "美食");
        assertEquals(2, tabs.getSelectedTabPosition());
        View food = page(a, 2);
        assertFalse(screenText(food).contains("安踏"));
        // a popup closed within its second opens no link
        tapRow(food, "百草味薯片");
        shadowOf(app()).getLatestPopupWindow().dismiss();
        // Waits longer than the one second within which a dismissed popup must not open a link.
        Thread.sleep(1500);
        settle();
        assertNull(shadowOf(a).peekNextStartedActivity());
        opensGoods(a, food, "百草味咖啡", "10.70", "6000000016");
        tapRow(food, "零食");
        Intent sub = started(a);
        assertEquals(BrandsCategoryActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("2", sub.getStringExtra("cids"));
        assertEquals(21, sub.getIntExtra("subcid", 0));
        assertEquals("零食", sub.getStringExtra("brandtitle"));
    }

    @Test
    public void bindingDialogOnlyForErrorCodeZeroAndClosingItLeavesRebate() throws Exception {
        signIn(true);
        // The early activity is built inside the lock, so its category request cannot complete
        // before the tap.
        synchronized (server) { // the server answers nothing while its lock is held: a tap before the categories arrive
            RebateActivity early = Robolectric.buildActivity(RebateActivity.class).setup().get();
            click(root(early), R.id.rl_more);
            tapRow(shadowOf(app()).getLatestPopupWindow().getContentView(), "精选");
            assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        }
        RebateActivity bound = rebateHome();
        checked(bound);
        assertNull(dialog(R.id.tv_oauth));
        // With a stale token, the check answers a code other than 0, which shows no binding
        // dialog.
        storeToken("stale");
        checked(rebateHome());
        assertNull(dialog(R.id.tv_oauth));

        signIn(false);
        RebateActivity unbound = rebateHome();
        waitFor("binding dialog", () -> dialog(R.id.tv_oauth) != null);
        dialog(R.id.tv_oauth).findViewById(R.id.iv_guanbi).performClick();
        assertTrue(unbound.isFinishing());
        // Closing the dialog finishes only the unbound screen.
        assertFalse(bound.isFinishing());
    }

    @Test
    public void rebateSearchListsMatchingGoodsAndKeepsHistory() throws Exception {
        signIn(true);
        RebateActivity home = rebateHome();
        click(root(home), R.id.rl_search);
        RebateSearchActivity search = follow(home, RebateSearchActivity.class);
        View root = root(search);
        // The search screen asks for permissions first. Consuming that intent lets later "started"
        // calls see the search intents.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(search).getAction());
        // Clearing the history first makes its contents depend only on this test's searches.
        click(root, R.id.tv_all_delete);
        click(root, R.id.iv_search);
        assertEquals("请输入搜索内容", lastToast());
        assertNull(shadowOf(search).peekNextStartedActivity());

        // The query is padded with spaces, yet it must still list the matching goods.
        type(root, R.id.et_search, " 华为 ");
        click(root, R.id.iv_search);
        RebateSearchDetailActivity detail = Robolectric.buildActivity(RebateSearchDetailActivity.class, started(search)).setup().get();
        View list = root(detail);
        AdapterView<?> rows = detail.findViewById(R.id.lv_addata);
        // Four rows means the three matching goods plus the loading footer.
        waitFor("the loading footer below the results", () -> rows.getCount() == 4);
        // Position 3 is the footer. Tapping it must leave the results in place.
        rows.performItemClick(rows.getChildAt(3), 3, 0);
        assertTrue(screenText(list).contains("华为充电宝"));
        assertFalse(screenText(list).contains("小米"));
        inOrder(list, "华为充电宝", "华为无线充电器", "华为数据线");
        opensGoods(detail, list, "华为数据线", "13.03", "6000000020");

        type(root, R.id.et_search, "小米");
        click(root, R.id.iv_search);
        assertEquals("小米", started(search).getStringExtra("searchKey"));
        // The newest search is listed first.
        inOrder(root.findViewById(R.id.flowlayout), "小米", "华为");
        assertEquals("充电宝\nvivo\n荣耀\n华为充电宝\n小米\n", searchHistory(root, "华为充电宝", "荣耀", "vivo", "充电宝"));
    }

    @Test
    public void brandsListDetailsAndCategorySorts() throws Exception {
        signIn(true);
        RebateActivity home = rebateHome();
        click(page(home, 0), R.id.tv_more_brands);
        BrandsListActivity brands = follow(home, BrandsListActivity.class);
        waitFor("brands", () -> screen(brands).contains("良品铺子"));
        tapRow(root(brands), "华为");
        BrandsDetailsActivity details = follow(brands, BrandsDetailsActivity.class);
        View root = root(details);
        waitFor("brand goods", () -> screenText(root).contains("华为充电宝"));
        assertTrue(screenText(root).contains("华为\n品牌特惠"));
        headerAboveGoods(root.findViewById(R.id.gridView));
        assertFalse(screenText(root).contains("小米"));
        // a popup closed within its second opens no link
        tapRow(root, "华为充电宝");
        shadowOf(app()).getLatestPopupWindow().dismiss();
        Thread.sleep(1500);
        settle();
        assertNull(shadowOf(details).peekNextStartedActivity());
        // the grid below the brand header reports the goods' own position
        opensGoods(details, root, "华为数据线", "13.03", "6000000020");

        tapRow(page(home, 1), "女装");
        BrandsCategoryActivity cat = Robolectric.buildActivity(BrandsCategoryActivity.class, started(home)).setup().get();
        View list = root(cat);
        // a tap on the loading footer while the next page is asked for opens nothing
        ListView goods = cat.findViewById(R.id.listview);
        waitFor("next page asked", () -> goods.getFooterViewsCount() == 1);
        // The last position is the footer, and no view is passed. This tap must start nothing.
        goods.performItemClick(null, goods.getCount() - 1, 0);
        waitFor("subcategory goods", () -> screenText(list).contains("优衣库针织衫"));
        assertEquals("女装", text(list, R.id.tv_title));
        assertFalse(screenText(list).contains("安踏"));
        click(list, R.id.rl_new);
        inOrder(list, "优衣库纯棉T恤", "优衣库针织衫", "优衣库运动鞋");
        click(list, R.id.rl_sale);
        inOrder(list, "优衣库针织衫", "优衣库运动鞋", "优衣库纯棉T恤");
        opensGoods(cat, list, "优衣库运动鞋", "3.69", "6000000004");
    }

    @Test
    public void priceSortTogglesDirection() throws Exception {
        signIn(true);
        RebateActivity home = rebateHome();
        View clothes = page(home, 1);
        ListView inList = clothes.findViewById(R.id.lv_rebate_normal);
        int on = home.getResources().getColor(R.color.color_fe687e);
        // Each sort tap waits for earlier loads so that a late answer cannot reorder the list
        // afterwards.
        quiet();
        click(inList, R.id.rl_price);
        inOrder(clothes, "李宁牛仔裤", "优衣库纯棉T恤", "安踏休闲卫衣");
        assertEquals(on, color(inList, R.id.tv_price_up));
        // The list's own bar and the floating toolbar show the same direction.
        assertEquals(on, color(clothes, R.id.tv_price_up1));
        // the floating toolbar goes on with the same alternation
        quiet();
        click(clothes, R.id.rl_price1);
        inOrder(clothes, "安踏衬衫", "李宁儿童外套", "安踏羽绒服");
        assertEquals(on, color(inList, R.id.tv_price_down));
        quiet();
        click(inList, R.id.rl_price);
        inOrder(clothes, "李宁牛仔裤", "优衣库纯棉T恤", "安踏休闲卫衣");
        // a tap on the sort bar row opens nothing, nor a tap on a row while the next sort loads
        quiet();
        // The row is taken before the lock so that its position comes from the list as already
        // sorted.
        View row = inList.getChildAt(4);
        // While the server lock is held, the sort request cannot be answered. So the row tap, the
        // sort tap and the touch below all land while a load is pending.
        synchronized (server) {
            inList.performItemClick(inList.getChildAt(1), 1, 0);
            click(inList, R.id.rl_hot);
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // Touches inside the captured row, 10 px in from its corner, as a real down and up
                // rather than performItemClick.
                inList.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getX() + 10, row.getY() + 10, 0));
            }
        }
        // a next page that fails takes its loading footer away
        waitFor("loading footer", () -> inList.getFooterViewsCount() > 0);
        // Holding the lock keeps the next-page call running but unanswered, so cancelAll makes it
        // fail rather than racing a reply.
        synchronized (server) {
            waitFor("next page", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0);
            OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        }
        quiet();
        assertEquals(0, inList.getFooterViewsCount());

        tapRow(clothes, "女装");
        View list = root(follow(home, BrandsCategoryActivity.class));
        waitFor("subcategory goods", () -> screenText(list).contains("优衣库针织衫"));
        // Three taps alternate ascending, descending and ascending again, so only i == 1 expects
        // the reversed order.
        for (int i = 0; i < 3; i++) {
            quiet();
            click(list, R.id.rl_price);
            if (i == 1) inOrder(list, "优衣库针织衫", "优衣库运动鞋", "优衣库纯棉T恤");
            else inOrder(list, "优衣库纯棉T恤", "优衣库运动鞋", "优衣库针织衫");
        }
    }

    /**
     * Matches by path suffix, whatever query the request carries.
     */
    private static Stream<Call> brands(Dispatcher d) {
        return d.runningCalls().stream().filter(call -> call.request().url().encodedPath().endsWith("get_brands"));
    }

    @Test
    public void recreatedScreensKeepTheirTabsAndLeavingThemIsSafe() throws Exception {
        signIn(true);
        ActivityController<RebateActivity> c = Robolectric.buildActivity(RebateActivity.class).setup();
        waitFor("category tabs", () -> screen(c.get()).contains("优衣库"));
        quiet();
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        // With the server blocked, the recreated screen's brands request stays pending until it is
        // cancelled, so that request is the one that fails.
        synchronized (server) {
            c.recreate();
            waitFor("brands request", () -> brands(d).findAny().isPresent());
            brands(d).forEach(Call::cancel);
        }
        waitFor("restored tabs", () -> screen(c.get()).contains("李宁儿童外套") && screen(c.get()).contains("百草味咖啡"));
        // a brand tapped after the brands request failed opens nothing
        click(fragmentView(c.get(), RebateSelectionFragment.class), R.id.tv_brand1);
        assertNull(shadowOf(c.get()).peekNextStartedActivity());
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            // After recreation, each category page keeps its own goods and shows none from another
            // category.
            if (screenText(f.getView()).contains("女装")) assertFalse(screenText(f.getView()).contains("百草味"));
        }
        ActivityController<ShippingActivity> ship = Robolectric.buildActivity(ShippingActivity.class).setup().recreate();
        waitFor("restored nine goods", () -> screen(ship.get()).contains("完美日记粉底液"));

        // leaving before the goods link answers opens nothing
        quiet();
        synchronized (server) {
            tapRow(fragmentView(c.get(), RebateSelectionFragment.class), "安踏衬衫");
            waitFor("link request", () -> d.runningCallsCount() > 0);
            // The screen is destroyed while its goods-link request is still unanswered.
            c.pause().stop().destroy();
        }
        settle();
        assertNull(shadowOf(c.get()).peekNextStartedActivity());
    }

    @Test
    public void ordersAreSubmittedListedAndCounted() throws Exception {
        signIn(true);
        RebateActivity home = rebateHome();
        View root = root(home);
        // The first number has nine digits, under the ten-digit minimum. The second submits, the
        // third repeats it, and the fourth is new. So rejected and accepted tries alternate.
        String[] tries = {"200000000", "2000000000000001", "2000000000000001", "2000000000000002"};
        String[] toasts = {"请输入不少于10位的订单号", "订单提交成功", "该订单已被提交", "订单提交成功"};
        for (int i = 0; i < tries.length; i++) {
            // The dialog is reopened only after an accepted try closed it.
            if (home.getSupportFragmentManager().findFragmentByTag("dialog") == null) click(root, R.id.rl_button);
            View dialog = root(((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog());
            type(dialog, R.id.et_order, tries[i]);
            click(dialog, R.id.rl_confirm);
            String toast = toasts[i];
            waitFor(toast, () -> toast.equals(lastToast()));
            settle();
            // Only a rejected try (even i) leaves the dialog open. An accepted one closes it, so
            // the next loop pass has to reopen it.
            assertEquals(i % 2 == 0, home.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        }

        click(root, R.id.al_order_list);
        View list = root(follow(home, TaoBaoOrderListActivity.class));
        waitFor("order list", () -> screenText(list).contains("面膜"));
        inOrder(list, "口红", "订单号：2000000000000001", "已付款", "返现¥3.96", "面膜", "已结算");
        click(root, R.id.al_statistic_list);
        View s = root(follow(home, TaobaoStatisticsAcitivity.class));
        // Today's count is 1 because only one order is dated today.
        waitFor("statistics", () -> "1".equals(text(s, R.id.tv_today_count)));
        assertEquals("¥3.96金币", text(s, R.id.tv_today_estamite));
        assertEquals("¥0.00金币", text(s, R.id.tv_today_settlement));
        assertEquals("0", text(s, R.id.tv_yesterday_count));

        MainActivity main = open(MainActivity.class);
        main.changeView(main.ivFive);
        settle();
        click(root(main), R.id.al_taobao_order);
        View mine = root(follow(main, TaobaoOrderActivity.class));
        waitFor("my orders", () -> screenText(mine).contains("面膜"));
        inOrder(mine, "淘宝订单", "口红", "订单号：2000000000000001", "返现¥3.96", "面膜");
    }

    @Test
    public void shippingTabsListNineGoods() throws Exception {
        signIn(true);
        RebateActivity home = rebateHome();
        click(page(home, 0), R.id.ll_shipping);
        ShippingActivity ship = follow(home, ShippingActivity.class);
        TabLayout tabs = ship.findViewById(R.id.tab_layout);
        assertEquals(11, tabs.getTabCount());
        assertEquals("居家百货", tabs.getTabAt(1).getText().toString());
        assertEquals("文娱车品", tabs.getTabAt(10).getText().toString());
        View all = page(ship, 0);
        waitFor("nine goods", () -> screenText(all).contains("完美日记粉底液"));
        assertFalse(screenText(all).contains("优衣库"));
        View tab1 = page(ship, 1);
        waitFor("tab 1", () -> screenText(tab1).contains("花西子香水"));
        assertFalse(screenText(tab1).contains("李宁"));
        opensGoods(ship, tab1, "三只松鼠坚果礼盒", "6.45", "6000000009");
    }

    @Test
    public void elmCouponOpensForBoundAccountAndAsksOthersToBind() throws Exception {
        signIn(true);
        MainActivity main = open(MainActivity.class);
        View root = root(main);
        click(root, R.id.al_elm);
        press(R.id.al_elm_order);
        assertEquals(TaoBaoOrderListActivity.class.getName(), started(main).getComponent().getClassName());
        press(R.id.al_elm_yhq);
        Intent coupon = started(main);
        assertEquals(Intent.ACTION_VIEW, coupon.getAction());
        assertTrue(coupon.getDataString(), coupon.getDataString().startsWith(server.baseUrl() + "h5/elm"));

        // errorCode 2: the binding check runs first and offers authorization
        String token = signIn(false);
        click(root, R.id.al_elm);
        press(R.id.al_elm_yhq);
        press(R.id.tv_oauth);
        Intent oauth = started(main);
        assertEquals(TaoBaoOauthActivity.class.getName(), oauth.getComponent().getClassName());
        assertEquals(server.baseUrl() + "h5/taobao_oauth?token=" + token, oauth.getStringExtra("url"));

        // any other code shows the server's message
        storeToken("stale");
        click(root, R.id.al_elm);
        press(R.id.al_elm_yhq);
        waitFor("message", () -> "请先登录".equals(lastToast()));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void linksOpenInTaobaoAppWhenInstalled() throws Exception {
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(app().getPackageManager()).installPackage(taobao);
        signIn(true);
        RebateActivity home = rebateHome();
        tapRow(page(home, 0), "安踏衬衫");
        Intent link = started(home);
        // With the Taobao app installed, the link uses the taobao scheme in place of http.
        assertTrue(link.getDataString(), link.getDataString().startsWith(server.baseUrl().replace("http://", "taobao://") + "h5/goods?id=6000000008"));
        // The flags must be exactly FLAG_ACTIVITY_NEW_TASK and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, link.getFlags());

        MainActivity main = open(MainActivity.class);
        click(root(main), R.id.al_elm);
        press(R.id.al_elm_yhq);
        assertTrue(started(main).getDataString().startsWith(server.baseUrl().replace("http://", "taobao://") + "h5/elm"));
    }

    /** The url a web screen loaded, without its title parameter. */
    private static String loaded(Activity web) {
        WebView view = web.findViewById(R.id.webview);
        waitFor("page load", () -> shadowOf(view).getLastLoadedUrl() != null);
        // The title parameter is dropped, as in opensGoods.
        return shadowOf(view).getLastLoadedUrl().replaceAll("&title=.*", "");
    }

    @Test
    public void webScreensLoadTheirUrlAndLogParticipationThatReopensThem() throws Exception {
        signIn(false);
        MainActivity main = open(MainActivity.class);
        View root = root(main);
        click(root, R.id.al_survey);
        WebActivity survey = follow(main, WebActivity.class);
        WebView web = survey.findViewById(R.id.webview);
        // The shadow WebView loads nothing, so the page-finished callback is invoked by hand. The
        // title is checked after it.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("问卷调查", text(root(survey), R.id.tv_title));

        String base = server.baseUrl() + "h5/";
        tapRow(root, "捕鱼达人");
        assertEquals(base + "pcdd?id=201", loaded(follow(main, PCDDWebActivity.class)));
        tapRow(root, "多游赛车");
        assertEquals(base + "duoyou?id=301", loaded(follow(main, DuoyuWebViewActivity.class)));
        main.changeView(main.ivSecond);
        waitFor("tasks", () -> screenText(root).contains("网页浏览任务"));
        tapRow(root, "网页浏览任务");
        assertEquals(base + "webtask?id=6", loaded(follow(main, PCDDTaskWebViewActivity.class)));

        main.changeView(main.ivFirst);
        settle();
        click(root, R.id.al_reward);
        RewardActivity log = follow(main, RewardActivity.class);
        View rows = root(log);
        waitFor("participation", () -> screenText(rows).contains("捕鱼达人"));
        // The newest participation is listed first.
        inOrder(rows, "网页浏览任务", "多游赛车", "捕鱼达人");
        tapRow(rows, "捕鱼达人", R.id.tv_go);
        assertEquals(base + "pcdd?id=201", loaded(follow(log, PCDDWebActivity.class)));
        tapRow(rows, "多游赛车", R.id.tv_go);
        assertEquals(base + "duoyou?id=301", loaded(follow(log, DuoyuWebViewActivity.class)));
        tapRow(rows, "网页浏览任务", R.id.tv_go);
        assertEquals(base + "webtask?id=6", loaded(follow(log, PCDDTaskWebViewActivity.class)));
    }
}
