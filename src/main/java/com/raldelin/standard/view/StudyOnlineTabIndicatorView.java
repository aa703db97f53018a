/*
 * A text-only tab indicator that inflates its own layout, then reads or writes the label text.
 */
package com.raldelin.standard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelin.standard.R;

public class StudyOnlineTabIndicatorView extends LinearLayout {

    private TextView tvTab;

    public StudyOnlineTabIndicatorView(Context context) {
        this(context,null);
    }

    public StudyOnlineTabIndicatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // The layout must be inflated first so that the lookup below finds the label.
        View.inflate(context, R.layout.activity_study_online_tab_indicator, this);
        tvTab = (TextView) findViewById(R.id.tab_indicator_text);
    }


    public String getText() {
        // Returns the label as a plain String, dropping any styling spans.
        return tvTab.getText().toString();
    }

    public void setText(String text) {
        tvTab.setText(text);
    }
}
