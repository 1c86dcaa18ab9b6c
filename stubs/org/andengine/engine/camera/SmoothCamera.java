/* Stand-in for AndEngine's SmoothCamera: nothing is drawn, so moves and zooms change nothing. */
package org.andengine.engine.camera;

public class SmoothCamera extends Camera {
	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight,
			final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setCenterDirect(final float pCenterX, final float pCenterY) {
	}

	public void setZoomFactor(final float pZoomFactor) {
	}

	public void setZoomFactorDirect(final float pZoomFactor) {
	}
}
