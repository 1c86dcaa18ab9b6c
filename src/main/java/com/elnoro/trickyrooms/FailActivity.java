/*
 * Shows the screen after a room is failed and sends the player's choice back to the caller. The
 * result's "BTN" extra holds one of the c_ codes as a string. onCreate reads the level, picks one
 * of three waiting animations, plays a sound once when music is on, and keeps Try and Next hidden
 * for three seconds. Help goes through a Facebook login, a /me request and a feed dialog, and only
 * a published post returns c_HELP. Skip goes through UpgradeActivity and returns c_SKIP only when
 * that screen reports success. onActivityResult tells the two flows apart by request code, and
 * both flows share the spinner held in mProgress.
 */
package com.elnoro.trickyrooms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnoro.trickyrooms.billing.UpgradeActivity;
import com.elnoro.trickyrooms.classes.myAdMobClass;
import com.elnoro.trickyrooms.utils.GeneralUtil;
import com.elnoro.trickyrooms.utils.util_sharedprf;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

public class FailActivity extends Activity {

	/**
	 * Created in onCreate and stays null when onCreate leaves early on a bad level, which is why
	 * onResume and onDestroy check it.
	 */
	private myAdMobClass mMyAdMobClass = null;
	/**
	 * These are the codes sent back in the "BTN" extra, and the caller gets them as strings, so
	 * c_TRY travels as "3".
	 */
	public final static int c_HELP = 1;
	public final static int c_SKIP = 2;
	public final static int c_TRY = 3;
	public final static int c_NEXT = 4;
	/**
	 * Request code for UpgradeActivity; any other request code that reaches onActivityResult is
	 * handed to the Facebook session.
	 */
	private final int c_UPGRADE  = 11;
	
	private MediaPlayer player = null;
	private boolean m_bMusicOn = false;
	/**
	 * Parsed from the "LEVEL" extra and later put into the Facebook post title and picture name.
	 */
	private int m_iCurrentLevel;
	
	//fb parameters
	private String 		m_sfbUsername;
	private LinearLayout mView_ADMobLayout = null;
	/**
	 * Spinner shown while the Facebook login and the /me request run; it is null whenever no
	 * spinner is on screen.
	 */
	private ProgressDialog mProgress = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent sender = getIntent();
		Bundle ext;

	    // "LEVEL" arrives as a string. If the extras are missing or the text is not a number, the
	    // result is set to cancelled and the screen closes.
	    try {
			ext = sender.getExtras();
			String sVal = ext.getString("LEVEL");
			m_iCurrentLevel = Integer.parseInt(sVal);
	    } catch (Exception e) {
			Intent returnIntent = new Intent();
			setResult(RESULT_CANCELED, returnIntent);
			finish();
			return;
		}

		// Music counts as on when the preference was never stored, and this flag decides whether
		// player is created.
		m_bMusicOn = util_sharedprf.GetBooleanSharedPreferences(this, GetConstantString(R.string.PRF_MUSIC), true);

		setContentView(R.layout.activity_fail);

		ImageView waitView = (ImageView) findViewById(R.id.id_user_image);

		// A 0 picks the first animation, a 1 the second, and any other value the third.
		int randValue = GeneralUtil.GetRandom(3);
		if ( randValue == 0)
			waitView.setBackgroundResource(R.drawable.wait_anim1_fail);
		else if ( randValue == 1)
			waitView.setBackgroundResource(R.drawable.wait_anim2_fail);
		else
			waitView.setBackgroundResource(R.drawable.wait_anim3_fail);

		// The background set above must be an animation-list drawable, or this cast throws.
		AnimationDrawable waitAnimation = (AnimationDrawable)waitView.getBackground();
		waitAnimation.start();

		Typeface myFont = Typeface.createFromAsset(getAssets(), "font/carterone.ttf");

		Button btnHelp = (Button)findViewById(R.id.id_btn_fail_help);
		btnHelp.setTypeface(myFont);
		btnHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Help does not return at once; a result is set only after a post is actually
				// published.
				facebookLogin();
			}
		}); 

		Button btnSkip = (Button)findViewById(R.id.id_btn_fail_skip);
		btnSkip.setTypeface(myFont);
		btnSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(FailActivity.this, UpgradeActivity.class);
		      	i.putExtra("TYPE", Integer.toString(0));
		    	// The c_SKIP result is produced later in onActivityResult, and only when the
		    	// upgrade returns RESULT_OK.
		    	startActivityForResult(i, c_UPGRADE); 
			}
		});


		Button btnTry = (Button)findViewById(R.id.id_btn_fail_try);
		btnTry.setTypeface(myFont);
		btnTry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("BTN", Integer.toString(c_TRY));
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});

		
		Button btnNext = (Button)findViewById(R.id.id_btn_fail_next);
		btnNext.setTypeface(myFont);
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("BTN", Integer.toString(c_NEXT));
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});

		mView_ADMobLayout = (LinearLayout) findViewById(R.id.id_ly_ads);
		mMyAdMobClass = new myAdMobClass(this, mView_ADMobLayout);
		
        // The volume keys then adjust the music stream while this screen is up, and the sound
        // plays a single time.
        if ( m_bMusicOn ) {
        	setVolumeControlStream(AudioManager.STREAM_MUSIC);
        	player = MediaPlayer.create(this, R.raw.wait);
        	player.setLooping(false); // Set looping
        	player.start();
        }
        
		// Try and Next start hidden and appear 3000 ms later, while Help and Skip stay usable the
		// whole time.
		btnNext.setVisibility(View.INVISIBLE);
		btnTry.setVisibility(View.INVISIBLE);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				btnNext.setVisibility(View.VISIBLE);
				btnTry.setVisibility(View.VISIBLE);
			}
		}, 3000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Ads and player are released here; either can be null if onCreate left early or music is
		// off.
		if ( mMyAdMobClass != null )
			mMyAdMobClass.DestroyAds();
		
		if ( player != null ) {
			player.stop();
			player.release();
		}

	}

	@Override
	protected void onResume() {
		// Ads are created again on every resume, matching the release in onDestroy.
		if ( mMyAdMobClass != null )
			mMyAdMobClass.CreateAds();

		// Applies the push-up enter animation with no exit animation before the resume proceeds.
		overridePendingTransition(R.anim.push_up_in, 0);
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		boolean result = false;
		
	    // Back opens an exit confirmation instead of closing the screen.
	    if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
	    	// Back is handled without calling super, so the default finish does not run and the
	    	// dialog decides instead.
	    	FinishRoomByExit();
	    } else {
	        result = super.onKeyDown(pKeyCode, pEvent);
	    }
	    
	    return result;
	}
	
	
	// fb requests
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed upgrade leaves this screen open with no result set.
		if ( requestCode == c_UPGRADE ) {
			if ( resultCode == RESULT_OK ) {
				// The intent only carries the extra back to the caller; setResult does not start
				// LogicControler.
				Intent returnIntent = new Intent(this, LogicControler.class);
				returnIntent.putExtra("BTN", Integer.toString(c_SKIP));
				setResult(RESULT_OK, returnIntent);
				finish();
			}
			
		} else {
			// Any other request code is treated as the return from the Facebook login screen, so
			// the spinner is hidden and the data is passed to the active session so it can finish
			// opening.
			runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					SetProgress(false);
				}
			});
	
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}

	}
	
	/**
	 * Shows the spinner, opens the Facebook session with the login UI allowed, and then asks /me
	 * for the user; the help dialog is built with the first name only when a user comes back.
	 */
	public void facebookLogin() {
		// start Facebook Login
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SetProgress(true);
			}
		});

		Session.openActiveSession(this, true, new Session.StatusCallback() {

			// callback when session changes state
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// Session states other than opened do nothing here; only an open session leads to
				// the /me request.
				if (session.isOpened()) {
					// make request to the /me API
					Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

						// callback after Graph API response with user object
						@Override
						public void onCompleted(GraphUser user, Response response) {
							if (user != null) {
								m_sfbUsername = user.getFirstName();
								facebookfreiendHelpDialog(m_iCurrentLevel);
							}
							// The spinner is hidden whether or not a user came back, posted to the
							// UI thread from this callback.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									SetProgress(false);
								}
							});
						}
					});
				}
			}
		});
	}
	
	/**
	 * Builds a feed post titled with the first name, FB_ROOM_HELP, the level and FB_ROOM_HELP1
	 * joined by spaces. For level 7 the picture is FB_IMG_ROOM_LINK followed by "7.jpg".
	 */
	public void facebookfreiendHelpDialog(int pLevel) {
		Bundle params = new Bundle();
		params.putString("name", m_sfbUsername + " " + GetConstantString(R.string.FB_ROOM_HELP) + " " + pLevel + " " + GetConstantString(R.string.FB_ROOM_HELP1));
		params.putString("caption", GetConstantString(R.string.FB_CAPTION));
		params.putString("description", GetConstantString(R.string.FB_DESC));
		params.putString("link", GetConstantString(R.string.google_play_install_path));
		params.putString("picture", GetConstantString(R.string.FB_IMG_ROOM_LINK) + pLevel + ".jpg");
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this, Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {
			@Override
			public void onComplete(Bundle values, FacebookException error) {
				if (error == null) {
					// When the story is posted, return the help result
					final String postId = values.getString("post_id");
					// Only a returned post id counts as published; a cancel, a close or an error
					// leaves the screen open with no result.
					if (postId != null) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra("BTN", Integer.toString(c_HELP));
						setResult(RESULT_OK, returnIntent);
						finish();
					} else {
						// User clicked the Cancel button
					}
				} else if (error instanceof FacebookOperationCanceledException) {
					// User clicked the "x" button
				} else {
					// Generic, ex: network error
				}
			}
		}).build();
		feedDialog.show();
	}
	
	/**
	 * Creates the dialog lazily on the first show. A hide dismisses it and drops the reference, so
	 * the next show builds a new one, and a hide with no dialog does nothing.
	 */
	private void SetProgress(boolean show){
		if(mProgress == null && show){
			mProgress = new ProgressDialog(FailActivity.this);
			mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
			mProgress.setMessage("");
			mProgress.setCancelable(true);
		}
		
		if(show)
			mProgress.show();
		else{
			if(mProgress != null){
				mProgress.dismiss();
				mProgress = null;
			}
		}
	}
	
	/**
	 * Confirm returns c_NEXT, the same result as the Next button, and Cancel just closes the
	 * dialog.
	 */
	private void FinishRoomByExit() {
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.ic_launcher) 
		.setTitle("Exit Room?")
		.setMessage("Go back to the hall")
		.setPositiveButton(GetConstantString(R.string.BTN_OK), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("BTN", Integer.toString(c_NEXT));
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		})
		.setNegativeButton(GetConstantString(R.string.BTN_CANCEL), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {}
		}).show();
	}

	private String GetConstantString(int s) {
		return getResources().getString(s);
	}

}
