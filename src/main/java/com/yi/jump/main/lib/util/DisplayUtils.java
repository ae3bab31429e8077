/*
 * Stateless helpers that read the display metrics afresh on each call.
 */
package com.yi.jump.main.lib.util;

import android.content.Context;

/**
 * Screen size and density conversions.
 */
public class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives
        // 5 instead of 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
