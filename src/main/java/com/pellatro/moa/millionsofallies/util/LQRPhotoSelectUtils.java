package com.pellatro.moa.millionsofallies.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照 / 从相册选图，（可选）裁剪后把图片文件交给 PhotoSelectListener
 */
public class LQRPhotoSelectUtils {
    /**
     * The host Activity must not reuse these request codes, because attachToActivityForResult acts
     * on them.
     */
    public static final int REQ_TAKE_PHOTO = 10001;
    public static final int REQ_SELECT_PHOTO = 10002;
    public static final int REQ_ZOOM_PHOTO = 10003;

    private Activity mActivity;
    private PhotoSelectListener mListener;
    //是否裁剪（系统有裁剪界面时）
    private boolean mShouldCrop;
    private File mOutputFile;
    private Uri mOutputUri;

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }

    public LQRPhotoSelectUtils(Activity activity, PhotoSelectListener listener, boolean shouldCrop) {
        mActivity = activity;
        mListener = listener;
        mShouldCrop = shouldCrop;
    }

    /**
     * 新的输出文件；交给其他应用（相机、裁剪）写入时用 FileProvider 的地址
     */
    private Uri newOutput(String prefix, boolean shared) {
        // Each call creates a new timestamped file in app-specific external storage and replaces
        // mOutputFile and mOutputUri. Earlier files stay on disk.
        mOutputFile = new File(mActivity.getExternalFilesDir(null), prefix + System.currentTimeMillis() + ".jpg");
        // The authority must match the FileProvider declared in the manifest. A plain file URI is
        // used only for files this app writes itself.
        mOutputUri = shared ? FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mOutputFile) : Uri.fromFile(mOutputFile);
        return mOutputUri;
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, newOutput("photo_", true));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    /**
     * 从相册选图
     */
    public void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQ_SELECT_PHOTO);
    }

    private void cropOrFinish() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        // When cropping is off or no app handles the crop action, the current file goes straight
        // to the listener.
        if (!mShouldCrop || intent.resolveActivity(mActivity.getPackageManager()) == null) {
            mListener.onFinish(mOutputFile, mOutputUri);
            return;
        }
        // The input URI must be taken from mOutputFile before newOutput below replaces it.
        // Otherwise the crop would read the new, empty file.
        intent.setDataAndType(FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mOutputFile), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, newOutput("crop_", true));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQ_ZOOM_PHOTO);
    }

    /**
     * 在 Activity 的 onActivityResult 中调用，其他请求码的结果忽略
     */
    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are dropped, so onFinish is never called for them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_TAKE_PHOTO:
                cropOrFinish();
                break;
            case REQ_SELECT_PHOTO:
                if (data == null || data.getData() == null) {
                    return;
                }
                // The picked image is copied into a file owned by this app, so the crop step and
                // the listener always get a local file.
                newOutput("select_", false);
                try {
                    InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                    FileOutputStream out = new FileOutputStream(mOutputFile);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the copy fails, the listener is not called.
                    return;
                }
                cropOrFinish();
                break;
            case REQ_ZOOM_PHOTO:
                // mOutputFile now points to the crop output created in cropOrFinish.
                mListener.onFinish(mOutputFile, mOutputUri);
                break;
        }
    }
}
