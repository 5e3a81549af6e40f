/*
 * Shows a real-time leaderboard for one ranking type, read from the fragment's arguments, as a
 * list filled from a single GET request whose JSON is parsed into leaderboard items. Tapping a row
 * opens a centred popup with that item's return amount and a rounded image, and dims the activity
 * window. One second later a second request fetches the item's link. The link opens in the
 * external shopping app if its package is installed, otherwise through any handler for the plain
 * link. Once a link has been opened the popup is dismissed, which cancels the timer and restores
 * the window's brightness.
 */
package com.pellatro.moa.millionsofallies.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RankRealTimeAdapter;
import com.pellatro.moa.millionsofallies.entity.ItemLinkData;
import com.pellatro.moa.millionsofallies.entity.LeaderBoardInfo;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 实时排行榜
 */

public class RankRealTimeFragment extends Fragment {

    private View view;
    private ListView mListView;
    /**
     * Backing list handed to the adapter; the click listener indexes it by row position, so rows
     * and entries stay in the same order.
     */
    private List<LeaderBoardInfo.DataBean> mData;
    private RankRealTimeAdapter adapter;
    private DialogUtil loadDialog;
    private String type;
    /**
     * Read from the arguments and passed on to every adapter this fragment builds.
     */
    private int tab_mark;
    /**
     * Holds the last link opened; each successful link response overwrites it before the intent is
     * built.
     */
    private String link;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are expected to come from getInstance; a fragment created without them makes
        // getArguments() return null here.
        view = inflater.inflate(R.layout.fragment_rank_real_time, container, false);
        type = getArguments().getString("type");
        tab_mark = getArguments().getInt("tab_mark");
        // initView must run first because both initData's response callback and initListener use
        // mListView.
        initView();
        initData();
        initListener();
        return view;
    }

    /**
     * Type and tab_mark go in the arguments, so they are restored if the system recreates the
     * fragment.
     */
    public static RankRealTimeFragment getInstance(String type, int tab_mark) {
        RankRealTimeFragment fragment = new RankRealTimeFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("tab_mark", tab_mark);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        mListView = view.findViewById(R.id.listview);
    }

    private void initData() {
        mData = new ArrayList<>();
        getData();
    }

    /**
     * The loading dialog is built once and reused on later calls. The request carries the common
     * parameters from OkGoUtil.getMap plus the ranking type.
     */
    private void getData() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(getActivity());
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("type", type);
        OkGoUtil.get(getActivity(), CommonWeb.GET_RANK_LIST, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                //解析排行榜数据
                LeaderBoardInfo leaderBoardInfo = new Gson().fromJson(s, LeaderBoardInfo.class);
                // Each parsed item is appended to mData and a fresh adapter is attached; when the
                // response has no data the list keeps no adapter and stays empty.
                if (leaderBoardInfo.getData() != null) {
                    for (int i = 0; i < leaderBoardInfo.getData().size(); i++) {
                        mData.add(leaderBoardInfo.getData().get(i));
                    }
                    adapter = new RankRealTimeAdapter(getActivity(), mData, tab_mark);
                    mListView.setAdapter(adapter);
                }

                // The dialog is dismissed on success, error and exception alike, so it never stays
                // up once the request ends.
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onException(String e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mData because the adapter was built from that
                // same list.
                LeaderBoardInfo.DataBean dataBean = mData.get(position);
                showpopwindow(dataBean.getReturnAmount(), dataBean.getImgUrl(), dataBean.getGoodsId());
            }
        });

    }


    /**
     * 显示pop返利金额
     */
    private void showpopwindow(String amount, String img, final String goodsId) {
        //设置contentView
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pop_taobao_rebate, null);
        // Full width and content height. The transparent background plus outside-touchable and
        // focusable lets a tap outside or the back key dismiss the popup.
        final PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        // Dims the whole activity window to 70% alpha while the popup shows; the dismiss listener
        // sets it back to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        ImageView iv_image = contentView.findViewById(R.id.iv_image);
        TextView tv_return = contentView.findViewById(R.id.tv_return);
        // Concatenation turns a null amount into the text "null" instead of throwing.
        tv_return.setText(amount + "");
        // The value 10 is passed to GlideRoundTransform for the image's rounded corners.
        Glide.with(getActivity()).load(img).transform(new GlideRoundTransform(getActivity(), 10)).into(iv_image);

        // A new Timer per popup; cancelling it on dismiss drops the link request if the popup
        // closes within the first second.
        Timer timer = new Timer();
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timer.cancel();
                // Restores full opacity however the popup was closed.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);

            }
        });

        TimerTask task = new TimerTask() {
            public void run() {
                // Runs on the Timer's thread, so the request is issued from there.
                getItemLink(goodsId, mPopWindow);
            }
        };
        // The popup opens first and the link request only starts one second later, on the Timer's
        // background thread rather than the main thread; the popup is dismissed only after a
        // non-empty link has been opened, and dismissing it cancels the Timer.
        timer.schedule(task, 1000);
    }

    /**
     * 获取返利链接
     */
    private void getItemLink(String goodsId, final PopupWindow mPopWindow) {
        // The timer can fire after the fragment has left its activity; the request is then
        // skipped.
        if (null == getActivity()) return;
        HashMap<String, String> params = OkGoUtil.getMap();
        params.put("goodsId", goodsId);
        OkGoUtil.get(getActivity(), CommonWeb.GET_TAOBAO_LINK, params, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // 页面已离开或弹窗已关闭，不再打开链接
                if (null == getActivity() || !mPopWindow.isShowing()) return;
                // Nothing is opened unless the parsed data holds a non-empty link.
                ItemLinkData itemLinkData = new Gson().fromJson(s, ItemLinkData.class);
                if (itemLinkData.getData() != null && !StringUtil.isEmpty(itemLinkData.getData().getLink())) {
                    if (isAppInstalled(getActivity(), "com.taobao.taobao")) {
                        if (itemLinkData.getData().getLink().startsWith("https://")) {
                            link = itemLinkData.getData().getLink().replace("https://", "taobao://");
                        } else if (itemLinkData.getData().getLink().startsWith("http://")) {
                            link = itemLinkData.getData().getLink().replace("http://", "taobao://");
                        } else {
                            link = itemLinkData.getData().getLink();
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(link);
                        intent.setData(content_url);
                        // NEW_TASK is set only on this branch, which launches the external app.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } else {
                        // Without the app, the original link is opened through whatever handles
                        // ACTION_VIEW for it.
                        link = itemLinkData.getData().getLink();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(link);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                    // The popup closes only after a link was opened; an empty or missing link
                    // leaves it showing until the user dismisses it.
                    mPopWindow.dismiss();
                }

            }

            // Failures are ignored, so the popup stays open and the user must close it.
            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String e) {

            }
        });
    }

    /**
     * 判断是否安装
     */
    private boolean isAppInstalled(Context context, String packagename) {
        // Returns true only when the package lookup succeeds.
        PackageInfo packageInfo;
        try {
            // Any lookup failure counts as not installed; GET_ACTIVITIES asks only for the
            // package's activities.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }


}
