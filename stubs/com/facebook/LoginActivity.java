/*
 * Stand-in for the Facebook log-in screen (sign-in service: no Facebook is reachable). The user
 * gives a first name and logs in, or cancels; the result goes back to the screen that asked.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LoginActivity extends Activity {
	public static final String EXTRA_FIRST_NAME = "first_name";

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final EditText name = new EditText(this);
		name.setHint("First name");
		Button login = new Button(this);
		login.setText("Log in");
		login.setOnClickListener(v -> {
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_FIRST_NAME, name.getText().toString()));
			finish();
		});
		Button cancel = new Button(this);
		cancel.setText("Cancel");
		cancel.setOnClickListener(v -> finish());
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(name);
		layout.addView(login);
		layout.addView(cancel);
		setContentView(layout);
		setResult(RESULT_CANCELED);
	}
}
