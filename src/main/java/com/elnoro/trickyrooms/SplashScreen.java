/*
 * Runs a short AndEngine splash screen: a full-screen image fades out, and after two seconds the
 * game menu and the intro movie are launched. The engine calls the overrides in lifecycle order.
 * onCreateEngineOptions computes the scale factors and camera size that initSplashScene later
 * reads from fields. onCreateResources loads the texture the sprite needs. onCreateScene builds
 * the scene, and onPopulateScene arms the launch timer. onCreate also closes a duplicate instance
 * when the task already has another root.
 */
package com.elnoro.trickyrooms;

import android.content.Intent;
import android.os.Bundle;

import com.elnoro.trickyrooms.utils.ScreenUtil;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.BaseGameActivity;

public class SplashScreen extends BaseGameActivity
{
	/**
	 * Base pixel size of the splash art; initSplashScene multiplies it by the ScreenUtil scale
	 * factors to size the sprite.
	 */
	private static final int c_BK_W = 800;
	private static final int c_BK_H = 391;
	private Camera m_Camera;
	
	/**
	 * Set in onCreateEngineOptions and read in initSplashScene, which works because the engine
	 * builds its options before it creates the scene.
	 */
	private float fScaledResW;
	private float fScaledResH;
	private float m_cameraWidth;
	private float m_cameraHeight;
	
	// ****************************************************************************
	// VAR
	// ****************************************************************************
	private Scene	m_SplashScene;
	private BitmapTextureAtlas m_SplashTextureAtlas;
	private ITextureRegion m_SplashTextureRegion;
	private org.andengine.entity.sprite.Sprite m_Splash;
	
	// ****************************************************************************
	// LOAD
	// ****************************************************************************
	@Override
	public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) 
        {
            /*
             * The app is already running: close this instance when it was
             * relaunched from the launcher, or from facebook while the menu runs.
             */        	
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            // Only a non-root instance reaches these checks; a root instance always continues into
            // engine setup.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) 
            {
            	finish();
            	
            }
            else if(intentAction != null && intentAction.contains("facebook"))
            {
	            // GameMenu.p_isRuning is a static flag. A relaunch whose action contains
	            // "facebook" closes this splash only while that flag is true; otherwise the splash
	            // runs again.
	            if(GameMenu.p_isRuning==true)
	            	finish();
	        }
        }    
    }
	// ****************************************************************************

	// ****************************************************************************
	// CREATE ENGINE
	// ****************************************************************************
	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions)
	{
		// Caps engine updates at 60 per second.
		return new LimitedFPSEngine(pEngineOptions, 60); 
	}
	// ****************************************************************************
	// ENGINE OPTIONS
	// ****************************************************************************
	@Override
	public EngineOptions onCreateEngineOptions() 
	{
		//Scaling
		ScreenUtil.GetScreenRes(this);
		// ScreenUtil.GetScreenRes runs before these getters, and the four results are kept in
		// fields for initSplashScene.
		fScaledResW =  ScreenUtil.GetScaledWidth();
		fScaledResH =  ScreenUtil.GetScaledHeight();
		m_cameraWidth = ScreenUtil.GetCameraWidth();
		m_cameraHeight = ScreenUtil.GetCameraHeight();
		
		m_Camera = new Camera(0, 0, m_cameraWidth, m_cameraHeight);
		// The first argument requests fullscreen. FillResolutionPolicy stretches the render
		// surface to fill the whole screen, whatever its aspect ratio, in fixed landscape
		// orientation.
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), m_Camera);
	}
	// ****************************************************************************

	// ****************************************************************************
	// CREATE RESOURCES
	// ****************************************************************************
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) 
	{
		// The asset base path is a static setting, so the load below reads
		// "gfx/splash/splash.jpg". The setting also stays in effect for later texture loads.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/splash/");
		
		
		// The atlas must be at least as large as the image placed at 0,0. Bilinear filtering
		// smooths the image when it is scaled to the screen.
		m_SplashTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), c_BK_W, c_BK_H + 89, TextureOptions.BILINEAR);
		m_SplashTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(m_SplashTextureAtlas, this, "splash.jpg", 0, 0);
		
		// The atlas is loaded before the callback reports that resources are finished, so the
		// sprite can draw as soon as the scene exists.
		m_SplashTextureAtlas.load();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	// ****************************************************************************
    
	// ****************************************************************************
	// CREATE SCENE
	// ****************************************************************************
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) 
	{
		this.initSplashScene();
		// initSplashScene must have filled m_SplashScene before the scene is handed to the engine
		// here.
		pOnCreateSceneCallback.onCreateSceneFinished(m_SplashScene);
	}
	// ****************************************************************************

	// ****************************************************************************
	// POPULATE SCENE
	// ****************************************************************************
	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) 
	{
	    // A 2-second timer whose callback unregisters itself, so it fires only once. GameMenu is
	    // started first and MovieActivity second, so the movie sits on top and the menu shows when
	    // the movie closes; on later runs MovieActivity closes itself at once.
	    this.mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback()
	    {     	
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
                    SplashScreen.this.mEngine.unregisterUpdateHandler(pTimerHandler);
                    
                    //Start Game Menu
                    Intent i = new Intent(SplashScreen.this, GameMenu.class);
                    finish();
                    startActivity(i);
                    
                    i = new Intent(SplashScreen.this, MovieActivity.class);
                    startActivity(i);
            }
	    }));
	    // Reports completion immediately; the timer keeps running in the engine's update loop.
	    pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	// ****************************************************************************

	

	// ****************************************************************************
	// FUNCTIONS
	// ****************************************************************************
	// ****************************************************************************
	private void initSplashScene()
	{
		m_SplashScene = new Scene();
		
		// An anonymous Sprite subclass that turns on dithering before each draw, which reduces
		// visible colour banding in the scaled JPEG.
		m_Splash = new org.andengine.entity.sprite.Sprite(0,0, m_SplashTextureRegion, mEngine.getVertexBufferObjectManager()) 
		{
			
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) 
			{	
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		// With scale factors of 1.5 and 1.2, for example, the sprite becomes 800*1.5 = 1200 wide
		// and 391*1.2 = 469.2 high.
		m_Splash.setWidth(c_BK_W*fScaledResW);
		m_Splash.setHeight(c_BK_H*fScaledResH);

		m_Splash.setPosition(m_cameraWidth / 2, m_cameraHeight / 2);
		// Standard alpha blending, so the fading alpha below shows the background through the
		// image.
		m_Splash.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
		// Fades alpha from 1 to 0 over one second, so the image is already transparent when the
		// 2-second timer launches the menu. The modifier removes itself when it finishes.
		IEntityModifier iem = new AlphaModifier(1.0f, 1.0f, 0.0f);
		iem.setAutoUnregisterWhenFinished(true);
		m_Splash.registerEntityModifier(iem);
	
		m_SplashScene.attachChild(m_Splash);
		
	}

	
}
