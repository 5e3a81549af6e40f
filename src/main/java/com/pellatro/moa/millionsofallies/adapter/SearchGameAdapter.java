/*
 * Shows game search results in a list. Each row has a rounded logo, the title, total gold, an
 * optional category name, and either a player count or a description, depending on the game's
 * third-party type. Rows are inflated once and recycled through a ViewHolder kept in the view tag.
 * Every bind sets each conditional view's visibility so recycled rows carry no stale state.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.SearchDetailsInfo1;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;
import com.pellatro.moa.millionsofallies.util.StringUtil;

import java.util.ArrayList;

public class SearchGameAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; changes need notifyDataSetChanged to show.
     */
    private ArrayList<SearchDetailsInfo1.DataBean.GameBean> mData;

    public SearchGameAdapter(Context context, ArrayList<SearchDetailsInfo1.DataBean.GameBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows read their data straight from mData in getView, not through this method.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated and its views looked up once; recycled rows take the holder from
        // the tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_game_adapter, null);
            holder = new ViewHolder();

            holder.ivIcon = view.findViewById(R.id.iv_icon);
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.tvNum = view.findViewById(R.id.tv_num);
            holder.tvGold = view.findViewById(R.id.tv_gold);
            holder.tvMessage = view.findViewById(R.id.tv_message);
            holder.tvCateName=view.findViewById(R.id.tv_cate_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SearchDetailsInfo1.DataBean.GameBean data = mData.get(i);
        // Type 0 shows the player count and hides the description; any other type does the
        // reverse. Gold text is set in both branches.
        if (data.getThirdType() == 0) {
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvMessage.setVisibility(View.GONE);
            holder.tvNum.setText(data.getPeople() + " 人");
            holder.tvGold.setText(data.getTotalgold());

        } else {
            holder.tvNum.setVisibility(View.GONE);
            holder.tvMessage.setVisibility(View.VISIBLE);
            holder.tvMessage.setText(data.getDescribe());
            holder.tvGold.setText(data.getTotalgold());
        }
        // The logo is drawn through GlideRoundTransform with 10 as its second argument. If the
        // load fails, Glide shows game_img_default1 instead.
        Glide.with(mContext)
                .load(data.getLogopic())
                .transform(new GlideRoundTransform(mContext, 10))
                .error(R.mipmap.game_img_default1)
                .into(holder.ivIcon);


        holder.tvTitle.setText(data.getTitle());
        // An empty category hides the label with GONE so it takes no space, and a non-empty one
        // makes it visible again on a recycled row.
        if(StringUtil.isEmpty(data.getCateName())){
            holder.tvCateName.setVisibility(View.GONE);
        }else{
            holder.tvCateName.setVisibility(View.VISIBLE);
            holder.tvCateName.setText(data.getCateName());
        }
        return view;

    }


    /**
     * Caches a row's child views to avoid repeated findViewById calls.
     */
    class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle, tvNum, tvGold , tvMessage,tvCateName;
    }
}
