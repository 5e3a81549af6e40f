/*
 * Fetches poster data from the server and shows each poster as a page in a ViewPager, with left
 * and right arrows that page through them and a save button that writes a snapshot of a poster
 * view into the device gallery. init runs initView, initData and initListener in that order, so
 * every view is found before the request or any listener uses it. The page index in count is
 * shared by the page-change listener and the arrow clicks. invitePic arrives from the request and
 * sets both the arrow visibility and which page counts as the last one.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.PosterPagerAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.PosterData;
import com.pellatro.moa.millionsofallies.entity.PosterInfo;
import com.pellatro.moa.millionsofallies.entity.PosterPic;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 专属海报
 */

public class PosterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ViewPager mViewPager;
    private ImageView ivLeft;
    private ImageView ivRight;
    private Context mContext;
    /**
     * Container view whose drawing cache is captured as the saved image.
     */
    private View alPic;
    private DialogUtil loadDialog;
    /**
     * Null until the first successful fetch; its size decides whether the right arrow shows and
     * which position is the last page.
     */
    private ArrayList<PosterPic> invitePic;
    /**
     * Current page index, written by onPageSelected and stepped by the arrow clicks.
     */
    private int count = 0;
    /**
     * Main-thread handler used only to delay reading the snapshot after the cache is built.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_poster;
    }

    @Override
    public void init() {
        mContext = this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        mViewPager = findViewById(R.id.viewpager);
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.img_right);
        alPic = findViewById(R.id.ar_pic);
        View headTop = findViewById(R.id.head_top);
        BaseUtil.setHeadTop(this,headTop, R.color.color_poster);
    }

    private void initData() {
        tvTitle.setText("专属海报");
        getData();
    }


    private void getData() {
        // The first call only constructs the dialog; later calls reshow the same instance.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        // Sends the base parameter map from OkGoUtil with no extra fields.
        HashMap<String,String> map = OkGoUtil.getMap();
        OkGoUtil.post(mContext, WebSite.GET_POSTER_DATA, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Each callback dismisses the dialog only if it is showing, so success, exception
                // and error all end the loading state.
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
                Gson gson = new Gson();
                PosterInfo posterInfo = gson.fromJson(s, PosterInfo.class);
                // With no body or no data nothing is shown and the pager keeps no adapter.
                if (posterInfo != null && posterInfo.getData() != null) {
                    PosterData posterData = posterInfo.getData();
                    invitePic = posterData.getInvitePic();
                    // The right arrow shows only when there are at least two posters; with one
                    // poster the first page is also the last, so it is hidden.
                    if (invitePic.size()>1){
                        ivRight.setVisibility(View.VISIBLE);
                    }else {
                        ivRight.setVisibility(View.GONE);
                    }
                    // The adapter takes the whole PosterData, not just the picture list.
                    PosterPagerAdapter pagerAdapter = new PosterPagerAdapter(mContext, posterData);
                    mViewPager.setAdapter(pagerAdapter);
                }
            }

            @Override
            public void onException(String s) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
            }
        });
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With three posters, position 0 hides the left arrow, position 2 hides the right
                // one, and position 1 shows both.
                count = position;
                if (count == 0) {
                    ivLeft.setVisibility(View.GONE);
                    ivRight.setVisibility(View.VISIBLE);
                } else if (count == (invitePic.size() - 1)) {
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.GONE);
                } else {
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back://返回
                finish();
                break;
            case R.id.iv_left:
                // The arrow only moves the pager; onPageSelected then resyncs count and the arrows
                // for the new page.
                count--;
                mViewPager.setCurrentItem(count);
                break;
            case R.id.img_right:
                count++;
                mViewPager.setCurrentItem(count);
                break;
            case R.id.btn_save:
                // The cache is built now but read 100 ms later on the main thread, after the
                // current frame has been drawn.
                alPic.setDrawingCacheEnabled(true);
                alPic.buildDrawingCache();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = alPic.getDrawingCache();
                        // The millisecond timestamp gives each save its own file name.
                        String picName = System.currentTimeMillis() + ".png";
                        savePicture(bitmap, picName);
                    }
                },100);
                break;
        }
    }


    /**
     * A null bitmap is only logged and no toast is shown. Otherwise the image goes into a folder
     * under the external storage root, is added to the MediaStore, and a media-scan broadcast is
     * sent for it.
     */
    public void savePicture(Bitmap bm, String picName) {
        Log.i("dev", "savePicture: ------------------------");
        if (bm == null){
            Log.i("dev", "savePicture: ------------------图片为空------");
            return;
        }
        File dirFile = new File(Environment.getExternalStorageDirectory(), "zzp_sale");
        // Creates the folder and any missing parents on first use.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File file = new File(dirFile, picName);
        try {
            if (!file.exists())
                file.createNewFile();
            // Compresses at quality 90. An IOException shows a failure toast and returns before
            // the gallery steps run.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "海报图保存失败", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // If the file cannot be found, the error is only logged and the success toast below
            // still shows.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), picName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Asks the media scanner to index the new file so gallery apps list it.
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getPath())));
        Toast.makeText(mContext, "海报图已保存至相册，可通过微信或QQ分享给朋友！", Toast.LENGTH_SHORT).show();
    }
}
