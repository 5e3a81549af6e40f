/*
 * Lets the user type or pick a search term, keeps recent terms as a history, and posts the term to
 * the search endpoint. History is one string in private SharedPreferences "search_history", with
 * terms joined by "|" newest first; mList mirrors it for the flow-layout adapter, so each change
 * writes the preference and notifies the adapter. checkSearch is the shared path for the keyboard
 * action, the search icon and history taps: it rejects blank input, reorders the history,
 * refreshes the chips and calls Search, whose success opens SearchDetailsActivity. isCanDelete
 * switches history taps from searching to removing.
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
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DevicesUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCancle;
    private List<String> mList;
    private SharedPreferences sp;
    private FlowLayoutAdapter<String> flowLayoutAdapter;
    private ImageView ivDelete,ivQingChu;
    private View alDetele;
    private EditText etSearch;
    /**
     * When true, history chips show their delete icon and a tap removes that entry instead of
     * searching. The delete icon sets it and the cancel-delete text clears it.
     */
    private boolean isCanDelete = false;

    private FlowLayoutScrollView mFlowLayout;

    private Context mContext;

    private static final int REQUEST_CODE = 0; // 请求码
    // 所需的全部权限
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET,
    };

    /**
     * Rebuilt on every initPermission call to hold only the permissions not yet granted.
     */
    private List<String> mPermissionList = new ArrayList<>();

    @Override
    public void init() {
        mContext = this;
        initView();
        initData();
        initListener();
    }

    private void initView(){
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

    // 权限判断和申请
    private void initPermission() {

        mPermissionList.clear();
        // 判断哪些权限未授予
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        // 判断是否为空
        if (mPermissionList.size() > 0) {
            // If any permission is missing, the whole array is passed to the request, not only the
            // missing ones.
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }else{
            TelephonyManager tm = null;
            tm = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
        }
    }

    private void initData(){
        initPermission();

        sp = getSharedPreferences("search_history", MODE_PRIVATE);

        String sp_value = sp.getString("search_history","");

        // The bar is escaped because split takes a regular expression, and a bare "|" would match
        // the empty string between every character.
        String[] split = sp_value.split("\\|");

        mList = new ArrayList<>();

        // Blank pieces are skipped, so an empty stored string, which splits into one empty
        // element, yields an empty history.
        for (int i=0;i<split.length;i++){
            if (!split[i].trim().equals("")){
                mList.add(split[i]);
            }
        }

        flowLayoutAdapter = new FlowLayoutAdapter<String>(mList) {
            @Override
            public void bindDataToView(ViewHolder viewHolder, int position, String textStr) {
                viewHolder.setText(R.id.tv,textStr);
                if(isCanDelete){
                    viewHolder.setViewVisible(R.id.iv_delete);
                }else {
                    viewHolder.setViewGone(R.id.iv_delete);
                }
            }

            @Override
            public void onItemClick(int position, String str) {
                // Removal works on the stored string rather than mList. The entry at the tapped
                // position is dropped and each kept one is written back followed by "|": "a|b|c"
                // with position 1 becomes "a|c|". The trailing bar is harmless because
                // String.split drops trailing empty strings on the next read.
                if (isCanDelete){
                    String sp_value = sp.getString("search_history","");

                    String[] split = sp_value.split("\\|");

                    mList.clear();

                    String strValue="";
                    for (int i=0;i<split.length;i++){
                        if (i!=position){
                            mList.add(split[i]);

                            strValue = strValue+split[i]+"|";
                        }
                    }

                    String substring = strValue.substring(0, strValue.length());

                    sp.edit().putString("search_history",substring).commit();

                    flowLayoutAdapter.notifyDataSetChanged();
                }else{
                    // Outside delete mode, a tap fills the box with the term, puts the cursor at
                    // its end and searches at once, which also moves the term to the front of the
                    // history.
                    etSearch.setText(str);
                    etSearch.setSelection(str.length());

                    checkSearch();
                }
            }

            @Override
            public int getItemLayoutID(int position, String textStr) {
                return R.layout.item_search;
            }
        };
        mFlowLayout.setAdapter(flowLayoutAdapter);
    }

    private void initListener(){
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
                // 判定是否为回车键触发
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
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
                // The watcher is detached while it runs so that no text change made here would
                // fire it again. It only toggles the clear icon, which is visible whenever the box
                // holds any text.
                etSearch.removeTextChangedListener(this);
                if (etSearch.getText().toString().length()>0){
                    ivQingChu.setVisibility(View.VISIBLE);
                }else{
                    ivQingChu.setVisibility(View.GONE);
                }

                etSearch.addTextChangedListener(this);
            }
        });
    }

    private void Search(){
        HashMap<String, String> map = OkGoUtil.getMap();
        // The term is trimmed, which matches what checkSearch validated and stored in the history.
        map.put("search", etSearch.getText().toString().trim());
        map.put("type","3");
        map.put("deviceId", DevicesUtil.getIMEI(mContext));
        map.put("oaid", DevicesUtil.getIdfa(this));
        map.put("version", DevicesUtil.getVersion()+"");

        OkGoUtil.post(mContext, WebSite.SEARCH, map,true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The raw response body goes to the next screen unparsed under the extra "data2".
                // The error and exception callbacks do nothing, so the user stays on this screen
                // with no message.
                Intent intent = new Intent(mContext,SearchDetailsActivity.class);
                intent.putExtra("data2",s);
                startActivity(intent);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String s) {

            }
        });
    }

    private void checkSearch(){
        String key = etSearch.getText().toString().trim();
        String sp_value;
        String[] split;

        // Input that is blank after trimming only shows a toast; nothing is stored or sent.
        if(key.equals("")){
            ShowToast(mContext,"请输入搜索内容");
        }else{
            sp_value = sp.getString("search_history","");

            split = sp_value.split("\\|");

            if (split.length==0){
                sp.edit().putString("search_history",etSearch.getText().toString().trim()).commit();
            }else{
                // Five stored terms is the cap. A repeated key moves to the front with the rest
                // kept in order: "a|b|c|d|e" with "c" gives "c|a|b|d|e". A new key is prepended
                // and the oldest is dropped: "f" gives "f|a|b|c|d".
                if (split.length==5) {
                    if (Arrays.asList(split).contains(key)) {
                        String editValue = key;

                        for (int i = 0; i < split.length; i++) {
                            if (!key.equals(split[i])) {
                                editValue = editValue + "|" + split[i];
                            }
                        }

                        sp.edit().putString("search_history", editValue).commit();
                    } else {
                        String editValue = key;

                        for (int i = 0; i < 4; i++) {
                            editValue = editValue + "|" + split[i];
                        }

                        sp.edit().putString("search_history", editValue).commit();
                    }
                }else{
                    // Below the cap, membership is a substring test on the whole stored string.
                    // The rebuild puts the key first and keeps every entry not exactly equal to
                    // it.
                    if (sp_value.contains(key)) {
                        String editValue = key;

                        for (int i = 0; i < split.length; i++) {
                            if (!key.equals(split[i])) {
                                editValue = editValue + "|" + split[i];
                            }
                        }

                        sp.edit().putString("search_history", editValue).commit();
                    } else {
                        // The new key is prepended. With an empty history, key "abc" gives "abc|",
                        // which split reads back as the single term "abc".
                        String strValue = etSearch.getText().toString().trim()+"|"+sp_value;

                        sp.edit().putString("search_history", strValue).commit();
                    }
                }
            }

            // mList is refilled from the value just written, so the chips show the new order
            // before the request goes out.
            mList.clear();

            String sp_valueFinal = sp.getString("search_history","");

            String[] splitFinal = sp_valueFinal.split("\\|");

            for (int i=0;i<splitFinal.length;i++){
                mList.add(splitFinal[i]);
            }
            flowLayoutAdapter.notifyDataSetChanged();

            Search();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.delete:
                // Entering delete mode swaps the trash icon for the delete action bar and rebinds
                // every chip so that bindDataToView shows its delete icon.
                ivDelete.setVisibility(View.INVISIBLE);
                alDetele.setVisibility(View.VISIBLE);
                isCanDelete = true;
                flowLayoutAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_search:
                checkSearch();
                break;
            case R.id.iv_qingchu:
                etSearch.setText("");
                break;
            case R.id.tv_cancle:
                InputMethodManager im = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
                // The null check covers a missing input service. Hiding uses the search box's
                // window token before the screen closes.
                if (im != null){
                    //强制隐藏软键盘
                    im.hideSoftInputFromWindow(etSearch.getWindowToken(),0);
                }

                finish();
                break;
            case R.id.tv_no_delete:
                ivDelete.setVisibility(View.VISIBLE);
                alDetele.setVisibility(View.GONE);
                isCanDelete = false;
                flowLayoutAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_all_delete:
                // Clearing everything stores an empty string, and mList is emptied directly so the
                // chips vanish without rereading the preference.
                sp.edit().putString("search_history", "").commit();
                mList.clear();
                flowLayoutAdapter.notifyDataSetChanged();
                break;
        }
    }
}
