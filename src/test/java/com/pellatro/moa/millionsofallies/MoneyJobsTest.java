package com.pellatro.moa.millionsofallies;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.pellatro.moa.millionsofallies.activity.AlipayActivity;
import com.pellatro.moa.millionsofallies.activity.CashDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.CashWithdrawalActivity;
import com.pellatro.moa.millionsofallies.activity.FeedBackActivity;
import com.pellatro.moa.millionsofallies.activity.FeedBackDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.FeedBackListActivity;
import com.pellatro.moa.millionsofallies.activity.GoldDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.NotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31 withdrawal, J32 cash and gold details, J33 notifications, J34 feedback. Native graphics, so a broken picture really fails to decode. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoneyJobsTest extends JobSupport {

    /** Opens the home screen, switches to the mine tab and waits for the user's data. */
    private static View mineTab(MainActivity main) {
        // The mine tab fills its user data from a request, so this waits until the ID text
        // appears.
        click(root(main), R.id.al_five);
        View mine = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        waitFor("mine tab", () -> text(mine, R.id.tv_userid).startsWith("ID "));
        return mine;
    }

    private static String row(ListView lv, int i) {
        return screenText(lv.getChildAt(i));
    }

    @Test
    public void withdrawFromMineTabBindsAlipayFirstAndRefreshesTab() throws Exception {
        signIn("13700137031");
        MainActivity main = open(MainActivity.class);
        View mine = mineTab(main);
        // A new account starts with 1000 gold, shown as 1 in money.
        assertEquals("1000", text(mine, R.id.tv_gold));
        assertEquals("1", text(mine, R.id.tv_money));

        // No Alipay account is bound yet, so withdrawing first opens the binding screen with
        // from=bind.
        click(mine, R.id.tv_tixian);
        Intent bind = nextStarted(main);
        assertEquals("bind", bind.getStringExtra("from"));
        AlipayActivity alipay = open(AlipayActivity.class, bind);
        View a = root(alipay);
        type(a, R.id.et_alipay, "a31@example.com");
        click(a, R.id.tv_bind);
        // An account alone is refused; a real name is also required.
        assertEquals("请输入真实姓名", lastToast());
        type(a, R.id.et_realname, "李四");
        click(a, R.id.tv_bind);
        waitFor("bound", alipay::isFinishing);

        // Once binding succeeds, the Alipay screen starts the withdrawal screen itself.
        CashWithdrawalActivity cash = open(CashWithdrawalActivity.class, nextStarted(alipay));
        View c = root(cash);
        assertEquals("a31@example.com", text(c, R.id.tv_ali_username));
        assertEquals("姓名：李四", text(c, R.id.tv_ali_name));
        assertEquals("1", text(c, R.id.tv_money));
        // The withdrawal method must be ticked before withdrawing.
        click(c, R.id.al_pay);
        click(c, R.id.tv_tixian);
        waitFor("withdrawn", cash::isFinishing);
        assertEquals("提现成功", lastToast());
        // All 1000 gold is withdrawn, leaving 0 and one withdrawal record.
        assertEquals(0, server.gold("13700137031"));
        assertEquals(1, server.withdrawalCount("13700137031"));
        // Returning to the tab refreshes both balances.
        waitFor("mine tab refreshed", () -> text(mine, R.id.tv_gold).equals("0") && text(mine, R.id.tv_money).equals("0"));
    }

    @Test
    public void withdrawalNeedsTickedMethodAndEnoughGold() throws Exception {
        signIn("13700137032");
        String token = server.token("13700137032");
        // Bound through the server, so the home entry skips the binding screen.
        call("alipay_bind", "token", token, "alipay", "b32@example.com", "realname", "王五");
        MainActivity main = open(MainActivity.class);

        // Home page entry: the account is bound, so the withdrawal screen opens directly.
        click(root(main), R.id.al_tixian);
        CashWithdrawalActivity cash = open(CashWithdrawalActivity.class, started(main));
        View c = root(cash);
        click(c, R.id.tv_tixian);
        assertEquals("请选择提现方式", lastToast());
        // Two taps tick and then untick the method, so the next withdrawal is refused again.
        click(c, R.id.al_pay);
        click(c, R.id.al_pay);
        click(c, R.id.tv_tixian);
        assertEquals("请选择提现方式", lastToast());
        assertEquals(0, server.withdrawalCount("13700137032"));
        click(c, R.id.al_pay);
        click(c, R.id.tv_tixian);
        waitFor("withdrawn", cash::isFinishing);
        assertEquals(0, server.gold("13700137032"));

        click(root(main), R.id.al_tixian);
        cash = open(CashWithdrawalActivity.class, started(main));
        c = root(cash);
        // With 0 gold the request is refused, the screen stays open and no new record is made.
        assertEquals("0", text(c, R.id.tv_money));
        click(c, R.id.al_pay);
        click(c, R.id.tv_tixian);
        waitFor("refused", () -> lastToast().startsWith("金币不足"));
        assertFalse(cash.isFinishing());
        assertEquals(1, server.withdrawalCount("13700137032"));
    }

    @Test
    public void cashAndGoldDetailsFromMineTab() throws Exception {
        signIn("13800138000");
        MainActivity main = open(MainActivity.class);
        View mine = mineTab(main);

        click(mine, R.id.al_cash_details);
        // Built without settle(), so the footer can be seen while the next page is in flight.
        ListView cash = Robolectric.buildActivity(CashDetailsActivity.class, nextStarted(main)).setup().get().findViewById(R.id.lv);
        // A tap on the loading footer while the next page is asked for opens nothing.
        waitFor("next page asked", () -> cash.getFooterViewsCount() == 1);
        // The last position is the loading footer.
        cash.performItemClick(null, cash.getCount() - 1, 0);
        waitFor("next page", () -> cash.getFooterViewsCount() == 0);
        // This test creates no records; the server already holds these for this account.
        assertTrue(row(cash, 0).contains("提现2.00元") && row(cash, 0).contains("提现失败"));
        assertTrue(row(cash, 1).contains("提现5.00元") && row(cash, 1).contains("提现成功"));
        // Tapping a failed withdrawal shows its reason; a successful one shows none.
        cash.performItemClick(cash.getChildAt(0), 0, 0);
        assertEquals("失败原因：支付宝账号与实名不符，金币已退回\n", row(cash, 0));
        cash.performItemClick(cash.getChildAt(1), 1, 0);
        assertFalse(row(cash, 1).contains("失败原因"));

        click(mine, R.id.al_gold_details);
        Intent goldScreen = nextStarted(main);
        ListView gold = root(open(GoldDetailsActivity.class, goldScreen)).findViewById(R.id.lv);
        // Each row shows a title, a yyyy-MM-dd HH:mm time and a signed gold amount.
        assertTrue(row(gold, 0), row(gold, 0).matches(".+\\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\n[+-]\\d+金币\\n"));
        // Scrolling to the end asks for the next page, until one comes back empty; the oldest record ends the list.
        do {
            gold.setSelection(gold.getAdapter().getCount() - 1);
            waitFor("next page asked", () -> gold.getFooterViewsCount() == 1);
            waitFor("next page", () -> gold.getFooterViewsCount() == 0);
            // Lets the new rows lay out before the last child is read.
            settle();
        } while (!row(gold, gold.getChildCount() - 1).contains("新人注册奖励"));
        assertTrue(row(gold, gold.getChildCount() - 1).contains("+1000金币"));
        // Back within the second before the next page is asked for: the closed screen loads no more.
        GoldDetailsActivity left = Robolectric.buildActivity(GoldDetailsActivity.class, goldScreen).setup().get();
        ListView lv = left.findViewById(R.id.lv);
        waitFor("first page", () -> lv.getCount() > 1);
        lv.setSelection(lv.getCount() - 1);
        waitFor("next page asked", () -> lv.getFooterViewsCount() == 1);
        int shown = lv.getCount();
        click(root(left), R.id.left_back);
        // 1500 ms outlasts the one-second delay, so any late page would have arrived by now.
        Thread.sleep(1500);
        settle();
        assertEquals(shown, lv.getCount());
    }

    @Test
    public void notificationReadOnceStaysRead() throws Exception {
        signIn("13700137033");
        MainActivity main = open(MainActivity.class);
        click(mineTab(main), R.id.al_notification);
        Intent intent = nextStarted(main);
        ListView lv = root(open(NotificationActivity.class, intent)).findViewById(R.id.lv);
        assertTrue(row(lv, 0).contains("签到活动升级"));
        assertTrue(row(lv, 1).contains("欢迎加入"));
        // Both notifications start unread.
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.view_dot).getVisibility());
        assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.view_dot).getVisibility());

        lv.performItemClick(lv.getChildAt(1), 1, 0);
        waitFor("read", () -> lv.getChildAt(1).findViewById(R.id.view_dot).getVisibility() == View.INVISIBLE);
        // An opened notification shows up to 30 lines.
        assertEquals(30, ((TextView) lv.getChildAt(1).findViewById(R.id.tv_content)).getMaxLines());
        // A second tap does not mark the notification unread again.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        settle();
        assertEquals(View.INVISIBLE, lv.getChildAt(1).findViewById(R.id.view_dot).getVisibility());

        // Opened again from the same intent, the list keeps the read state.
        ListView again = root(open(NotificationActivity.class, intent)).findViewById(R.id.lv);
        assertEquals(View.VISIBLE, again.getChildAt(0).findViewById(R.id.view_dot).getVisibility());
        assertEquals(View.INVISIBLE, again.getChildAt(1).findViewById(R.id.view_dot).getVisibility());
        waitFor("暂无数据", () -> screenText(again).contains("暂无数据"));
        // A tap on the end row must not throw.
        again.performItemClick(null, again.getCount() - 1, 0);
    }

    @Test
    public void feedbackWithPicturesOneBrokenThenListDetailsAndReply() throws Exception {
        signIn("13700137034");
        for (String title : new String[]{"签到没有金币", "任务审核太慢"}) {
            // Two questions are submitted directly; the list shows the newest first.
            call("submit_question", "token", server.token("13700137034"), "question_id", "0", "title", title, "desc", "描述", "type", "1");
        }
        MainActivity main = open(MainActivity.class);
        click(mineTab(main), R.id.al_feedback);
        FeedBackListActivity list = open(FeedBackListActivity.class, nextStarted(main));
        View l = root(list);
        // The phone is shown with its middle four digits masked.
        assertEquals("137****7034", text(l, R.id.tv_name));
        ListView questions = l.findViewById(R.id.listview);
        assertTrue(row(questions, 0).startsWith("任务审核太慢") && row(questions, 1).startsWith("签到没有金币"));

        click(l, R.id.al_processed);
        click(l, R.id.tv_feed_back);
        FeedBackActivity feedBack = open(FeedBackActivity.class, nextStarted(list));
        View f = root(feedBack);
        click(f, R.id.tv_commit);
        assertEquals("请填写标题", lastToast());
        click(f, R.id.al_status);
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 6 is the type shown below as 调查.
        types.getListView().performItemClick(null, 6, 6);
        types.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("调查", text(f, R.id.tv_status));

        click(f, R.id.iv_add);
        Intent pick = nextStarted(feedBack);
        File dir = Files.createTempDirectory("feedback").toFile();
        File good = new File(dir, "good.png");
        ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", good);
        File broken = new File(dir, "broken.png");
        // Text bytes under native graphics fail to decode as a picture.
        Files.write(broken.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        File good2 = new File(dir, "good2.png");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", good2);
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(good));
        clip.addItem(new ClipData.Item(Uri.fromFile(broken)));
        clip.addItem(new ClipData.Item(Uri.fromFile(good2)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Three pictures come back as ClipData, as a multi-select picker returns them.
        shadowOf(feedBack).receiveResult(pick, Activity.RESULT_OK, picked);
        type(f, R.id.et_title, "提现没有到账");
        // No idle here, so the toast is read while the uploads still run.
        f.findViewById(R.id.tv_commit).performClick();
        assertEquals("图片上传中，请稍候", lastToast());
        settle();
        // Uploads go through OkGo's client, so its dispatcher is what is watched.
        waitFor("uploads", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        settle();
        // The broken picture failed to upload, so the submit is refused.
        assertEquals("图片不能为空", lastToast());

        // The second commit goes through with the two pictures that decoded.
        click(f, R.id.tv_commit);
        waitFor("sent", feedBack::isFinishing);
        assertEquals("反馈成功", lastToast());
        waitFor("list refreshed", () -> questions.getAdapter().getCount() == 3);
        assertEquals("提现没有到账\n调查\n未处理\n", row(questions, 0));
        assertEquals(View.VISIBLE, l.findViewById(R.id.view_unprocessing).getVisibility());

        questions.performItemClick(questions.getChildAt(0), 0, 0);
        Intent details = nextStarted(list);
        FeedBackDetailsActivity detail = open(FeedBackDetailsActivity.class, details);
        View d = root(detail);
        ListView answers = d.findViewById(R.id.my_listview);
        assertEquals("1问答", text(d, R.id.tv_q_size));
        // Only the two good pictures are attached.
        assertEquals(2, ((LinearLayout) answers.getChildAt(0).findViewById(R.id.ll_pic)).getChildCount());

        // The support reply is stored before the user's reply, so both appear after the refresh.
        server.replyFeedback(details.getLongExtra("question_id", 0), "请提供支付宝账号");
        click(d, R.id.tv_commit);
        assertEquals("请填写内容", lastToast());
        type(d, R.id.et_detail, "账号是c34@example.com");
        click(d, R.id.iv_add);
        // A single pick comes back as the intent's data URI, not as ClipData.
        shadowOf(detail).receiveResult(nextStarted(detail), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(good)));
        d.findViewById(R.id.tv_commit).performClick();
        assertEquals("图片上传中，请稍候", lastToast());
        settle();
        waitFor("upload", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Backing out of the picker keeps the picture picked before.
        click(d, R.id.iv_add);
        shadowOf(detail).receiveResult(nextStarted(detail), Activity.RESULT_CANCELED, null);
        click(d, R.id.tv_commit);
        waitFor("reply shown", () -> text(d, R.id.tv_q_size).equals("3问答"));
        assertTrue(row(answers, 1).startsWith("客服回复") && row(answers, 1).contains("请提供支付宝账号"));
        assertTrue(row(answers, 2).startsWith("我的反馈") && row(answers, 2).contains("账号是c34@example.com"));
        // The cancelled pick left the earlier picture, so exactly one is attached.
        assertEquals(1, ((LinearLayout) answers.getChildAt(2).findViewById(R.id.ll_pic)).getChildCount());
    }
}
