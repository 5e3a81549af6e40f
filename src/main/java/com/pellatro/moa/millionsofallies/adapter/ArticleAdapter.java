package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.ArticleListInfo;
import com.pellatro.moa.millionsofallies.fragment.MainFragment;

import java.util.ArrayList;

/**
 * 文章列表, one row per article in the same look as the home page marquee.
 */
public class ArticleAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ArticleListInfo.DataBean> mData;

    /**
     * The list is kept by reference. After changing it, the caller must call notifyDataSetChanged.
     */
    public ArticleAdapter(Context context, ArrayList<ArticleListInfo.DataBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.layout_ump_article, null);
            holder = new ViewHolder();
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.tvTime = view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvTitle.setText(mData.get(i).getTitle());
        // addtime goes through MainFragment.stampToDate, so times read the same as on the home
        // page.
        holder.tvTime.setText(MainFragment.stampToDate(mData.get(i).getAddtime()));
        return view;
    }

    class ViewHolder {
        TextView tvTitle, tvTime;
    }
}
