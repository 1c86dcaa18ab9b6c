/*
 * Shows the level-won screen for the level number passed as the string extra "LEVEL". It reports
 * the user's choice to the caller through a "BTN" extra holding c_SHARE, c_INVITE or c_NEXT as a
 * string. Share and invite both go through facebookLogin, which opens a session, fetches the
 * user's first name and then shows either the feed dialog or the request dialog; a successful post
 * or request finishes with the matching code. A spinner from SetProgress covers the login and is
 * hidden either by the request callback or by onActivityResult. The screen also picks a random
 * frame animation, plays a one-shot win sound when the music preference allows it, and hosts an ad
 * view.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class WinActivity extends Activity 
{
	// ****************************************************************************
	// VARIABLE
    private myAdMobClass mMyAdMobClass=null;
	private LinearLayout mView_ADMobLayout;
	private MediaPlayer player = null;
	private boolean m_bMusicOn=false;
	private String m_sfbUsername;
	/**
	 * Sent back as strings under the "BTN" key, for example "3" for next, so the caller must parse
	 * them.
	 */
	public static final int c_SHARE=1;
	public static final int c_INVITE=2;
	public static final int c_NEXT=3;
	
	private ProgressDialog mProgress=null;

	private int m_iCurrentLevel;
	// ****************************************************************************
	// CREATE
	// ****************************************************************************
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        
		Intent sender = getIntent();
		try
		{
			// A missing extras bundle or a non-numeric LEVEL throws; the catch returns
			// RESULT_CANCELED and stops setup. A value of "7", for example, becomes level 7.
			String sVal = sender.getExtras().getString("LEVEL");
			m_iCurrentLevel=Integer.parseInt(sVal);
		}
		catch(Exception e)
		{
			Intent returnIntent = new Intent();
			setResult(Activity.RESULT_CANCELED,returnIntent);
			finish();	
			return;
		}
		
		// Defaults to true, so the win sound plays unless music was explicitly turned off.
		m_bMusicOn = util_sharedprf.GetBooleanSharedPreferences(this, GetConstantString(R.string.PRF_MUSIC),true);
		setContentView(R.layout.activity_win);
		ImageView imgUser = (ImageView)findViewById(R.id.id_user_image);
		// A result of 0 or 1 picks the first or second animation; any other value picks the third.
		int i=GeneralUtil.GetRandom(3);
		if(i==0)
			imgUser.setBackgroundResource(R.drawable.wait_anim1_win);
		else if(i==1)
			imgUser.setBackgroundResource(R.drawable.wait_anim2_win);
		else
			imgUser.setBackgroundResource(R.drawable.wait_anim3_win);
		
		
		// The cast requires each chosen background drawable to be a frame animation. start is
		// called on the drawable that was just set.
		AnimationDrawable frameAnimation = (AnimationDrawable) imgUser.getBackground();
		frameAnimation.start();
		
		

		
		Typeface myFont = Typeface.createFromAsset(getAssets(), "font/carterone.ttf");		
		

		//set share
		Button btnShare = (Button)findViewById(R.id.id_btn_win_share);
		btnShare.setTypeface(myFont);
		btnShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				facebookLogin(c_SHARE);		
			}
		});

		//set invite
		Button btnINvite = (Button)findViewById(R.id.id_btn_win_invite);
		btnINvite.setTypeface(myFont);
		btnINvite.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				facebookLogin(c_INVITE);
				
			}
		});

		//set next
		Button btnNext = (Button)findViewById(R.id.id_btn_win_next);
		btnNext.setTypeface(myFont);
		btnNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent returnIntent = new Intent();
				returnIntent.putExtra("BTN",Integer.toString(c_NEXT));
				setResult(Activity.RESULT_OK,returnIntent);
				finish();				
			}
		});
    	
	    mView_ADMobLayout = (LinearLayout)findViewById(R.id.id_ly_ads);
		// The ad object is made here, CreateAds runs on every onResume, and DestroyAds runs in
		// onDestroy.
		mMyAdMobClass=new myAdMobClass(this,mView_ADMobLayout);
		
		if(m_bMusicOn)
		{
			// Makes the hardware volume keys adjust the music stream that the win sound plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			//add music
			player =MediaPlayer.create(this, R.raw.win);
			
		    player.setLooping(false); // Set looping 
		    player.start();
	    }
	}
		
	// ****************************************************************************
	// DESTROY/RESUME
	// ****************************************************************************
	@Override
	protected void onDestroy()
	{
		// Both the ad object and the player are null-checked, since an early exit from onCreate
		// leaves them unset.
		super.onDestroy();
	    if (mMyAdMobClass != null) 
	    	mMyAdMobClass.DestroyAds();

	    if (player != null) 
	    {
	        player.stop();
	        player.release();
	    }
	    
		
	}
	protected void onResume()
	{
	    if (mMyAdMobClass != null) 
	    	mMyAdMobClass.CreateAds();
	    
	    // Plays push_up_in for the entering screen, with no exit animation, each time the activity
	    // resumes.
	    this.overridePendingTransition(R.anim.push_up_in,0);
	    super.onResume();
	}
	// ****************************************************************************
	@Override 
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) 
	{ 
	    // A back press opens the exit confirmation instead of closing the screen; every other key
	    // goes to default handling.
	    if(pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN)
	    { 	FinishRoomByExit();}
	    else
	    {  
	    	return super.onKeyDown(pKeyCode, pEvent); 
	    } 
	    return false; 
	} 
	// ****************************************************************************
	
	// ****************************************************************************
	// CALL BACK
	// ****************************************************************************
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		//close progress
		this.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				SetProgress(false);
			}
		});
		
		//facebook session
		Session.getActiveSession().onActivityResult(this,requestCode, resultCode, data);	
    }
	// ****************************************************************************

	// ****************************************************************************
	// FACEBOOK
	// ****************************************************************************
	public void facebookLogin(final int type)
	{
		this.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				SetProgress(true);
			}
		});
		
		// allowLoginUI is true, so a login screen may appear. The callback can fire on several
		// state changes, but only an opened session goes on to the me request.
		Session.openActiveSession(this, true, new Session.StatusCallback() 
		{

	        // callback when session changes state
	        @Override
	        public void call(Session session, SessionState state, Exception exception)
	        {
	        	if (session.isOpened()) 
	        	{
		        	Request.executeMeRequestAsync(session, new Request.GraphUserCallback() 
		              {
		                    @Override
		                    public void onCompleted(GraphUser user, Response response) 
		                    {
			                       if (user != null) 
			                       {
			                    	   m_sfbUsername=user.getFirstName();
					                   // c_SHARE shows the feed dialog; any other type, which here
					                   // means c_INVITE, shows the request dialog.
					                   if(type==c_SHARE)
					                	   facebookShareDialog(m_iCurrentLevel);
			                           else
				                           facebookRequestDialog();
			                           
			                       }
			                       	// Runs whether or not a user came back, so the spinner is
			                       	// always hidden once the me request completes.
			                       	WinActivity.this.runOnUiThread(new Runnable() 
			                       	{
			                       		@Override
			                       		public void run() 
			                       		{
			                       			SetProgress(false);
			                       		}
			                       	}); 
		                    }
		              });
	            }
	        }
	    });
	}
	
	public void facebookShareDialog(int pLevel)
	{
	    // Create the arguments for our post
	    Bundle params = new Bundle();
	    // Produces text such as "<first name> <FB_ROOM_COMPLETE> 5 <FB_ROOM_COMPLETE1>".
	    // m_sfbUsername must already be set by the me request.
	    params.putString("name",m_sfbUsername + " "+GetConstantString(R.string.FB_ROOM_COMPLETE)+" "+pLevel+" "+GetConstantString(R.string.FB_ROOM_COMPLETE1));
	    params.putString("caption",GetConstantString(R.string.FB_CAPTION));
	    params.putString("description",GetConstantString(R.string.FB_DESC));
	    params.putString("link", GetConstantString(R.string.google_play_install_path));
	    // The picture URL is the FB_IMG_ROOM_LINK string with the level and ".jpg" appended, so
	    // level 5 gives ...5.jpg.
	    params.putString("picture",GetConstantString(R.string.FB_IMG_ROOM_LINK)+pLevel+".jpg");
	
	    WebDialog feedDialog = new WebDialog.FeedDialogBuilder(this,Session.getActiveSession(),params)
	    	.setOnCompleteListener(new WebDialog.OnCompleteListener() 
	        {
	            @Override
	            public void onComplete(Bundle values,FacebookException error)
	            {
	                // Only a returned post_id finishes with c_SHARE. A cancel, an error or a
	                // missing id leaves the win screen open with no message.
	                if (error == null)
	                {
	                    // When the story is posted, return the share result
	                    final String postId = values.getString("post_id");
	                    if (postId != null) 
	                    {
							Intent returnIntent = new Intent();
							returnIntent.putExtra("BTN",Integer.toString(c_SHARE));
							setResult(Activity.RESULT_OK,returnIntent);
							finish();	                    
	                    }
	                }
	                else if (error instanceof FacebookOperationCanceledException)
	                {
	                    // User clicked the "x" button
	                }
	                else
	                {
	                    // Generic, ex: network error
	                }
	            }
	        })
	        .build();
	    feedDialog.show();
	}

	public void facebookRequestDialog()
	{
	    Bundle parameters = new Bundle();
	    parameters.putString("message", "Check out this great game!");
	
	    WebDialog.RequestsDialogBuilder builder = 
	    		new WebDialog.RequestsDialogBuilder(this,Session.getActiveSession(), parameters);
	
	    builder.setOnCompleteListener(new WebDialog.OnCompleteListener()
	    {
	        @Override
	        public void onComplete(Bundle values, FacebookException error)
	        {
	            if (error != null)
	            {
	                if (error instanceof FacebookOperationCanceledException)
	                {
	                    Toast.makeText(WinActivity.this,"Request cancelled",Toast.LENGTH_SHORT).show();
	                } 
	                else 
	                {
	                    Toast.makeText(WinActivity.this,"Network Error",Toast.LENGTH_SHORT).show();
	                }
	            }
	            else
	            {
	                // A returned request id finishes with c_INVITE; a null id is reported as a
	                // cancel.
	                final String requestId = values.getString("request");
	                if (requestId != null) 
	                {
						Intent returnIntent = new Intent();
						returnIntent.putExtra("BTN",Integer.toString(c_INVITE));
						setResult(Activity.RESULT_OK,returnIntent);
						finish();	                    
	                } 
	                else
	                {
	                    Toast.makeText(WinActivity.this,"Request cancelled", Toast.LENGTH_SHORT).show();
	                }
	            }
	        }
	    });
	    WebDialog  requestsDialog = builder.build();
	    requestsDialog.show();
	}
	
	
	/**
	 * The spinner is created on the first show, while later shows reuse the existing one. Hiding
	 * it dismisses it and drops the reference, so the next show builds a new one; hiding when none
	 * exists does nothing. Because it is cancelable, the user can also close it with back.
	 */
	private void SetProgress(boolean show)
	{
		if(	mProgress==null)
		{
			if(show==true)
			{
				mProgress = new ProgressDialog(this);
				mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgress.setMessage("");
				mProgress.setCancelable(true);
			}
		}
		if(show)
			mProgress.show();
		else
		{
			if(mProgress!=null)
			{	
				mProgress.dismiss();
				mProgress=null;
			}
		}
	}
	
	// ****************************************************************************
	// FUNCTIONS
	// ****************************************************************************
	// ****************************************************************************

	
	private void FinishRoomByExit()
	{
		// OK returns the same c_NEXT result as the Next button. Cancel only closes the dialog and
		// leaves the screen open.
		new AlertDialog.Builder(this)
    	.setIcon(R.drawable.ic_launcher)
    	.setTitle("Exit Room?")
    	.setMessage("Go back to the hall")
    	.setPositiveButton(GetConstantString(R.string.BTN_OK), new DialogInterface.OnClickListener()
    	{
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("BTN",Integer.toString(c_NEXT));
				setResult(Activity.RESULT_OK,returnIntent);
				finish();				
            }

		
    	})
    	.setNegativeButton(GetConstantString(R.string.BTN_CANCEL), new DialogInterface.OnClickListener() 
    	{
    	    public void onClick(DialogInterface dialog, int which) 
    	    {
    	    }
    	}).show();
	}
	
	// ****************************************************************************
	// FUNCTIONS
	// ****************************************************************************
	private String GetConstantString(int s)
	{	return getResources().getString(s);	}
	// ****************************************************************************
}
