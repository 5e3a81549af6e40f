/*
 * Requests the device OAID through the MSA SDK and passes it to an AppIdsUpdater. getDeviceIds
 * starts the SDK with this object as its IIdentifierListener and logs the status code it returns.
 * For the five listed codes it marks OAID as unsupported in MyApplication. The identifier itself
 * arrives later through OnSupport, which reads it and forwards it to the listener given to the
 * constructor.
 */
package com.pellatro.moa.millionsofallies.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.pellatro.moa.millionsofallies.application.MyApplication;

public class MiitHelper implements IIdentifierListener {
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }

    private AppIdsUpdater _listener;
    public MiitHelper(AppIdsUpdater listener)
    {
        _listener = listener;
    }

    public void getDeviceIds(Context cxt){
        //记录开始时间
        long timeStart = System.currentTimeMillis();
        //通过反射调用msa库，失败时返回错误码
        int ret = CallFromReflect(cxt);
        //记录时间
        long timeCost = System.currentTimeMillis() - timeStart;
        //以下错误码均表示不支持获取oaid
        if (ret == 1008612) {
            MyApplication.setIsSupportOaid(false);
        } else if (ret == 1008613) {
            MyApplication.setIsSupportOaid(false);
        } else if (ret == 1008611) {
            MyApplication.setIsSupportOaid(false);
        } else if (ret == 1008614) {
            MyApplication.setIsSupportOaid(false);
        } else if (ret == 1008615) {
            MyApplication.setIsSupportOaid(false);
        }
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(ret));
    }
    /**
     * 反射调用
     *
     * @param cxt
     * @return 错误码
     */
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }


    //直接调用，返回值为错误码，oaid等信息通过回调返回
    private int DirectCall(Context cxt) {
        MdidSdk msa = new MdidSdk();
        return msa.InitSdk(cxt,  this);
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // With no supplier there is nothing to read, so the listener is not called at all;
        // isSupport is not consulted either way.
        if(null == idSupplier)
            return;
        String oaid = idSupplier.getOAID();
        // The supplier is shut down right after the single read.
        idSupplier.shutDown();
        if(null != _listener)
        {
            _listener.OnIdsAvalid(oaid);
        }
    }

}
