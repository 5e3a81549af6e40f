/*
 * Resolves and creates the app's download and WebView cache directories. Both paths are held in
 * static fields filled by initPathConfig. Each getter calls it on first use, while its field is
 * still empty, then creates the directory and returns a path ending in a slash.
 */
package com.pellatro.moa.millionsofallies.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class PathUtils {
    private static String DOWNLOAD_FILE_PATH;//文件下载路径
    private static String WEBVIEW_CATCH;//webview缓存路经


    /**
     * 初始化路径配置
     */
    public static void initPathConfig(Context context) {
        String rootPath = "";
        // When CommonUtils.isSDCardEnable() is true the paths are <external root>/<package
        // name>/files/ and .../webcache/; otherwise they go under the app's data directory as
        // download/files/ and download/webcache/.
        if (CommonUtils.isSDCardEnable()) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();//外部存储
            DOWNLOAD_FILE_PATH = rootPath + "/" + context.getPackageName() + "/files/";
            WEBVIEW_CATCH = rootPath + "/" + context.getPackageName() + "/webcache/";
        } else {
            rootPath = context.getApplicationInfo().dataDir;//内部存储
            DOWNLOAD_FILE_PATH = rootPath + "/download/files/";
            WEBVIEW_CATCH = rootPath + "/download/webcache/";
        }
    }

    /**
     * @return 得到下载到的文件的地址
     */
    public static String getDownloadFilePath(Context context) {
        if (TextUtils.isEmpty(DOWNLOAD_FILE_PATH)) {
            initPathConfig(context);
        }
        // This runs on every call, so a directory deleted after initialization is recreated.
        PathUtils.mkDirs(DOWNLOAD_FILE_PATH);

        return DOWNLOAD_FILE_PATH;
    }

    /**
     * 如果不存在，就新建目录（如果目录有多层也可以）
     *
     * @param path
     */
    public static void mkDirs(String path) {
        // Any exception is printed and not rethrown, and the mkdirs result is not checked.
        try {
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return WebView缓存目录
     */
    public static String getWebviewCatch(Context context) {
        if (TextUtils.isEmpty(WEBVIEW_CATCH)) {
            initPathConfig(context);
        }
        PathUtils.mkDirs(WEBVIEW_CATCH);

        return WEBVIEW_CATCH;
    }
}
