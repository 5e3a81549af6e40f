/*
 * Shows three recommended tasks and a total gold figure, all filled from one POST to
 * CommonWeb.GET_RECOMMEND with type "3". initView finds the views, initData sends the request and,
 * on success, stores the parsed Recommend in the recommend field and fills in titles, logos,
 * descriptions and gold amounts, and intListener attaches the click handlers. Card 1 reads element
 * 0 of get_$0().getData(), and cards 2 and 3 read elements 0 and 1 of get_$1().getData(). tvJump1
 * to tvJump3 read those same elements from the shared recommend field to pick a details screen,
 * while tvJump4 depends only on the stored user info.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.entity.Recommend;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The view fields are set once in initView and are read by the response callback and the click
 * handlers.
 */
public class NewTaskActivity extends BaseActivity{
    private TextView          tvTitle;
    private TextView          tvTotalGold;
    private TextView          tvStep1;
    private TextView          tvStep2;
    private ImageView         ivItem1;
    private ImageView         ivItem2;
    private ImageView         ivItem3;
    private TextView          tvItemTitle1;
    private TextView          tvItemTitle2;
    private TextView          tvItemTitle3;
    private TextView          tvGold1;
    private TextView          tvGold2;
    private TextView          tvGold3;
    private TextView          tvDesc1;
    private TextView          tvDesc2;
    private TextView          tvDesc3;
    private TextView          tvJump1;
    private TextView          tvJump2;
    private TextView          tvJump3;
    private TextView          tvJump4;
    /**
     * Assigned only in onSuccess, so it stays null before a response arrives or after a failed
     * request; tvJump1 to tvJump3 check it before reading anything.
     */
    private Recommend    recommend;
    @Override
    public void init() {
        // initView must run before initData and intListener so the view fields are non-null when
        // the callback and the listeners use them.
        initView();
        initData();
        // Listeners are attached at once; tvJump1 to tvJump3 do nothing until the request succeeds.
        intListener();
    }

    /**
     * The layout resource must contain every id that initView and intListener look up;
     * findViewById returns null for a missing id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_new_task;
    }


    private void initView(){
        tvTitle = findViewById(R.id.tv_title);
        tvTotalGold = findViewById(R.id.tv_total_gold);
        tvStep1 = findViewById(R.id.tv_step1);
        tvStep2 = findViewById(R.id.tv_step2);
        ivItem1 = findViewById(R.id.iv_item1);
        ivItem2 = findViewById(R.id.iv_item2);
        ivItem3 = findViewById(R.id.iv_item3);
        tvGold1 = findViewById(R.id.tv_gold1);
        tvGold2 = findViewById(R.id.tv_gold2);
        tvGold3 = findViewById(R.id.tv_gold3);
        tvItemTitle1 = findViewById(R.id.tv_text_item1);
        tvItemTitle2 = findViewById(R.id.tv_text_item2);
        tvItemTitle3 = findViewById(R.id.tv_text_item3);
        tvDesc1 = findViewById(R.id.tv_desc1);
        tvDesc2 = findViewById(R.id.tv_desc2);
        tvDesc3 = findViewById(R.id.tv_desc3);
        tvJump1 = findViewById(R.id.tv_jump1);
        tvJump2 = findViewById(R.id.tv_jump2);
        tvJump3 = findViewById(R.id.tv_jump3);
        tvJump4 = findViewById(R.id.tv_jump4);
        // The page title is fixed here and is not taken from the response.
        tvTitle.setText("新手任务");
    }

    private void initData(){
        // The request starts from the map returned by OkGoUtil.getMap, and type "3" is the only
        // parameter this screen adds.
        HashMap<String, String> p = OkGoUtil.getMap();
        p.put("type" , "3");
        // Results arrive only through this callback, so the views keep their layout defaults until
        // onSuccess runs.
        OkGoUtil.post(this, CommonWeb.GET_RECOMMEND, p, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                // Gson maps the response JSON onto Recommend, and the result is kept in the field
                // so the click handlers later read the same entries that are shown here.
                recommend = gson.fromJson(s, Recommend.class);

                // When data is null the screen is left unchanged and the jump handlers return
                // early.
                if(recommend.getData() != null){
                    tvStep1.setText(recommend.getData().get_$0().getTitle());
                    tvStep2.setText(recommend.getData().get_$1().getTitle());
                    // Appending "" turns the total into a String for setText, so a total of 5
                    // shows as "5".
                    tvTotalGold.setText(recommend.getData().getTotalGold() + "");
                    // Glide loads each logo into its ImageView, with the load tied to this
                    // activity.
                    Glide.with(NewTaskActivity.this).load(recommend.getData().get_$0().getData().get(0).getLogo()).into(ivItem1);
                    Glide.with(NewTaskActivity.this).load(recommend.getData().get_$1().getData().get(0).getLogo()).into(ivItem2);
                    Glide.with(NewTaskActivity.this).load(recommend.getData().get_$1().getData().get(1).getLogo()).into(ivItem3);
                    tvItemTitle1.setText(recommend.getData().get_$0().getData().get(0).getTaskTitle());
                    tvItemTitle2.setText(recommend.getData().get_$1().getData().get(0).getTaskTitle());
                    tvItemTitle3.setText(recommend.getData().get_$1().getData().get(1).getTaskTitle());
                    tvDesc1.setText(recommend.getData().get_$0().getData().get(0).getDesc());
                    tvDesc2.setText(recommend.getData().get_$1().getData().get(0).getDesc());
                    tvDesc3.setText(recommend.getData().get_$1().getData().get(1).getDesc());
                    // Each gold amount gets a "+" prefix and the 元 suffix, so a gold value of 2
                    // shows as "+2元".
                    tvGold1.setText("+" + recommend.getData().get_$0().getData().get(0).getGold() + "元");
                    tvGold2.setText("+" + recommend.getData().get_$1().getData().get(0).getGold() + "元");
                    tvGold3.setText("+" + recommend.getData().get_$1().getData().get(1).getGold() + "元");
                }
            }

            // Both failure callbacks do nothing, so no message is shown, recommend stays null and
            // the jump buttons stay inert.
            @Override
            public void onException(String msg) {
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }

    /**
     * Each of tvJump1 to tvJump3 reads the same list element that initData shows on its card, so
     * changing which element a card displays must be matched in its handler.
     */
    private void intListener(){
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvJump1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            //type 1.任务 2.游戏
                if(null == recommend || null == recommend.getData()) return;
                // Type 1 opens TaskDetailsActivity with the id as a String and cate 2; any other
                // type opens GameDetailsActivity with the id and the task title.
                if(recommend.getData().get_$0().getData().get(0).getType() == 1){
                    Intent i = new Intent(NewTaskActivity.this, TaskDetailsActivity.class);
                    i.putExtra("id", recommend.getData().get_$0().getData().get(0).getTaskid() + "");
                    i.putExtra("cate", 2);
                    startActivity(i);
                }else {
                    Intent i = new Intent(NewTaskActivity.this,GameDetailsActivity.class);
                    // The id is put here without the "" conversion, so GameDetailsActivity
                    // receives it in getTaskid's own type and not as a String.
                    i.putExtra("id", recommend.getData().get_$0().getData().get(0).getTaskid());
                    i.putExtra("title", recommend.getData().get_$0().getData().get(0).getTaskTitle());
                    startActivity(i);
                }
            }
        });

        tvJump2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            //type 1.任务 2.游戏
                if(null == recommend || null == recommend.getData()) return;
                // Same branching as tvJump1, applied to element 0 of get_$1 (the second card).
                if(recommend.getData().get_$1().getData().get(0).getType() == 1){
                    Intent i = new Intent(NewTaskActivity.this, TaskDetailsActivity.class);
                    i.putExtra("id", recommend.getData().get_$1().getData().get(0).getTaskid() + "");
                    i.putExtra("cate", 2);
                    startActivity(i);
                }else {
                    Intent i = new Intent(NewTaskActivity.this,GameDetailsActivity.class);
                    i.putExtra("id", recommend.getData().get_$1().getData().get(0).getTaskid());
                    i.putExtra("title", recommend.getData().get_$1().getData().get(0).getTaskTitle());
                    startActivity(i);
                }
            }
        });

        tvJump3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            //type 1.任务 2.游戏
                if(null == recommend || null == recommend.getData()) return;
                // Same branching again, applied to element 1 of get_$1 (the third card).
                if(recommend.getData().get_$1().getData().get(1).getType() == 1){
                    Intent i = new Intent(NewTaskActivity.this, TaskDetailsActivity.class);
                    i.putExtra("id", recommend.getData().get_$1().getData().get(1).getTaskid() + "");
                    i.putExtra("cate", 2);
                    startActivity(i);
                }else {
                    Intent i = new Intent(NewTaskActivity.this,GameDetailsActivity.class);
                    i.putExtra("id", recommend.getData().get_$1().getData().get(1).getTaskid());
                    i.putExtra("title", recommend.getData().get_$1().getData().get(1).getTaskTitle());
                    startActivity(i);
                }
            }
        });
        tvJump4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty Alipay account in the stored user info opens AlipayActivity with from
                // set to "bind"; null user info or a non-empty account opens
                // CashWithdrawalActivity.
                if(SpConfig.getInstance(NewTaskActivity.this).getUserInfo2() != null
                        && SpConfig.getInstance(NewTaskActivity.this).getUserInfo2().getAlipay().equals("")){
                    Intent i = new Intent(NewTaskActivity.this, AlipayActivity.class);
                    i.putExtra("from", "bind");
                    startActivity(i);
                }else {
                    Intent i = new Intent(NewTaskActivity.this ,CashWithdrawalActivity.class);
                    startActivity(i);
                }
            }
        });
    }
}
