/* Stand-in for AndEngine's Background: a plain colour. */
package org.andengine.entity.scene.background;

public class Background {
	public Background(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
	}
}
