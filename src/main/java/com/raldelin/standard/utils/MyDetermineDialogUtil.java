/*
 * Builds a one-button message dialog from the dialog_determine layout and shows it inside the
 * constructor; callers then fill in the message and the button's click listener, and closing it is
 * left to dismiss, typically called from that listener.
 */
package com.raldelin.standard.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * Description : 只有一个“确定”按钮的提示Dialog，创建时即显示
 */
public class MyDetermineDialogUtil {
    private Dialog dialog;
    private TextView tvMessage;
    private TextView tvPositive;

    public MyDetermineDialogUtil(Context context) {
        dialog = new Dialog(context, R.style.MyDialog);
        //设置点击屏幕Dialog不消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_determine);
        tvMessage = (TextView) dialog.findViewById(R.id.tv_determine_message);
        tvPositive = (TextView) dialog.findViewById(R.id.tv_determine_positive);
        // The views are looked up before show, so setMessage and setPositiveButton work at any
        // time after construction.
        dialog.show();
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        tvPositive.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
