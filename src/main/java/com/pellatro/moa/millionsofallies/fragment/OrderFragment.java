/*
 * Shows a pop-up dialog where a signed-in user types an order number and submits it to the server.
 * onCreateView builds the view and wires the confirm button. A tap either opens the login screen
 * when no stored token exists or passes the text field to submitOrder. submitOrder checks the
 * input locally, sends a GET request and closes the dialog only after the server reports success.
 */
package com.pellatro.moa.millionsofallies.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.LoginActivity;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.StringUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class OrderFragment extends DialogFragment {

    private View rootView;

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment returns no view of its own unless it was built with a layout, so the null
        // branch is the usual path and inflates the order pop-up layout.
        rootView = super.onCreateView(inflater,container,savedInstanceState);
        if (rootView == null){
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_order,null);
        }
        // Clears the window's default background so that only the inflated layout's own drawing
        // shows around the dialog content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EditText etOrder =  rootView.findViewById(R.id.et_order);
        RelativeLayout rlConfirm =  rootView.findViewById(R.id.rl_confirm);

        rlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user counts as signed in only when stored user info exists and its token is
                // neither null nor empty; otherwise the tap opens the login screen and nothing is
                // submitted.
                if (SpConfig.getInstance(getActivity()).getUserInfo() != null&& SpConfig.getInstance(getActivity()).getUserInfo().getToken() != null
                        && !SpConfig.getInstance(getActivity()).getUserInfo().getToken().equals("")) {
                    submitOrder(etOrder);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        return rootView;
    }

    /**
     * 提交订单
     * @param editText
     */
    private void submitOrder(EditText editText) {
        String order = editText.getText().toString();
        // Empty input gets a prompt to enter an order number before any length check or request.
        if (StringUtil.isEmpty(order)){
            Toast.makeText(getActivity(), "请输入订单号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Inputs shorter than ten characters are refused, so "123456789" shows a toast while
        // "1234567890" goes on to the request.
        if (order.length()<10){
            Toast.makeText(getActivity(), "请输入不少于10位的订单号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Starts from the shared parameter map from OkGoUtil and adds the typed text under the key
        // "order".
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("order", order);
        OkGoUtil.get(getActivity(), CommonWeb.COMMIT_ORDER, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {

                Toast.makeText(getActivity(), "订单提交成功", Toast.LENGTH_SHORT).show();
                // The dialog closes only here; the error and exception callbacks do nothing, so on
                // failure the dialog stays open with the text still in place.
                dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }

            @Override
            public void onException(String msg) {

            }
        });
    }
}
