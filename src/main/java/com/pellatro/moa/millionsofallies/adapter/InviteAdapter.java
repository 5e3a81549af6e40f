/*
 * Shows invite reward tiers, one row per InviteTixian with the friends' gold condition, the reward
 * gold, and a claim button styled by the tier's getGetGold code. Tapping the button hands the tier
 * id to the hosting InviteActivity's SendData, which does the request, so the adapter itself only
 * draws rows and forwards clicks.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.InviteActivity;
import com.pellatro.moa.millionsofallies.entity.InviteTixian;
import com.pellatro.moa.millionsofallies.util.DialogUtil;

import java.util.ArrayList;

public class InviteAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<InviteTixian> mData;

    private DialogUtil loadDialog;

    /**
     * The context must be an InviteActivity, because the click listener casts it.
     */
    public InviteAdapter(Context mContext, ArrayList<InviteTixian> mData) {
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Rows are recycled; the TextViews are looked up once and cached in the view's tag.
            convertView = View.inflate(mContext, R.layout.item_invite, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.tvNum = convertView.findViewById(R.id.tv_num);
            viewHolder.tvLq = convertView.findViewById(R.id.tv_lq);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final InviteTixian inviteTixian = mData.get(position);
        // The condition is placed inside fixed text, e.g. a condition of 1000 gives "好友赚满1000金币".
        viewHolder.tvTitle.setText("好友赚满" + inviteTixian.getCondition() + "金币");
        viewHolder.tvNum.setText("" + inviteTixian.getGold());

        //1、已领取，2、可领取3、不可领取
        int lq = inviteTixian.getGetGold();

        // Codes 1 and 3 both disable the button with the same background, but code 3 keeps the
        // "领取" text of a claimable tier; any other code leaves the recycled row's values.
        if (lq == 1) {
            viewHolder.tvLq.setText("已领取");
            viewHolder.tvLq.setEnabled(false);
            viewHolder.tvLq.setBackgroundResource(R.drawable.invite_no_lingqu_bg);
        } else if (lq == 2) {
            viewHolder.tvLq.setText("领取");
            viewHolder.tvLq.setEnabled(true);
            viewHolder.tvLq.setBackgroundResource(R.drawable.invite_lingqu_bg);
        } else if (lq == 3) {
            viewHolder.tvLq.setText("领取");
            viewHolder.tvLq.setEnabled(false);
            viewHolder.tvLq.setBackgroundResource(R.drawable.invite_no_lingqu_bg);
        }


        // Rebound on every bind so a recycled view forwards its current tier; disabled buttons get
        // no clicks, so only code 2 rows reach SendData.
        viewHolder.tvLq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InviteActivity) mContext).SendData(inviteTixian.getId() + "");
            }
        });

        return convertView;
    }

    class ViewHolder {

        TextView tvTitle;

        TextView tvNum;

        TextView tvLq;
    }
}
