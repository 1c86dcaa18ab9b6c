/*
 * Caches the screen size in landscape order and the display density in static fields, with scale
 * factors measured against an 800x480 base. GetScreenRes must run before the getters, which
 * otherwise return 0.
 */
package com.elnoro.trickyrooms.utils;

import android.util.DisplayMetrics;

import org.andengine.ui.activity.BaseGameActivity;

public final class ScreenUtil {
	protected static float fBaseResW = 800f;
	protected static float fBaseResH = 480f;
	protected static float fBdensity = 1f;
	static float m_cameraWidth;
	static float m_cameraHeight;
	static float m_density;

	private ScreenUtil() {

	}

	public static float GetCameraWidth() {
		return m_cameraWidth;
	}

	public static float GetCameraHeight() {
		return m_cameraHeight;
	}

	public static void GetScreenRes(BaseGameActivity pGame) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		pGame.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		m_cameraWidth = displayMetrics.widthPixels;
		m_cameraHeight = displayMetrics.heightPixels;
		// Swaps the dimensions when the display reports portrait, so the width is never the
		// shorter side, e.g. 720x1280 becomes 1280x720.
		if (m_cameraWidth < m_cameraHeight) {
			m_cameraHeight = displayMetrics.widthPixels;
			m_cameraWidth = displayMetrics.heightPixels;
		}
		m_density = displayMetrics.density;
	}

	public static float GetScaledDensity() {
		return m_density;
	}

	public static float GetScaledWidth() {
		return m_cameraWidth / fBaseResW;
	}

	public static float GetScaledHeight() {
		return m_cameraHeight / fBaseResH;
	}

	/**
	 * Multiplies by the base size rather than dividing it, e.g. 0.5 gives 240.
	 */
	public static float GetScaledH(float fH) {
		return fBaseResH * fH;
	}

	public static float GetScaledW(float fW) {
		return fBaseResW * fW;
	}
}
