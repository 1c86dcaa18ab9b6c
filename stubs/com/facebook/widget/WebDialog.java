/*
 * Stand-in for the Facebook SDK 3 WebDialog (sign-in service: no Facebook is reachable): a plain
 * dialog showing what would be posted or sent. Post/Send completes with a new id, Cancel (or
 * closing the dialog) completes with FacebookOperationCanceledException.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {
	private static int sLastId;

	private OnCompleteListener mListener;

	WebDialog(final Context pContext, final String pAction, final String pIdKey, final Bundle pParameters,
			final OnCompleteListener pListener) {
		super(pContext);
		mListener = pListener;
		setTitle("Facebook");
		TextView text = new TextView(pContext);
		StringBuilder shown = new StringBuilder();
		for (String key : pParameters.keySet())
			shown.append(key).append(": ").append(pParameters.get(key)).append('\n');
		text.setText(shown);
		Button ok = new Button(pContext);
		ok.setText(pAction);
		ok.setOnClickListener(v -> {
			Bundle values = new Bundle();
			// The id counts up from 1 in this process instead of coming from Facebook.
			values.putString(pIdKey, Integer.toString(++sLastId));
			complete(values, null);
		});
		Button cancel = new Button(pContext);
		cancel.setText("Cancel");
		cancel.setOnClickListener(v -> cancel());
		setOnCancelListener(d -> complete(new Bundle(), new FacebookOperationCanceledException("User canceled")));
		LinearLayout layout = new LinearLayout(pContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(text);
		layout.addView(ok);
		layout.addView(cancel);
		setContentView(layout);
	}

	private void complete(final Bundle pValues, final FacebookException pError) {
		OnCompleteListener listener = mListener;
		mListener = null;
		dismiss();
		if (listener != null)
			listener.onComplete(pValues, pError);
	}

	public interface OnCompleteListener {
		void onComplete(Bundle pValues, FacebookException pError);
	}

	private abstract static class Builder<T extends Builder<T>> {
		private final Context mContext;
		private final Bundle mParameters;
		private OnCompleteListener mListener;

		/**
		 * The session is ignored here; the real builders take the app id and access token from it.
		 */
		Builder(final Context pContext, final Session pSession, final Bundle pParameters) {
			mContext = pContext;
			mParameters = pParameters;
		}

		@SuppressWarnings("unchecked")
		public T setOnCompleteListener(final OnCompleteListener pListener) {
			mListener = pListener;
			return (T) this;
		}

		WebDialog build(final String pAction, final String pIdKey) {
			return new WebDialog(mContext, pAction, pIdKey, mParameters, mListener);
		}
	}

	public static class FeedDialogBuilder extends Builder<FeedDialogBuilder> {
		public FeedDialogBuilder(final Context pContext, final Session pSession, final Bundle pParameters) {
			super(pContext, pSession, pParameters);
		}

		public WebDialog build() {
			return build("Post", "post_id");
		}
	}

	public static class RequestsDialogBuilder extends Builder<RequestsDialogBuilder> {
		public RequestsDialogBuilder(final Context pContext, final Session pSession, final Bundle pParameters) {
			super(pContext, pSession, pParameters);
		}

		public WebDialog build() {
			return build("Send", "request");
		}
	}
}
