package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.supplier.IdSupplier;

import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK's MdidSdk: the OAID is a random id made once on this device and kept in
 * the app's preferences; it is reported at once through OnSupport and InitSdk returns 0 (success).
 */
public class MdidSdk {

    public int InitSdk(Context context, IIdentifierListener listener) {
        SharedPreferences sp = context.getSharedPreferences("msa_mdid", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        final String id = oaid;
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return id;
            }

            @Override
            public void shutDown() {
            }
        });
        return 0;
    }
}
