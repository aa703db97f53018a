/*
 * ImageView that clips drawing to the largest circle centred in the view before the normal image
 * draw: a 100x60 view shows a circle of radius 30 centred at (50, 30). The background is drawn
 * before onDraw and stays unclipped.
 */
package com.raldelin.standard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片控件（头像）：把图片裁剪成圆形后再绘制
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 以控件中心为圆心、短边的一半为半径裁剪
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The path is reset and rebuilt each draw, so size changes take effect without new
        // allocations.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore keep the circular clip from affecting later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
