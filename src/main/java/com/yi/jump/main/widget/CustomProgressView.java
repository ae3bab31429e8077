/*
 * An ImageView that plays the loading animation resource at a constant speed. When inflated from
 * XML, it reads a duration attribute and starts the animation straight away. The code-only
 * constructor starts nothing until setAnimation(int) is called.
 */
package com.yi.jump.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.yi.jumpcamera.R;

public class CustomProgressView extends ImageView {
    public CustomProgressView(Context context) {
        super(context);
    }
    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAnimation(attrs);
    }
    public CustomProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAnimation(attrs);
    }

    private void setAnimation(AttributeSet attrs) {
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomProgressView);
        // Index 0 is the first attribute of the CustomProgressView styleable. It falls back to
        // 1000 ms when the layout leaves it unset.
        int duration = mTypedArray.getInt(0, 1000);
        mTypedArray.recycle();
        setAnimation(duration);
    }

    /**
     * Loads a fresh Animation on each call and replaces whatever is running, so calling it again
     * restarts the rotation with the new duration.
     */
    public void setAnimation(int duration){
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.custom_process_loading_animation);
        operatingAnim.setDuration(duration);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        startAnimation(operatingAnim);
    }
}
