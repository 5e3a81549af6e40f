package com.pellatro.moa.millionsofallies.activity;

import android.os.Bundle;

import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 多娱游戏
 */
public class DuoyuWebViewActivity extends WebActivity {

    /**
     * The game comes without a url: it is fetched by id first, and the page opens and the
     * participation is logged once it arrives.
     */
    @Override
    public void init() {
        final Bundle bundle = getIntent().getExtras();
        HashMap<String, String> map = OkGoUtil.getMap();
        // Concatenation turns the id extra into text whatever type it was stored as.
        map.put("id", "" + bundle.get("id"));
        OkGoUtil.get(this, CommonWeb.GET_DUOYU_URL, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // The url goes into this screen's own intent before super.init runs. A bad
                    // response only prints the error, and super.init still runs.
                    getIntent().putExtra("url", new JSONObject(s).getJSONObject("data").getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page opens and the game is logged only after the url request succeeds.
                DuoyuWebViewActivity.super.init();
                PCDDWebActivity.saveData(DuoyuWebViewActivity.this, "12", "" + bundle.get("id"),
                        bundle.getString("title"), bundle.getString("img"), null, "" + bundle.get("cateid"));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // If the url cannot be fetched, the screen closes without opening a page.
                finish();
            }

            @Override
            public void onException(String message) {
                finish();
            }
        });
    }
}
