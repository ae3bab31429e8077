/*
 * Stand-in for the video player library's GL surface: a plain view, dark grey while its renderer
 * plays a stream.
 */
package com.video.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class PlayerView extends View {
    private PlayerRenderer renderer;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(PlayerRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null && renderer.isPlaying()) {
            canvas.drawColor(Color.DKGRAY);
        }
    }
}
