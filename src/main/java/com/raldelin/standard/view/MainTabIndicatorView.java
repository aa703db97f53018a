/*
 * A navigation tab made of an icon and a label, inflated from its own layout. Setters fill them
 * in, and getters hand out the raw views so callers can restyle them, for example on selection.
 */
package com.raldelin.standard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * 主页导航自定义控件
 */
public class MainTabIndicatorView extends RelativeLayout {

    private ImageView ivTabIcon;
    private TextView tvTabText;
    /**
     * Last icon resource id passed to setIvTabIcon.
     */
    private int tabIcon;

    public MainTabIndicatorView(Context context) {
        this(context,null);
    }

    public MainTabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.activity_main_tab_indicator, this);
        ivTabIcon = (ImageView) findViewById(R.id.tab_indicator_icon);
        tvTabText = (TextView) findViewById(R.id.tab_indicator_text);

    }

    public ImageView getIvTabIcon() {
        return ivTabIcon;
    }

    public void setIvTabIcon(int tabIcon) {
        this.tabIcon = tabIcon;
        ivTabIcon.setImageResource(tabIcon);
    }

    public TextView getTvTabText() {
        return tvTabText;
    }

    public void setTvTabText(String tabText) {
        tvTabText.setText(tabText);
        // Every call resets the label to grey, so a colour applied earlier through getTvTabText is
        // lost.
        tvTabText.setTextColor(0xff999999);
    }
}
