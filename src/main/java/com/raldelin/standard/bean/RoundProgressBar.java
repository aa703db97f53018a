/*
 * Draws a ring sized to the smaller side of the view: a full gray circle, a blue arc proportional
 * to progress out of MAX, and the percentage centred in it. setProgress stores the value and
 * invalidates the view so onDraw repaints. One Paint object is reused, with its style, width and
 * colour reset before each part is drawn.
 */
package com.raldelin.standard.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.raldelin.standard.R;

/**
 * 圆形进度条：灰色圆环上画蓝色进度弧，中间显示百分比
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by density; at density 2 the ring is 6 px wide and the text is 22
        // px.
        ringWidth = 3 * density;
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 进度，0~100
     */
    public void setProgress(int progress) {
        // The value is drawn as given, with no clamping; 25 sweeps 90 degrees.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is subtracted because strokes are centred on the path. For a 100x80 view
        // at density 2: cx 50, cy 40, ring width 6, so the radius is 37.
        float radius = Math.min(cx, cy) - ringWidth / 2;

        //背景圆环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(getResources().getColor(R.color.gray));
        canvas.drawCircle(cx, cy, radius, paint);

        //进度弧，从12点方向顺时针
        paint.setColor(getResources().getColor(R.color.blue));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Angle 0 is three o'clock, so a start of -90 begins at twelve. The float 360f avoids
        // integer division: progress 25 gives a sweep of 90f.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);

        //中间百分比
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs on cy. With ascent -10 and descent 3, textY is cy + 3.5.
        float textY = cy - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(progress + "%", cx, textY, paint);
    }
}
