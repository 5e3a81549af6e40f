/*
 * Keeps a search history in SharedPreferences and opens RewardSearchDetailActivity with the chosen
 * key. The history is one string under "search_reward", with entries joined by "|" and the newest
 * first. initData splits that string into mList, which backs the FlowLayoutAdapter shown as tags.
 * checkSearch rewrites the string, reloads mList from it and starts the detail screen. Tapping a
 * tag either searches it or, in delete mode, removes it; isCanDelete switches between these two
 * behaviours and controls each tag's delete icon.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cy.cyflowlayoutlibrary.FlowLayoutAdapter;
import com.cy.cyflowlayoutlibrary.FlowLayoutScrollView;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.util.BaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RewardSearchActivity extends BaseActivity implements View.OnClickListener {
    private FlowLayoutScrollView mFlowLayout;
    private ImageView ivDelete;
    private TextView tvCancle;
    private ImageView ivQingChu;
    /**
     * In-memory copy of the stored history entries shown as tags; it is rebuilt from the
     * preferences string after each change.
     */
    private List<String> mList;
    private FlowLayoutAdapter<String> flowLayoutAdapter;
    /**
     * True while delete mode is on: tags show their delete icon, and a tap removes the tag instead
     * of searching with it.
     */
    private boolean isCanDelete = false;
    private EditText etSearch;
    private View alDetele;
    private Context mContext;
    private SharedPreferences sp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward_search;
    }

    @Override
    public void init() {
        mContext = this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mFlowLayout = findViewById(R.id.flowlayout);
        ivDelete = findViewById(R.id.delete);
        alDetele = findViewById(R.id.al_delete);
        etSearch = findViewById(R.id.et_search);
        tvCancle = findViewById(R.id.tv_cancle);
        ivQingChu = findViewById(R.id.iv_qingchu);

        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static final int REQUEST_CODE = 0; // 请求码

    // 所需的全部权限
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET
    };
    private List<String> mPermissionList = new ArrayList<>();

    /**
     * Collects the permissions not yet granted. If any remain, the whole permissions array is
     * requested; otherwise the telephony service is looked up.
     */
    private void initPermission() {
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]); // 添加还未授予的权限
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        } else {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(TELEPHONY_SERVICE);
        }
    }

    private void initData() {
        initPermission();
        sp = getSharedPreferences("search_reward", MODE_PRIVATE);
        //获取缓存字段，并分割
        String history = sp.getString("search_reward", "");
        // split drops trailing empty strings, so a stored value ending in "|" yields no empty last
        // entry. An empty stored value yields one empty string, which the blank filter below
        // skips.
        String[] split = history.split("\\|");
        mList = new ArrayList<>();

        for (int i = 0; i < split.length; i++) {
            if (!split[i].trim().equals(""))
                mList.add(split[i]);
        }

        flowLayoutAdapter = new FlowLayoutAdapter<String>(mList) {
            //绑定数据到View中
            @Override
            public void bindDataToView(ViewHolder holder, int position, final String s) {
                holder.setText(R.id.tv, s);
                // Each tag's delete icon follows isCanDelete, so notifyDataSetChanged after
                // toggling the mode redraws all tags.
                if (isCanDelete) {
                    holder.setViewVisible(R.id.iv_delete);
                } else {
                    holder.setViewGone(R.id.iv_delete);
                }
            }

            //item 被点击的回调
            @Override
            public void onItemClick(int position, final String s) {
                // In delete mode, the tag's position indexes into a fresh split of the stored
                // string, and every other entry is kept. Example: "a|b|c" with position 1 stores
                // "a|c|", and mList becomes a, c.
                if (isCanDelete) {
                    String history = sp.getString("search_reward", "");
                    String[] split = history.split("\\|");
                    mList.clear();
                    String newHistory = "";
                    for (int i = 0; i < split.length; i++) {
                        if (i != position) {
                            mList.add(split[i]);
                            newHistory += split[i] + "|";
                        }
                    }
                    // substring(0, length) returns the whole string, so the trailing "|" is stored
                    // too; later splits drop it.
                    String substring = newHistory.substring(0, newHistory.length());

                    sp.edit().putString("search_reward", substring).commit();
                    flowLayoutAdapter.notifyDataSetChanged();
                } else {
                    // Otherwise the tag text fills the search field, the cursor moves to its end,
                    // and the search runs as if the text had been typed.
                    etSearch.setText(s);
                    etSearch.setSelection(s.length());
                    checkSearch();
                }
            }

            @Override
            public int getItemLayoutID(int position, String s) {
                return R.layout.item_search;
            }
        };
        mFlowLayout.setAdapter(flowLayoutAdapter);
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        findViewById(R.id.tv_no_delete).setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        findViewById(R.id.tv_all_delete).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        ivQingChu.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search action or an Enter key event runs the search and consumes the event;
                // other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    checkSearch();
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself while it updates the clear icon and reattaches
                // afterwards; the icon is visible only while the field holds text.
                etSearch.removeTextChangedListener(this);
                if (etSearch.getText().toString().length() > 0) {
                    ivQingChu.setVisibility(View.VISIBLE);
                } else {
                    ivQingChu.setVisibility(View.GONE);
                }
                etSearch.addTextChangedListener(this);
            }
        });

    }

    /**
     * Rejects an empty trimmed key. Otherwise it puts the key at the front of the stored history,
     * rebuilds mList from the saved string and opens the detail screen with the key as
     * "searchKey".
     */
    private void checkSearch() {
        String key = etSearch.getText().toString().trim();
        if (key.equals("")) {
            ShowToast(mContext, "请输入搜索内容");
        } else {
            String history = sp.getString("search_reward", "");
            String[] split = history.split("\\|");
            if (split.length == 0) {
                sp.edit().putString("search_reward", etSearch.getText().toString().trim()).commit();
            } else {
                // With five entries stored, the count stays capped at five: a key already present
                // moves to the front, and a new key pushes out the oldest. Example: "e|d|c|b|a"
                // plus "f" stores "f|e|d|c|b".
                if (split.length == 5) {
                    // The loop below keeps every entry that is not exactly equal, and the new key
                    // is put in front.
                    if (Arrays.asList(split).contains(key)) {
                        String newHistory = key;
                        for (int i = 0; i < split.length; i++) {
                            if (key.equals(split[i])) {
                            } else {
                                newHistory += ("|" + split[i]);
                            }
                        }
                        sp.edit().putString("search_reward", newHistory).commit();
                    } else {
                        // keep only the four most recent entries behind the new one
                        String newHistory = key;
                        for (int i = 0; i < 4; i++) {
                            newHistory += ("|" + split[i]);
                        }
                        sp.edit().putString("search_reward", newHistory).commit();
                    }
                } else {
                    // contains is a substring test on the whole string, while the loop drops only
                    // exact matches. Example: key "ab" against "abc|x" stores "ab|abc|x".
                    if (history.contains(key)) {
                        String newHistory = key;
                        for (int i = 0; i < split.length; i++) {
                            if (key.equals(split[i])) {
                            } else {
                                newHistory += ("|" + split[i]);
                            }
                        }
                        sp.edit().putString("search_reward", newHistory).commit();
                    } else {
                        // A new key goes in front of the whole stored string. With no history, key
                        // "a" stores "a|", and the split below drops the trailing empty part.
                        sp.edit().putString("search_reward", etSearch.getText().toString().trim() + "|" + history).commit();
                    }
                }
            }
            // mList is rebuilt from the value just written, so the tags show the saved order with
            // the newest first.
            mList.clear();
            String savedHistory = sp.getString("search_reward", "");
            String[] savedItems = savedHistory.split("\\|");
            for (int i = 0; i < savedItems.length; i++) {
                mList.add(savedItems[i]);
            }
            flowLayoutAdapter.notifyDataSetChanged();
            Intent intent = new Intent(this, RewardSearchDetailActivity.class);
            intent.putExtra("searchKey", etSearch.getText().toString().trim());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            // Enters delete mode: the delete icon hides, the al_delete bar appears, and the tags
            // redraw with their delete icons.
            case R.id.delete:
                ivDelete.setVisibility(View.INVISIBLE);
                alDetele.setVisibility(View.VISIBLE);
                isCanDelete = true;
                flowLayoutAdapter.notifyDataSetChanged();
                break;
            // Leaves delete mode, restoring the delete icon, hiding the bar and redrawing the tags
            // without their icons.
            case R.id.tv_no_delete:
                ivDelete.setVisibility(View.VISIBLE);
                alDetele.setVisibility(View.GONE);
                isCanDelete = false;
                flowLayoutAdapter.notifyDataSetChanged();
                break;
            // Clears the stored history and the shown tags; isCanDelete is left as it was.
            case R.id.tv_all_delete:
                sp.edit().putString("search_reward", "").commit();
                mList.clear();
                flowLayoutAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_search:
                checkSearch();
                break;
            case R.id.iv_qingchu:
                etSearch.setText("");
                break;
            case R.id.tv_cancle:
                // Hides the soft keyboard attached to the search field's window, then closes the
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    IBinder token = etSearch.getWindowToken();
                    imm.hideSoftInputFromWindow(token, 0);
                }
                finish();
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
