/*
 * Shows a battery gauge made from an inflated layout whose image has a background picture and a
 * ClipDrawable source. The source reveals more of itself as its level rises. setBatteryType picks
 * one of four background and clip pairs. setProgress maps a 0 to 100 percentage onto the 0 to
 * 10000 level range. It then hands the level to BatteryLoadingHandler, which applies it to the
 * drawable.
 */
package com.yi.jump.cameracontrol.ui.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yi.jumpcamera.R;

public class CustomBatteryLoading extends FrameLayout {
    View batteryView;
    private ImageView batteryImage;
    ClipDrawable progressDrawable;
    /**
     * Written by setProgress and read by the handler; it holds the drawable level, which is 100
     * times the percentage.
     */
    int progressLevel = 0;

    private Handler updateHandler = new BatteryLoadingHandler(this);

    public CustomBatteryLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBatteryLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Removes a layout inflated by an earlier call, so calling initView again replaces the
        // gauge instead of stacking a second one.
        if (batteryView != null) {
            removeView(batteryView);
        }

        batteryView = LayoutInflater.from(context).inflate(R.layout.custom_status_battery, null);
        addView(batteryView);

        // Searches this FrameLayout's children, so it only finds the image after the inflated
        // layout has been added above.
        batteryImage = (ImageView)findViewById(R.id.iv_progress);
        setBatteryType(BatteryType.Custom_Status_Battery);
    }

    public void setBatteryType(BatteryType type){
        switch (type) {
            case Custom_Status_Battery:
                setBg(R.drawable.battery_start);
                setSrc(R.drawable.clip_battery_loading);
                break;
            case Custom_Status_Charging_Battery:
                setBg(R.drawable.battery_charge_start);
                setSrc(R.drawable.clip_battery_charge_loading);
                break;
            case Camera_Info_Battery:
                setBg(R.drawable.battery_camera_low);
                setSrc(R.drawable.clip_battery_camerainfo_loading);
                break;
            case Single_Item_Info_Pop_Battery:
                setBg(R.drawable.battery_pop_low);
                setSrc(R.drawable.clip_battery_pop_loading);
                break;
        }

        // The cast needs every type's source resource to be a ClipDrawable. It must run after
        // setSrc, because a new image resource replaces the drawable the handler updates.
        progressDrawable = (ClipDrawable) batteryImage.getDrawable();
    }

    public void setBg(int resource){
        if(batteryImage != null) {
            batteryImage.setBackgroundResource(resource);
        }
    }

    public void setProgress(int progress) {

        // Values outside 0 to 100 are ignored and leave the last level in place. 45 becomes level
        // 4500, which shows 45 percent of the clip.
        if(progress <=100 && progress >= 0){
            progressLevel = progress * 100;
            updateHandler.sendEmptyMessage(291);
        }
    }

    public void setSrc(int resource) {
        if(batteryImage != null) {
            batteryImage.setImageResource(resource);
        }
    }

    public enum BatteryType {
        Custom_Status_Battery(0),
        Custom_Status_Charging_Battery(1),
        Camera_Info_Battery(2),
        Single_Item_Info_Pop_Battery(3);

        private final int batteryType;
        /**
         * Each constant keeps the number it was declared with, 0 to 3, which getBatteryType
         * returns.
         */
        private BatteryType(int value){
            this.batteryType = value;
        }

        public int getBatteryType(){
            return this.batteryType;
        }
    }
}
