package com.pellatro.moa.millionsofallies;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;

import com.pellatro.moa.millionsofallies.activity.ForgetPasswordActivity;
import com.pellatro.moa.millionsofallies.activity.LoginActivity;
import com.pellatro.moa.millionsofallies.activity.RegisterActivity;
import com.pellatro.moa.millionsofallies.activity.ResetPasswordActivity;
import com.pellatro.moa.millionsofallies.activity.ResetUserNameActivity;
import com.pellatro.moa.millionsofallies.activity.SettingActivity;
import com.pellatro.moa.millionsofallies.activity.VxBindPhoneActivity;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.entity.LoginData;
import com.pellatro.moa.millionsofallies.fragment.MineFragment;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account flows driven through the real screens. The helpers (click, type, waitFor, open, settle)
 * and the server object come from JobSupport.
 */
public class AccountJobsTest extends JobSupport {

    // ---- J2 .. J9

    @Test
    public void registerLogsInFetchesUtokenAndClosesLoginScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = mineTab(main.get());
        click(mine, R.id.al_user);
        LoginActivity login = open(LoginActivity.class, nextStarted(main.get()));
        click(root(login), R.id.tv_register);
        RegisterActivity reg = open(RegisterActivity.class, nextStarted(login));
        View root = root(reg);
        type(root, R.id.et_phone, "13711000001");
        String code = smsCode(root, "13711000001");
        // Editing the number to 10 digits and back to a valid one must not re-enable the code
        // button during the countdown.
        type(root, R.id.et_phone, "1371100000");
        type(root, R.id.et_phone, "13711000001");
        assertFalse("no second code while counting down", root.findViewById(R.id.tv_get_code).isEnabled());
        type(root, R.id.et_code, code);
        type(root, R.id.et_password, "abc123");
        type(root, R.id.et_password2, "abc123");
        click(root, R.id.btn_register);
        // Registering also closes the login screen underneath.
        waitFor("register screen closed", reg::isFinishing);
        assertTrue(login.isFinishing());
        LoginData user = SpConfig.getInstance(reg).getUserInfo();
        assertEquals(server.token("13711000001"), user.getToken());
        // The utoken is fetched separately after registration; only its prefix is checked.
        assertTrue(user.getUtoken().startsWith("ut"));
        assertEquals("登录成功", lastToast());
        // The mine tab has to show the new user after the main screen resumes.
        main.pause().resume();
        // The nickname is the phone number with its middle four digits masked.
        waitFor("mine tab shows the new user", () -> text(mine, R.id.tv_nickname).equals("137****0001"));
    }

    @Test
    public void phoneLoginFromMineTabRefusesWrongPasswordThenShowsUser() throws Exception {
        register("13711000002", "pass01");
        MainActivity main = open(MainActivity.class);
        View root = mineTab(main);
        assertEquals("点击登录", text(root, R.id.tv_nickname));
        click(root, R.id.al_user);
        LoginActivity login = open(LoginActivity.class, nextStarted(main));
        View lr = root(login);
        type(lr, R.id.et_phone, "13711000002");
        type(lr, R.id.et_password, "pass02");
        click(lr, R.id.btn_login);
        waitFor("refused", () -> "密码错误".equals(lastToast()));
        // A refused login must store no user.
        assertNull(SpConfig.getInstance(main).getUserInfo());

        type(lr, R.id.et_password, "pass01");
        click(lr, R.id.btn_login);
        waitFor("login screen closed", login::isFinishing);
        assertEquals(server.token("13711000002"), SpConfig.getInstance(main).getUserInfo().getToken());
        waitFor("mine tab shows the user", () -> text(root, R.id.tv_nickname).equals("137****0002"));
        assertTrue(text(root, R.id.tv_userid).startsWith("ID "));
    }

    @Test
    public void wechatLoginBindsPhoneOnFirstLoginOnly() throws Exception {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = first.get();
        settle();
        click(root(login), R.id.al_wx_login);
        // A cancelled WeChat answer closes the entry screen and starts nothing from the login
        // screen.
        Activity entry = wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(entry.isFinishing());
        settle();
        assertNull(nextStarted(login));

        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wxcode-j4");
        // The first WeChat login for this account has to open the bind screen for a result.
        // Peeking leaves that intent in place for the next line.
        waitFor("bind screen", () -> shadowOf(login).peekNextStartedActivityForResult().intent.getComponent()
                .getClassName().equals(VxBindPhoneActivity.class.getName()));
        Intent bindIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        VxBindPhoneActivity bind = open(VxBindPhoneActivity.class, bindIntent);
        View root = root(bind);
        type(root, R.id.et_phone, "13711000003");
        String code = smsCode(root, "13711000003");
        type(root, R.id.et_phone, "1371100000");
        type(root, R.id.et_phone, "13711000003");
        assertFalse("no second code while counting down", root.findViewById(R.id.tv_get_code).isEnabled());
        // A wrong code must keep the bind screen open.
        type(root, R.id.et_code, wrong(code));
        type(root, R.id.et_password, "wxpass1");
        type(root, R.id.et_password2, "wxpass1");
        click(root, R.id.btn_register);
        waitFor("wrong code refused", () -> "验证码错误".equals(lastToast()));
        assertFalse(bind.isFinishing());
        type(root, R.id.et_code, code);
        click(root, R.id.btn_register);
        waitFor("bound", bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Robolectric does not deliver results to the caller by itself, so the bind result is
        // handed to the login screen here.
        shadowOf(login).receiveResult(bindIntent, Activity.RESULT_OK, null);
        waitFor("login screen closed", login::isFinishing);
        assertEquals(server.token("13711000003"), SpConfig.getInstance(login).getUserInfo().getToken());
        // The password chosen while binding must also work for phone login.
        assertTrue(call("phone_login", "mobile", "13711000003", "password", "wxpass1").contains("\"code\":1"));
        // Destroys the first login screen so the second attempt starts on a fresh one.
        first.pause().stop().destroy();

        // The same WeChat account now has a phone: it logs straight in.
        LoginActivity again = open(LoginActivity.class);
        // The same WeChat code now maps to an account with a phone, so no bind screen appears.
        wechatAnswers(BaseResp.ErrCode.ERR_OK, "wxcode-j4");
        waitFor("logged in", again::isFinishing);
        assertEquals(server.token("13711000003"), SpConfig.getInstance(again).getUserInfo().getToken());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        register("13711000004", "old111");
        LoginActivity login = open(LoginActivity.class);
        click(root(login), R.id.tv_forget_password);
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, nextStarted(login));
        View root = root(forget);
        type(root, R.id.et_phone, "13711000004");
        String code = smsCode(root, "13711000004");
        type(root, R.id.et_phone, "1371100000");
        type(root, R.id.et_phone, "13711000004");
        assertFalse("no second code while counting down", root.findViewById(R.id.tv_get_code).isEnabled());
        type(root, R.id.et_code, code);
        type(root, R.id.et_password, "new222");
        type(root, R.id.et_password2, "new223");
        click(root, R.id.btn_register);
        // Mismatched passwords are refused before any request, so the toast is already there
        // without waiting.
        assertEquals("两次密码不相同，请重新输入", lastToast());
        type(root, R.id.et_password2, "new222");
        click(root, R.id.btn_register);
        waitFor("closed", forget::isFinishing);
        assertEquals("密码重置成功，请重新登录", lastToast());
        assertTrue(call("phone_login", "mobile", "13711000004", "password", "new222").contains("\"code\":1"));
        assertFalse(call("phone_login", "mobile", "13711000004", "password", "old111").contains("\"code\":1"));
    }

    @Test
    public void changePasswordRefusesWrongOldOne() throws Exception {
        signIn("13711000005", "old111");
        SettingActivity setting = open(SettingActivity.class);
        click(root(setting), R.id.miv_reset_password);
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, nextStarted(setting));
        View root = root(reset);
        type(root, R.id.et_old_password, "old112");
        type(root, R.id.et_password, "new333");
        type(root, R.id.et_password2, "new333");
        click(root, R.id.btn_confrim);
        waitFor("refused", () -> "原密码错误".equals(lastToast()));
        type(root, R.id.et_old_password, "old111");
        click(root, R.id.btn_confrim);
        waitFor("closed", reset::isFinishing);
        assertEquals("修改密码成功", lastToast());
        assertTrue(call("phone_login", "mobile", "13711000005", "password", "new333").contains("\"code\":1"));
    }

    @Test
    public void bindThenChangePhoneFromSettings() throws Exception {
        // Logs in straight through the WeChat endpoint and pulls the hex token out of the reply;
        // this account has no phone yet.
        String token = call("vx_login", "code", "wxcode-j7").replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
        storeToken(token);
        SettingActivity setting = settingsFromMineTab();
        View sr = root(setting);
        assertEquals(View.VISIBLE, sr.findViewById(R.id.miv_bind_phone).getVisibility());
        click(sr, R.id.miv_bind_phone);
        Activity bind = open(nextStarted(setting));
        View root = root(bind);
        // With no phone bound, the old-phone row is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.al_old_phone).getVisibility());
        type(root, R.id.et_phone, "13711000006");
        type(root, R.id.et_code, wrong(smsCode(root, "13711000006")));
        click(root, R.id.tv_finish);
        waitFor("wrong code refused", () -> "验证码错误".equals(lastToast()));
        // Reuses the code already sent instead of requesting a new one.
        type(root, R.id.et_code, server.lastSmsCode("13711000006"));
        click(root, R.id.tv_finish);
        waitFor("bound", bind::isFinishing);
        assertEquals("绑定手机成功", lastToast());
        // The phone now belongs to the same account as the token.
        assertEquals(token, server.token("13711000006"));
        // Resuming reloads the profile; a newly opened settings screen must then hide the bind
        // option.
        mainCtl.pause().resume();
        settle();
        click(mineOf, R.id.al_setting);
        assertEquals(View.GONE, root(open(nextStarted(mainOf))).findViewById(R.id.miv_bind_phone).getVisibility());

        // Continues on the first settings screen, which is still open.
        click(sr, R.id.miv_modify_phone);
        Activity change = open(nextStarted(setting));
        root = root(change);
        assertEquals("13711000006", text(root, R.id.tv_old_phone));
        String code = smsCode(root, "13711000006");
        type(root, R.id.et_phone, "13711000007");
        type(root, R.id.et_code, code);
        click(root, R.id.tv_finish);
        waitFor("changed", change::isFinishing);
        assertEquals("修改绑定手机成功", lastToast());
        assertEquals(token, server.token("13711000007"));
        // The old number must no longer map to any account.
        assertNull(server.token("13711000006"));
    }

    @Test
    public void settingsChangeAvatarAndNicknameCheckVersionThenLogOut() throws Exception {
        signIn("13711000008", "pass08");
        SettingActivity setting = settingsFromMineTab();
        View sr = root(setting);
        MainActivity main = mainOf;
        View mr = mineOf;

        click(sr, R.id.miv_version_update);
        waitFor("version checked", () -> "当前版本已是最新版本！".equals(lastToast()));
        // Setting the installed versionCode to 0 makes the server's version count as newer.
        shadowOf(setting.getPackageManager()).getInternalMutablePackageInfo(setting.getPackageName()).versionCode = 0;
        click(sr, R.id.miv_version_update);
        waitFor("update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("downloaded", () -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", nextStarted(setting).getType());
        // The APK is saved in the app's external files directory and handed to the package
        // installer.
        assertTrue(new File(setting.getExternalFilesDir(null), "update.apk").length() > 0);

        click(sr, R.id.rl_change_img);
        shadowOf(app()).getLatestPopupWindow().dismiss();   // a touch outside it
        // After that dismissal the popup has to show again.
        click(sr, R.id.rl_change_img);
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.tv_take_photo).performClick();
        nextStarted(setting);   // the system's permission screen, which the user denies
        // Robolectric does not run the permission flow, so the denial is delivered to the activity
        // directly.
        setting.onRequestPermissionsResult(10001, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        click(root(ShadowDialog.getLatestDialog()), android.R.id.button1);   // 去设置
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(setting).getAction());
        click(sr, R.id.rl_change_img);
        pop = shadowOf(app()).getLatestPopupWindow();
        // Granted in advance, so the album opens without asking.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pop.getContentView().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(setting.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Only a few bytes after the PNG signature are needed for the upload.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor("avatar uploaded", () -> "头像修改成功".equals(lastToast()));
        waitFor("mine tab reloaded", () -> SpConfig.getInstance(main).getUserInfo2().getHeadpic().contains("/upload/"));

        click(sr, R.id.miv_modify_name);
        ResetUserNameActivity name = open(ResetUserNameActivity.class, nextStarted(setting));
        View nr = root(name);
        assertEquals("137****0008", text(nr, R.id.et_username));
        // A whitespace-only nickname is refused before any request.
        type(nr, R.id.et_username, "  ");
        click(nr, R.id.tv_save);
        assertEquals("请输入昵称", lastToast());
        type(nr, R.id.et_username, "小明");
        click(nr, R.id.tv_save);
        waitFor("renamed", name::isFinishing);
        assertEquals("昵称修改成功", lastToast());
        // Saving the nickname also closes the settings screen.
        assertTrue(setting.isFinishing());
        waitFor("mine tab shows the new name", () -> text(mr, R.id.tv_nickname).equals("小明"));

        click(mr, R.id.tv_logout);
        assertEquals("点击登录", text(mr, R.id.tv_nickname));
        // Logging out clears the token, so the gold details row must send the user to login.
        assertNull(SpConfig.getInstance(main).getUserInfo().getToken());
        click(mr, R.id.al_gold_details);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void mineTabShowsProfileAndStartsItsScreens() throws Exception {
        signIn("13800138000");
        MainActivity main = open(MainActivity.class);
        View root = mineTab(main);
        waitFor("profile", () -> text(root, R.id.tv_userid).startsWith("ID "));
        assertEquals("" + server.gold("13800138000"), text(root, R.id.tv_gold));
        // Money is gold divided by 1000 in integers; for example, 2500 gold shows as 2.
        assertEquals("" + server.gold("13800138000") / 1000, text(root, R.id.tv_money));
        int[] rows = {R.id.al_setting, R.id.al_notification, R.id.al_cash_details, R.id.al_gold_details, R.id.al_feedback,
                R.id.al_invite, R.id.al_game_record, R.id.al_integral_wall, R.id.al_taobao_order};
        String[] titles = {"设置", "消息列表", "提现明细", "金币明细", "我的反馈", "邀请好友", "试玩记录", "PC蛋蛋", "淘宝订单"};
        for (int i = 0; i < rows.length; i++) {
            click(root, rows[i]);
            // Each row has to open a screen whose text contains that row's title.
            assertTrue(titles[i], screen(open(nextStarted(main))).contains(titles[i]));
        }
    }

    // ---- rules and error paths

    @Test
    public void codeButtonEnabledOnlyAtElevenCharactersAndEmptyOrWrongInputRefused() {
        // On all three code screens the button turns on only at 11 characters.
        for (Class<? extends Activity> cls : new Class[]{RegisterActivity.class, ForgetPasswordActivity.class, VxBindPhoneActivity.class}) {
            View root = root(open(cls));
            View button = root.findViewById(R.id.tv_get_code);
            type(root, R.id.et_phone, "1371100001");
            assertFalse(cls.getSimpleName(), button.isEnabled());
            type(root, R.id.et_phone, "13711000010");
            assertTrue(cls.getSimpleName(), button.isEnabled());
        }

        View lr = root(open(LoginActivity.class));
        click(lr, R.id.btn_login);
        assertEquals("请输入手机号码", lastToast());

        // Recorded so the test can show that a failed registration creates no user.
        int users = server.userCount();
        RegisterActivity reg = open(RegisterActivity.class);
        View root = root(reg);
        type(root, R.id.et_phone, "13711000011");
        type(root, R.id.et_password, "abc123");
        type(root, R.id.et_password2, "abc123");
        click(root, R.id.btn_register);
        // An empty code is refused before any request.
        assertEquals("请输入验证码", lastToast());
        type(root, R.id.et_code, wrong(smsCode(root, "13711000011")));
        click(root, R.id.btn_register);
        waitFor("wrong code refused", () -> "验证码错误".equals(lastToast()));
        assertFalse(reg.isFinishing());
        assertEquals(users, server.userCount());
        assertNull(SpConfig.getInstance(reg).getUserInfo());
    }

    @Test
    public void expiredLoginClearsStoredUserAndOpensLoginScreen() {
        // The server does not know this token, so the authenticated save reports an expired login.
        storeToken("stale-token");
        ResetUserNameActivity name = open(ResetUserNameActivity.class,
                new Intent(app(), ResetUserNameActivity.class).putExtra("nickname", "旧名"));
        click(root(name), R.id.tv_save);
        waitFor("login screen", () -> shadowOf(name).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(name).getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", lastToast());
        assertNull(SpConfig.getInstance(name).getUserInfo().getToken());
        // The rename screen stays open behind the login screen.
        assertFalse(name.isFinishing());
    }

    // ---- helpers

    private ActivityController<MainActivity> mainCtl;
    private MainActivity mainOf;
    private View mineOf;

    /** Switches to the mine tab and returns its view. */
    private static View mineTab(MainActivity main) {
        click(root(main), R.id.al_five);
        settle();
        return fragmentView(main, MineFragment.class);
    }

    private SettingActivity settingsFromMineTab() throws Exception {
        // The controller, activity and mine view are kept in fields so the tests can return to
        // them after settings.
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        mainOf = mainCtl.get();
        mineOf = mineTab(mainOf);
        waitFor("profile", () -> text(mineOf, R.id.tv_userid).startsWith("ID "));
        click(mineOf, R.id.al_setting);
        return open(SettingActivity.class, nextStarted(mainOf));
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Opens whichever activity class the intent's component names.
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Asks for an SMS code through the captcha (its confirm button) and returns the code the server sent. */
    private static String smsCode(View root, String mobile) {
        click(root, R.id.tv_get_code);
        AlertDialog captcha = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the captcha is what sends the SMS.
        captcha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View button = root.findViewById(R.id.tv_get_code);
        // A disabled button marks the countdown, which starts only after the code has been sent.
        waitFor("code sent", () -> !button.isEnabled());
        return server.lastSmsCode(mobile);
    }

    private static String wrong(String code) {
        // Always returns a six-digit code different from the one given.
        return code.equals("000000") ? "111111" : "000000";
    }

    /** The WeChat app answering the auth request: it starts the app's WXEntryActivity through the SDK's channel. */
    private Activity wechatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        // The response goes to the app's own WeChat entry activity, as the WeChat app would send
        // it.
        args.targetClassName = com.pellatro.bwm.dev0.wxapi.WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=wx";
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
        // send only records the started intent, so the entry activity is built from that intent
        // here.
        return open(com.pellatro.bwm.dev0.wxapi.WXEntryActivity.class, shadowOf(app()).getNextStartedActivity());
    }
}
