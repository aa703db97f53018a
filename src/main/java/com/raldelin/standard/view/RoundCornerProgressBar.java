/*
 * View that draws progress as two rectangles with fully rounded ends: a full-width track in
 * study_progress_back, then a fill in study_progress_front whose width is the view width times
 * progress / 100. setProgress stores the clamped value and invalidates, so the next onDraw uses
 * it; until it is called progress is 0 and only the track shows.
 */
package com.raldelin.standard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.raldelin.standard.R;

/**
 * 圆角条形进度条：浅灰底条上画绿色进度，进度 0~100
 */
public class RoundCornerProgressBar extends View {

    private static final float MAX = 100f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public RoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 进度，0~100，超出范围的取边界值
     */
    public void setProgress(float progress) {
        // Values outside 0..100 are clamped: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the corner radius makes both ends semicircles; a 10px-tall bar uses
        // radius 5.
        float radius = getHeight() / 2f;
        //底条
        paint.setColor(getResources().getColor(R.color.study_progress_back));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        //进度
        paint.setColor(getResources().getColor(R.color.study_progress_front));
        // Drawn over the track from the left edge: in a 200px-wide bar at progress 30 the fill
        // ends at x = 60.
        rect.set(0, 0, getWidth() * progress / MAX, getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
