/*
 * Runs one room of a find-the-spot puzzle on AndEngine. A level number arrives as the string extra
 * LEVEL, the matching background is shown, and the player must touch a hidden target rectangle
 * before running out of allowed misses. The engine calls onCreateEngineOptions (camera and the
 * 30-entry level table), then onCreateResources (textures and sounds), then onCreateScene
 * (background), then onPopulateScene (sprites via initScene), and each stage reads fields the
 * earlier ones filled. Every touch then goes through onSceneTouchEvent, which either plays a win
 * sequence ending in WinActivity or spends one miss, opening FailActivity when none remain. Their
 * results return to onActivityResult, which adjusts the lives count in shared preferences and
 * either resets the room for a retry or moves to LevelsMenu.
 */
package com.elnoro.trickyrooms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elnoro.trickyrooms.classes.LevelScales;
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
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Acts as its own scene touch listener, registered at the end of initScene. AndEngine offers a
 * touch to the registered touch areas first, so a touch that one of them consumes never reaches
 * onSceneTouchEvent.
 */
public class LogicControler extends BaseGameActivity implements
		IOnSceneTouchListener {
	/**
	 * Request codes given to startActivityForResult; onActivityResult branches on them to tell a
	 * returning FailActivity from a WinActivity.
	 */
	static final int ACTIVITY_FAIL_REQUEST = 10;
	static final int ACTIVITY_WIN_REQUEST = 20;
	/**
	 * Art sizes in the 800x480 base layout. Every on-screen width and height multiplies them by
	 * m_fScaledResW or m_fScaledResH; for example, the back button is 90 * m_fScaledResW wide.
	 */
	private static final int c_BK_W = 800;
	private static final int c_BK_H = 480;
	private static final int c_WIN_W = 150;
	private static final int c_WIN_H = 150;
	private static final int c_BACK_W = 90;
	private static final int c_BACK_H = 90;
	private static final int c_FAIL_W = 100;
	private static final int c_FAIL_H = 100;
	private static final int c_CLICK_W = 90;
	private static final int c_CLICK_H = 90;

	private static final int c_HELP_TOOL_X = 555;// BASE 800X480
	private static final int c_HELP_TOOL_Y = 232;
	private static final int c_HELP_TOOL_W = 90;
	private static final int c_HELP_TOOL_H = 90;
	/**
	 * Number of miss-counter images and sprites, indexed 0 to 5. initScene uses a level's
	 * GetClicks() as an index into them, so that value must stay below this count.
	 */
	private static final int c_FAIL_ROOM_CLICKS = 6;

	/**
	 * 1-based level taken from the intent; m_acLevel is indexed with this value minus one.
	 */
	private int m_iCurrentLevel = 0;
	/**
	 * Per-level target data, filled by InitLevelsParams and read through the LevelScales getters.
	 */
	private LevelScales[] m_acLevel = null;
	/**
	 * Holds whichever win or fail timer was created last; both timer callbacks unregister it
	 * through this field.
	 */
	private TimerHandler m_SceneTimer;
	/**
	 * Ticks of the win blink timer, set to zero just before each win timer starts.
	 */
	private int iTimerWinCount = 0;
	long m_startTime = 0;
	private Sound mClickSound, mWinSound, mFailSound, mWaitSound, mDoorSound;
	private Music mNoSound, mGameBkMusic;
	/**
	 * Preference flags read once in onCreate. m_bMusicOn gates every SetSound call; m_bVibOn gates
	 * both enabling and using the vibrator.
	 */
	private boolean m_bMusicOn, m_bVibOn;

	// screen and camera parameters
	private float m_cameraWidth, m_cameraHeight;
	private Scene m_Scene;
	/**
	 * Scale factors from the 800x480 base to the current screen, set in onCreateEngineOptions
	 * before any sprite is sized.
	 */
	private float m_fScaledResW;
	private float m_fScaledResH;
	private SmoothCamera m_Camera;

	// background
	private ITextureRegion m_BkTextureRegion;
	private BitmapTextureAtlas m_BkTextureAtlas;

	// win
	private Sprite m_spLevelSolved;
	private TextureRegion mLevelSolvedTextureRegion;
	private BitmapTextureAtlas mLevelSolvedTexture;
	private Sprite m_spLevelWin;
	private TextureRegion mLevelWinTextureRegion;
	private BitmapTextureAtlas mLevelWinTexture;

	// help
	private BitmapTextureAtlas m_HelpToolTextureAtlas;
	private ITextureRegion m_HelpToolTextureRegion;
	private Sprite m_s_HelpTool = null;

	// back
	private BitmapTextureAtlas m_texBACK;
	private ITextureRegion m_regBACK;

	// clicks sprite
	private BitmapTextureAtlas m_ClickTextureAtlas;
	private ITextureRegion[] m_ClickTextureRegion;
	/**
	 * One sprite per remaining-miss image. Exactly one is visible at a time: the one whose index
	 * equals the misses still allowed.
	 */
	Sprite[] m_spClicks;

	// fail
	private ITextureRegion m_FailTextureRegion;
	private BitmapTextureAtlas m_FailTextureAtlas;
	private BitmapTextureAtlas m_HelpTextureAtlas;
	private ITextureRegion m_HelpTextureRegion;
	private LevelScales m_cLevel;
	/**
	 * Touch gates. m_bWinPressed stays true once the target is hit, so later touches do nothing.
	 * m_bNotWinPressed is true while a miss is being shown and after the last miss, refusing
	 * further touches.
	 */
	private Boolean m_bNotWinPressed = false, m_bWinPressed = false;
	private Sprite m_spFail = null;
	/**
	 * Misses so far in this attempt; GetClicks() minus this value is the number still allowed.
	 */
	private int iFailCount = 0;
	/**
	 * Loading spinner; it is non-null only while shown.
	 */
	private ProgressDialog mProgress = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// get the level from the starting intent
		Intent sender = getIntent();
		// LEVEL must be a decimal string extra; Integer.parseInt throws on anything else, and a
		// missing extras bundle fails here too.
		m_iCurrentLevel = Integer.parseInt(sender.getExtras().getString(
				"LEVEL"));

		// start timer
		m_startTime = System.currentTimeMillis();

		// load preferences
		m_bMusicOn = util_sharedprf.GetBooleanSharedPreferences(this,
				GetConstantString(R.string.PRF_MUSIC), true);
		m_bVibOn = util_sharedprf.GetBooleanSharedPreferences(this,
				GetConstantString(R.string.PRF_VIB), false);

		// The spinner stays up through resource loading until onPopulateScene calls
		// SetProgress(false).
		SetProgress(true);

	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {

		// Caps the engine's update and draw loop at 60 frames per second.
		return new LimitedFPSEngine(pEngineOptions, 60);

	}

	@Override
	public EngineOptions onCreateEngineOptions() {

		// GetScreenRes must run first, because the scaled sizes and camera size read next depend
		// on it.
		ScreenUtil.GetScreenRes(this); // get the current screen res
		// set scaled W and H
		m_fScaledResW = ScreenUtil.GetScaledWidth();
		m_fScaledResH = ScreenUtil.GetScaledHeight();

		// These camera sizes are also passed to every LevelScales built by InitLevelsParams at the
		// end of this method, so they must be set before that call.
		m_cameraWidth = ScreenUtil.GetCameraWidth();
		m_cameraHeight = ScreenUtil.GetCameraHeight();

		// create a new camera
		m_Camera = new SmoothCamera(0, 0, m_cameraWidth, m_cameraHeight, 1000,
				1000, 1);

		// The camera starts at zoom 2. onPopulateScene then asks for zoom 1, and SmoothCamera
		// changes zoom by at most 1 unit per second (its last constructor argument), so the room
		// zooms out over about one second.
		m_Camera.setCenterDirect(m_cameraWidth / 2, m_cameraHeight / 2);
		m_Camera.setZoomFactorDirect(2);

		// create the engine options
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(),
				m_Camera);
		engineOptions.getRenderOptions().setDithering(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);

		// init info about the levels and return the engine
		InitLevelsParams();
		return engineOptions;
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)

	{
		// background
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("gfx/Levels/");
		// The background and solved images come from gfx/Levels/levelN/, so every level number
		// used needs those assets; the shared images sit directly in gfx/Levels/.
		m_BkTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(),
				c_BK_W, c_BK_H, TextureOptions.BILINEAR);
		m_BkTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(m_BkTextureAtlas, this, "level"
						+ m_iCurrentLevel + "/level.jpg", 0, 0);
		m_BkTextureAtlas.load();

		// win
		mLevelSolvedTexture = new BitmapTextureAtlas(getTextureManager(), 256,
				256, TextureOptions.DEFAULT);
		mLevelSolvedTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mLevelSolvedTexture, this, "level"
						+ m_iCurrentLevel + "/level_solved.jpg", 0, 0);
		mLevelSolvedTexture.load();
		mLevelWinTexture = new BitmapTextureAtlas(getTextureManager(), c_WIN_W,
				c_WIN_H, TextureOptions.BILINEAR);
		mLevelWinTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mLevelWinTexture, this, "win.png", 0, 0);
		mLevelWinTexture.load();
		// back
		m_texBACK = new BitmapTextureAtlas(getTextureManager(), c_BACK_W,
				c_BACK_H, TextureOptions.BILINEAR);
		m_regBACK = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				m_texBACK, getAssets(), "back.png", 0, 0);
		m_texBACK.load();

		// help
		m_HelpTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 90,
				90, TextureOptions.BILINEAR);
		m_HelpTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(m_HelpTextureAtlas, this, "help.png", 0, 0);
		m_HelpTextureAtlas.load();

		// help tool
		m_HelpToolTextureAtlas = new BitmapTextureAtlas(getTextureManager(),
				c_HELP_TOOL_W, c_HELP_TOOL_H, TextureOptions.BILINEAR);
		m_HelpToolTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(m_HelpToolTextureAtlas, this,
						"help_tool.png", 0, 0);
		m_HelpToolTextureAtlas.load();

		// fail
		m_FailTextureAtlas = new BitmapTextureAtlas(getTextureManager(), c_FAIL_W,
				c_FAIL_H, TextureOptions.BILINEAR);
		m_FailTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(m_FailTextureAtlas, this, "fail.png", 0, 0);
		m_FailTextureAtlas.load();

		// clicks
		m_ClickTextureRegion = new ITextureRegion[c_FAIL_ROOM_CLICKS];
		// One 600x100 atlas holds all six click images side by side, in 100-pixel slots at x = 0,
		// 100, ... 500; each image must fit its slot.
		m_ClickTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 600,
				100, TextureOptions.BILINEAR);
		m_ClickTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(m_ClickTextureAtlas, this, "clicks/click0.png",
						0, 0);
		m_ClickTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(m_ClickTextureAtlas, this, "clicks/click1.png",
						100, 0);
		m_ClickTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(m_ClickTextureAtlas, this, "clicks/click2.png",
						200, 0);
		m_ClickTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(m_ClickTextureAtlas, this, "clicks/click3.png",
						300, 0);
		m_ClickTextureRegion[4] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(m_ClickTextureAtlas, this, "clicks/click4.png",
						400, 0);
		m_ClickTextureRegion[5] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(m_ClickTextureAtlas, this, "clicks/click5.png",
						500, 0);
		m_ClickTextureAtlas.load();

		// bk music
		MusicFactory.setAssetBasePath("mfx/music/");
		// A failed load is swallowed and leaves the field null. SetSound catches the exception
		// this later causes, so the room simply runs without that sound.
		try {
			this.mGameBkMusic = MusicFactory.createMusicFromAsset(
					this.mEngine.getMusicManager(), this, "start.ogg");
			this.mGameBkMusic.setLooping(true);
		} catch (final IOException e) {
		}

		// soundS
		SoundFactory.setAssetBasePath("mfx/sound/");
		try {

			this.mClickSound = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "click.ogg");
			mDoorSound = SoundFactory.createSoundFromAsset(getSoundManager(),
					this, "door_close.ogg");
			this.mWinSound = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "win.ogg");
			this.mWaitSound = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "wait.ogg");
			this.mFailSound = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "fail.ogg");
		} catch (final IOException e) {
		}

		// Tells the engine to move on to onCreateScene; it must come after every atlas has been
		// loaded.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(
			IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)

	{
		// The vibrator is enabled only when the preference is on, matching the m_bVibOn check
		// before each vibrate call.
		if (m_bVibOn)
			mEngine.enableVibrator(this);

		m_Scene = new Scene();

		m_Scene.setBackground(new Background(255, 255, 255, 255));
		m_Scene.setBackgroundEnabled(true);

		// background
		Sprite bk = new Sprite(0, 0, m_BkTextureRegion, mEngine
				.getVertexBufferObjectManager());

		// The background is stretched to the scaled 800x480 size and placed at the camera
		// midpoint.
		bk.setWidth(m_fScaledResW * c_BK_W);
		bk.setHeight(m_fScaledResH * c_BK_H);
		bk.setPosition(m_cameraWidth / 2, m_cameraHeight / 2);
		m_Scene.attachChild(bk);

		pOnCreateSceneCallback.onCreateSceneFinished(this.m_Scene);

	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
	{
		// Starts the smooth zoom from 2 down to 1 set up in onCreateEngineOptions.
		m_Camera.setZoomFactor(1);

		// One-shot timer: after one second it plays the door sound and removes itself from the
		// scene.
		TimerHandler timer = new TimerHandler(1f, false, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				SetSound("DOOR", true);
				m_Scene.unregisterUpdateHandler(pTimerHandler);
			}
		});
		m_Scene.registerUpdateHandler(timer);

		// initScene needs the level table and textures from the earlier stages. The spinner is
		// hidden only after initScene has built the sprites, and background music starts last.
		initScene(m_iCurrentLevel);
		SetProgress(false);
		SetSound("BK", true);

		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}

	/**
	 * The back key opens the exit dialog on the UI thread instead of going through super, so
	 * leaving by that key always passes through FinishRoomByExit. Other keys fall through to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		boolean bRet = true;
		if ((pKeyCode == KeyEvent.KEYCODE_BACK)
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			runOnUiThread(new Runnable() {
				public void run() {
					FinishRoomByExit();
				}
			});
			bRet = false;

		} else
			bRet = super.onKeyDown(pKeyCode, pEvent);
		return bRet;
	}

	/**
	 * m_Scene is still null on the first resume, before the engine has loaded any music. After
	 * that, returning to this activity, for example from FailActivity, restarts the background
	 * track.
	 */
	protected void onResume() {
		if (m_Scene != null)
			SetSound("BK", true);
		super.onResume();

	}

	/**
	 * Pauses the background track whenever the activity leaves the foreground.
	 */
	protected void onPause() {
		SetSound("BK", false);
		super.onPause();
	}

	/**
	 * Plays or stops one sound by name. BK and NO are looping music that pauses when turned off;
	 * the others are one-shot sounds that stop. Nothing happens when music is off in preferences,
	 * unknown names are ignored, and any exception, such as from a sound still null after a failed
	 * load, is swallowed.
	 */
	private void SetSound(String sType, Boolean bOn_Off) {
		if (m_bMusicOn) {
			try {
				if (sType.equals("BK")) {
					if (bOn_Off) {
						mGameBkMusic.play();
						mGameBkMusic.setLooping(true);
					} else
						mGameBkMusic.pause();

				} else if (sType.equals("CLICK")) {
					if (bOn_Off)
						mClickSound.play();
					else
						mClickSound.stop();
				} else if (sType.equals("WIN")) {
					if (bOn_Off)
						mWinSound.play();
					else
						mWinSound.stop();
				} else if (sType.equals("FAIL")) {
					if (bOn_Off)
						mFailSound.play();
					else
						mFailSound.stop();
				} else if (sType.equals("NO")) {
					if (bOn_Off) {
						mNoSound.play();
						mNoSound.setLooping(true);
					} else
						mNoSound.pause();
				} else if (sType.equals("DOOR")) {
					if (bOn_Off)
						mDoorSound.play();
					else
						mDoorSound.stop();
				} else if (sType.equals("WAIT")) {
					if (bOn_Off)
						mWaitSound.play();
					else
						mWaitSound.stop();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds the table of 30 levels; entry i serves level i + 1, and its length bounds the valid
	 * LEVEL values. Besides the camera size, each entry gets four numbers in the 800x480 base
	 * layout and a final value ranging from 2 to 5 in this table.
	 */
	private void InitLevelsParams() {
		m_acLevel = new LevelScales[30];
		m_acLevel[0] = new LevelScales(m_cameraWidth, m_cameraHeight, 434,
				210, 157, 65, 5);
		m_acLevel[1] = new LevelScales(m_cameraWidth, m_cameraHeight, 600,
				380, 82, 89, 5);
		m_acLevel[2] = new LevelScales(m_cameraWidth, m_cameraHeight, 80, 30,
				83, 118, 5);
		m_acLevel[3] = new LevelScales(m_cameraWidth, m_cameraHeight, 50, 210,
				71, 78, 5);
		m_acLevel[4] = new LevelScales(m_cameraWidth, m_cameraHeight, 140, 330,
				61, 97, 5);
		m_acLevel[5] = new LevelScales(m_cameraWidth, m_cameraHeight, 315, 240,
				56, 75, 4);
		m_acLevel[6] = new LevelScales(m_cameraWidth, m_cameraHeight, 380, 0,
				95, 73, 4);
		m_acLevel[7] = new LevelScales(m_cameraWidth, m_cameraHeight, 650, 180,
				73, 86, 4);
		m_acLevel[8] = new LevelScales(m_cameraWidth, m_cameraHeight, 340, 60,
				94, 60, 4);
		m_acLevel[9] = new LevelScales(m_cameraWidth, m_cameraHeight, 435, 50,
				64, 80, 4);
		m_acLevel[10] = new LevelScales(m_cameraWidth, m_cameraHeight, 750,
				375, 50, 57, 4);
		m_acLevel[11] = new LevelScales(m_cameraWidth, m_cameraHeight, 120,
				139, 44, 46, 4);
		m_acLevel[12] = new LevelScales(m_cameraWidth, m_cameraHeight, 150,
				360, 95, 59, 4);
		m_acLevel[13] = new LevelScales(m_cameraWidth, m_cameraHeight, 120,
				190, 43, 43, 4);
		m_acLevel[14] = new LevelScales(m_cameraWidth, m_cameraHeight, 245,
				235, 67, 60, 4);
		m_acLevel[15] = new LevelScales(m_cameraWidth, m_cameraHeight, 70, 195,
				38, 55, 3);
		m_acLevel[16] = new LevelScales(m_cameraWidth, m_cameraHeight, 210,
				265, 44, 60, 3);
		m_acLevel[17] = new LevelScales(m_cameraWidth, m_cameraHeight, 470, 80,
				57, 66, 3);
		m_acLevel[18] = new LevelScales(m_cameraWidth, m_cameraHeight, 685,
				220, 44, 62, 3);
		m_acLevel[19] = new LevelScales(m_cameraWidth, m_cameraHeight, 610,
				165, 45, 41, 3);
		m_acLevel[20] = new LevelScales(m_cameraWidth, m_cameraHeight, 119, 65,
				83, 62, 3);
		m_acLevel[21] = new LevelScales(m_cameraWidth, m_cameraHeight, 710,
				390, 68, 62, 2);
		m_acLevel[22] = new LevelScales(m_cameraWidth, m_cameraHeight, 189,
				225, 63, 57, 3);
		m_acLevel[23] = new LevelScales(m_cameraWidth, m_cameraHeight, 245,
				330, 73, 54, 3);
		m_acLevel[24] = new LevelScales(m_cameraWidth, m_cameraHeight, 505,
				285, 46, 47, 2);
		m_acLevel[25] = new LevelScales(m_cameraWidth, m_cameraHeight, 640, 95,
				49, 46, 2);
		m_acLevel[26] = new LevelScales(m_cameraWidth, m_cameraHeight, 600,
				310, 58, 55, 2);
		m_acLevel[27] = new LevelScales(m_cameraWidth, m_cameraHeight, 355,
				215, 42, 37, 2);
		m_acLevel[28] = new LevelScales(m_cameraWidth, m_cameraHeight, 255,
				200, 35, 56, 2);
		m_acLevel[29] = new LevelScales(m_cameraWidth, m_cameraHeight, 250,
				275, 39, 50, 2);

	}

	/**
	 * Builds the level's sprites: the hidden solved image, the hidden win badge, the back button,
	 * a help button on level 1 only, the miss counter and the fail marker. It then registers this
	 * activity for scene touches; levelId must be 1 to 30.
	 */
	private void initScene(int levelId) {

		m_cLevel = m_acLevel[levelId - 1];
		// level solved sprite
		m_spLevelSolved = new Sprite(m_cLevel.GetLevelX(),
				m_cLevel.GetLevelY(), m_cLevel.GetTouchW(), m_cLevel
						.GetTouchH(), mLevelSolvedTextureRegion,
				mEngine.getVertexBufferObjectManager());
		// Stays hidden until the win timer blinks it on. It uses the same centre and size that
		// IsWinTouch tests.
		m_spLevelSolved.setVisible(false);
		m_Scene.attachChild(m_spLevelSolved);
		// win
		m_spLevelWin = new Sprite(m_cLevel.GetLevelX(), m_cLevel.GetLevelY(),
				0, 0, mLevelWinTextureRegion, mEngine
						.getVertexBufferObjectManager());

		m_spLevelWin.setWidth(m_fScaledResW * c_WIN_W);
		m_spLevelWin.setHeight(m_fScaledResH * c_WIN_H);
		m_spLevelWin.setVisible(false);
		m_Scene.attachChild(m_spLevelWin);

		// BACK BUTTON--------------------------------------------------------
		Sprite sprBACK = new Sprite(0, 0, m_regBACK, getVertexBufferObjectManager()) {
			// Returning true consumes every action on the button, so taps on it never reach
			// onSceneTouchEvent and never cost a miss; only ACTION_DOWN opens the exit dialog.
			@Override
			public boolean onAreaTouched(
					final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

					util_Sprite.ClickEffect(this, m_Scene, true);
					SetSound("CLICK", true);
					runOnUiThread(new Runnable() {
						public void run() {
							FinishRoomByExit();

						}
					});

				}

				return true;
			}
		};

		m_Scene.registerTouchArea(sprBACK);
		sprBACK.setWidth(m_fScaledResW * c_BACK_W);
		sprBACK.setHeight(m_fScaledResH * c_BACK_H);
		// Offsets of half the button size keep it flush with the x = 0 edge and the y =
		// camera-height edge, on the same row as the miss counter.
		sprBACK.setPosition((m_fScaledResW * c_BACK_W / 2),
				(m_cameraHeight - m_fScaledResH * c_BACK_H / 2));
		sprBACK.setAlpha(0.8f);
		sprBACK.setZIndex(2);
		m_Scene.attachChild(sprBACK);

		// HELP BUTTON----------------------------------------------------------
		float fClickGap = m_fScaledResW * c_CLICK_W / 2;
		// Only level 1 gets a help button at the far edge. The miss counter then moves 1.3 click
		// widths in from that edge instead of half a width, so the two do not overlap.
		if (m_iCurrentLevel == 1) {
			fClickGap = m_fScaledResW * c_CLICK_W * 1.3f;
			Sprite s_Help = new Sprite(0, 0, m_HelpTextureRegion,
					getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(
						final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

						util_Sprite.ClickEffect(this, m_Scene, true);
						SetSound("CLICK", true);
						// Each tap attaches a new help-tool sprite at the base point (555, 232),
						// scaled to the screen, pulsing between 100% and 95% size in a two-second
						// loop. m_s_HelpTool keeps the latest one so a win can hide it.
						m_s_HelpTool = new Sprite(0, 0, m_HelpToolTextureRegion,
								getVertexBufferObjectManager());
						m_s_HelpTool.setWidth(m_fScaledResW * c_HELP_TOOL_W);
						m_s_HelpTool.setHeight(m_fScaledResH * c_HELP_TOOL_H);
						m_s_HelpTool.setPosition(
								c_HELP_TOOL_X * m_fScaledResW, c_HELP_TOOL_Y
										* m_fScaledResH);
						m_Scene.attachChild(m_s_HelpTool);

						LoopEntityModifier scale_mod = new LoopEntityModifier(
								new SequenceEntityModifier(
										new ScaleModifier(1f, 1.0f, 0.95f),
										new ScaleModifier(1f, 0.95f, 1.0f)));

						m_s_HelpTool.registerEntityModifier(scale_mod);
					}

					return true;
				}
			};

			m_Scene.registerTouchArea(s_Help);
			s_Help.setWidth(m_fScaledResW * c_CLICK_W);
			s_Help.setHeight(m_fScaledResH * c_CLICK_H);
			s_Help.setPosition(m_cameraWidth - (m_fScaledResW * c_CLICK_W / 2),
					(m_cameraHeight - m_fScaledResH * c_CLICK_H / 2));
			m_Scene.attachChild(s_Help);
		}
		// CLICKS-------------------------------------------------------------
		m_spClicks = new Sprite[c_FAIL_ROOM_CLICKS];
		// All six counter sprites share one spot and start hidden; afterwards only the one
		// matching the level's allowed misses is shown.
		for (int i = 0; i < c_FAIL_ROOM_CLICKS; i++) {
			m_spClicks[i] = new Sprite(0, 0, m_ClickTextureRegion[i],
					mEngine.getVertexBufferObjectManager());
			m_spClicks[i].setWidth(m_fScaledResW * c_CLICK_W);
			m_spClicks[i].setHeight(m_fScaledResH * c_CLICK_H);
			m_spClicks[i]
					.setPosition(m_cameraWidth - fClickGap, (m_cameraHeight
							- m_fScaledResH * c_CLICK_H / 2));
			m_Scene.attachChild(m_spClicks[i]);
			m_spClicks[i].setVisible(false);
		}
		// For example, a level whose GetClicks() is 5 shows click5, and each miss then steps down
		// one image, ending at click0.
		m_spClicks[m_cLevel.GetClicks()].setVisible(true);

		// FAIL----------------------------------------------------------------
		m_spFail = new Sprite(0, 0, m_FailTextureRegion, mEngine
				.getVertexBufferObjectManager());

		m_spFail.setWidth(m_fScaledResW * c_FAIL_W);
		m_spFail.setHeight(m_fScaledResH * c_FAIL_H);
		m_spFail.setVisible(false);
		m_Scene.attachChild(m_spFail);
		m_spFail.setZIndex(9);
		// Touches reach onSceneTouchEvent only from here on, once every sprite it uses exists.
		m_Scene.setOnSceneTouchListener(this);

	}

	/**
	 * Tests whether the touch lies inside the box centred on GetLevelX and GetLevelY, GetTouchW
	 * wide and GetTouchH high, with edges included. For example, a centre x of 400 and a width of
	 * 100 accept x from 350 to 450.
	 */
	private Boolean IsWinTouch(TouchEvent pSceneTouchEvent, int levelId) {
		LevelScales cLevel = m_acLevel[levelId - 1];

		float fX1 = cLevel.GetLevelX() - (cLevel.GetTouchW() / 2), fX2 = cLevel
				.GetLevelX() + (cLevel.GetTouchW() / 2);
		float fY1 = cLevel.GetLevelY() - (cLevel.GetTouchH() / 2), fY2 = cLevel
				.GetLevelY() + (cLevel.GetTouchH() / 2);

		if (pSceneTouchEvent.getX() >= fX1 && pSceneTouchEvent.getX() <= fX2
				&& pSceneTouchEvent.getY() >= fY1
				&& pSceneTouchEvent.getY() <= fY2)
			return true;

		return false;
	}

	/**
	 * Acts only on ACTION_DOWN and splits on IsWinTouch. A hit shows the win badge and starts a
	 * repeating one-second timer. A miss spends one click, shows the fail marker at the touch
	 * point, vibrates if enabled and starts a one-second timer that hides the marker.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			if (IsWinTouch(pSceneTouchEvent, m_iCurrentLevel)) {
				// A hit is ignored while a miss is still showing, after the last miss, or after an
				// earlier hit.
				if (m_bNotWinPressed || m_bWinPressed)
					return false;
				m_bWinPressed = true;
				SetSound("WIN", true);
				if (m_s_HelpTool != null)
					m_s_HelpTool.setVisible(false);
				m_spLevelWin.setVisible(true);

				iTimerWinCount = 0;

				// The timer is re-armed with reset() on each tick, so it fires every second. Ticks
				// 1 to 3 show, hide, then show the solved image. On tick 4 (count 3) the image is
				// set visible for good, the timer is unregistered and WinActivity opens, about
				// four seconds after the hit.
				m_SceneTimer = new TimerHandler(1f, false,
						new ITimerCallback() {
							// Each win timer has its own toggle, so every blink sequence starts by
							// showing the image.
							Boolean bVisibale = true;

							@Override
							public void onTimePassed(
									TimerHandler pTimerHandler) {

								m_spLevelSolved.setVisible(bVisibale);

								bVisibale = !bVisibale;

								if (iTimerWinCount > 2) {
									m_Scene.unregisterUpdateHandler(m_SceneTimer);
									m_spLevelSolved.setVisible(true);
									Intent i = new Intent(LogicControler.this,
											WinActivity.class);
									i.putExtra("LEVEL",
											Integer.toString(m_iCurrentLevel));
									startActivityForResult(i, ACTIVITY_WIN_REQUEST);

								}
								iTimerWinCount++;
								m_SceneTimer.reset();
							}

						});

				m_Scene.registerUpdateHandler(m_SceneTimer);

			} else {
				// After a hit, outside touches are swallowed. During a miss's one-second display,
				// or after the last miss, they are refused.
				if (m_bWinPressed)
					return true;
				if (m_bNotWinPressed)
					return false;
				m_bNotWinPressed = true;
				// The visible counter is the sprite at GetClicks() - iFailCount: hide it, count
				// the miss, then show the next lower one. For example, with 3 allowed misses:
				// sprite 3 to 2, then to 1, then to 0, and the third miss ends the attempt.
				m_spClicks[m_cLevel.GetClicks() - iFailCount]
						.setVisible(false);
				iFailCount++;

				m_spClicks[m_cLevel.GetClicks() - iFailCount].setVisible(true);
				m_spFail.setPosition(pSceneTouchEvent.getX(),
						pSceneTouchEvent.getY());
				m_spFail.setVisible(true);

				SetSound("FAIL", true);

				// After one second the marker hides and the timer is unregistered. FailActivity is
				// started through runOnUiThread because this callback runs on the engine's update
				// thread, not the UI thread.
				m_SceneTimer = new TimerHandler(1f, false,
						new ITimerCallback() {

							@Override
							public void onTimePassed(
									TimerHandler pTimerHandler) {

								m_spFail.setVisible(false);
								m_Scene.unregisterUpdateHandler(m_SceneTimer);
								if (m_cLevel.GetClicks() == iFailCount) {
									runOnUiThread(new Runnable() {
										public void run() {
											FinishOnFail();
										}
									});
								} else
									// Clicks remain, so touches count again. After the last one they stay blocked.
									m_bNotWinPressed = false;
							}
						});

				m_Scene.registerUpdateHandler(m_SceneTimer);
				// vibrate works only because onCreateScene enabled the vibrator under the same
				// preference.
				if (m_bVibOn)
					mEngine.vibrate(500);
			}
		}
		return true;
	}

	/**
	 * Confirms leaving the room. OK costs one life (stored as a string, defaulting to 5 when
	 * unset), opens LevelsMenu at the current level and finishes this activity. Cancel only plays
	 * a click, and the room carries on.
	 */
	private void FinishRoomByExit() {

		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("Exit Room?")
				.setMessage("You will lose 1 life")
				.setPositiveButton(GetConstantString(R.string.BTN_OK),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								SetSound("CLICK", true);
								int iVal = Integer
										.parseInt(util_sharedprf
												.GetSharedPreferences(
														LogicControler.this,
														GetConstantString(R.string.PRF_LIVES),
														"5"));
								util_sharedprf.SetSharedPreferences(
										LogicControler.this,
										GetConstantString(R.string.PRF_LIVES),
										Integer.toString(iVal - 1));
								Intent intent = new Intent(
										LogicControler.this, LevelsMenu.class);
								intent.putExtra(
										"LEVEL",
										Integer.toString(m_iCurrentLevel));
								startActivity(intent);
								LogicControler.this.finish();
							}

						})
				.setNegativeButton(GetConstantString(R.string.BTN_CANCEL),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								SetSound("CLICK", true);
							}
						}).show();
	}

	private void FinishOnFail() {
		// Keeps touches blocked while FailActivity is open. The music paused here restarts in
		// onResume when this activity returns.
		m_bNotWinPressed = true;
		SetSound("BK", false);
		Intent i = new Intent(LogicControler.this, FailActivity.class);
		i.putExtra("LEVEL", Integer
				.toString(m_iCurrentLevel));
		startActivityForResult(i, ACTIVITY_FAIL_REQUEST);
	}

	/**
	 * Reads a string resource; used for preference keys and button labels.
	 */
	private String GetConstantString(int s) {
		return getResources().getString(s);
	}

	
	/**
	 * Handles the choice made on the fail or win screen, passed back as the string extra BTN.
	 * Results other than RESULT_OK, or BTN values not handled below, change nothing, so the room
	 * stays up with touches still blocked by the flag set earlier.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACTIVITY_FAIL_REQUEST) {
			if (resultCode == RESULT_OK) {
				int result = Integer.parseInt(data
						.getStringExtra("BTN"));
				// Fail screen with BTN 1 or 4: lose a life and return to LevelsMenu at this level.
				if (result == 1
						|| result == 4) {
					int iVal = Integer
							.parseInt(util_sharedprf.GetSharedPreferences(
									LogicControler.this,
									GetConstantString(R.string.PRF_LIVES),
									"5"));
					util_sharedprf.SetSharedPreferences(LogicControler.this,
							GetConstantString(R.string.PRF_LIVES), Integer
									.toString(iVal - 1));
					Intent intent = new Intent(this, LevelsMenu.class);
					intent.putExtra("LEVEL", Integer
							.toString(m_iCurrentLevel));
					startActivity(intent);
					this.finish();
				}

				else if (result == 2) {
					// BTN 2 moves on to the next level without costing a life.
					m_iCurrentLevel++;
					Intent intent = new Intent(this, LevelsMenu.class);
					intent.putExtra("LEVEL", Integer
							.toString(m_iCurrentLevel));
					startActivity(intent);
					this.finish();
				} else if (result == 3) {

					// BTN 3 retries. A life is spent first, and if any remain the room is reset in
					// place. For example, 2 stored lives become 1, so the counter and flags reset;
					// 1 becomes 0, so the player returns to LevelsMenu.
					int iVal = Integer
							.parseInt(util_sharedprf.GetSharedPreferences(
									LogicControler.this,
									GetConstantString(R.string.PRF_LIVES),
									"5"));
					util_sharedprf.SetSharedPreferences(LogicControler.this,
							GetConstantString(R.string.PRF_LIVES), Integer
									.toString(iVal - 1));
					if ((iVal - 1) != 0) {
						// Clears the blocking flag, shows the level's full counter again and
						// zeroes the miss count, so the next attempt starts like the first.
						// m_bWinPressed is still false here, because the attempt ended in a fail.
						m_bNotWinPressed = false;
						
							for (int i = 0; i < c_FAIL_ROOM_CLICKS; i++) {
								m_spClicks[i].setVisible(false);
							}
							m_spClicks[m_cLevel.GetClicks()].setVisible(true);
							iFailCount = 0;
						
						m_spFail.setVisible(false);

					} else {
						Intent intent = new Intent(LogicControler.this, LevelsMenu.class);
						intent.putExtra("LEVEL", Integer
								.toString(m_iCurrentLevel));
						startActivity(intent);
						LogicControler.this.finish();
					}
				}

			}
		} else if (requestCode == ACTIVITY_WIN_REQUEST)
			if (resultCode == RESULT_OK) {

				// Win screen: BTN 1, 2 and 3 all advance the level and return to LevelsMenu.
				int result = Integer.parseInt(data
						.getStringExtra("BTN"));
				if (result == 1
						|| result == 3
						|| result == 2) {
					m_iCurrentLevel++;
					Intent intent = new Intent(this, LevelsMenu.class);
					intent.putExtra("LEVEL", Integer
							.toString(m_iCurrentLevel));
					startActivity(intent);
					this.finish();
				}
			}
	}

	/**
	 * Shows or hides the loading spinner. A show creates the dialog only if none exists; a hide
	 * dismisses it and drops the reference, so the next show builds a new one. A hide with no
	 * dialog does nothing.
	 */
	private void SetProgress(boolean show) {
		if (mProgress == null && show) {

			mProgress = new ProgressDialog(this);
			mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgress.setMessage("");

			mProgress.setCancelable(true);

		}
		if (show)
			mProgress.show();
		else {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		}

	}
}
