/* Stand-in for the Facebook SDK 3 FacebookException. */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(final String pMessage) {
		super(pMessage);
	}
}
