/*
 * Stores a scale factor per axis plus an unscaled position and size, and each getter multiplies
 * the x or width by the width factor and the y or height by the height factor.
 */
package com.elnoro.trickyrooms.classes;

public class Door {
	private float fScaleH = 0;
	private float fScaleW = 0;
	private float flx = 0;
	private float fly = 0;
	private float flw = 0;
	private float flh = 0;

	/**
	 * The width scale comes first in the arguments, while the fields list height first.
	 */
	public Door(float s_w, float s_h, float lx, float ly, float lw, float lh) {
		this.fScaleH = s_h;
		this.fScaleW = s_w;
		this.flx = lx;
		this.fly = ly;
		this.flw = lw;
		this.flh = lh;
	}

	public float GetTouchW() {
		return fScaleW * flw;
	}

	public float GetTouchH() {
		return fScaleH * flh;
	}

	public float GetX() {
		return fScaleW * flx;
	}

	public float GetY() {
		return fScaleH * fly;
	}

}
