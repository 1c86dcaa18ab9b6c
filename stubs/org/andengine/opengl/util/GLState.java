/* Stand-in for AndEngine's GLState: nothing is drawn, so the state is only kept. */
package org.andengine.opengl.util;

public class GLState {
	private boolean mDither;

	public void enableDither() {
		mDither = true;
	}
}
