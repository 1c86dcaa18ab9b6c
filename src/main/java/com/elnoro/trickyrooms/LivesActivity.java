/*
 * Offers three ways forward when the player is out of lives: buying through UpgradeActivity,
 * posting to Facebook, or waiting. A successful purchase stores five lives and a published post
 * stores one life. Each then reopens LevelsMenu at the current level and closes this screen, while
 * waiting just closes it. A post is allowed once per highest level reached, checked by comparing
 * PRF_FB_POST_LEVEL with the stored level. onActivityResult separates the upgrade request code
 * from Facebook login results, and mProgress holds the spinner shown during login.
 */
package com.elnoro.trickyrooms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoro.trickyrooms.billing.UpgradeActivity;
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

public class LivesActivity extends Activity {
	
	/**
	 * This is the level LevelsMenu reopens at and the level named in the post, while m_iTotalLevel
	 * is the stored highest level that drives the once-per-level post check.
	 */
	private int m_iCurrentLevel = 0;
	private int m_iTotalLevel;
	private static final int c_NUM_OF_LIVES = 5;
	
	//fb parameters
	private String 		m_sfbUsername = "";
	private ProgressDialog mProgress = null;
	private final int c_UPGRADE  = 11;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle ext = getIntent().getExtras();
		String sVal;
		String sTime;

		// Without extras the stored level is used, along with a wait text of "30:00".
		if ( ext!=null ) {
			sVal = ext.getString("LEVEL");
			sTime = ext.getString("TIME");
		} else {
			sVal = util_sharedprf.GetSharedPreferences(this, GetConstantString(R.string.PRF_LEVEL), "1");
			sTime = "30:00";
		}
		
		m_iCurrentLevel = Integer.parseInt(sVal);
		m_iTotalLevel = Integer.parseInt(util_sharedprf.GetSharedPreferences(this, GetConstantString(R.string.PRF_LEVEL), "1"));

		setContentView(R.layout.activity_no_lives);


		// purchase button
		TextView txtBuy = (TextView) findViewById(R.id.id_txt_buy);
		Typeface myFont = Typeface.createFromAsset(getAssets(), "font/carterone.ttf");
		txtBuy.setTypeface(myFont);
		ImageButton btnBuy = (ImageButton)findViewById(R.id.id_buy_btn);
		btnBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(LivesActivity.this, UpgradeActivity.class);
		      	i.putExtra("TYPE", Integer.toString(1));
		    	// TYPE "1" is sent here, and the lives are granted in onActivityResult only when
		    	// the upgrade returns RESULT_OK.
		    	startActivityForResult(i, c_UPGRADE); 
			}
		});
		
		// post to FB button
		TextView txtFb = (TextView) findViewById(R.id.id_txt_fb);
		txtFb.setTypeface(myFont);
		ImageButton btnPost = (ImageButton)findViewById(R.id.id_post_btn);
		btnPost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String sVal = util_sharedprf.GetSharedPreferences(LivesActivity.this, GetConstantString(R.string.PRF_FB_POST_LEVEL), "0");
				int iFbPostLevel = Integer.parseInt(sVal);
				
				// One post per level reached: with a stored post level of 4, a total level of 4
				// shows the toast and a total level of 5 starts the login.
				if ( iFbPostLevel < m_iTotalLevel)
					facebookLogin();
				else
					GeneralUtil.makeImageToast(LivesActivity.this, R.drawable.ic_fb_live, "You already used the post for this level", Toast.LENGTH_SHORT).show();
			}
		});

			
		//on count down
		TextView txtWait = (TextView) findViewById(R.id.id_txt_lives_wait);
		txtWait.setTypeface(myFont);
		// sTime is only shown as text; nothing here counts it down.
		txtWait.setText("Wait for " + sTime);
		ImageButton btnWait = (ImageButton)findViewById(R.id.id_time_btn);
		btnWait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Waiting closes the screen without setting a result or changing the stored lives.
				finish();
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	// fb requests
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
		// A cancelled purchase leaves this screen open, and a successful one refills lives to
		// c_NUM_OF_LIVES, which is five.
		if ( requestCode == c_UPGRADE ) {
			if ( resultCode == RESULT_OK ) {
				util_sharedprf.SetSharedPreferences(this, GetConstantString(R.string.PRF_LIVES), Integer.toString(c_NUM_OF_LIVES));
				Intent intent = new Intent(this, LevelsMenu.class);
				intent.putExtra("LEVEL", Integer.toString(m_iCurrentLevel));
				startActivity(intent);
				finish();
			}
			
		} else {
			// Any other request code comes back from the Facebook login screen, so the spinner is
			// hidden and the result is passed to the active session.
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
	 * Shows the spinner, opens the session with the login UI allowed, and requests /me, then opens
	 * the post dialog once a user is returned.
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
				if (session.isOpened()) {
					// make request to the /me API
					Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

						// callback after Graph API response with user object
						@Override
						public void onCompleted(GraphUser user, Response response) {
							if (user != null) {
								m_sfbUsername = user.getFirstName();
								facebookPostDialog(m_iCurrentLevel);
							}
							// The spinner is hidden whether or not a user came back.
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
	 * The title is the first name, FB_LIVES_POST, the level and FB_LIVES_POST1 joined by spaces,
	 * and for level 7 the picture is FB_IMG_ROOM_LINK plus "7.jpg".
	 */
	public void facebookPostDialog(int pLevel) {
		Bundle params = new Bundle();
		params.putString("name", m_sfbUsername + " " + GetConstantString(R.string.FB_LIVES_POST) + " " + pLevel + " " + GetConstantString(R.string.FB_LIVES_POST1));
		params.putString("caption", GetConstantString(R.string.FB_CAPTION));
		params.putString("description", GetConstantString(R.string.FB_POST_DESC));
		params.putString("link", GetConstantString(R.string.google_play_install_path));
		params.putString("picture", GetConstantString(R.string.FB_IMG_ROOM_LINK) + pLevel + ".jpg");
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this, Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {
			@Override
			public void onComplete(Bundle values, FacebookException error) {
				if (error == null) {
					// When the story is posted, grant a life and go back to the levels menu
					final String postId = values.getString("post_id");
					// Only a returned post id grants the life, and the post level is stored first
					// so the button refuses another post until the stored level rises.
					if (postId != null) {
						util_sharedprf.SetSharedPreferences(LivesActivity.this, GetConstantString(R.string.PRF_FB_POST_LEVEL), Integer.toString(m_iTotalLevel));
						// Lives are set to 1 rather than added to, so any earlier count is
						// replaced.
						util_sharedprf.SetSharedPreferences(LivesActivity.this, GetConstantString(R.string.PRF_LIVES), Integer.toString(1));
						Intent intent = new Intent(LivesActivity.this, LevelsMenu.class);
						intent.putExtra("LEVEL", Integer.toString(m_iCurrentLevel));
						startActivity(intent);
						finish();
						
					} else {
						// User clicked the Cancel button
						Toast.makeText(LivesActivity.this, "Post canceld", Toast.LENGTH_SHORT).show();
					}
				} else if (error instanceof FacebookOperationCanceledException) {
					// User clicked the "x" button
					Toast.makeText(LivesActivity.this, "Post canceld", Toast.LENGTH_SHORT).show();
				} else {
					// Generic, ex: network error
					Toast.makeText(LivesActivity.this, "Post error", Toast.LENGTH_SHORT).show();
				}
			}
		}).build();
		feedDialog.show();
	}

	private String GetConstantString(int s) {
		return getResources().getString(s);
	}

	/**
	 * The dialog is created lazily on show and dropped on hide, so each later show builds a new
	 * one, and hiding with none shown does nothing.
	 */
	private void SetProgress(boolean show){
		if(mProgress == null && show){
			mProgress = new ProgressDialog(LivesActivity.this);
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
	
}
