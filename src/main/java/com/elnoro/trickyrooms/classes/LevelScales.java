/*
 * Maps a level's rectangle from an 800x480 design layout into screen units. The constructor
 * derives per-axis scale factors from the screen size and turns the rectangle into a centre point,
 * and the getters apply those factors when called.
 */
package com.elnoro.trickyrooms.classes;

public class LevelScales {
	private float fScaleH = 0;
	private float fScaleW = 0;
	private float flx = 0;
	private float fly = 0;
	private float flw = 0;
	private float flh = 0;

	private int iClicks = 5;

	private  final  static int c_BK_W = 800;
	private final static int c_BK_H = 480;

	public LevelScales(float w, float h, float lx, float ly, float lw, float lh, int clicks) {
		this.fScaleH = h / c_BK_H;
		this.fScaleW = w / c_BK_W;
		// The centre x adds half the width, e.g. lx=50, lw=100 gives 100.
		this.flx = (lw / 2) + lx;
		// Design y counts from the bottom edge, so the centre is flipped, e.g. ly=100, lh=40 gives
		// 480-100-20=360.
		this.fly = c_BK_H - ly - (lh / 2);
		this.flw = lw;
		this.flh = lh;
		iClicks = clicks;
	}

	public int GetClicks() {
		return iClicks;
	}

	public float GetTouchW() {
		return fScaleW * flw;
	}

	public float GetTouchH() {
		return fScaleH * flh;
	}

	public float GetLevelX() {
		return fScaleW * flx;
	}

	public float GetLevelY() {
		return fScaleH * fly;
	}

	/**
	 * The padding is a fixed 10 design units scaled by the height factor.
	 */
	public float GetTouchPadding() {
		return fScaleH * 10;
	}

	public float GetConW() {
		return fScaleW * 370f;
	}

	public float GetConH() {
		return fScaleH * 405f;
	}

	public float GetSquareW() {
		return fScaleW * 100f;
	}

	public float GetSquareH() {
		return fScaleH * 100f;
	}
}
