/*
 * Builds one ViewPager page per invite picture. Each page uses its own picture as the background
 * and the same shared PosterData fields: avatar, inviter name, a QR code for the invite link, a
 * gold log list and a gold total. instantiateItem inflates and fills a fresh page, adds it to the
 * container and returns the view itself as the page key. isViewFromObject and destroyItem rely on
 * that key being the view.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.PosterData;
import com.pellatro.moa.millionsofallies.entity.PosterPic;
import com.pellatro.moa.millionsofallies.entity.PosterUserGoldLog;
import com.pellatro.moa.millionsofallies.util.GlideUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;

public class PosterPagerAdapter extends PagerAdapter {
    private Context mContext;
    private PosterData data;

    public PosterPagerAdapter(Context context, PosterData data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The page count follows the invite picture list, so that list must be non-null whenever
        // the pager asks for the count.
        return data.getInvitePic().size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ArrayList<PosterPic> invitePic = data.getInvitePic();
        View view = View.inflate(mContext, R.layout.item_poster, null);
        ImageView ivBg = view.findViewById(R.id.iv_bg);
        GlideUtils.loadImageView(mContext, invitePic.get(position).getInvitepic(), ivBg);

        //头像
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        GlideUtils.loadImageView(mContext, data.getHeadpic(), ivIcon);

        //名称
        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(data.getInviteUser());

        //创建二维码
        Bitmap qrBitmap = CodeUtils.createImage(data.getInviteUrl(), 220, 220, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo_f));
        ImageView ivEwm = view.findViewById(R.id.iv_ewm);
        ivEwm.setImageBitmap(qrBitmap);

        //列表
        ListView lv = view.findViewById(R.id.lv);
        ArrayList<PosterUserGoldLog> userGoldLog = data.getUserGoldLog();
        // Each page gets its own PosterAdapter over the same gold log list.
        PosterAdapter posterAdapter = new PosterAdapter(mContext, userGoldLog);
        lv.setAdapter(posterAdapter);

        //钱
        TextView tvGold = view.findViewById(R.id.tv_gold);
        tvGold.setText("￥"+data.getGolds());
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
