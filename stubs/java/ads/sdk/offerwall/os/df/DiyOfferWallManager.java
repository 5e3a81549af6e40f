package ads.sdk.offerwall.os.df;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import ebz.lsds.qamj.os.df.AppExtraTaskObject;

/**
 * Stand-in for the Youmi offer-wall SDK's DiyOfferWallManager. It holds a few offers in memory
 * (OFFERS, also listed by ads.sdk.os.df.DiyOfferWallManager) and answers on the main thread.
 * Advertised apps cannot be downloaded here: an app that is not installed reports a failed download.
 */
public class DiyOfferWallManager {

    public static final List<AppDetailObject> OFFERS = new ArrayList<>();

    static {
        offer(101, "开心消消乐", 1, 100, "下载安装并注册账号，试玩3分钟", "连续登录3天", 0, 20, "通关第10关", 0, 30);
        offer(102, "天天阅读", 4, 80, "下载安装后阅读任意文章5分钟", "阅读满30分钟", 1, 40, "次日签到", 2, 10, "分享一篇文章", 3, 15);
        offer(103, "趣味答题", 2, 60, "下载安装并完成一轮答题", "答对20题", 2, 20);
        offer(104, "旅行记账", 1, 120, "下载安装并记一笔账", "记账满7天", 0, 50);
        offer(105, "健康计步", 1, 90, "下载安装并开启计步", "单日步数满5000", 0, 25);
    }

    private static void offer(int adId, String name, int status, int points, String steps, Object... extras) {
        AppExtraTaskObjectList list = new AppExtraTaskObjectList();
        for (int i = 0; i < extras.length; i += 3) {
            list.add(new AppExtraTaskObject((String) extras[i], (Integer) extras[i + 1], (Integer) extras[i + 2]));
        }
        AppSummaryObject summary = new AppSummaryObject(adId, name, "com.example.offer" + adId, "", points, status, list);
        OFFERS.add(new AppDetailObject(summary, name + "：完成任务即可获得" + points + "金币", steps, new String[0], ""));
    }

    private static DiyOfferWallManager instance;
    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DiyAppNotify> listeners = new ArrayList<>();

    public static synchronized DiyOfferWallManager getInstance(Context context) {
        if (instance == null) {
            instance = new DiyOfferWallManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void registerListener(DiyAppNotify notify) {
        listeners.add(notify);
    }

    public void removeListener(DiyAppNotify notify) {
        listeners.remove(notify);
    }

    public void loadAppDetailData(final AppSummaryObject summary, final AppDetailDataInterface callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AppDetailObject detail : OFFERS) {
                    if (detail.getAdId() == summary.getAdId()) {
                        callback.onLoadAppDetailDataSuccess(context, detail);
                        return;
                    }
                }
                callback.onLoadAppDetailDataFailedWithErrorCode(-2007);
            }
        });
    }

    public void openOrDownloadApp(Activity activity, AppSummaryObject app) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch != null) {
            activity.startActivity(launch);
            return;
        }
        for (DiyAppNotify notify : new ArrayList<>(listeners)) {
            notify.onDownloadStart(app.getAdId());
            notify.onDownloadFailed(app.getAdId());
        }
    }
}
