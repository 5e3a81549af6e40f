/*
 * Sends the SDK's HTTPS requests and refreshes its downloaded web assets. Requests go through get
 * or post. Both copy the shared sHeader map onto the connection, read at most 500 characters of
 * the body, URL-decode it and wrap status, message and body in a Result instead of throwing. init
 * and uploadErrorInfo post device JSON to the same analytics path under BASE_URL. checkVersion
 * fetches a version manifest, downloads any changed JS or H5 file through downloadUrl, then
 * updates preferences, the static version fields in QPCapatcha and the version header in sHeader.
 */
package com.welronia.capatcha.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.welronia.capatcha.QPCapatcha;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求工具类
 */

public class HttpUtils {
    /**
     * Prefix for every post path; get and downloadUrl take absolute URLs instead.
     */
    private static final String BASE_URL = "https://captcha.service-host.example/";
    /**
     * Outcome of a request: code is the HTTP status, or -1 when an exception was caught; msg holds
     * the status text, error body or exception message; t holds the decoded body only on a 200
     * response.
     */
    public static class Result<T> {
        private int code;
        private String msg;
        private T t;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public T getT() {
            return t;
        }

        public void setT(T t) {
            this.t = t;
        }
    }

    /**
     * Headers copied onto every get and post connection; null means none are sent. checkVersion
     * writes the version header into it, so it must be non-null by then. downloadUrl does not
     * apply these headers.
     */
    public static Map<String, String> sHeader;

    /**
     * Sets each entry as a request property, replacing any earlier value with the same name.
     */
    private static void applyHeaders(URLConnection connection) {
        if (sHeader != null) {
            Set<String> set = sHeader.keySet();
            for (String key : set) {
                connection.setRequestProperty(key, sHeader.get(key));
            }
        }
    }

    /**
     * Appends the query string built by JsonUtils.iniGetParams to url and issues a GET with a
     * 5-second connect timeout. getResponseCode performs the connection. Only a 200 reads the
     * body, so for other statuses t stays null and msg carries the server's status text. Any
     * failure, including a non-HTTPS URL failing the cast, yields code -1. The stream and
     * connection are released in finally whatever happened.
     */
    @WorkerThread
    private static <T> Result<T> get(String url, Map<String, String> params) {
        HttpsURLConnection urlConnection = null;
        InputStream in = null;
        Result<T> result = new Result<>();
        String temp;
        int code;
        try{
            URL urlGet = new URL(url + JsonUtils.iniGetParams(params));
            urlConnection = (HttpsURLConnection) urlGet.openConnection();
            applyHeaders(urlConnection);
            //设置超时时间
            urlConnection.setConnectTimeout(5000);
            //请求方式
            urlConnection.setRequestMethod("GET");
            //连接
            code = urlConnection.getResponseCode();
            result.msg = urlConnection.getResponseMessage();
            result.code = code;
            if(HttpURLConnection.HTTP_OK == code) {
                //得到输入流
                in = urlConnection.getInputStream();
                // Caps the body at 500 characters before decoding; longer responses are truncated.
                temp = readStream(in, 500);
                temp = URLDecoder.decode(temp, "UTF-8");
                // Unchecked cast: the body is a String, so callers must use Result<String>.
                result.t = (T) temp;
            }
        }catch (Exception ex) {
            result.code = -1;
            result.msg = ex.getMessage();
        } finally {
            if (null != in) {
                try{
                    in.close();
                }catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if(null != urlConnection) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * Converts the map with JsonUtils.mapToJson and delegates to the JSON overload.
     */
    @WorkerThread
    private static <T> Result<T> post(String path, Map<String, Object> params) {
        return post(path, JsonUtils.mapToJson(params));
    }

    /**
     * POSTs the JSON to BASE_URL + path. The body must be written and the output stream closed
     * before getResponseCode, which then sends the request and blocks for the reply. For a 200 the
     * body goes to t. Otherwise the error stream's text goes to msg with the real status as code;
     * for example, a 400 with body X gives code 400, msg X and t null. Exceptions give code -1.
     */
    @WorkerThread
    private static <T> Result<T> post(String path, @NonNull JSONObject jsonObject) {
        Result<T> result = new Result<>();
        InputStream in = null;
        HttpsURLConnection httpConn = null;
        try {
            URL url = new URL(BASE_URL + path);
            httpConn = (HttpsURLConnection) url.openConnection();
            applyHeaders(httpConn);
            //打开一个POST方式的的URL连接
            httpConn.setRequestMethod("POST");
            // 表示请求的请求体部分的类型为json格式
            httpConn.setRequestProperty("Content-Type", "application/json");
            //设置超时时间
            httpConn.setConnectTimeout(5000);

            //打开输出流，往对端服务器写数据
            OutputStream out = httpConn.getOutputStream();
            out.write(jsonObject.toString().getBytes());
            //刷新、关闭
            out.flush();
            out.close();

            //通过访问HttpURLConnection，来获取远程资源输入流
            int code = httpConn.getResponseCode();
            in = HttpURLConnection.HTTP_OK == code ? httpConn.getInputStream() : httpConn.getErrorStream();
            // getErrorStream can be null when the server sent no body, so an empty string is
            // decoded instead.
            String temp = null == in ? "" : readStream(in, 500);
            temp = URLDecoder.decode(temp, "UTF-8");
            if(HttpURLConnection.HTTP_OK == code) {
                result.code = HttpURLConnection.HTTP_OK;
                result.t = (T) temp;
            } else {
                result.code = code;
                result.setMsg(temp);
            }

        }catch (Exception ex) {
            result.code = -1;
            result.msg = ex.getMessage();
        } finally {
            if (null != in) {
                try {
                    in.close();
                }catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if(null != httpConn) {
                httpConn.disconnect();
            }
        }
        return result;
    }


    /**
     * Streams a GET response into a sibling file with a .part suffix, then renames it over the
     * target, so the target path only receives a fully written file. For a 200 it returns the
     * rename result. Any other status or any exception returns false. No shared headers are sent.
     */
    private static boolean downloadUrl(String urlPath, File file) {
        HttpsURLConnection httpConn = null;
        try {
            URL url = new URL(urlPath);
            httpConn = (HttpsURLConnection) url.openConnection();
            httpConn.setConnectTimeout(5 * 1000);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            if(HttpURLConnection.HTTP_OK == httpConn.getResponseCode()){
                /**
                 * 在android中，不允许在主进程中请求网络
                 */
                File part = new File(file.getPath() + ".part");
                FileOutputStream out = new FileOutputStream(part);
                InputStream in = httpConn.getInputStream();
                BufferedInputStream bin = new BufferedInputStream(in);
                int len;
                // Copies in 1 KB chunks; len is the count actually read and may be less than 1024.
                byte[] buf = new byte[1024];
                while ((len = bin.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.close();
                in.close();
                bin.close();
                // renameTo returns false if the move fails, which callers treat as a failed
                // download.
                return part.renameTo(file);
            }
        }catch (Exception e){
            return false;
        }finally {
            if(null != httpConn) {
                httpConn.disconnect();
            }
        }
        return false;
    }

    /**
     * 初始化上传设备及sdk等信息
     * @param context 上下文对象
     */
    public static Result<String> init(Context context) {
        // Posts the device info from QPUtils.getDeviceInfos unchanged. post performs blocking
        // network I/O, so this must run off the main thread.
        return post("analytics/collect", QPUtils.getDeviceInfos(context));
    }

    /**
     * Posts the device info JSON with an extra content object holding the current time in
     * milliseconds as a string, the log type, the log text and the name. A JSONException is only
     * printed, so the request still goes out, possibly without content.
     */
    public static Result<String> uploadErrorInfo(Context context, String name, String log, String logType) {
        JSONObject json = QPUtils.getDeviceInfos(context);
        // "time":"1584694452101",
        // "type":"error",
        // "log":"这里是日志内容",
        // "name":"sdk-js"
        JSONObject content = new JSONObject();
        try {
            content.put("time", String.valueOf(System.currentTimeMillis()));
            content.put("type", logType);
            content.put("log", log);
            content.put("name", name);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return post("analytics/collect", json);
    }

    /**
     * 检查版本并拉去最新是js
     */
    public static void checkVersion(Context context) {
        String url = "https://www.service-host.example/static/official/js/libs/native/version.json";
        Map<String, String> param = new HashMap<>();
        // Performs a blocking GET on the manifest with no query parameters. On any status other
        // than 200, the code and message are written to a local log file instead.
        Result<String> result = get(url, param);
        if(result.getCode() == HttpURLConnection.HTTP_OK) {
            try {
                // The manifest must be a JSON object. If the body was cut at 500 characters or is
                // not valid JSON, parsing throws and both checks are skipped.
                JSONObject jsonObject = new JSONObject(result.getT());
                // 检查js是否需要更新
                JSONObject sdk = jsonObject.optJSONObject("sdk");
                String version = sdk.optString("version");
                String minor = sdk.optString("minor");
                // Stored values fall back to the static defaults in QPCapatcha when nothing was
                // saved yet, so a first run compares the manifest against the built-in versions.
                String sp_version = SpUtils.getInstance(context).getString("sdk_js_version", QPCapatcha.SDK_JS_VERSION);
                String sp_minor = SpUtils.getInstance(context).getString("sdk_js_minor", QPCapatcha.SDK_JS_MINOR);
                // Any difference in version or minor, upward or downward, triggers a download. For
                // example, stored 1.0/2 against manifest 1.0/3 downloads, while equal pairs skip.
                if(!TextUtils.equals(version, sp_version) || !TextUtils.equals(minor, sp_minor)){
                    // 下载变更文件到本地
                    if(downloadUrl(sdk.optString("url"), QPUtils.getSDKJSFile(context))) {
                        // 下载成功后 更新本地存储的版本款号信息 以及内存中的值
                        SpUtils.getInstance(context).putString("sdk_js_version", version);
                        // Preferences and static fields change only after a successful download,
                        // so a failed download is attempted again on the next check.
                        SpUtils.getInstance(context).putString("sdk_js_minor", minor);
                        QPCapatcha.SDK_JS_VERSION = version;
                        QPCapatcha.SDK_JS_MINOR = minor;
                        // Rebuilds the header as h5=VERSION(MINOR);js-sdk=VERSION(MINOR); from the
                        // static fields, so later requests report the new JS version.
                        sHeader.put("x-internal-versions", "h5=" + QPCapatcha.SDK_H5_VERSION
                                + "(" + QPCapatcha.SDK_H5_MINOR + ");js-sdk="
                                + QPCapatcha.SDK_JS_VERSION + "(" + QPCapatcha.SDK_JS_MINOR + ");");
                    }
                }

                // 检查h5是否需要更新
                JSONObject h5 = jsonObject.optJSONObject("h5");
                // The H5 check runs independently of the JS check, so either, both or neither file
                // may be refreshed in one call.
                String h5Version = h5.optString("version");
                String h5Minor = h5.optString("minor");
                String h5SpVersion = SpUtils.getInstance(context).getString("sdk_h5_version", QPCapatcha.SDK_H5_VERSION);
                String h5SpMinor = SpUtils.getInstance(context).getString("sdk_h5_minor", QPCapatcha.SDK_H5_MINOR);
                if(!TextUtils.equals(h5SpVersion, h5Version) || !TextUtils.equals(h5SpMinor, h5Minor)){
                    // 下载变更文件到本地
                    if(downloadUrl(h5.optString("url"), QPUtils.getSDKH5File(context))) {
                        // 下载成功后 更新本地存储的版本款号信息 以及内存中的值
                        SpUtils.getInstance(context).putString("sdk_h5_version", h5Version);
                        SpUtils.getInstance(context).putString("sdk_h5_minor", h5Minor);
                        QPCapatcha.SDK_H5_VERSION = h5Version;
                        QPCapatcha.SDK_H5_MINOR = h5Minor;
                        // Rebuilt again here so the header carries both the new H5 values and any
                        // JS values updated above.
                        sHeader.put("x-internal-versions", "h5=" + QPCapatcha.SDK_H5_VERSION
                                + "(" + QPCapatcha.SDK_H5_MINOR + ");js-sdk="
                                + QPCapatcha.SDK_JS_VERSION + "(" + QPCapatcha.SDK_JS_MINOR + ");");
                    }
                }
            } catch (JSONException e) {
                // A malformed manifest is only printed; nothing is logged to file and stored
                // versions stay unchanged.
                e.printStackTrace();
            }
        } else {
            // 如果检测版本更新失败 则将错误信息写入本地日志
            LogUtils.writeLogToSD(context, "check_version", "code = " + result.getCode() + " msg = " + result.getMsg());
        }
    }


    /**
     * 把流中的数据按UTF-8读取为String，最多读取fileSize个字符
     */
    private static String readStream(InputStream inputStream, int fileSize) throws IOException {
        // Decodes the stream as UTF-8 and collects up to fileSize characters. The buffer is
        // fileSize long, and each read is clipped to the remaining allowance. For example, with
        // 500, reads of 300 then 350 append 300 then 200; the remaining count is then 0 and the
        // loop stops.
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        char[] buffer = new char[fileSize];
        int len = 0;
        StringBuffer out = new StringBuffer();
        while ((len = inputStreamReader.read(buffer)) != -1 && fileSize > 0) {
            if(len > fileSize) {
                len = fileSize;
            }
            out.append(buffer, 0, len);
            fileSize -= len;
        }
        return out.toString();
    }

}
