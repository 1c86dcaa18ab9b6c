/*
 * Stand-in for the Facebook SDK 3 Session (sign-in service: no Facebook is reachable). Opening with
 * login UI starts the stand-in LoginActivity for result; its result, handed to onActivityResult,
 * opens the session with the user it names or fails it.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

	private static Session sActiveSession;

	private SessionState mState = SessionState.OPENING;
	private StatusCallback mCallback;
	private String mFirstName;

	public static Session getActiveSession() {
		return sActiveSession;
	}

	public static void setActiveSession(final Session pSession) {
		sActiveSession = pSession;
	}

	public static Session openActiveSession(final Activity pActivity, final boolean pAllowLoginUI,
			final StatusCallback pCallback) {
		if (sActiveSession != null && sActiveSession.isOpened()) {
			sActiveSession.mCallback = pCallback;
			pCallback.call(sActiveSession, SessionState.OPENED, null);
			return sActiveSession;
		}
		// The real SDK can still open from a cached token here; this stub keeps none, so it
		// returns null.
		if (!pAllowLoginUI)
			return null;
		Session session = new Session();
		session.mCallback = pCallback;
		sActiveSession = session;
		pActivity.startActivityForResult(new Intent(pActivity, LoginActivity.class), DEFAULT_AUTHORIZE_ACTIVITY_CODE);
		return session;
	}

	public boolean onActivityResult(final Activity pActivity, final int pRequestCode, final int pResultCode,
			final Intent pData) {
		if (pRequestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || mState != SessionState.OPENING)
			return false;
		String name = pData == null ? null : pData.getStringExtra(LoginActivity.EXTRA_FIRST_NAME);
		if (pResultCode == Activity.RESULT_OK && name != null && !name.isEmpty()) {
			mFirstName = name;
			mState = SessionState.OPENED;
			mCallback.call(this, mState, null);
		} else {
			mState = SessionState.CLOSED_LOGIN_FAILED;
			mCallback.call(this, mState, new FacebookOperationCanceledException("Log in cancelled"));
		}
		return true;
	}

	public boolean isOpened() {
		return mState.isOpened();
	}

	/**
	 * The real Session has no such method; Request reads the name here instead of from the graph.
	 */
	String getFirstName() {
		return mFirstName;
	}

	public interface StatusCallback {
		void call(Session pSession, SessionState pState, Exception pException);
	}
}
