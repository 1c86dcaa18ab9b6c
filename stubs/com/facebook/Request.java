/* Stand-in for the Facebook SDK 3 Request: the /me request answers later with the signed-in user. */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
	public static void executeMeRequestAsync(final Session pSession, final GraphUserCallback pCallback) {
		final GraphUser user = pSession.isOpened() ? pSession::getFirstName : null;
		new Handler(Looper.getMainLooper()).post(() -> pCallback.onCompleted(user, new Response()));
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser pUser, Response pResponse);
	}
}
