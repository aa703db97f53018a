/*
 * LinearLayout that creates its own two TextViews in code, the text and a toggle label below it,
 * and acts as the toggle's click listener. The text is limited to COLLAPSED_LINES lines while
 * collapsed; each click flips expanded, lifts the limit to Integer.MAX_VALUE or restores it, and
 * swaps the label between the exam_expand and exam_collapse strings.
 */
package com.raldelin.standard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelin.standard.R;

/**
 * 可折叠的文字：练习中的答案与解析，默认收起，点击“展开”显示全文，点击“收起”再折叠。
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Used at construction, in setDesc and in onClick, so all three agree on the collapsed height.
     */
    private static final int COLLAPSED_LINES = 2;
    private final TextView descView;
    private final TextView toggleView;
    /**
     * Kept in step with descView's line limit and toggleView's label; only setDesc and onClick
     * change it.
     */
    private boolean expanded = false;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        descView = new TextView(context);
        descView.setTextColor(context.getResources().getColor(R.color.black));
        descView.setMaxLines(COLLAPSED_LINES);
        toggleView = new TextView(context);
        toggleView.setTextColor(context.getResources().getColor(R.color.blue));
        toggleView.setText(R.string.exam_expand);
        toggleView.setOnClickListener(this);
        // The text fills the width while the toggle wraps its own content, so it sits at the left
        // under the text.
        addView(descView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** 设置文字，并回到收起状态 */
    public final void setDesc(CharSequence desc, TextView.BufferType bufferType) {
        // bufferType is passed through to TextView.setText, so spannable or editable text can be
        // supplied.
        descView.setText(desc, bufferType);
        expanded = false;
        descView.setMaxLines(COLLAPSED_LINES);
        toggleView.setText(R.string.exam_expand);
    }

    @Override
    public void onClick(View v) {
        // Only toggleView registers this listener, so only taps on the label toggle; taps on the
        // text do nothing.
        expanded = !expanded;
        descView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggleView.setText(expanded ? R.string.exam_collapse : R.string.exam_expand);
    }
}
