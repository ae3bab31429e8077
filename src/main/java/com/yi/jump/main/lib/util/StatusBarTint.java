/*
 * Adds tint views behind a translucent status bar and navigation bar on API 19 and later. The
 * constructor works out which bars are translucent from the theme and window flags, reads bar
 * sizes into a BarConfig, and adds a view to the decor view for each translucent bar. The views
 * start hidden until setStatusBarVisible or setNavigationBarVisible shows them. A view exists only
 * when its bar was translucent at construction, which is why the setters check that flag first.
 */
package com.yi.jump.main.lib.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * Tint views for the status bar and navigation bar on KitKat and later; before KitKat it does nothing.
 */
public class StatusBarTint {

	static String mainKeysProperty = null;
	private static boolean isMiui;

	private Activity activity;
	private final BarConfig config;
	private boolean translucentStatus;
	private boolean translucentNavigation;
	private View statusBarView;
	private View navigationBarView;
	private boolean navigationBarVisible;
	private boolean statusBarVisible;

	static {
		// Reads qemu.hw.mainkeys through the hidden SystemProperties class by reflection; any
		// failure leaves it null, so BarConfig falls back to the framework resource.
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
				Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
				getMethod.setAccessible(true);
				mainKeysProperty = (String) getMethod.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable e) {
				mainKeysProperty = null;
			}
		}
	}

	static {
		try {
			Class annotationClass = Class.forName("android.os.SystemProperties");
			Method getMethod = annotationClass.getDeclaredMethod("get",String.class);
			String sysVersion = (String) getMethod.invoke(annotationClass,
					"ro.miui.ui.version.name");
			// Set only when the property equals "V6" exactly; if the lookup fails it stays false.
			isMiui = "V6".equals(sysVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Constructor.
	 * 
	 * @param activity
	 *            The context.
	 */
	@TargetApi(19)
	public StatusBarTint(Activity activity) {
		this.activity = activity;
		Window win = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

		// read status and navigation bar translucency from the theme
		if (Build.VERSION.SDK_INT >= 19) {
			TypedArray a = activity.obtainStyledAttributes(new int[]{
					android.R.attr.windowTranslucentStatus,
					android.R.attr.windowTranslucentNavigation});
			try {
				translucentStatus = a.getBoolean(0, false);
				translucentNavigation = a.getBoolean(1, false);
			} finally {
				a.recycle();
			}

			// translucency set through the window flags counts as well
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			// A translucent flag set on the window before this constructor runs counts the same as
			// one from the theme.
			if ((winParams.flags & bits) != 0) {
				translucentStatus = true;
			}
			if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
				translucentNavigation = true;
			}
		}

		// BarConfig must exist before the views are added, because their sizes come from it.
		config = new BarConfig(activity, translucentStatus, translucentNavigation);

		// Without a navigation bar.
		if (!config.hasNavigationBar()) {
			// With no navigation bar, no navigation tint view is created and the status view gets
			// no right margin.
			translucentNavigation = false;
		}

		if (translucentStatus) {
			addStatusBarView(activity, decorViewGroup);
		}

		if (translucentNavigation) {
			addNavigationBarView(activity, decorViewGroup);
		}
	}

	private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
		//status bar view
		statusBarView = new View(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		// In landscape the navigation bar sits at the right, so the status view stops short of it
		// by the bar's width.
		if (translucentNavigation && !config.isNavigationAtBottom()) {
			params.rightMargin = config.getNavigationBarWidth();
		}
		statusBarView.setLayoutParams(params);
		statusBarView.setBackgroundColor(0x99000000); //default is translucent black
		// Stays hidden until setStatusBarVisible(true).
		statusBarView.setVisibility(View.GONE);
		decorViewGroup.addView(statusBarView);
	}

	private void addNavigationBarView(Context context, ViewGroup decorViewGroup) {
		//navigation bar view

		navigationBarView = new View(context);
		FrameLayout.LayoutParams params = null;
		// In portrait the view is a full-width strip as tall as the bar at the bottom; otherwise
		// it is a full-height strip as wide as the bar at the right.
		if (config.isNavigationAtBottom()) {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getNavigationBarHeight());
			params.gravity = Gravity.BOTTOM;
		} else {
			params = new FrameLayout.LayoutParams(config.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.RIGHT;
		}
		navigationBarView.setLayoutParams(params);
		navigationBarView.setBackgroundColor(0x99000000); //default is translucent black
		navigationBarView.setVisibility(View.GONE);
		decorViewGroup.addView(navigationBarView);
	}

	/**
	 * Apply padding.
	 */
	public void applyContentPadding() {
		// Pads only the first child of the content view, putting the status bar height on top and
		// setting its other paddings to 0; with no child it does nothing.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View rootViewChild = content.getChildAt(0);
		if (rootViewChild != null) {
			int topPadding = config.getStatusBarHeight();
			rootViewChild.setPadding(0, topPadding, 0, 0);
		}
	}

	/**
	 * Apply back ground resource to statusBarView.
	 *
	 * @param resId
	 *            Resource id to apply.
	 */
	public void setStatusBarResource(int resId) {
		// statusBarView is created only when translucentStatus was true, so this check keeps the
		// call off a null view.
		if (translucentStatus) {
			statusBarView.setBackgroundResource(resId);
		}
	}

	public void setTranslucentStatus(boolean translucentStatus) {
		if (Build.VERSION.SDK_INT >= 19) {
			// Only the window flag and the content padding change; no tint view is added or
			// removed.
			setWindowTranslucentFlag(translucentStatus);
			applyContentPadding();
		}
	}

	public void setWindowTranslucentFlag(boolean translucentStatus) {

		if (Build.VERSION.SDK_INT >= 19) {
			Window win = activity.getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if (translucentStatus) {
				winParams.flags |= bits;
			} else {
				winParams.flags &= ~bits;
			}
			// Editing the flags alone has no effect until the attributes are set back on the
			// window.
			win.setAttributes(winParams);
		}
	}

	public void setStatusBarVisible(boolean visible) {
		// The value is stored even when no tint view exists.
		this.statusBarVisible = visible;
		if (translucentStatus) {
			statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void setNavigationBarVisible(boolean visible) {
		this.navigationBarVisible = visible;
		if (translucentNavigation) {
			navigationBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The system bar sizes and the navigation bar's place, read from the framework's resources.
	 */
	static class BarConfig {
		private final int statusBarHeight;
		private final int navigationBarHeight;
		private final int navigationBarWidth;
		private final boolean hasNavigationBar;
		private final boolean navigationAtBottom;

		BarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
			Resources res = activity.getResources();
			statusBarHeight = getDimension(res, "status_bar_height");
			navigationBarHeight = getDimension(res, "navigation_bar_height");
			navigationBarWidth = getDimension(res, "navigation_bar_width");
			int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
			// A missing config_showNavigationBar resource counts as no navigation bar, and a
			// mainkeys value of "1" or "0" overrides the resource.
			boolean show = showId != 0 && res.getBoolean(showId);
			if ("1".equals(mainKeysProperty)) {
				show = false;
			} else if ("0".equals(mainKeysProperty)) {
				show = true;
			}
			hasNavigationBar = show;
			// Landscape and undefined orientation both put the navigation bar at the right.
			navigationAtBottom = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		}

		private static int getDimension(Resources res, String name) {
			int id = res.getIdentifier(name, "dimen", "android");
			// A dimension the framework does not define reads as 0 pixels.
			return id > 0 ? res.getDimensionPixelSize(id) : 0;
		}

		boolean hasNavigationBar() {
			return hasNavigationBar;
		}

		int getStatusBarHeight() {
			return statusBarHeight;
		}

		boolean isNavigationAtBottom() {
			return navigationAtBottom;
		}

		int getNavigationBarWidth() {
			return navigationBarWidth;
		}

		int getNavigationBarHeight() {
			return navigationBarHeight;
		}
	}
}
