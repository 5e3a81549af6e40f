package com.pellatro.moa.millionsofallies.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.pellatro.moa.millionsofallies.entity.VersionInfo2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示、下载安装包（显示进度）、安装
 */
public class UpdateManager {
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_FAIL = 3;

    private Context mContext;
    private VersionInfo2 versionInfo;
    //是否先弹出更新提示
    private boolean isShowNotice;
    private Dialog downloadDialog;
    private ProgressBar mProgress;
    private int progress;
    private File apkFile;
    private boolean interceptFlag;

    /**
     * Bound to the main looper, so messages from the download thread update views on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    // progress is written by the download thread and read here.
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    downloadDialog.dismiss();
                    installApk();
                    break;
                case DOWN_FAIL:
                    downloadDialog.dismiss();
                    Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public UpdateManager(Context context, VersionInfo2 versionInfo, boolean isShowNotice) {
        this.mContext = context;
        this.versionInfo = versionInfo;
        this.isShowNotice = isShowNotice;
        // One fixed file name, so each download overwrites the previous package.
        apkFile = new File(context.getExternalFilesDir(null), "update.apk");
    }

    /**
     * 检查软件更新
     */
    public void checkUpdateInfo() {
        if (isShowNotice) {
            showNoticeDialog();
        } else {
            showDownloadDialog();
        }
    }

    private void showNoticeDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + versionInfo.getData().getVersion().getData().getName())
                .setMessage(versionInfo.getData().getVersion().getData().getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDownloadDialog();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void showDownloadDialog() {
        mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setMax(100);
        // Not cancelable, so back doesn't close it. Only the button stops the download, at the
        // loop's next check.
        downloadDialog = new AlertDialog.Builder(mContext)
                .setTitle("正在下载新版本")
                .setView(mProgress)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        interceptFlag = true;
                    }
                })
                .show();
        final String apkUrl = versionInfo.getData().getVersion().getData().getUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    // -1 when the server sends no length; progress then stays 0.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[8192];
                    int numread;
                    while (!interceptFlag && (numread = is.read(buf)) != -1) {
                        count += numread;
                        if (length > 0) {
                            // count * 100L is computed as a long. In int, a 30,000,000-byte file
                            // would reach 3,000,000,000 and overflow.
                            progress = (int) (count * 100L / length);
                        }
                        fos.write(buf, 0, numread);
                        // One message per buffer read, each up to 8192 bytes.
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                    }
                    fos.close();
                    is.close();
                    conn.disconnect();
                    // Skipped after cancel, so a partial file is never installed.
                    if (!interceptFlag) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(DOWN_FAIL);
                }
            }
        }).start();
    }

    /**
     * 安装下载好的安装包
     */
    private void installApk() {
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK covers non-Activity contexts. The read grant lets the installer open the
        // FileProvider URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
