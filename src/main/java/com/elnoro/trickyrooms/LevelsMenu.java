/*
 * Shows one world's hall of doors as a level picker, or an end screen once the level passed in is
 * past the last one, and also tracks lives that regrow over time. onCreate turns the incoming or
 * saved level into a world and door number, saves new progress and works out how many doors are
 * open. onCreateResources loads that world's background and shared art, and initScene builds
 * touchable sprites that launch the game, the halls screen or the rank screen. onResume adds lives
 * for elapsed time before the scene is shown, and sends the player to the lives screen when none
 * remain. Music state is shared through SetSound, which every handler uses.
 */
package com.elnoro.trickyrooms;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elnoro.trickyrooms.classes.Door;
import com.elnoro.trickyrooms.utils.GeneralUtil;
import com.elnoro.trickyrooms.utils.ScreenUtil;
import com.elnoro.trickyrooms.utils.util_Sprite;
import com.elnoro.trickyrooms.utils.util_sharedprf;

import java.io.IOException;
import java.text.DecimalFormat;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

public class LevelsMenu extends BaseGameActivity 
{
	private static final int c_BK_W = 800;
	private static final int c_BK_H = 480;
	
	private static final int c_WIN_W = 320;
	private static final int c_WIN_H = 350;
	
	private static final int c_Lock_W = 56;
	private static final int c_Lock_H = 42;
	
	private static final int c_Play_W = 40;
	private static final int c_Play_H = 40;

	private static final int c_BACK_W = 90;
	private static final int c_BACK_H = 90;
	
	private static final int c_CLICK_W = 50;
	private static final int c_CLICK_H = 50;
	
	/**
	 * Levels are numbered 1 to 30 across the game; anything above 30 is treated as having finished
	 * the game.
	 */
	private static final int c_NumOfLevels = 30;
	
	private static final int c_NUM_OF_LIVES = 5;
	private static final int c_MIN_LIMIT = 30; // Minutes

	/**
	 * Each world has five doors, so level numbers map to world and door by dividing by this.
	 */
	private static final int c_NumOfDoors = 5;
	/**
	 * When the player first reaches the fourth door of a world, the rank screen may be opened (see
	 * onPopulateScene).
	 */
	private static final int c_RankDoor = 4;
	
	/**
	 * Static, so the same Music object stays reachable from the class itself between instances.
	 */
	public static Music m_GameBkMusic;
	private boolean m_bMusicOn;
	
	private Sound m_NockSound;
	private Sound m_ClickSound;

	private Scene m_Scene = null;

	private float m_fScaledResW, m_fScaledResH;
	private float m_cameraWidth, m_cameraHeight;

	private BitmapTextureAtlas m_BkTextureAtlas;
	private ITextureRegion m_BkTextureRegion;
	private BitmapTextureAtlas m_WinTextureAtlas;
	private ITextureRegion m_WinTextureRegion;
	private BitmapTextureAtlas m_DoorTextureAtlas;
	private ITextureRegion m_DoorTextureRegion;
	
	private BitmapTextureAtlas m_LockTextureAtlas;
	private ITextureRegion[] m_LockTextureRegion;
	
	private BitmapTextureAtlas m_texPlay;
	private ITextureRegion	m_regPlay;
	
	private BitmapTextureAtlas m_texBACK;
	private ITextureRegion	m_regBACK;
	
	private BitmapTextureAtlas m_ClickTextureAtlas;
	private ITextureRegion m_ClickTextureRegion;
	
	private BitmapTextureAtlas	m_FullScreenTextureAtlas;
	private TextureRegion	m_FullScreenTextureRegion;
	
	Sprite[]				m_spClicks;
	
	private Sprite			m_sprPlay;
	
	private SmoothCamera	m_Camera;
	
	private Sprite[]		m_sprTDoor;
	
	/**
	 * Door number within the current world, 1 to 5.
	 */
	private int m_iCurrentLevel 		=1;
	private int m_iCurrentWorld 		=1;
	/**
	 * Doors with a zero-based index below this value are open; it can exceed 5, which opens every
	 * door.
	 */
	private int	m_iLimitLevel			=1;
	/**
	 * Level number across all worlds, 1 to 30, passed on to the lives and halls screens.
	 */
	private int m_iNormalCurrentLevel	=1;

	private boolean		bIsFromMainScreen = false;
	
	/**
	 * Set only when this visit saved a higher level than the stored one.
	 */
	private boolean		m_ShowRank = false;

	private boolean		m_IsWin = false;
	/**
	 * Countdown text to the next life, filled in by onResume.
	 */
	private String		m_LivesTimeText;
	private int			m_iNumOfLives = 0; 

	@Override
	public void onCreate(final Bundle pSavedInstanceState) 
	{
		super.onCreate(pSavedInstanceState);

		String sVal;
		int level;
		
		Intent sender = getIntent();
		
		try
		{
			// Without extras getExtras() returns null, so this throws and the catch falls back to
			// the saved level; a LEVEL string that isn't a number lands there too.
			bIsFromMainScreen = sender.getExtras().getBoolean("IsFromMainScreen");
			sVal = sender.getExtras().getString("LEVEL");
			level = Integer.parseInt(sVal);
		}
		catch(Exception ex)
		{
			bIsFromMainScreen = false;
			sVal = util_sharedprf.GetSharedPreferences(this, GetConstantString(R.string.PRF_LEVEL), "1");
			level = Integer.parseInt(sVal);
		}
		// Clamping keeps the door maths within world 6 and flags the end screen instead.
		if (level>c_NumOfLevels)
		{
			level = c_NumOfLevels;
			m_IsWin=true;
		}
		m_iNormalCurrentLevel = level;
		// Example: level 12 gives world (11/5)+1 = 3 and door (11%5)+1 = 2.
		m_iCurrentWorld = ((level-1) / c_NumOfDoors)+1;
		m_iCurrentLevel = ((level-1) % c_NumOfDoors)+1;
		
		String sTotalLevel = util_sharedprf.GetSharedPreferences(this, GetConstantString(R.string.PRF_LEVEL), "1");
		int TotalLevel = Integer.parseInt(sTotalLevel);
		// Progress only ever moves forward; the raw incoming string is what gets stored.
		if (TotalLevel<level)
		{
			m_ShowRank=true;
			util_sharedprf.SetSharedPreferences(this, GetConstantString(R.string.PRF_LEVEL), sVal);
			TotalLevel = level;
		}
			
		// Example: TotalLevel 12 in world 3 gives 2, so doors 1 and 2 open; TotalLevel 10 gives 0,
		// and TotalLevel 12 while viewing world 2 exceeds 10, so both open all five doors.
		m_iLimitLevel = TotalLevel%c_NumOfDoors;
		if ((m_iLimitLevel==0) || (TotalLevel>m_iCurrentWorld*c_NumOfDoors)) 
			m_iLimitLevel=m_iCurrentWorld*c_NumOfDoors;
		
		m_bMusicOn = util_sharedprf.GetBooleanSharedPreferences(this, GetConstantString(R.string.PRF_MUSIC), true);
	}

	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) 
	{
		// Caps the update rate at 60 frames per second.
		return new LimitedFPSEngine(pEngineOptions,60);
	}

	@Override
	public EngineOptions onCreateEngineOptions() 
	{
		ScreenUtil.GetScreenRes(this);
		m_fScaledResW = ScreenUtil.GetScaledWidth();
		m_fScaledResH = ScreenUtil.GetScaledHeight();
		m_cameraWidth = ScreenUtil.GetCameraWidth();
		m_cameraHeight = ScreenUtil.GetCameraHeight();
		
		// Camera covers the size reported by ScreenUtil, with a smooth pan speed of 500 on each
		// axis and no zoom.
		m_Camera = new SmoothCamera(0, 0, m_cameraWidth, m_cameraHeight, 500, 500, 1.0f);
		
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), m_Camera);
		engineOptions.getRenderOptions().setDithering(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);

		return engineOptions;
	}

	@Override
	public void onCreateResources(final IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) 
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/LevelsMenu/");
		m_BkTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), c_BK_W, c_BK_H, TextureOptions.BILINEAR);
		// The background image is chosen per world, so there must be one hall asset for each world
		// number.
		m_BkTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.m_BkTextureAtlas, this, "hall"+m_iCurrentWorld+".jpg", 0, 0);
		m_BkTextureAtlas.load();

		m_WinTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 350, 350, TextureOptions.BILINEAR);
		m_WinTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.m_WinTextureAtlas, this, "the_end.png", 0, 0);
		m_WinTextureAtlas.load();

		m_DoorTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 256, 512, TextureOptions.BILINEAR);
		m_DoorTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.m_DoorTextureAtlas, this, "door.png", 0, 0);
		m_DoorTextureAtlas.load();

		m_texBACK = new BitmapTextureAtlas(this.getTextureManager(), c_BACK_W, c_BACK_H, TextureOptions.BILINEAR);
		m_regBACK = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.m_texBACK, this.getAssets(), "back.png", 0, 0);
		m_texBACK.load();

		// Only four lock images exist because door 1 is never locked: m_iLimitLevel is at least 1,
		// so a locked index i is at least 1 and the lock at i-1 stays within 0 to 3.
		m_LockTextureRegion = new ITextureRegion[c_NumOfDoors-1];
		m_LockTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 64, 64, TextureOptions.BILINEAR);
		m_LockTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.m_LockTextureAtlas, this, "lock1.png", 0, 0);
		m_LockTextureAtlas.load();
		// The atlas field is replaced for each lock; each earlier atlas is loaded before it is
		// dropped, so its region stays usable.
		m_LockTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 64, 64, TextureOptions.BILINEAR);
		m_LockTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.m_LockTextureAtlas, this, "lock2.png", 0, 0);
		m_LockTextureAtlas.load();
		m_LockTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 64, 64, TextureOptions.BILINEAR);
		m_LockTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.m_LockTextureAtlas, this, "lock3.png", 0, 0);
		m_LockTextureAtlas.load();
		m_LockTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 64, 64, TextureOptions.BILINEAR);
		m_LockTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.m_LockTextureAtlas, this, "lock4.png", 0, 0);
		m_LockTextureAtlas.load();

		m_texPlay = new BitmapTextureAtlas(this.getTextureManager(), 100, 100, TextureOptions.BILINEAR);
		m_regPlay = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.m_texPlay, this, "play.png", 0, 0);
		m_texPlay.load();

		m_FullScreenTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), c_BACK_W, c_BACK_H, TextureOptions.BILINEAR);
		m_FullScreenTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.m_FullScreenTextureAtlas, this, "full_screen.png", 0, 0);
		m_FullScreenTextureAtlas.load();
		 
		m_ClickTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 100, 100, TextureOptions.BILINEAR);
		m_ClickTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.m_ClickTextureAtlas, this, "click.png", 0, 0);
		m_ClickTextureAtlas.load();

		MusicFactory.setAssetBasePath("mfx/music/");
		try 
		{
			// If loading fails the music stays null; SetSound swallows the resulting exceptions.
			m_GameBkMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "levels.ogg");
			m_GameBkMusic.setLooping(true);
		} catch (final IOException e) { }

		SoundFactory.setAssetBasePath("mfx/sound/");
		try 
		{
			m_NockSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "door_knock.ogg");
			m_ClickSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "click.ogg");

		} 
		catch (final IOException e) 
		{		}

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) 
	{
		initScene();

		pOnCreateSceneCallback.onCreateSceneFinished(m_Scene);
	}

	@Override
	public void onPopulateScene(final Scene pScene, final IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) 
	{
		SetSound("BK",true);

		// The rank screen opens only on door 4 of a world and only when this visit raised the
		// saved level.
		if (m_iCurrentLevel==c_RankDoor)
		if (m_ShowRank==true)
		{
			// The rank screen setting defaults to on when it has never been saved.
			boolean show = util_sharedprf.GetBooleanSharedPreferences(this, GetConstantString(R.string.PRF_RANK_SHOW), true);
			if (show)
			{
				Intent intent = new Intent(LevelsMenu.this,  RankActivity.class);
				startActivity(intent);
			}
		}
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	@Override
	protected void onPause()
	{
		// Music is paused here and started again by onResume once the scene exists.
		SetSound("BK",false); 
		super.onPause();
	}
	@Override
	protected void onResume() 
	{
		m_LivesTimeText="";
		// Lives default to the full five when nothing is saved.
		m_iNumOfLives = Integer.parseInt(util_sharedprf.GetSharedPreferences(this, GetConstantString(R.string.PRF_LIVES), Integer.toString(c_NUM_OF_LIVES)));
		if (m_iNumOfLives<c_NUM_OF_LIVES)
		{
			long current = System.currentTimeMillis();     // Current time in milliseconds
			long his_time = Long.parseLong(util_sharedprf.GetSharedPreferences(this, GetConstantString(R.string.PRF_LIVES_TIME), "0"));
			// A stored time of 0 means no countdown is running; the first visit below full lives
			// starts it now.
			if (his_time==0)
			{
				util_sharedprf.SetSharedPreferences(this, GetConstantString(R.string.PRF_LIVES_TIME), Long.toString(current));
				his_time = current;
			}
			long diff = ((current - his_time)/1000);        // Dividing by 1000 to get seconds
			long Mins = diff/60;    // Dividing by 60 to get minutes
			if (Mins>=c_MIN_LIMIT) // Min passed
			{
				// Example: 2 lives and 75 minutes elapsed give iCount 2, so lives become 4.
				int iCount = (int) (Mins/c_MIN_LIMIT); 
				m_iNumOfLives+= iCount;
				if (m_iNumOfLives>c_NUM_OF_LIVES) m_iNumOfLives=c_NUM_OF_LIVES;
				util_sharedprf.SetSharedPreferences(this, GetConstantString(R.string.PRF_LIVES), Integer.toString(m_iNumOfLives));
				if (m_iNumOfLives==c_NUM_OF_LIVES) util_sharedprf.SetSharedPreferences(this, GetConstantString(R.string.PRF_LIVES_TIME), "0");
				else
				{
					// The start time moves forward only by whole periods, so partial progress
					// carries over; in the example it advances 60 minutes and 900 seconds remain,
					// shown as 15:00.
					util_sharedprf.SetSharedPreferences(this, GetConstantString(R.string.PRF_LIVES_TIME), Long.toString(iCount*c_MIN_LIMIT*60*1000+his_time));
					m_LivesTimeText=sGetDiffTime(c_MIN_LIMIT*60-(diff-iCount*c_MIN_LIMIT*60));
					if (m_iNumOfLives>0)
					{
						m_LivesTimeText = "Time to next life:\n"+m_LivesTimeText;
						GeneralUtil.makeImageToast(this,R.drawable.one_live, m_LivesTimeText , Toast.LENGTH_SHORT).show();
					}
				}
			}
			else
			{
				// Fewer than 30 minutes have passed, so what remains of the first period is shown.
				m_LivesTimeText=sGetDiffTime(c_MIN_LIMIT*60 - diff);
				if (m_iNumOfLives>0)
				{
					m_LivesTimeText = "Time to next life:\n"+m_LivesTimeText;
					GeneralUtil.makeImageToast(this,R.drawable.one_live, m_LivesTimeText , Toast.LENGTH_SHORT).show();
				}
			}
		}
		else 
			util_sharedprf.SetSharedPreferences(this, GetConstantString(R.string.PRF_LIVES_TIME), "0");
		
		// With no lives the picker closes and the lives screen takes over, carrying the countdown
		// text and the current level.
		if (m_iNumOfLives==0)
		{
			finish();
			Intent intent = new Intent(LevelsMenu.this, LivesActivity.class);
			intent.putExtra("TIME",m_LivesTimeText);
			intent.putExtra("LEVEL", Integer.toString(m_iNormalCurrentLevel));
			startActivity(intent);
			
		}
		
		else 
		if (m_Scene!=null)
			SetSound("BK",true);
		super.onResume();
	}
	/**
	 * Every sound, clicks and knocks included, is silenced when the music setting is off. Any
	 * exception, such as from a sound that failed to load, is ignored.
	 */
	private void SetSound(String sType,Boolean bOn_Off)
	{
		
		if (m_bMusicOn == true)
		{
			try
			{
				if (sType.equals("BK"))
				{
					if (bOn_Off==true) {m_GameBkMusic.play(); m_GameBkMusic.setLooping(true);}
					else m_GameBkMusic.pause();
				}
				else if (sType.equals("CLICK"))
				{
					if (bOn_Off==true) m_ClickSound.play();
					else m_ClickSound.stop();
				}
				else if (sType.equals("DOOR"))
				{
					if (bOn_Off==true) m_NockSound.play();
					else m_NockSound.stop();
				}
			}
			catch(Exception ex)
			{
				
			}
		}
		
	}

	private void initScene()
	{
		// Positions given to sprites are their centres, as the half-size offsets of the corner
		// buttons show.
		m_Scene = new Scene();

		Sprite bk = new Sprite(0, 0, m_BkTextureRegion, mEngine.getVertexBufferObjectManager());
		bk.setWidth(c_BK_W *  m_fScaledResW);
		bk.setHeight(c_BK_H * m_fScaledResH);
		bk.setPosition(m_cameraWidth/2, m_cameraHeight/2);
		m_Scene.attachChild(bk);

		if (m_IsWin==false)
		{
			Door [] doors = new Door[c_NumOfDoors];
			// Arguments are the scaling factors, then position and size on the 800 by 480
			// background layout.
			doors[0] = new Door(m_fScaledResW,m_fScaledResH,87,200,80,200); //Door 1
			doors[1] = new Door(m_fScaledResW,m_fScaledResH,245,230,80,200); //Door 2
			doors[2] = new Door(m_fScaledResW,m_fScaledResH,404,230,80,200); //Door 3
			doors[3] = new Door(m_fScaledResW,m_fScaledResH,565,230,80,200); //Door 4
			doors[4] = new Door(m_fScaledResW,m_fScaledResH,720,195,80,200); //Door 5

			m_sprTDoor = new Sprite[c_NumOfDoors];
			for (int i = 0; i < c_NumOfDoors; i++) 
			{
				m_sprTDoor[i] = new Sprite(0, 0, m_DoorTextureRegion, getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
					{
						if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
						{
							// The user data holds the door's number 1 to 5 within the current
							// world, set below.
							int level = (Integer) getUserData();

							DoorClickEffect(level);
						}	
						return true; 
					}
				};	

				// Stored so the shared touch handler knows which door was pressed.
				m_sprTDoor[i].setUserData(i+1);
				m_sprTDoor[i].setWidth(doors[i].GetTouchW());
				m_sprTDoor[i].setHeight(doors[i].GetTouchH());
				m_sprTDoor[i].setPosition(doors[i].GetX(),doors[i].GetY()); 
				m_Scene.attachChild(m_sprTDoor[i]);

				// Locked doors get a lock image and are never registered as touch areas, so
				// touching them does nothing.
				if (i>=m_iLimitLevel)
				{
					Sprite lock = new Sprite(0, 0, m_LockTextureRegion[i-1], mEngine.getVertexBufferObjectManager());
					lock.setWidth(c_Lock_W * m_fScaledResW);
					lock.setHeight(c_Lock_H * m_fScaledResH);
					lock.setPosition(doors[i].GetX(),doors[i].GetY()+20*m_fScaledResH);
					m_Scene.attachChild(lock);
				}
				else m_Scene.registerTouchArea(m_sprTDoor[i]);

			}

			// The play marker is shown only when coming back from a level, not when arriving from
			// the main screen.
			if (bIsFromMainScreen==false)
			{
				m_sprPlay = new Sprite(0, 0, m_regPlay, getVertexBufferObjectManager());
				m_sprPlay.setWidth(c_Play_W * m_fScaledResW);
				m_sprPlay.setHeight(c_Play_H * m_fScaledResH);

				// The marker sits on the door of the current level within this world.
				m_sprPlay.setPosition(doors[m_iCurrentLevel-1].GetX(),doors[m_iCurrentLevel-1].GetY());
				m_sprPlay.setZIndex(2);
				m_Scene.attachChild(m_sprPlay);

				// Pulses forever, shrinking to 90% over one second and growing back over the next.
				LoopEntityModifier scale_mod = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(1,1,0.9f),new ScaleModifier(1,0.9f,1)));
				m_sprPlay.registerEntityModifier(scale_mod);
			}
		}
		else // Game Win
		{
			// End screen; touching it closes the picker.
			Sprite sprWin = new Sprite(0, 0, m_WinTextureRegion, getVertexBufferObjectManager())
			{
				@Override
				public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
				{
					if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
					{
						SetSound("BK",false);
						SetSound("CLICK",true);
						finish(); 
					}
					else if (pSceneTouchEvent.isActionUp())
					{
						
					}
					return true; 
				}
			};	
			m_Scene.registerTouchArea(sprWin);
			sprWin.setWidth(c_WIN_W * m_fScaledResW);
			sprWin.setHeight(c_WIN_H * m_fScaledResH);
			sprWin.setPosition(m_cameraWidth/2, m_cameraHeight/2);
			sprWin.setZIndex(2);
			m_Scene.attachChild(sprWin);
			// Fades the end image in from invisible over two seconds.
			AlphaModifier alpha_mod = new AlphaModifier(2,0,1);
			sprWin.registerEntityModifier(alpha_mod);
			

		}
		// Button in the far corner that closes this screen and opens the halls screen at the
		// current level.
		Sprite s_FullScreen = new Sprite(0, 0, m_FullScreenTextureRegion, getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					util_Sprite.ClickEffect(this,m_Scene,false);
	
					SetSound("BK",false);
					SetSound("CLICK",true);
					finish();

					Intent intent = new Intent(LevelsMenu.this,  HallsActivity.class);
					intent.putExtra("LEVEL", Integer.toString(m_iNormalCurrentLevel));
					startActivity(intent);

				}	
				return true; 
			}
		};	
		m_Scene.registerTouchArea(s_FullScreen);
		s_FullScreen.setWidth(c_BACK_W * m_fScaledResW);
		s_FullScreen.setHeight(c_BACK_H * m_fScaledResH);
		s_FullScreen.setPosition(m_cameraWidth-c_BACK_W * m_fScaledResW/2,
				m_cameraHeight-c_BACK_H * m_fScaledResH/2); 
		m_Scene.attachChild(s_FullScreen);
		
		// Back button in the opposite corner that simply closes this screen.
		Sprite sprBACK = new Sprite(0, 0, m_regBACK, getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				if( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					util_Sprite.ClickEffect(this,m_Scene,false);
					SetSound("CLICK",true);
					SetSound("BK",false);
					finish(); 
				}	
				return true; 
			}
		};	
		m_Scene.registerTouchArea(sprBACK);
		sprBACK.setWidth(c_BACK_W * m_fScaledResW);
		sprBACK.setHeight(c_BACK_H * m_fScaledResH);
		sprBACK.setPosition(c_BACK_W * m_fScaledResW/2,
				m_cameraHeight-c_BACK_H * m_fScaledResH/2); 
		sprBACK.setZIndex(2);
		m_Scene.attachChild(sprBACK);
		
		// One icon per possible life, the third of the five centred on the screen.
		m_spClicks = new Sprite[c_NUM_OF_LIVES];
		for (int i = 0; i < c_NUM_OF_LIVES; i++) 
		{
			m_spClicks[i] = new Sprite(0, 0, m_ClickTextureRegion, mEngine.getVertexBufferObjectManager());
			m_spClicks[i].setWidth(c_CLICK_W * m_fScaledResW);
			m_spClicks[i].setHeight(c_CLICK_H * m_fScaledResH);
			// Example: i = 2 gives x = centre - 2w + 2w, the exact centre; each step moves one
			// icon width.
			m_spClicks[i].setPosition(m_cameraWidth/2-(c_CLICK_W*m_fScaledResW)*2+((c_CLICK_W*m_fScaledResW)*i),
					(c_CLICK_H*m_fScaledResH)/3);
			
			// Icons at or past the life count are drawn faint, so the bright icons show the lives
			// left.
			if (i>=m_iNumOfLives)
				m_spClicks[i].setAlpha(0.3f); 
			
			m_Scene.attachChild(m_spClicks[i]);

		}

	}

	/**
	 * Turns a door number into a level across all worlds and opens the game screen for it.
	 */
	private void DoorClickEffect(int level)
	{
		SetSound("CLICK",true);
		
		finish();

		SetSound("BK",false);
		
		Intent intent = new Intent(LevelsMenu.this,  LogicControler.class);
		// Example: world 3, door 2 gives (3-1)*5+2 = 12.
		intent.putExtra("LEVEL", Integer.toString((m_iCurrentWorld-1)*c_NumOfDoors+level));
		startActivity(intent);

	}
	private String GetConstantString(int s)
	{
		return getResources().getString(s);
	}
	/**
	 * Formats a number of seconds as minutes and seconds, each padded to two digits, such as 900
	 * becoming 15:00.
	 */
	private String sGetDiffTime(long diff)
	{
		  long time = diff;
		  // Hours are taken out but never shown; with a stored time that isn't in the future,
		  // onResume passes at most 1800 seconds.
		  long Hours = time / 3600;
		  time = time - (Hours * 3600);
		  long Mins = time / 60;
		  time = time - (Mins * 60);
		  long Sec = time;
		  DecimalFormat nft = new DecimalFormat("#00.###");  
		  nft.setDecimalSeparatorAlwaysShown(false);  
		  return nft.format(Mins)+":"+nft.format(Sec);
	}

}
