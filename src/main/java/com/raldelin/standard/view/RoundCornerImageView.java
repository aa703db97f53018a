/*
 * ImageView whose drawing is clipped to a rounded rectangle the size of the view, so the image
 * gets 6dp corners; the background is drawn before onDraw and keeps square corners.
 */
package com.raldelin.standard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;


/**
 * 圆角图片：课程列表的课程图片，四角按 6dp 裁成圆角。
 */
public class RoundCornerImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converted to px with the view's display density on every draw: at density 3 the radius
        // is 18px.
        float radius = 6 * getResources().getDisplayMetrics().density;
        path.reset();
        // The rectangle spans the whole view including padding, so the corners follow the view's
        // edges rather than the image's.
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore confine the clip to this draw.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
