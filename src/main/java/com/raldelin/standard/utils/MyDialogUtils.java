/*
 * Two-button dialog built on Dialog: the constructor only stores the title and the two button
 * texts, and onCreate, which Dialog runs the first time the dialog is created or shown, inflates
 * dialog_my and applies them. Each button forwards its click to the ClickListenerInterface stored
 * by setClicklistener, and neither button dismisses the dialog itself, so the callback decides
 * whether it closes.
 */
package com.raldelin.standard.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * Description : 确认/取消 两个按钮的Dialog
 */
public class MyDialogUtils extends Dialog {

    private String title;
    private String cancelText;
    private String confirmText;
    private ClickListenerInterface clickListenerInterface;

    /**
     * No setter changes the texts afterwards, so they are fixed once onCreate has applied them.
     */
    public MyDialogUtils(Context context, String title, String cancelText, String confirmText) {
        super(context, R.style.MyDialog);
        this.title = title;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my);
        TextView tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        TextView tvCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        tvTitle.setText(title);
        tvCancel.setText(cancelText);
        tvConfirm.setText(confirmText);
        // 调用方先show()再设置监听，所以点击时才取监听
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doCancel();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doConfirm();
            }
        });
    }

    /**
     * Replaces any earlier listener; because the click handlers read the field at click time, the
     * newest one is used.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * doCancel runs for taps on tv_dialog_cancel and doConfirm for tv_dialog_confirm; dismissing
     * the dialog is up to the implementer.
     */
    public interface ClickListenerInterface {
        void doCancel();

        void doConfirm();
    }
}
