package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.GameListData;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;
import com.pellatro.moa.millionsofallies.util.StringUtil;

import java.util.ArrayList;

/**
 * 游戏列表（首页、游戏页），与搜索结果的游戏条目相同
 */
public class GameAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<GameListData.DataBean> mData;

    /**
     * The list is kept by reference. After changing it, the caller must call notifyDataSetChanged.
     */
    public GameAdapter(Context mContext, ArrayList<GameListData.DataBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_game_adapter, null);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.iv_icon);
            holder.tvTitle = convertView.findViewById(R.id.tv_title);
            holder.tvNum = convertView.findViewById(R.id.tv_num);
            holder.tvGold = convertView.findViewById(R.id.tv_gold);
            holder.tvMessage = convertView.findViewById(R.id.tv_message);
            holder.tvCateName = convertView.findViewById(R.id.tv_cate_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GameListData.DataBean data = mData.get(position);
        //自有游戏显示参与人数，第三方游戏显示简介
        if (data.getThirdType() == 0) {
            // Both views are set on each bind, since a recycled row may come from the other kind
            // of game.
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvMessage.setVisibility(View.GONE);
            holder.tvNum.setText(data.getPeople() + " 人");
        } else {
            holder.tvNum.setVisibility(View.GONE);
            holder.tvMessage.setVisibility(View.VISIBLE);
            holder.tvMessage.setText(data.getDescribe());
        }
        holder.tvGold.setText(data.getTotalgold());
        // GlideRoundTransform rounds the icon. A failed load falls back to the default game image.
        Glide.with(mContext)
                .load(data.getLogopic())
                .transform(new GlideRoundTransform(mContext, 10))
                .error(R.mipmap.game_img_default1)
                .into(holder.ivIcon);
        holder.tvTitle.setText(data.getTitle());
        // An empty category name hides the tag instead of showing a blank one.
        if (StringUtil.isEmpty(data.getCateName())) {
            holder.tvCateName.setVisibility(View.GONE);
        } else {
            holder.tvCateName.setVisibility(View.VISIBLE);
            holder.tvCateName.setText(data.getCateName());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle, tvNum, tvGold, tvMessage, tvCateName;
    }
}
