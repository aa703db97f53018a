/*
 * Builds and shows a loading dialog titled with the text given at construction. showLoad creates
 * the dialog, so it must run before dismissLoad.
 */
package com.raldelin.standard.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * Description : 加载Dialog工具类
 *
 */
public class MyLoadDialog {
    private Dialog dialog;
    private Context context;
    private String title;
    public MyLoadDialog(Context context, String title){
        this.context = context;
        this.title=title;
    }
    public void showLoad(){
        dialog = new Dialog(context, R.style.MyDialog);
        //设置点击屏幕Dialog不消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.load);
        View v = LayoutInflater.from(context).inflate(R.layout.load, null);
        TextView showLoadTitle=(TextView)v.findViewById(R.id.showLoadTitle);
        showLoadTitle.setText(title);
        dialog.setContentView(v);
        dialog.show();
    }


    /**
     * Precondition: showLoad has already run; otherwise dialog is still null and this throws
     * NullPointerException.
     */
    public void dismissLoad(){
        dialog.dismiss();
    }
}
