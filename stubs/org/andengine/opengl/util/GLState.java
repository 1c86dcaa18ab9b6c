/* Stand-in for AndEngine's GLState: nothing is drawn, so there is no state to change. */
package org.andengine.opengl.util;

public class GLState {
	public void enableDither() {
	}
}
