package com.pellatro.bwm.dev0.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.pellatro.moa.millionsofallies.application.MyApplication;
import com.pellatro.moa.millionsofallies.entity.VXInfo;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's SDK delivers results to an activity with this name in a wxapi package. This one only
 * relays auth results and then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private DialogUtil loadDialog;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;

        // MyApplication.mWxApi must already be set up here. This call dispatches the intent to
        // onReq or onResp on this activity.
        MyApplication.mWxApi.handleIntent(getIntent(), this);//接收从微信页面传过来的数据

    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    //发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:// 用户拒绝授权
                Log.i("WXTest","onResp ERR_AUTH_DENIED");
                break;
            case BaseResp.ErrCode.ERR_OK:// 用户同意授权登录授权
                Log.i("WXTest", "onResp OK");
                // Other response types can also arrive with ERR_OK. Only SendAuth.Resp carries a
                // login code.
                if (baseResp instanceof SendAuth.Resp) {
                    // 获得code
                    String code = ((SendAuth.Resp) baseResp).code;
                   Log.i("WXTest", "onResp code received");
                    VXInfo info=new VXInfo();
                    info.setCode(code);
                    // VXInfo subscribers hear only about success. Denial or cancel posts nothing.
                    EventBus.getDefault().post(info);

                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:// 用户取消授权
                Log.i("WXTest", "onResp ERR_USER_CANCEL ");
                break;
            default:
                Log.i("WXTest", "onResp default errCode " + baseResp.errCode);
                break;
        }
        // This runs for every errCode, so the activity never stays open.
        finish();
    }

}
