/*
 * Wraps three framework calls whose form depends on the running API level. Each checks SDK_INT and
 * chooses the older or the newer method, and the lint suppression covers the newer calls.
 */
package com.elnoro.trickyrooms.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.View;

import java.util.List;

@SuppressLint("NewApi")
public class util_sdk {
	public static void setBackground(View v, Drawable drawable) {

		if (android.os.Build.VERSION.SDK_INT < 16)
			v.setBackgroundDrawable(drawable);
		else
			v.setBackground(drawable);
	}

	public static Point GetScreenSize(Display display) {

		Point size;
		// Below API 13 the size is read from the older width and height getters; otherwise
		// Display.getSize fills the point.
		if (android.os.Build.VERSION.SDK_INT < 13) {
			int width = display.getWidth();
			int height = display.getHeight();

			size = new Point();
			size.x = width;
			size.y = height;

		} else {
			size = new Point();
			display.getSize(size);
		}

		return size;
	}

	public static List<ActivityManager.RecentTaskInfo> GetRecentTasks(ActivityManager am) {
		// Both branches ask for at most 50 recent tasks, and below API 11 a literal 1 is passed as
		// the flags.
		if (android.os.Build.VERSION.SDK_INT < 11)
			return am.getRecentTasks(50, 1);
		else
			return am.getRecentTasks(50, ActivityManager.RECENT_IGNORE_UNAVAILABLE);

	}
}
