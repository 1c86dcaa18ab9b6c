/*
 * Runs the game's start menu as an AndEngine activity: a backdrop, a door that opens into the
 * level menu, and a settings button that unfolds a column of music, help, more, share and rank
 * buttons. The engine asks for options, then resources, then the scene, and initScene builds
 * everything once. Every size and position comes from an 800x480 design layout multiplied by scale
 * factors read from ScreenUtil. Overlays and panels share the scene's touch-area registry, so each
 * one registers the controls it exposes and unregisters the ones it covers. All audio goes through
 * SetSound, which the stored music preference gates. m_bIsResume links DoorClickEffect to
 * onResume, so coming back from the level menu plays the door closing.
 */
package com.elnoro.trickyrooms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.androidquery.service.MarketService;
import com.elnoro.trickyrooms.utils.ScreenUtil;
import com.elnoro.trickyrooms.utils.util_Sprite;
import com.elnoro.trickyrooms.utils.util_sharedprf;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Keeps the scene, its sprites and its audio in fields because lifecycle callbacks, touch
 * listeners and SetSound all reach the same objects; in the code shown, nothing is rebuilt after
 * initScene.
 */
public class GameMenu extends BaseGameActivity {

	private SmoothCamera m_Camera;
	private ITextureRegion m_BkTextureRegion;
	private ITextureRegion m_WelcomeTextureRegion;
	
	private TiledTextureRegion m_regTDoor;
	private AnimatedSprite m_sprTDoor = null;
	
	private BitmapTextureAtlas m_WelcomeTextureAtlas;
	private Scene m_Scene;
	/**
	 * Door size and position in the 800x480 design layout; initScene multiplies each by the
	 * matching scale factor, so at a factor of 1.5 the door is 297 wide.
	 */
	private static final int c_Door_W = 198;	
	private static final int c_Door_H = 300;
	private static final int c_Door_X = 400;
	private static final int c_Door_Y = 230;
	/**
	 * Backdrop design size, also used as the size of the welcome atlas in onCreateResources.
	 */
	private static final int c_BK_W = 800;
	private static final int c_BK_H = 480;
	
	/**
	 * Design size of the welcome overlay, scaled the same way as the backdrop.
	 */
	private static final int c_WELCOME_W = 670;
	private static final int c_WELCOME_H = 450;
	private Sprite m_spWelcome;
	
	private ITextureRegion m_regButtonsBk;
	
	
	private Sprite m_sprSettings;
	private ITextureRegion m_regSettings;
	private Sprite m_SettingsBk;
	private Sprite m_sprMORE;
	private ITextureRegion m_regMore;
	private Sprite m_sprHelp;
	private ITextureRegion m_regHelp;
	
	private Sprite m_sprShare;
	private ITextureRegion m_regShare;

	private Sprite m_sprRank;
	private ITextureRegion m_regRank;
	
	/**
	 * Button design size; the music, help, more, share and rank buttons are drawn at 90% of it.
	 */
	private static final int c_BTN_W = 90;
	private static final int c_BTN_H = 90;
	
	/**
	 * Design size of the panel behind the unfolded buttons; it shares the settings button's x and
	 * is centred vertically.
	 */
	private static final int c_BTN_BK_W = 90;
	private static final int c_BTN_BK_H = 450;
	
	
	// music flag
	private boolean m_bMusicOn;
	/**
	 * Static, so the looping track belongs to the class rather than to one activity instance;
	 * onPause and DoorClickEffect pause it, and SetSound resumes it.
	 */
	public static  Music m_GameBkMusic;
	private Sound m_OpenDoorSound ;
	private Sound m_CloseDoorSound ;
    private Sound mClickSound ;


	private TimerHandler m_SceneTimer;
	
	private BitmapTextureAtlas m_BkTextureAtlas;
	
	/**
	 * Set true in onCreate and false in onDestroy; public and static so it can be read without a
	 * reference to the activity.
	 */
	public static boolean p_isRuning = false;
    /**
     * Per-axis factors that turn design-layout sizes into scene sizes; they are filled in
     * onCreateEngineOptions, before any sprite is built.
     */
    private float m_fScaledResW = 0;
    private float m_fScaledResH = 0;
    private float m_cameraWidth = 0;
    private float m_cameraHeight = 0;
    private ITiledTextureRegion m_regMUSIC = null;
    private AnimatedSprite m_sprMUSIC = null;
    private BitmapTextureAtlas m_texMUSIC;
    private BitmapTextureAtlas m_texButtons;
    private BitmapTextureAtlas m_texButtonsBk;
    private BitmapTextureAtlas m_texTDoor;
    /**
     * Set by DoorClickEffect after it launches the level menu; the next onResume sees it, closes
     * the door, and clears it when the animation ends.
     */
    private boolean m_bIsResume = false;
    
	@Override
	public void onCreate(final Bundle pSavedInstanceState) {
	    // Marks the menu as running and asks the AQuery market service to check the app's version.
	    super.onCreate(pSavedInstanceState);
	
	   	p_isRuning = true;

	    // add market service
    MarketService ms = new MarketService(this).level(0);        
    ms.checkVersion();
	    		
	}
	


	@Override
	protected void onDestroy() {
		// The running flag is cleared before the base class tears the engine down.
		p_isRuning = false;
		super.onDestroy();
	}
	
	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		
    	// Caps the update loop at 60 frames per second.
    	return new LimitedFPSEngine(pEngineOptions, 60);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		
	    //set scaled resolution
	    ScreenUtil.GetScreenRes(this);
	    
	    
	    m_fScaledResW = ScreenUtil.GetScaledWidth();
	    m_fScaledResH = ScreenUtil.GetScaledHeight();
	    
	    m_cameraWidth  = ScreenUtil.GetCameraWidth();
	    m_cameraHeight = ScreenUtil.GetCameraHeight();
	    
		// Camera starting at the origin and covering the computed size; 50 is its top speed on
		// each axis and 1.0 is its zoom rate.
		this.m_Camera = new SmoothCamera(0, 0, m_cameraWidth, m_cameraHeight, 50, 50, 1.0f);
		// Full screen, fixed landscape; FillResolutionPolicy stretches the camera view over the
		// whole display whatever its aspect ratio.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, 
						new FillResolutionPolicy(), this.m_Camera);
		engineOptions.getRenderOptions().setDithering(true);
		
	    
		 // Both must be enabled here, or the engine offers no sound or music manager for
		 // onCreateResources to load clips into.
		 engineOptions.getAudioOptions().setNeedsSound(true);
		 engineOptions.getAudioOptions().setNeedsMusic(true);
	    
	    
		return engineOptions;
	}

	@Override
	public void onCreateResources(
			final IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) {
		
					// Texture files below are looked up under this assets folder; music and sounds
					// switch to their own folders further down.
					BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/GameMenu/");
			    	this.m_BkTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), c_BK_W, c_BK_H, TextureOptions.BILINEAR);
			        this.m_BkTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.m_BkTextureAtlas, this, "backround.jpg", 0, 0);
			        this.m_BkTextureAtlas.load();
			        
				    this.m_WelcomeTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), c_BK_W, c_BK_H, TextureOptions.BILINEAR);
				    this.m_WelcomeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.m_WelcomeTextureAtlas, this, "welcome.png", 0, 0);
				    this.m_WelcomeTextureAtlas.load();	

				    // A 270x90 atlas cut into 3 columns by 1 row gives three 90x90 tiles, which
				    // are the states the music button cycles through.
				    m_texMUSIC = new BitmapTextureAtlas(getTextureManager(), 270, 90, TextureOptions.BILINEAR);
				    m_regMUSIC = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(m_texMUSIC, this.getAssets(), "music_on_off.png",0, 0, 3, 1);            
				    m_texMUSIC.load();			    
			        
				    // The five button images sit side by side at x = 0, 100, 200, 300 and 400,
				    // each in its own 100-wide slot of one atlas, which is loaded once after all
				    // five regions are placed.
				    m_texButtons = new BitmapTextureAtlas(getTextureManager(), 500, 100, TextureOptions.BILINEAR);
				    m_regSettings = BitmapTextureAtlasTextureRegionFactory.createFromAsset(m_texButtons, this.getAssets(), "settings.png",0, 0);
				    m_regMore = BitmapTextureAtlasTextureRegionFactory.createFromAsset(m_texButtons, this.getAssets(), "more.png",100, 0);
				    m_regHelp = BitmapTextureAtlasTextureRegionFactory.createFromAsset(m_texButtons, this.getAssets(), "help.png",200, 0);
				    m_regShare = BitmapTextureAtlasTextureRegionFactory.createFromAsset(m_texButtons, this.getAssets(), "share.png",300, 0);
				    m_regRank = BitmapTextureAtlasTextureRegionFactory.createFromAsset(m_texButtons, this.getAssets(), "rank.png",400, 0);

				    m_texButtons.load();		
				    
				    m_texButtonsBk = new BitmapTextureAtlas(getTextureManager(), 100, 400, TextureOptions.BILINEAR);
				    m_regButtonsBk = BitmapTextureAtlasTextureRegionFactory.createFromAsset(m_texButtonsBk, this.getAssets(), "settings_bk.png",0, 0);
				    m_texButtonsBk.load();		
				    
					   // A 600x300 atlas cut into 3x1 tiles yields three 200x300 door frames; the
					   // open animation steps 0 to 2, and the close animation steps back 2 to 0.
					   m_texTDoor = new BitmapTextureAtlas(getTextureManager(), 600, 300, TextureOptions.BILINEAR);
				        m_regTDoor = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(m_texTDoor, this.getAssets(), "door.png",0, 0, 3, 1);            
				       
				        m_texTDoor.load();	
			    
				    MusicFactory.setAssetBasePath("mfx/music/");
			        // A failed load is swallowed so the menu still comes up; SetSound's catch-all
			        // absorbs the exception that a later play or pause on a clip that did not load
			        // would raise.
			        try {
					      m_GameBkMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "start.ogg");
					      m_GameBkMusic.setLooping(true);
			        } catch (final IOException e) {
				
			        }
			        
	        
			        SoundFactory.setAssetBasePath("mfx/sound/");
			        try {
			           m_OpenDoorSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "door_open.ogg");
			    	   m_CloseDoorSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "door_close.ogg");
			    	   mClickSound = SoundFactory.createSoundFromAsset(this.getSoundManager(), this, "click.ogg");
			        } catch (final IOException e) {
				
			        }
		
	    	// Signals the engine to move on to onCreateScene; it comes only after every atlas is
	    	// loaded and every clip has been attempted.
	    	pOnCreateResourcesCallback.onCreateResourcesFinished();
	    	
	}

	@Override
	public void onCreateScene(
			final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		
		
		// The whole scene is built synchronously, so every sprite and listener exists before the
		// engine shows it.
		this.initScene();
		pOnCreateSceneCallback.onCreateSceneFinished(this.m_Scene);
	}
	


	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) {
		// Nothing is added at this stage, because initScene has already attached every entity.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	
	
	@Override
 protected void onResume() {
 	
	// Before initScene has read the music preference, m_bMusicOn is still false, so any SetSound
	// call from here does nothing; once it is set, either the door closes first and music waits
	// for the animation, or music restarts at once.
	if (m_bIsResume)
	{
	    SetSound("DOOR_CLOSE", true);

		if (m_Scene == null)
		{
			return;
		}
	    
	    // play the door frames backwards to close it
	    m_sprTDoor.animate(new long[]{1000, 250, 250}, new int[]{2, 1, 0}, false, new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// Zoom goes back to 1 before the music restarts; clearing the flag makes later
				// resumes take the plain branch.
				m_Camera.setZoomFactor(1);
				SetSound("BK" , true);
				m_bIsResume = false;
			}
		});

	}
	else
	{
		SetSound("BK" , true);
	}
	
	
        
		super.onResume();
		
		
	}
	

	@Override
 protected void onPause() {

        // Pauses the background track whenever the activity leaves the foreground, including when
        // the door or a menu button starts another activity.
        SetSound("BK" , false);

        
		super.onPause();
	}
	
	
	
	/*  init scene  */
	private void initScene()
	{
		
		
		 // Each entity is created, sized as design size times scale factor, positioned, and
		 // attached. Touch is registered at once only for what must respond right away: the door,
		 // the settings button, and the welcome overlay when it is shown. The five menu buttons
		 // get touch areas only when the settings button unfolds them.
		 m_Scene = new Scene();
		 
		 	Sprite Bk = new Sprite(0, 0, m_BkTextureRegion, mEngine.getVertexBufferObjectManager());
		 	
		 	// Stretched from 800x480 by the per-axis factors, so it fills the camera on any aspect
		 	// ratio; the next call puts it in the middle of the camera.
		 	Bk.setWidth(c_BK_W*m_fScaledResW);
			Bk.setHeight(c_BK_H*m_fScaledResH);
		 	Bk.setPosition(this.m_cameraWidth/2,this.m_cameraHeight/2);
		 	this.m_Scene.attachChild(Bk);
		 	
		 	

		 	    // On touch down, the door plays the opening sound and runs frames 0 to 2 once
		 	    // (1000, 250 and 250 ms); only when the last frame finishes does DoorClickEffect
		 	    // leave for the level menu. Returning true consumes every touch on the door.
		 	    this.m_sprTDoor = new AnimatedSprite(0,0, this.m_regTDoor,getVertexBufferObjectManager())
		 	    {

		 			@Override
		 			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
		 					float pTouchAreaLocalX, float pTouchAreaLocalY) {
		 				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
		 				{
		 					SetSound("DOOR_OPEN" , true);
		 					this.animate(new long[]{1000, 250, 250}, 0,2,false,new IAnimationListener() {
		 						
		 						@Override
		 						public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
		 								int pInitialLoopCount) {
		 							
		 						}
		 						
		 						@Override
		 						public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
		 								int pRemainingLoopCount, int pInitialLoopCount) {
		 							
		 						}
		 						
		 						@Override
		 						public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
		 								int pOldFrameIndex, int pNewFrameIndex) {
		 							
		 						}
		 						
		 						@Override
		 						public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
		 			 				DoorClickEffect();
		 						}
		 					});
		 					
		 				}
		 				else if(pSceneTouchEvent.isActionUp())
		 				{
		 					setScale(1f);
		 				}
		 				
		 				
		 				return true;
		 			}
		 	
		 		
		 	    };
		 	    // Registered at once so the door responds from the start, unless the welcome
		 	    // overlay below takes its touch area away.
		 	    m_Scene.registerTouchArea(this.m_sprTDoor);

		 	    
		 	this.m_sprTDoor.setWidth(c_Door_W*m_fScaledResW);
			this.m_sprTDoor.setHeight(c_Door_H*m_fScaledResH);	 
		 	this.m_sprTDoor.setPosition( c_Door_X*m_fScaledResW,c_Door_Y*m_fScaledResH);
		    // Z index 1 keeps the door above the backdrop once sortChildren runs at the end of
		    // initScene.
		    this.m_sprTDoor.setZIndex(1);	     	
		 	this.m_Scene.attachChild(this.m_sprTDoor);
		 	
		 	

	       	    
	       	    // The music button's visibility stands for the open or closed state of the whole
	       	    // panel, so the panel background and all five buttons must always be shown and
	       	    // hidden together.
	       	    m_sprSettings = new Sprite(0, 0, m_regSettings, this.getVertexBufferObjectManager())
	       	    {
	       		 @Override
	  			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
	  					float pTouchAreaLocalX, float pTouchAreaLocalY) {
	  				
	         		    if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)  {
	                    	  
	                    	  SetSound("CLICK", true); 

	         		    // toggle the settings menu buttons
	         		    if (m_sprMUSIC.isVisible())
	         		    {
	         		    	m_SettingsBk.setVisible(false);
	         		    	// Touch areas are dropped along with visibility, so the buttons of a
	         		    	// closed panel take no taps.
	         		    	m_Scene.unregisterTouchArea(m_sprMUSIC);
	         		    	 m_sprMUSIC.setVisible(false);
	         		    	m_Scene.unregisterTouchArea(m_sprHelp);
	         		    	 m_sprHelp.setVisible(false);         		    	 
	         		    	m_Scene.unregisterTouchArea(m_sprMORE);
	         		    	 m_sprMORE.setVisible(false);  
	         		    	m_Scene.unregisterTouchArea(m_sprShare);
	         		    	 m_sprShare.setVisible(false);
	         		    	m_Scene.unregisterTouchArea(m_sprRank);
	         		    	 m_sprRank.setVisible(false);         		    	 
	         		    }	
	         		    else
	         		    {
	         		    	 m_SettingsBk.setVisible(true);
	         		    	 m_sprMUSIC.setVisible(true);
	         		    	 m_Scene.registerTouchArea(m_sprMUSIC);
	         		    	m_Scene.registerTouchArea(m_sprHelp);
	         		    	 m_sprHelp.setVisible(true);    
	         		    	m_Scene.registerTouchArea(m_sprMORE);
	         		    	 m_sprMORE.setVisible(true);        
	      		    		m_Scene.registerTouchArea(m_sprShare);
	   		    	    	m_sprShare.setVisible(true);  
		         		    m_Scene.registerTouchArea(m_sprRank);
	         		    	 m_sprRank.setVisible(true);     		    	 
	         		    	
	         		    }
	                   }              
	                   return true;
	       		 }
	       	    };
	       	    m_Scene.registerTouchArea(m_sprSettings);
	       	    m_sprSettings.setWidth(c_BTN_W*m_fScaledResW);
	       	    m_sprSettings.setHeight(c_BTN_H*m_fScaledResH);	    
	                
	       	    // Placed a half-button in from the right edge and a half-button from the y origin;
	       	    // at factor 1 with an 800-wide camera this is (755, 45). The buttons below take
	       	    // their x and y from this position, so it must be set before they are placed.
	       	    m_sprSettings.setPosition( m_cameraWidth - ((c_BTN_W*m_fScaledResW)/2), ((c_BTN_H*m_fScaledResH)/2));
	       	    m_sprSettings.setZIndex(2);
	       	    m_Scene.attachChild(m_sprSettings);
	       	    
	       	    
	       	    m_SettingsBk = new Sprite(0, 0, m_regButtonsBk, mEngine.getVertexBufferObjectManager()); 
	       	    
	m_SettingsBk.setWidth(c_BTN_BK_W*m_fScaledResW);
	m_SettingsBk.setHeight(c_BTN_BK_H*m_fScaledResH);	 	
	// Same x as the settings button and centred vertically on the camera, so the panel lies behind
	// the column of buttons.
	m_SettingsBk.setPosition(m_sprSettings.getX(), m_cameraHeight/2);	 	       	    	 	       	    
	m_SettingsBk.setVisible(false);	    
	m_sprSettings.setZIndex(1);	   
	m_Scene.attachChild(m_SettingsBk);         	    
	       	 
	    // The default is true, so music starts enabled until the player turns it off.
	    m_bMusicOn = util_sharedprf.GetBooleanSharedPreferences(this, GetConstantString(R.string.PRF_MUSIC),true);	 	    
	 	    
	        // Each tap stores both preferences and updates m_bMusicOn. Order matters because
	        // SetSound only acts while m_bMusicOn is true: leaving tile 0, the track is paused
	        // before the flag clears, and moving to tile 0, the flag is set before the track
	        // plays.
	        m_sprMUSIC = new AnimatedSprite(0,0, m_regMUSIC,getVertexBufferObjectManager())
	        {
	 			@Override
	 			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
	 					float pTouchAreaLocalX, float pTouchAreaLocalY) {
	 				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
	 				{
	                 	SetSound("CLICK", true);	                 	  
	                	  // cycle music on -> vibration only -> all off
	                	  int Index = this.getCurrentTileIndex();
	                	  if (Index == 0)
	                	  {
	                	  	this.setCurrentTileIndex(1);
	                	  	util_sharedprf.SetBooleanSharedPreferences(GameMenu.this,GetConstantString(R.string.PRF_MUSIC),false);
	                	  	util_sharedprf.SetBooleanSharedPreferences(GameMenu.this,GetConstantString(R.string.PRF_VIB),true);
	                	  	SetSound("BK", false);                	  	
	                	  	m_bMusicOn = false;                	  	
	                	  }
	                	  else
	                	  {
	                	  	if (Index == 1)
	                	  	{
		                	  	this.setCurrentTileIndex(2);
		                	  	util_sharedprf.SetBooleanSharedPreferences(GameMenu.this,GetConstantString(R.string.PRF_MUSIC),false);
		                	  	util_sharedprf.SetBooleanSharedPreferences(GameMenu.this,GetConstantString(R.string.PRF_VIB),false);                	  	
		                	  	m_bMusicOn = false;
		                	  	SetSound("BK", false);
	                	  	}
	                	  	else if (Index == 2)
	                	  	{
		                	  	this.setCurrentTileIndex(0);
		                	  	util_sharedprf.SetBooleanSharedPreferences(GameMenu.this,GetConstantString(R.string.PRF_MUSIC),true);                	  	
		                	  	util_sharedprf.SetBooleanSharedPreferences(GameMenu.this,GetConstantString(R.string.PRF_VIB),false);                	  	
		                	  	m_bMusicOn = true;                	  	
		                	  	SetSound("BK", true);                	  	                	  	                	  	
	                	  	}                	  	
	                	  }
	 					
	 				}
                     else if(pSceneTouchEvent.isActionUp())
                     {
                     }
	
	 				
	 				return true;
	 			}
	 	    };
	 	    m_sprMUSIC.setWidth(c_BTN_W* m_fScaledResW * 0.90f);
	 	   m_sprMUSIC.setHeight(c_BTN_H* m_fScaledResH * 0.90f);	
	 	    
	 	   // Buttons stack at the settings y times 2.5, 4, 5.5, 7 and 8.5, each times 1.1; with y
	 	   // = 45 that gives about 124, 198, 272, 347 and 421, which are 74.25 apart.
	 	   m_sprMUSIC.setPosition( m_sprSettings.getX(), m_sprSettings.getY()*2.5f*1.1f);
	 	    
	 	    	    
	 	    m_sprMUSIC.setZIndex(2);
	 	    m_sprMUSIC.setVisible(false);
	 	    m_Scene.attachChild(m_sprMUSIC);        
	 	    
	 	    // Only the music preference picks the starting tile: 0 when it is on, 1 otherwise.
	 	    if (m_bMusicOn)
	 	    {	    	
	 	    	m_sprMUSIC.setCurrentTileIndex(0);
	 	    }
	 	    else
	 	    {
	 	    	m_sprMUSIC.setCurrentTileIndex(1);
	 	    }
	 	    

	 	          m_sprHelp = new Sprite(0, 0, m_regHelp, getVertexBufferObjectManager())
	 	        {
	 				@Override
	 				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
	 						float pTouchAreaLocalX, float pTouchAreaLocalY) {
	 					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
	 					{
	 						// The welcome overlay stays attached after it fades out, and AndEngine
	 						// refuses to attach an entity that already has a parent, so it is
	 						// attached only the first time. It then takes the touch area the door
	 						// gives up and fades from alpha 0 to 1 over one second.
	 						util_Sprite.ClickEffect(this, m_Scene, true);
                        
	 						if(!m_spWelcome.hasParent())
	 						{
	 							m_Scene.attachChild(m_spWelcome);
	 						}

	 	            		m_Scene.registerTouchArea(m_spWelcome);	                
	 						m_Scene.unregisterTouchArea(m_sprTDoor);
	 						
	 						AlphaModifier alpha_mod = new AlphaModifier(1,0,1);
	 						m_spWelcome.registerEntityModifier(alpha_mod);
                          
	 					}
	 					
	 					return true;
	 				}
	 	    	
	 	        };
	 	        

	 	    m_sprHelp.setWidth(c_BTN_W*m_fScaledResW*0.9f);
	 	    m_sprHelp.setHeight(c_BTN_H*m_fScaledResH*0.9f);	

	 	   m_sprHelp.setPosition( m_sprSettings.getX(),m_sprSettings.getY()*4*1.1f);
	 	    
	 	    m_sprHelp.setZIndex(2);
	 	    m_sprHelp.setVisible(false);
	 	    	    m_Scene.attachChild(m_sprHelp);  
	 	    	  
	 	    	  
		 	    m_sprMORE = new Sprite(0, 0, m_regMore, getVertexBufferObjectManager())
		 	        {
		 				@Override
		 				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
		 						float pTouchAreaLocalX, float pTouchAreaLocalY) {
		 					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
		 					{
		 						
		 						util_Sprite.ClickEffect(this, m_Scene, true);  
		                     	SetSound("CLICK", true); 
	                           // Opens the site URL from the string resources in whatever app
	                           // handles the view action.
	                           Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(GetConstantString(R.string.web_site)));
	                           startActivity(in);
		 						
		 					}

		 					
		 					return true;
		 				}
		 	    	
		 	        };
		 	        

		 	    m_sprMORE.setWidth(c_BTN_W*m_fScaledResW*0.9f);
		 	    m_sprMORE.setHeight(c_BTN_H*m_fScaledResH*0.9f);	

		 	   m_sprMORE.setPosition( m_sprSettings.getX(),m_sprSettings.getY()*5.5f*1.1f);
		 	    
		 	    m_sprMORE.setZIndex(2);
		 	    m_sprMORE.setVisible(false);
		 	    	    m_Scene.attachChild(m_sprMORE);  
		 	    	    
		 	    	    
		 	    	          m_sprShare = new Sprite(0, 0, m_regShare, getVertexBufferObjectManager())
		 	    	        {
		 	    	 			@Override
		 	    	 			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
		 	    	 					float pTouchAreaLocalX, float pTouchAreaLocalY) {
		 	    	 				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
		 	    	 				{
		 	    	 					// Builds a plain-text share: the subject is the caption,
		 	    	 					// and the text is two line breaks, the body, two more line
		 	    	 					// breaks and the store link; the chooser is titled with
		 	    	 					// the send string.
		 	    	 					util_Sprite.ClickEffect(this, m_Scene, true);	                
		 	    	                	SetSound("CLICK", true); 
		 	    	                      String sCaption;
		 	    	                      String sBody;
		 	    	                      String sLink;
		 	    	                      String sSend;
		 	    	                      
		 	    	                      sCaption = GetConstantString(R.string.SHARE_CAPTION);
		 	    	                      sBody = GetConstantString(R.string.SHARE_BODY);
		 	    	                      sLink = GetConstantString(R.string.google_play_install_path);
		 	    	                      sSend = GetConstantString(R.string.SHARE_SEND);
		 	    	         
		 	              		         Intent shareIntent = new Intent(Intent.ACTION_SEND);
		 	              		         // Marks the launched activity to be cleared from this
		 	              		         // task when the task is reset.
		 	              		         shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		 	              		         shareIntent.setType("text/plain");
		 	              		         shareIntent.putExtra(Intent.EXTRA_SUBJECT, sCaption);                   
		 	              		         shareIntent.putExtra(Intent.EXTRA_TEXT,"\n\n"+sBody+"\n\n"+sLink);                   
		 	              		         GameMenu.this.startActivity(Intent.createChooser(shareIntent, sSend));		 	    	 					
		 	    	 					
		 	    	 				}
		 	    	 				
		 	    	 				return true;
		 	    	 			}
		 	    	 	    	
		 	    	 	        };
		 	    	 	        

		 	    	 	    m_sprShare.setWidth(c_BTN_W*m_fScaledResW*0.9f);
		 	    	 	    m_sprShare.setHeight(c_BTN_H*m_fScaledResH*0.9f);	

		 	    	 	   m_sprShare.setPosition( m_sprSettings.getX(),m_sprSettings.getY()*7*1.1f);
		 	    	 	    
		 	    	 	    m_sprShare.setZIndex(2);
		 	    	 	    m_sprShare.setVisible(false);
		 	    	 	    	    m_Scene.attachChild(m_sprShare);  	 	    	    
		 	    	 	    	    
		 	    	 	    	    
		          m_sprRank = new Sprite(0, 0, m_regRank, getVertexBufferObjectManager())
		 	    	        {
		 	    	 			@Override
		 	    	 			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
		 	    	 					float pTouchAreaLocalX, float pTouchAreaLocalY) {
		 	    	 				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
		 	    	 				{
		 	    	 					util_Sprite.ClickEffect(this, m_Scene, true);	                
		 	    	                	SetSound("CLICK", true); 

			 	              		// Opens the ranking screen on top of the menu; onPause pauses
			 	              		// the music while it is shown.
			 	              		Intent i = new Intent(GameMenu.this, RankActivity.class);
			 	              		startActivity(i);
		 	    	 					
		 	    	 				}
		 	    	 				
		 	    	 				return true;
		 	    	 			}
		 	    	 	    	
		 	    	 	        };
		 	    	 	        

		 	    	 	    m_sprRank.setWidth(c_BTN_W*m_fScaledResW*0.9f);
		 	    	 	    m_sprRank.setHeight(c_BTN_H*m_fScaledResH*0.9f);	

		 	    	 	   m_sprRank.setPosition( m_sprSettings.getX(),m_sprSettings.getY()*8.5f*1.1f);
		 	    	 	    
		 	    	 	    m_sprRank.setZIndex(2);
		 	    	 	    m_sprRank.setVisible(false);
		 	    	 	    	    m_Scene.attachChild(m_sprRank);  	 	    	    

		 // the welcome screen is shown automatically only on the first run
		 boolean isToShow = util_sharedprf.GetBooleanSharedPreferences(this, GetConstantString(R.string.PRF_HELP_SHOW),true);	 	    
		 // The flag is cleared as soon as it is read, before the overlay is built, so the overlay
		 // counts as seen even if the player never dismisses it.
		 util_sharedprf.SetBooleanSharedPreferences(this,GetConstantString(R.string.PRF_HELP_SHOW),false); 
		 

	
	            // A tap hands touch back to the door and fades the overlay from 1 to 0 over one
	            // second without detaching it. It also starts the background music that initScene
	            // held back while the overlay was up.
	            m_spWelcome = new Sprite(0, 0, this.m_WelcomeTextureRegion, mEngine.getVertexBufferObjectManager()) {

	            @Override
	            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	            	
	            	
	            	if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

	            		m_Scene.registerTouchArea(m_sprTDoor);	                
	            		m_Scene.unregisterTouchArea(m_spWelcome);
	            		
	            		AlphaModifier alpha_mod = new AlphaModifier(1,1,0);
	            		m_spWelcome.registerEntityModifier(alpha_mod);
	            		
	            		SetSound("BK", true);
	                   
	                } 
	            	
	                return true;
	            }

	        };
	        
	        
 	    m_spWelcome.setWidth(c_WELCOME_W*m_fScaledResW);
 	    m_spWelcome.setHeight(c_WELCOME_H*m_fScaledResH);	
 	    m_spWelcome.setPosition(m_cameraWidth/2,m_cameraHeight/2);   
 	    // Z index 3 puts the overlay above the menu buttons (2), the door (1) and the backdrop
 	    // once the children are sorted.
 	    m_spWelcome.setZIndex(3);
 	    // When the overlay is shown, the door's touch area is removed so taps land only on the
 	    // overlay; otherwise music starts right away.
 	    if (isToShow)
 	    {
 	    	m_Scene.registerTouchArea(m_spWelcome);	                
    		m_Scene.unregisterTouchArea(m_sprTDoor);
    		m_Scene.attachChild(m_spWelcome);  
    		AlphaModifier alpha_mod = new AlphaModifier(1,0,1);
    		m_spWelcome.registerEntityModifier(alpha_mod);
 	    }
 	    else
 	    {
        	SetSound("BK", true);  	    	
 	    }
 	    
            
 	    // Applies the z indexes set above; until this runs, children draw in the order they were
 	    // attached.
 	    m_Scene.sortChildren();
 	              
	}
	
	
    /**
     * Everything, including clicks and door sounds, is silent while m_bMusicOn is false. sType
     * picks the clip by exact string (BK, CLICK, DOOR_OPEN or DOOR_CLOSE), and any other string
     * does nothing. For BK, true plays the track and reapplies looping while false pauses it, so a
     * later play resumes it; for the effects, false stops them. Every exception is swallowed, so a
     * clip that did not load never stops the menu.
     */
    private void SetSound(String sType , Boolean bOn_Off )
    {
    	   

    	if (m_bMusicOn)
    	{
    	     try
    	     {
    	    	 
    	    	if (sType.equals("BK")) { 
    	    		 if (bOn_Off)
    	    		 {
    	    			 m_GameBkMusic.play();
    	    			 m_GameBkMusic.setLooping(true);
    	    		 }
    	    		 else
    	    		 {
    	    			 m_GameBkMusic.pause();
    	    		 }


    	    	}
    	    	else
    	    	{
        	    	if (sType.equals("CLICK")) {
        	    		 if (bOn_Off)
        	    		 {
        	    			 mClickSound.play();
        	    		 }
        	    		 else
        	    		 {
        	    			 mClickSound.stop();
        	    		 }         	    		
        	    	}
        	    				else
        	    				  {
                	    	    	if (sType.equals("DOOR_OPEN")) {
                	    	    		 if (bOn_Off)
                	    	    		 {
                	    	    			 m_OpenDoorSound.play();
                	    	    		 }
                	    	    		 else
                	    	    		 {
                	    	    			 m_OpenDoorSound.stop();
                	    	    		 }         	    		
                	    	    	}  
                	    	    	else
                	        	    				  {
                        	    	    	if (sType.equals("DOOR_CLOSE")) {
                        	    	    		 if (bOn_Off)
                        	    	    		 {
                        	    	    			 m_CloseDoorSound.play();
                        	    	    		 }
                        	    	    		 else
                        	    	    		 {
                        	    	    			 m_CloseDoorSound.stop();
                        	    	    		 }         	    		
                        	    	    	}      	    				  
                        	    				  
                        	    	    	
                	        	    	}    	    	

        	    	
        	    	}    	    	
  	    	 
    	    	
    	    }

          } catch (Exception ex) {
	    }      	

    	   }
    	
    	
    }
    
    private void DoorClickEffect()
    {	 
	   // Runs when the door's open animation finishes. It pauses the music and passes the stored
	   // level, a string that defaults to "1", as the LEVEL extra to LevelsMenu. It then sets
	   // m_bIsResume, so the door, left on its open frame, closes when this menu resumes.
	   m_Scene.unregisterUpdateHandler(this.m_SceneTimer);
 	    SetSound("BK" , false);	
	    	
           	String sVal = util_sharedprf.GetSharedPreferences(this, GetConstantString(R.string.PRF_LEVEL),"1");
           	Intent intent = new Intent(GameMenu.this, LevelsMenu.class);
           	intent.putExtra("LEVEL", sVal);
    	    startActivity(intent);
    	    
    	    m_bIsResume = true;
	
	
    }
    
    private String GetConstantString(int s)    
    {
    	// Looks up a string resource by id; used for preference keys, the site address and the
    	// share texts.
    	return getResources().getString(s);
    	
    }



}
