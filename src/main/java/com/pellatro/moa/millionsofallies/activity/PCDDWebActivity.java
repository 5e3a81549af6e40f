package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Bundle;

import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * PC蛋蛋游戏页
 */
public class PCDDWebActivity extends WebActivity {

    @Override
    public void init() {
        super.init();
        Bundle bundle = getIntent().getExtras();
        // The offer-wall entries pass only the url, so only a game (with thirdid) is logged.
        if (bundle != null && bundle.getString("thirdid") != null) {
            // Business type 4 marks a game. Title, logo and url come straight from the extras and
            // may be null.
            saveData(this, "4", bundle.getString("thirdid"), bundle.getString("title"),
                    bundle.getString("logopic"), bundle.getString("url"), null);
        }
    }

    /**
     * Records the participation that RewardAdapter reopens by business_type; remark and cateid
     * are sent only when given.
     */
    static void saveData(Context context, String businessType, String taskId, String taskName,
                         String img, String remark, String cateid) {
        // Starts from OkGoUtil's common parameters. Through the + "" concatenation a null name or
        // image is sent as the text "null".
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("task_id", taskId);
        map.put("task_name", taskName + "");
        map.put("business_type", businessType);
        map.put("device_type", "1");
        map.put("img", img + "");
        if (remark != null) {
            map.put("remark", remark);
        }
        if (cateid != null) {
            map.put("cateid", cateid);
        }
        // All three callbacks are empty, so a failed log never reaches the user and the page opens
        // either way.
        OkGoUtil.post(context, WebSite.SAVE_PARTAKE_LOG, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String message) {

            }
        });
    }
}
