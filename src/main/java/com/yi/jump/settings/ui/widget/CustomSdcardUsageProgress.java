/*
 * Shows SD card usage as an inflated image with a progress value. setProgress accepts 0 to 100,
 * stores it scaled by 100 and sends an empty message to a handler built with this view, so the
 * value reaches the handler only through the progress field.
 */
package com.yi.jump.settings.ui.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yi.jumpcamera.R;

public class CustomSdcardUsageProgress extends FrameLayout
{
    View contentView;
    ClipDrawable clipDrawable;
    ImageView progressImage;
    int progress = 0;
    private Handler progressHandler = new SdcardUsageHandler(this);

    public CustomSdcardUsageProgress(Context context)
    {
        this(context, null, 0);
    }

    public CustomSdcardUsageProgress(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomSdcardUsageProgress(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    public void inflateLayout(Context context)
    {
        // Allows re-inflation: the old content is removed first so views do not stack.
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.custom_sdcard_usage, null);
        addView(contentView);
        progressImage = (ImageView)contentView.findViewById(R.id.ivProgress);
    }

    public void setBg(int resId)
    {
        if (progressImage != null) {
            progressImage.setBackgroundResource(resId);
        }
    }

    public void setProgress(int i)
    {
        // Values outside 0..100 are dropped and the old progress stays. Example: 45 becomes 4500,
        // inside the 0 to 10000 level range of a ClipDrawable.
        if ((i > 100) || (i < 0)) {
            return;
        }
        progress = (i * 100);
        progressHandler.sendEmptyMessage(291);
    }
}
