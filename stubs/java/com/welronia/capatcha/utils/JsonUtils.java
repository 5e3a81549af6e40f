package com.welronia.capatcha.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the captcha SDK's JsonUtils (used by HttpUtils): query strings and JSON bodies from maps.
 */
public class JsonUtils {

    public static String iniGetParams(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sb.length() == 0 ? "?" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append("=").append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    public static JSONObject mapToJson(Map<String, Object> params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            try {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    json.put(e.getKey(), e.getValue());
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return json;
    }
}
