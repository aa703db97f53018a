// Stand-in for the video SDK's video surface (com.gensee.view.GSVideoView), written from the app's callers.
package com.gensee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view a player draws into. The stand-in players have no decoder, so it shows the name of
 * what is playing (setTitle) and the playing position; the render mode decides nothing else.
 */
public class GSVideoView extends View {

    public enum RenderMode { RM_FILL_XY, RM_CENTER, RM_ADPT_XY }

    private RenderMode renderMode = RenderMode.RM_ADPT_XY;
    private String title = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GSVideoView(Context context) {
        this(context, null);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        paint.setColor(Color.WHITE);
        paint.setTextSize(32);
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(RenderMode mode) {
        renderMode = mode;
        invalidate();
    }

    /** What the surface shows; set by the stand-in players. */
    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        postInvalidate();
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(title, 16, getHeight() / 2f, paint);
    }
}
