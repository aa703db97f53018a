/*
 * A home-screen tile that inflates its own layout into itself and exposes setters for a central
 * icon, a caption, a small badge icon and a number. Callers fill it in after construction and may
 * hide the badge icon or the number.
 */
package com.raldelin.standard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * 主页自定义控件
 */
public class MainIntentView extends RelativeLayout {

    private ImageView ivCenterIcon;
    private TextView tvIntentText;
    private ImageView ivLittleIcon;
    private TextView tvNumber;

    public MainIntentView(Context context){
        // Delegates with null attributes so both constructors share the same inflation and view
        // lookups.
        this(context,null);
    }

    public MainIntentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation must come before the findViewById calls, since the child views exist only once
        // the layout is attached to this view.
        View.inflate(context, R.layout.activity_main_intent_view, this);
        ivCenterIcon = (ImageView) findViewById(R.id.center_icon);
        tvIntentText = (TextView) findViewById(R.id.intent_text);
        ivLittleIcon = (ImageView) findViewById(R.id.little_icon);
        tvNumber = (TextView) findViewById(R.id.text_number);
    }

    public void setIvCenterIcon(int icon){
        ivCenterIcon.setImageResource(icon);
    }

    public void setTvIntentText(String text){
        tvIntentText.setText(text);
    }

    public void setIvLittleIcon(int icon){
        ivLittleIcon.setImageResource(icon);
    }

    public void setTvNumber(String count){
        tvNumber.setText(count);
        // The number's text colour is reset to white on every call.
        tvNumber.setTextColor(Color.WHITE);
    }

    public void setGoneLittleIcon(){
        ivLittleIcon.setVisibility(GONE);
    }

    public void setGoneTvNumber(){
        tvNumber.setVisibility(GONE);
    }
}
