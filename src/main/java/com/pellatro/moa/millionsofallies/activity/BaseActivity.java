package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pellatro.moa.millionsofallies.util.ActivityManager;

/**
 * Base of every screen: sets the layout from getLayoutId (0 sets none), then runs init. Each live
 * screen is kept in ActivityManager under its class, so it can be closed by name.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void init();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is registered before its layout is set, and removed only after
        // super.onDestroy.
        ActivityManager.addActivity(this);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // init runs after setContentView, so subclasses can call findViewById from it.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
    }

    public static void ShowToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
