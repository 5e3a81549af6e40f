/*
 * Search screen for rebate products with a saved history of recent keywords. The history lives in
 * one SharedPreferences string under the key search_rebate, entries joined by '|'; initData loads
 * it into mList, which backs the flow-layout adapter, and checkSearch and the delete actions
 * rewrite that string and rebuild mList. isCanDelete switches the chips between search mode, where
 * a tap reruns that keyword, and delete mode, where a tap removes it. A search saves the keyword
 * at the front of the history and opens RebateSearchDetailActivity with it.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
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

/*
 * 返利搜索页面
 * */

public class RebateSearchActivity extends BaseActivity implements View.OnClickListener {

    private FlowLayoutScrollView mFlowLayout;
    private List<String> mList;
    private ImageView ivDelete;
    private EditText etSearch;
    /**
     * Read by both bindDataToView and onItemClick; every change in onClick is followed by
     * notifyDataSetChanged so the chips redraw in the new mode.
     */
    private boolean isCanDelete = false;
    private View alDetele;
    private Context mContext;
    private FlowLayoutAdapter<String> flowLayoutAdapter;
    private TextView tvCancle;

    private SharedPreferences sp;
    private static final int REQUEST_CODE = 0; // 请求码
    private ImageView ivQingChu;

    // 所需的全部权限
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET
    };

    /**
     * Rebuilt on each initPermission call with the permissions not yet granted.
     */
    private List<String> mPermissionList = new ArrayList<>();

    @Override
    public void init() {
        // Set before initView and initData because initPermission and the adapter callbacks use
        // it.
        mContext = this;
        initView();
        initData();
        initListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rebate_search;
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
            //设置StatusBar 成黑色字符
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initPermission() {
        mPermissionList.clear();
        // Collects each permission from the array that checkSelfPermission reports as not granted.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }

        if (mPermissionList.size() > 0) {
            // When any permission is missing, the whole permissions array is requested, not only
            // the missing ones.
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        } else {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(TELEPHONY_SERVICE);

        }
    }

    private void initData() {
        initPermission();
        sp = getSharedPreferences("search_rebate", MODE_PRIVATE);
        String history = sp.getString("search_rebate", "");
        // The pipe is escaped because split takes a regex, where a bare | would be an alternation
        // of empty patterns.
        final String[] split = history.split("\\|");

        mList = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            // Blank segments are skipped; e.g. an empty history splits into one empty string,
            // which is dropped, leaving an empty list.
            if (!split[i].trim().equals("")) {
                mList.add(split[i]);
            }
        }
        flowLayoutAdapter = new FlowLayoutAdapter<String>(mList) {
            @Override
            public void bindDataToView(ViewHolder holder, int pos, String item) {
                holder.setText(R.id.tv, item);
                // In delete mode every chip shows its delete icon; otherwise the icon is removed
                // from layout.
                if (isCanDelete) {
                    holder.setViewVisible(R.id.iv_delete);
                } else {
                    holder.setViewGone(R.id.iv_delete);
                }
            }

            @Override
            public void onItemClick(int pos, String item) {
                if (isCanDelete) {
                    String searchHistory = sp.getString("search_rebate", "");
                    // Rebuilds the history from the stored string, skipping index pos and writing
                    // each kept entry followed by '|'; e.g. "a|b|c" with pos 1 becomes "a|c|", and
                    // split drops the trailing empty segment when it is read back.
                    String[] items = searchHistory.split("\\|");
                    mList.clear();
                    String newHistory = "";
                    for (int i = 0; i < items.length; i++) {
                        if (i != pos) {
                            mList.add(items[i]);
                            newHistory = newHistory + items[i] + "|";
                        }
                    }
                    newHistory = newHistory.substring(0, newHistory.length());
                    sp.edit().putString("search_rebate", newHistory).commit();
                    flowLayoutAdapter.notifyDataSetChanged();
                } else {
                    etSearch.setText(item);
                    // Puts the caret after the inserted keyword before the search runs.
                    etSearch.setSelection(item.length());
                    checkSearch();
                }
            }

            @Override
            public int getItemLayoutID(int pos, String item) {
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
                // Searches on the keyboard's search action or a hardware Enter key, whose event
                // may be null for IME actions; returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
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
            public void afterTextChanged(Editable editable) {
                // The watcher is detached while it handles the change, so nothing done here can
                // re-enter this callback, and reattached at the end.
                etSearch.removeTextChangedListener(this);
                // The clear icon shows only while the field holds text.
                if (etSearch.getText().toString().length() > 0) {
                    ivQingChu.setVisibility(View.VISIBLE);
                } else {
                    ivQingChu.setVisibility(View.GONE);
                }
                etSearch.addTextChangedListener(this);
            }
        });
    }

    private void checkSearch() {
        // The key is trimmed; an empty key shows a toast and nothing is saved or opened.
        final String searchKey = etSearch.getText().toString().trim();
        if (searchKey.equals("")) {
            ShowToast(mContext, "请输入搜索内容");
            return;
        } else {
            String searchHistory = sp.getString("search_rebate", "");
            String[] items = searchHistory.split("\\|");

            if (items.length == 0) {
                sp.edit().putString("search_rebate", etSearch.getText().toString().trim()).commit();
            } else if (items.length == 5) {
                if (Arrays.asList(items).contains(searchKey)) {
                    String newHistory = searchKey;
                    for (int i = 0; i < items.length; i++) {
                        if (!searchKey.equals(items[i])) {
                            newHistory = newHistory + "|" + items[i];
                        }
                    }
                    sp.edit().putString("search_rebate", newHistory).commit();
                } else {
                    String newHistory = searchKey;
                    for (int i = 0; i < 4; i++) {
                        newHistory = newHistory + "|" + items[i];
                    }
                    sp.edit().putString("search_rebate", newHistory).commit();
                }
            } else {
                // Below five entries an existing key moves to the front, e.g. "a|b|c" plus "b"
                // gives "b|a|c", and a new key is prepended to the whole string, e.g. an empty
                // history plus "k" gives "k|", read back as ["k"].
                if (Arrays.asList(items).contains(searchKey)) {
                    String newHistory = searchKey;
                    for (int i = 0; i < items.length; i++) {
                        if (!searchKey.equals(items[i])) {
                            newHistory = newHistory + "|" + items[i];
                        }
                    }
                    sp.edit().putString("search_rebate", newHistory).commit();
                } else {
                    sp.edit().putString("search_rebate", etSearch.getText().toString().trim() + "|" + searchHistory).commit();
                }
            }
            // mList is reloaded from the saved string so the chips match what is stored.
            mList.clear();
            String savedHistory = sp.getString("search_rebate", "");
            String[] savedItems = savedHistory.split("\\|");
            for (int i = 0; i < savedItems.length; i++) {
                mList.add(savedItems[i]);
            }
            flowLayoutAdapter.notifyDataSetChanged();
            // Opens the result screen with the trimmed key in the "searchKey" extra.
            Intent intent = new Intent(RebateSearchActivity.this, RebateSearchDetailActivity.class);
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
            case R.id.delete:
                // Enters delete mode: the trash icon hides and the delete bar with cancel and
                // clear-all appears.
                ivDelete.setVisibility(View.INVISIBLE);
                alDetele.setVisibility(View.VISIBLE);
                isCanDelete = true;
                flowLayoutAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_no_delete:
                ivDelete.setVisibility(View.VISIBLE);
                alDetele.setVisibility(View.GONE);
                isCanDelete = false;
                flowLayoutAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_cancle:
                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.tv_all_delete:
                // Clears the stored history and the chip list together so both stay in step.
                sp.edit().putString("search_rebate", "").commit();
                mList.clear();
                flowLayoutAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_search:
                checkSearch();
                break;
            case R.id.iv_qingchu:
                // Emptying the field fires afterTextChanged, which hides the clear icon again.
                etSearch.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
