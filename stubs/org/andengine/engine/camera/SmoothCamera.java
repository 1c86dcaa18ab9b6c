/* Stand-in for AndEngine's SmoothCamera: keeps its zoom factor; nothing is drawn. */
package org.andengine.engine.camera;

public class SmoothCamera extends Camera {
	private float mZoomFactor = 1;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight,
			final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setCenterDirect(final float pCenterX, final float pCenterY) {
	}

	public void setZoomFactor(final float pZoomFactor) {
		mZoomFactor = pZoomFactor;
	}

	public void setZoomFactorDirect(final float pZoomFactor) {
		mZoomFactor = pZoomFactor;
	}

	public float getZoomFactor() {
		return mZoomFactor;
	}
}
