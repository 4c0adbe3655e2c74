/*
 * Runs the box's main screen as one activity. It hosts the content fragments, owns the single
 * video player, and turns remote-control keys into navigation, channel changes, seeking and menus.
 * Key handlers, fragments (through onEvent), the player (through onStateChange) and the login
 * callbacks all post Messages to handler, and the matching case in handleMessage acts on them in
 * queue order. The integer in playState is the shared mode: every fragment receives it, key
 * handling, URL lookup and search routing branch on it, and handleState rearranges the layout when
 * a 4104 message carries a new value. Startup posts 4096, which sends a server check whose answer
 * in resolveUrl sends the login request, and a successful login posts 4097 so that login-gated
 * home entries open. A chosen item goes through message 3, which fills the info bar and then posts
 * 4101 to start the player with the URL that getPlayUrl picks for the current state.
 */
package com.example.sansatbox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sansatbox.callback.EventCallback;
import com.example.sansatbox.callback.UrlResolver;
import com.example.sansatbox.data.DataRepository;
import com.example.sansatbox.data.ObservableValue;
import com.example.sansatbox.fragment.HomeFragment;
import com.example.sansatbox.fragment.LiveTvFragment;
import com.example.sansatbox.fragment.MusicFragment;
import com.example.sansatbox.fragment.RadioFragment;
import com.example.sansatbox.fragment.SettingsFragment;
import com.example.sansatbox.fragment.TvSeriesFragment;
import com.example.sansatbox.fragment.TvSeriesGridFragment;
import com.example.sansatbox.fragment.VodDetailFragment;
import com.example.sansatbox.fragment.VodTvFragment;
import com.example.sansatbox.model.CategoryInfo;
import com.example.sansatbox.model.ChannelCategory;
import com.example.sansatbox.model.LoginInfo;
import com.example.sansatbox.model.MediaItem;
import com.example.sansatbox.model.PlaybackRange;
import com.example.sansatbox.model.ServerInfo;
import com.example.sansatbox.playback.EpisodePlayback;
import com.example.sansatbox.playback.PlaybackEntry;
import com.example.sansatbox.playback.ProgramInfo;
import com.example.sansatbox.playback.VideoPlayback;
import com.example.sansatbox.player.BaiduPlayerPresenter;
import com.example.sansatbox.player.BasePlayer;
import com.example.sansatbox.player.StateListener;
import com.example.sansatbox.player.VideoViewPresenter;
import com.example.sansatbox.statusbar.StatusbarParentView;
import com.example.sansatbox.util.AppConfig;
import com.example.sansatbox.util.ContentFilter;
import com.example.sansatbox.util.Logger;
import com.example.sansatbox.util.ToastUtil;
import com.example.sansatbox.widget.BackKeyListener;
import com.example.sansatbox.widget.ChannelPopup;
import com.example.sansatbox.widget.IndicatorProgressBar;
import com.example.sansatbox.widget.MKeyEditText;
import com.example.sansatbox.widget.PopupListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class HomeActivity extends BaseActivity implements UrlResolver, EventCallback,
		StateListener, BackKeyListener {

	/**
	 * Receives picks from channelMenu, the one popup shared by the subtitle list and the language
	 * menu; those two callers pass 1 and 0 as the last argument of show.
	 */
	PopupListener channelMenuListener = new PopupWindowClickListener(this);
	
	private RelativeLayout homeHandle;
	private RelativeLayout infoBarHandle;
	RelativeLayout bootHandle;
	
	ImageView bootImage;
	
	private StatusbarParentView statusBar;
	
	AudioManager audioManager;
	private HomeFragment tvMainFragment;
	
	LiveTvFragment televisionFragment;
	VodTvFragment vodFragment;
	
	/**
	 * Static, so it is shared across instances and is not reset when the activity is recreated;
	 * resolveUrlWithParam lowers it on each failed login, and onCreate seeds retriesLeft from its
	 * current value.
	 */
	private static int loginRetries = 3;
	
	MusicFragment musicFragment;
	
	RadioFragment radioFragment;
	private SettingsFragment settingsFragment;
	
	TvSeriesGridFragment seriesFragment;
	
	VodDetailFragment vodDetailFragment;
	TvSeriesFragment tvDetailFragment;
	
	private RelativeLayout infoBarLayout;
	private RelativeLayout playHandle;
	private RelativeLayout playHolder;
	
	private LinearLayout secondHandle;
	
	private ProgressBar progressBar;
	private IndicatorProgressBar eventProgressBar;
	private ProgressBar loadingBar;
	private ImageView timeShiftIcon;
	private ImageView pauseIcon;
	
	private LinearLayout tvInfoTitleLayout = null;
	private LinearLayout tvNumberLayout = null;
	private LinearLayout timeHandleLayout = null;
	private ImageView channelLogo = null;
	
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	
	/**
	 * Separate from the inherited handler and used only for longPressRunnable, which
	 * onKeyLongPress posts and onKeyUp removes.
	 */
	Handler uiHandler = new Handler();
	Runnable longPressRunnable = new ProgressTicker(this);

	private ChannelPopup channelMenu;
	
	private String savedServer = null;
	private String loginServer = null;
	private String userToken = null;
	/**
	 * Digits typed in state 2, appended by message 4108 and parsed and cleared by 4109.
	 */
	private String numberInput = "";
	
	/**
	 * Lowered by each 4098 message; once it reaches zero a failure toast is shown instead of
	 * another server check.
	 */
	private int retriesLeft;
	/**
	 * Home entry index from the launch intent's "extra", or -1 for none. After a successful login
	 * in state 0 it is replayed once as a message 0 and then reset to -1.
	 */
	private int startMode = -1;

	/* Handle progress refresh */
	private int seekPosition = 0;
	/**
	 * Last position drawn on the bar, by 4106 or by a manual seek step; a new seek starts from it
	 * when it differs from the player's current position.
	 */
	private int lastSeekPosition = 0;
	/**
	 * Total length last applied with setMax, so a position update only resizes the bar when it
	 * reports a different total.
	 */
	private int maxProgress = 0;
	
	/**
	 * Set by the first position update and cleared on completion or error; onKeyDown and onKeyUp
	 * handle seek, centre and play/pause keys only while it is true.
	 */
	private boolean progressUpdating = false;
	boolean seekForward = false;
	/**
	 * True while a key is held down; it keeps 4106 from overwriting the bar during a manual seek
	 * and, in state 2, holds back playback of a new channel until the key is released.
	 */
	private boolean longPressing = false;
	/**
	 * Whether 4110 last paused the player; the next 4110 resumes instead.
	 */
	private boolean pauseShown = false;
	/**
	 * True while the player reports a buffer value below 100; 4106 leaves the bar alone meanwhile.
	 */
	private boolean bufferingFlag = false;
	/**
	 * Set from message 6. While true only BACK gets through dispatchKeyEvent, and search, subtitle
	 * and language menus do not open.
	 */
	private boolean overlayShown = false;
	
	private String languageCode;
	
	private TextView mainTitleText;
	TextView subTitleText;

	private TextView infoLangText;
	private TextView infoGenreText;
	private TextView infoTimeText;
	private TextView infoDateText;
	private TextView eventTitleText;
	private TextView eventDescText;
	private TextView eventTimeText;
	private View infoDivider;

	private TextView infoMainText;
	private TextView infoSubText;
	private TextView infoCategoryText;
	TextView infoSubtitleText;
	private TextView infoAudioText;
	private TextView infoYearText;
	
	private View infoDividerFirst;
	private View infoDividerSecond;
	
	private TextView srtText;
	private TextView homeDividerView;
	private TextView timeCurText;
	private TextView timeTotText;
	private TextView channelNoText;
	private TextView channelNoBarText;
	private TextView channelNameText;
	
	MKeyEditText searchInput;
	
	private boolean searchActive = false;
	
	Animation fadeOutAnim;

	/**
	 * While true dispatchKeyEvent consumes every key without acting on it.
	 */
	boolean keyBlocked = false;
	/**
	 * Set by 4099 after the home fragment is installed; until then dispatchKeyEvent swallows every
	 * key.
	 */
	private boolean playerReady = false;
	/**
	 * Set by 4097; canOpenEntry uses it to hold back home entries 0, 1, 2, 4 and 5.
	 */
	private boolean loggedIn = false;
	
	/**
	 * Entry played in state 13; its item fills the info bar and its detail supplies the event
	 * shown by 4103.
	 */
	PlaybackEntry currentChannel;
	/**
	 * Channel held in states 1 and 2; getPlayUrl uses its link for every state without its own
	 * case, and getCurrentEpg looks up its id.
	 */
	private MediaItem currentChannelInfo;
	/**
	 * Item played in states 9 and 10; message 4 ignores a second request for the same item.
	 */
	private MediaItem currentMusicInfo;
	/**
	 * Set by message 3 in state 5 and cleared when BACK leaves that state.
	 */
	private VideoPlayback currentVod;
	/**
	 * Set by message 3 in state 8 and cleared when BACK leaves that state.
	 */
	private EpisodePlayback currentSeries;
	/**
	 * Replaced only inside switchDecoder, which releases the old instance first; a new instance
	 * needs the video holder and subtitle view attached again.
	 */
	BasePlayer playerController;
	/**
	 * Mode value handed to every fragment and read by nearly every method here; onCreate attaches
	 * playStateObserver to it.
	 */
	ObservableValue playState;
	
	private Observer playStateObserver = new PlayerObserver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initViews sets playState to 0 and attaches playerController to its container, so both
		// are built here before the base onCreate.
		playState = new ObservableValue();
		playState.addObserver(playStateObserver);
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		// Copies the static count, which resolveUrlWithParam may already have lowered in an
		// earlier instance.
		retriesLeft = loginRetries;
		
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Logger.debug("redline", "ANDROID_ID = " + deviceId);
		// Builds the player that matches the configured decode mode.
		switchDecoder();
		fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		fadeOutAnim.setFillAfter(true);
		languageCode = getResources().getConfiguration().locale.getLanguage();
		
		super.onCreate(savedInstanceState);
		// Starts the server check that leads to login through resolveUrl.
		handler.sendEmptyMessage(4096);
		Intent intent = getIntent();
		// The launch entry waits here until message 4097 replays it after login.
		startMode = intent.getIntExtra("extra", -1);
		userToken = AppConfig.getUserToken();
		Logger.debug("redline", "startMode = " + startMode);
	}
	
	@Override
	protected void onResume() {
		ToastUtil.registerActivity(HomeActivity.this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		finish();
		super.onPause();
		System.exit(0);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.tv_main;
	}

	@Override
	protected void initViews() {
		homeHandle = (RelativeLayout)findViewById(R.id.tv_home_handle);
		infoBarLayout = (RelativeLayout)findViewById(R.id.include_infobar);
		infoBarHandle = (RelativeLayout)findViewById(R.id.tv_infobar_handle);
		secondHandle = (LinearLayout)findViewById(R.id.tv_second_handle);
		bootImage = (ImageView)findViewById(R.id.boot_image);
		bootHandle = (RelativeLayout)findViewById(R.id.boot_handle);
		mainTitleText = (TextView)findViewById(R.id.tv_mainTitle);
		subTitleText = (TextView)findViewById(R.id.tv_subTitle);
		homeDividerView = (TextView)findViewById(R.id.tv_home_divider);

		infoYearText = (TextView)findViewById(R.id.tv_info_four_title);
		infoMainText = (TextView)findViewById(R.id.tv_info_main_title);
		infoSubText = (TextView)findViewById(R.id.tv_info_sub_title);
		
		infoAudioText = (TextView)findViewById(R.id.tv_info_fif_title);
		infoCategoryText = (TextView)findViewById(R.id.tv_info_thr_title);

		infoDividerFirst = findViewById(R.id.tv_info_divider_o);
		infoDividerSecond = findViewById(R.id.tv_info_divider_t);
		infoSubtitleText = (TextView)findViewById(R.id.tv_info_six_title);
		
		timeCurText = (TextView)findViewById(R.id.tv_time_cur);
		timeTotText = (TextView)findViewById(R.id.tv_time_tot);

		channelLogo = (ImageView)findViewById(R.id.tv_channel_logo);
		timeShiftIcon = (ImageView)findViewById(R.id.time_shift);
		pauseIcon = (ImageView)findViewById(R.id.pause_view);
		
		tvInfoTitleLayout = (LinearLayout)findViewById(R.id.tvinfotitle);
		tvNumberLayout = (LinearLayout)findViewById(R.id.tv_n_l);
		timeHandleLayout = (LinearLayout)findViewById(R.id.tv_time_handle);
		channelNoText = (TextView)findViewById(R.id.channel_no);
		channelNoBarText = (TextView)findViewById(R.id.tv_channel_no_inbar);

		infoLangText = (TextView)findViewById(R.id.tv_info_lang);
		infoGenreText = (TextView)findViewById(R.id.tv_info_catogory);
		infoTimeText = (TextView)findViewById(R.id.tv_info_time);
		infoDateText = (TextView)findViewById(R.id.tv_info_date);
		
		eventTitleText = (TextView)findViewById(R.id.tv_event_title);
		eventDescText = (TextView)findViewById(R.id.tv_event_desc);
		eventTimeText = (TextView)findViewById(R.id.tv_event_time);
		
		infoDivider = findViewById(R.id.tv_info_divider);
		
		// The search box reports BACK to onBackKey and hands its text changes and editor actions
		// to helpers built on this activity.
		searchInput = (MKeyEditText)findViewById(R.id.tv_search);
		searchInput.setBackKeyListener(this);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		progressBar = (ProgressBar)findViewById(R.id.pb_progressbar);

		progressBar.setProgress(0);
		eventProgressBar = (IndicatorProgressBar)findViewById(R.id.event_progressbar);
		eventProgressBar.setProgress(0);
		// The seek indicator on the event bar gets fixed bounds of 60 by 38 dp, converted to
		// pixels for this screen.
		Drawable progressDrawable = getResources().getDrawable(R.drawable.progress_indicator);
		int indicatorWidth  = ContentFilter.dpToPx(this, 60);
		int indicatorHeight = ContentFilter.dpToPx(this, 38);
		progressDrawable.setBounds(new Rect(0, 0, indicatorWidth, indicatorHeight));

		eventProgressBar.setProgressIndicator(progressDrawable);
		eventProgressBar.setTextFormatter(new SeekTextFormatter(this));
		
		loadingBar = (ProgressBar)findViewById(R.id.loading);
		statusBar = (StatusbarParentView)findViewById(R.id.statusbar);
		// Paired with stopUpdates in onDestroy.
		statusBar.startUpdates();
		playHandle = (RelativeLayout)findViewById(R.id.play_handle);
		playHolder = (RelativeLayout)findViewById(R.id.play_holder);
		srtText = (TextView)findViewById(R.id.srt);
		channelNameText = (TextView)findViewById(R.id.tv_channle_name);
		
		// State 0 is the home layout; this is the first value the observer sees.
		playState.setValue(0);
		statusBar.setVisibility(View.INVISIBLE);
		bootImage.setVisibility(View.GONE);

		// 4099 shows the status bar, installs the home fragment and only then sets playerReady,
		// which opens key handling.
		handler.sendEmptyMessage(4099);
		applyTheme();
		// Message 11 repeats these two calls after a decoder swap.
		playerController.attachToContainer(playHolder);
		playerController.bindTipView(srtText);
	}

	/**
	 * Installs HomeFragment as the first content and sets fragmentManager, which switchFragment
	 * needs; 4099 must therefore run before any message 0. Unlike switchFragment, this transaction
	 * is not added to the back stack.
	 */
	private void initFragment() {
		tvMainFragment = new HomeFragment();
		tvMainFragment.setController(this);
		tvMainFragment.setPlayState(playState);

		fragmentManager = getSupportFragmentManager();

		fragmentTransaction = fragmentManager.beginTransaction();

		fragmentTransaction.replace(R.id.tv_main_content_ll, tvMainFragment);

		fragmentTransaction.commit();
	}

	/**
	 * Makes playerController match AppConfig's decode mode: mode 1 uses the presenter class
	 * checked first, every other value uses VideoViewPresenter. A player of the wrong type is
	 * released and dropped before the new one is built, given this activity as event listener and
	 * initialised. Returns true only when a new player was built; false means the current one
	 * already matched, for example mode 0 while a VideoViewPresenter is in place.
	 */
	protected boolean switchDecoder() {
		int decodeType = AppConfig.getDecodeMode();
		Logger.debug("redline", "decode type = " + decodeType);
		if (1 == decodeType) {
			if (null != playerController && !(playerController instanceof BaiduPlayerPresenter)) {
				 playerController.release();
				 playerController = null;
			}
			if (null == playerController) {
				playerController = new BaiduPlayerPresenter(this);
				playerController.setEventListener(this);
			    playerController.initPlayer();
			    return true;
			}
		}
		else {
			if (null != playerController && !(playerController instanceof VideoViewPresenter)) {
				 playerController.release();
				 playerController = null;
			}
			if (null == playerController) {
				playerController = new VideoViewPresenter(this);
				playerController.setEventListener(this);
			    playerController.initPlayer();
			    return true;
			}
		}
		
		return false;
	}

	/**
	 * handleState calls this with false for state 1, which shows the video in a small window
	 * beside the lists, and with true for states 2, 5, 8 and 13. All four zeros are what this code
	 * passes for full screen.
	 */
	private void setPlayerPosition(boolean fullScreen) {
		if (fullScreen) {
			playerController.setVideoLayout(0, 0, 0, 0);
		}
		else {
			// Window bounds in dp, converted to pixels.
			int[] layout = {630, 95, 615, 390};
			layout[0] = ContentFilter.dpToPx(this, layout[0]);
			layout[1] = ContentFilter.dpToPx(this, layout[1]);
			layout[2] = ContentFilter.dpToPx(this, layout[2]);
			layout[3] = ContentFilter.dpToPx(this, layout[3]);

			playerController.setVideoLayout(layout[0], layout[1], layout[2], layout[3]);
		}
	}
	
	/**
	 * Hands item to message 3 instead of playing it here, so the info bar is filled on the handler
	 * before playback starts. type becomes arg1 and picks the branch there: 0 for a MediaItem
	 * channel, 1 for a VideoPlayback, 2 for an EpisodePlayback, 10 for a PlaybackEntry. With
	 * immediate false, arg2 is -1 and only the info bar changes; in state 2, releasing DPAD up or
	 * down later posts 4101. A null item, such as a typed number with no match, fades the typed
	 * number out and shows a toast.
	 */
	private void playChannel(Object item, int type, boolean immediate) {
		if (null != item) {
			Message msg = new Message();
			if (!immediate) {
				msg.arg2 = -1;
			}
			msg.what = 3;
			msg.arg1 = type;
			msg.obj = item;
			handler.sendMessage(msg);
		}
		else {
			channelNoText.startAnimation(fadeOutAnim);
			ToastUtil.makeText(getBaseContext(), R.string.null_channel).show();
		}
	}

	/**
	 * Clears the box, animates it in, focuses it and forces the soft keyboard up; searchActive
	 * makes sendSearchText send the typed text instead of a cancel.
	 */
	private void showSearch() {
		searchActive = true;
		searchInput.setText("");
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_search_in);
		searchInput.setVisibility(View.VISIBLE);
		searchInput.startAnimation(anim);
		searchInput.requestFocusFromTouch();
		InputMethodManager imm = (InputMethodManager)searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
	}
	
	/**
	 * Clears searchActive and the text at once and hides the keyboard, then plays the out
	 * animation with SearchOutListener attached.
	 */
	private void hideSearch() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_search_out);
		anim.setAnimationListener(new SearchOutListener(this));
		searchActive = false;
		searchInput.setText("");
		Logger.debug("redline", "switchSearchMode 333");

		InputMethodManager imm = (InputMethodManager)searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		searchInput.startAnimation(anim);
	}
	
	/**
	 * Does nothing while the loading overlay shows. In states 0, 2, 4 and 7 it can only close a
	 * visible box, which is how handleState clears a leftover box on entering 0 or 2. In states 1,
	 * 3, 6, 9, 10 and 12 it opens the box when it is GONE and closes it otherwise. Any other state
	 * is ignored.
	 */
	private void toggleSearch() {
		if (!overlayShown) {
			switch (playState.getValue()) {
			case 0:
			case 2:
			case 4:
			case 7:
				if (searchInput.getVisibility() == View.VISIBLE) 
					hideSearch();
				break;
			case 1:
			case 3:
			case 6:
			case 9:
			case 10:
			case 12:
				if (searchInput.getVisibility() == View.GONE) 
					showSearch();
				else hideSearch();
				break;
			}
		}
	}

	@Override
	public void onStateChange(int what, int param1, int param2) {
		// param1 is forwarded to 4111 and passed straight to setVisibility, so it must be a View
		// visibility constant.
		if (what == BasePlayer.EVENT_TIP_VISIBILITY) {
			Message msg = new Message();
			msg.what = 4111;
			msg.arg1 = param1;
			handler.sendMessage(msg);
		}
		else if (what == BasePlayer.EVENT_POSITION_UPDATE) {
			// A new total resizes the bar of the current mode: the event bar in state 13, the
			// normal bar otherwise. For example, a first report of 300 sets max to 300 once, and
			// later reports of 300 skip setMax.
			if (maxProgress != param2) {
				if (playState.getValue() == 13) {
					eventProgressBar.setMax(param2);
				}
				else {
					progressBar.setMax(param2);
				}
				maxProgress = param2;
			}
			
			// Makes seek keys live and asks 4106 to redraw the position.
			progressUpdating = true;
			Logger.debug("redline", " MESSAGE_TYPE_PROGRESS_UPDATE ");
			handler.sendEmptyMessage(4106);
		}
		else if (what == BasePlayer.EVENT_BUFFER_CACHE) {
			// A value below 100 holds back 4106's bar updates until a value of 100 or more
			// arrives.
			if (param2 < 100) {
				bufferingFlag = true;
			}
			else {
				bufferingFlag = false;
			}
		}
		else if (what != BasePlayer.EVENT_COMPLETION
				&& BasePlayer.EVENT_ERROR != what) {
			// Any other event except completion and error lands here; only a prepared event in
			// states 1 or 2 asks the live fragment to schedule a refresh.
			if (what == BasePlayer.EVENT_PREPARED
					&& (1 == playState.getValue() || 2 == playState.getValue())) {
				televisionFragment.scheduleRefresh();
			}
		}
		else {
			// Completion and error both reset seek and pause tracking, then step back from a
			// playing state to its list state: 5 to 4, 8 to 7, and 13 to 12 with the list
			// refocused. In state 9 the music fragment is asked to refresh instead.
			progressUpdating = false;
			seekPosition = 0;
			lastSeekPosition = 0;
			pauseShown = false;
			if (BasePlayer.EVENT_ERROR == what) {
				// The player's error code is appended to the toast text.
				ToastUtil.makeText(this, getString(R.string.play_error) + param2).show();
			}
			Logger.debug("redline", "onMessage mState.getState() = " + playState.getValue());
			
			switch (playState.getValue()) {
			case 5:
				playState.setValue(4);
				break;
			case 8:
				playState.setValue(7);
				break;
			case 9:
				musicFragment.requestRefresh();
				break;
			case 13:
				playState.setValue(12);
				televisionFragment.focusActiveList();
				break;
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// Keys are swallowed until boot finishes, while blocked, and (except BACK) while the loading overlay shows.
		if (playerReady && !keyBlocked && (!overlayShown || KeyEvent.KEYCODE_BACK == event.getKeyCode())) {
			// BACK while the overlay shows hides the spinner and then carries on into normal
			// handling.
			if (overlayShown && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
				overlayShown = false;
				hideLoading();
			}
			
			final int action = event.getAction();
			final int keyCode = event.getKeyCode();
	
			boolean process = false;
			Logger.debug("redline", " rootview.findFocus() = "+ this.getWindow().getDecorView().findFocus());
			// Only key-down events are routed by state; every other action goes straight to the
			// base dispatch below.
			if (action == KeyEvent.ACTION_DOWN) {
				// BACK with an open search box closes it and is consumed before any state
				// handling.
				if (searchActive && searchInput.getVisibility() == View.VISIBLE &&
						keyCode == KeyEvent.KEYCODE_BACK) {
					toggleSearch();
					return true;
				}
				
				switch(playState.getValue()) {
				// State 1: BACK replays the held channel as type 0, which moves to state 2 through
				// message 3, and syncs the category list; MENU or F4 is forwarded to the live
				// fragment as 32778.
				case 1:
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						if (currentChannelInfo != null) {
							playChannel(currentChannelInfo, 0, true);
							televisionFragment.syncCategorySelection();
							process = true;
						}
						break;
					case KeyEvent.KEYCODE_MENU:
					case KeyEvent.KEYCODE_F4:
						televisionFragment.handler.sendEmptyMessage(32778);
						process = true;
						break;
					}
					break;
				case 2:
					switch(keyCode) {
					// Digits are queued as 4108, e.g. KEYCODE_7 minus KEYCODE_0 gives "7". process
					// stays false, so the event still reaches the base dispatch.
					case KeyEvent.KEYCODE_0:
					case KeyEvent.KEYCODE_1:
					case KeyEvent.KEYCODE_2:
					case KeyEvent.KEYCODE_3:
					case KeyEvent.KEYCODE_4:
					case KeyEvent.KEYCODE_5:
					case KeyEvent.KEYCODE_6:
					case KeyEvent.KEYCODE_7:
					case KeyEvent.KEYCODE_8:
					case KeyEvent.KEYCODE_9:
						{
							Message msg = new Message();
							msg.what = 4108;
							msg.obj = String.valueOf(event.getKeyCode() - KeyEvent.KEYCODE_0);
							handler.sendMessage(msg);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
					case KeyEvent.KEYCODE_PAGE_UP:
						// A repeat count above zero means the key is held, so the next channel's
						// info shows but playback waits for onKeyUp.
						if (event.getRepeatCount() > 0) {
							longPressing = true;
						}
						else {
							longPressing = false;
						}
						playChannel(televisionFragment.switchChannel(LiveTvFragment.DIRECTION_NEXT), 0, !longPressing);
						// Tracking lets the framework report a long press for this key.
						event.startTracking();
						process = true;
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
					case KeyEvent.KEYCODE_PAGE_DOWN:
						event.startTracking();
						if (event.getRepeatCount() > 0) {
							longPressing = true;
						}
						else {
							longPressing = false;
						}
						playChannel(televisionFragment.switchChannel(LiveTvFragment.DIRECTION_PREV), 0, !longPressing);
						process = true;
						break;
					// Left and right change the music stream volume with the system volume UI;
					// process stays false, so the base dispatch still sees them.
					case KeyEvent.KEYCODE_DPAD_LEFT:
						audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
								 AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
								 AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
						break;
					// Centre or Enter cancels any pending info-bar hide and returns to state 1
					// with the list focused.
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						handler.removeMessages(4102);
						playState.setValue(1);
						televisionFragment.focusActiveList();
						process = true;
						break;
					// MENU shows the info bar now and schedules its hide after 8 seconds.
					case KeyEvent.KEYCODE_MENU:
						handler.removeMessages(4102);
						handler.sendEmptyMessage(4103);
						handler.sendEmptyMessageDelayed(4102, 8000);
						process = true;
						break;
					}
					break;
				case 8:
					switch(keyCode) {
					// State 8: up plays what moveEpisode(0) returns and down what moveEpisode(1)
					// returns, as type 2.
					case KeyEvent.KEYCODE_DPAD_UP:
						playChannel(tvDetailFragment.moveEpisode(0), 2, true);
						process = true;
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						playChannel(tvDetailFragment.moveEpisode(1), 2, true);
						process = true;
						break;
					}
					// falls through to the BACK handling shared with state 5
				case 5:
					// BACK stops the player, clears the item of whichever state is active and
					// returns to its list state: 5 to 4 or 8 to 7.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						playerController.stop();
						if (playState.getValue() == 5) {
							currentVod = null;
							playState.setValue(4);
						}
						else {
							currentSeries = null;
							playState.setValue(7);
						}
						process = true;
					}
					break;
				case 12:
					switch (keyCode) {
					// State 12: MENU or F4 forwards 32778 and, when a channel is held and the
					// fragment's channel list lacks focus, plays currentChannelInfo through 4101.
					case KeyEvent.KEYCODE_MENU:
					case KeyEvent.KEYCODE_F4:
						{
							televisionFragment.handler.sendEmptyMessage(32778);
							
							if (null != currentChannelInfo && !televisionFragment.isChannelListFocused()) {
								Message msg = new Message();
								msg.obj = false;
								msg.what = 4101;
								handler.sendMessage(msg);
							}
							process = true;
							break;
						}
					}
					break;
				case 13:
					{
						// State 13: BACK or MENU returns to state 12; centre or Enter shows the
						// info bar for 10 seconds.
						if (KeyEvent.KEYCODE_BACK == keyCode ||
							KeyEvent.KEYCODE_MENU == keyCode) {
							playState.setValue(12);
							televisionFragment.focusActiveList();
							process = true;
						}
						if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode ||
							KeyEvent.KEYCODE_ENTER == keyCode) {
							handler.removeMessages(4102);
							handler.sendEmptyMessage(4103);
							handler.sendEmptyMessageDelayed(4102, 10000);
							process = true;
						}
						break;
					}
				}
			
				// Keys a state consumed stop here; the rest go through checks that apply across
				// states.
				if (process) {
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
					// In states 5 and 8 MENU opens the subtitle list. Elsewhere showSubtitleList
					// returns false and the language menu is tried instead, which only acts in
					// states 1, 3, 6, 9, 10 and 12.
					if (!showSubtitleList()) {
						showLangMenu();
					}
				}
				else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE || keyCode == KeyEvent.KEYCODE_F12) {
					switch (playState.getValue()) {
					case 1:
					case 12:
						televisionFragment.handler.sendEmptyMessage(32772);
						break;
					case 3:
						vodFragment.handler.sendEmptyMessage(32772);
						break;
					case 6:
						seriesFragment.handler.sendEmptyMessage(32772);
						break;
					case 9:
						musicFragment.handler.sendEmptyMessage(32772);
						break;
					case 10:
						radioFragment.handler.sendEmptyMessage(32772);
						break;
					default:
						Logger.error("redline", "no this state");
						break;
					}
				}
				else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW || keyCode == KeyEvent.KEYCODE_F11) {
					// Yellow or F11 opens or closes search through toggleSearch's state rules.
					toggleSearch();
				}
				else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
						|| keyCode == KeyEvent.KEYCODE_PAGE_UP) {
					if (playState.getValue() == 1 || playState.getValue() == 12) {
						Logger.debug("redline", "keycode = " + keyCode);
						televisionFragment.handler.sendEmptyMessage(32775);
						return true;
					}
					if (playState.getValue() == 2) {
						return true;
					}
				}
				else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
						|| keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
					if (playState.getValue() == 1 || playState.getValue() == 12) {
						Logger.debug("redline", "keycode = " + keyCode);
						televisionFragment.handler.sendEmptyMessage(32776);
						return true;
					}
					if (playState.getValue() == 2) {
						return true;
					}
				}
			}
			// Everything not consumed, including every key-up event, takes the normal route, which
			// is how onKeyDown, onKeyUp and onKeyLongPress receive keys.
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * Runs for keys that onKeyDown tracked, once held. It records the direction in seekForward and
	 * starts longPressRunnable on uiHandler at once; onKeyUp later removes the runnable and seeks
	 * to seekPosition. Returning true claims the long press.
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			{
                longPressing = true;
                seekForward = true;
                uiHandler.postDelayed(longPressRunnable, 0);
				result = true;
				break;
			}
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
		case KeyEvent.KEYCODE_MEDIA_REWIND:
            longPressing = true;
            seekForward = false;
            uiHandler.postDelayed(longPressRunnable, 0);
            result = true;
            break;
		}
		return result;
	}
	
	/**
	 * Acts only while progressUpdating is true and the state is 5, 8 or 13. On the first press of
	 * a seek key it seeds seekPosition: from lastSeekPosition when that differs from the player's
	 * current position, such as an earlier step the player has not reached yet, and otherwise from
	 * the player. It then shows the info bar with no hide timer, which onKeyUp re-arms for 10
	 * seconds. Repeats only keep the key claimed and tracked.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		if (progressUpdating) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				{
					if (8 == playState.getValue() ||
							5 == playState.getValue() ||
							13 == playState.getValue()) {
						event.startTracking();
						if (event.getRepeatCount() == 0) {
							if (lastSeekPosition != playerController.getCurrentPosition()) {
								seekPosition = lastSeekPosition;
							}
							else {
								seekPosition = playerController.getCurrentPosition();
							}
							longPressing = false;
							seekForward = false;

			                handler.removeMessages(4102);
			                handler.sendEmptyMessage(4103);
						}
						result = true;
					}
					break;
				}
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_MEDIA_REWIND:
				{
					if (8 == playState.getValue() ||
							5 == playState.getValue() ||
							13 == playState.getValue()) {
						event.startTracking();
						if (event.getRepeatCount() == 0) {
							Logger.debug("redline", "onKeyDown forward invoke!");
							if (lastSeekPosition != playerController.getCurrentPosition()) {
								seekPosition = lastSeekPosition;
							}	
							else {
								seekPosition = playerController.getCurrentPosition();
							}
							longPressing = false;
							seekForward = true;
			                handler.removeMessages(4102);
			                handler.sendEmptyMessage(4103);
						}
						result = true;
					}
					break;
				}
			}
		}
	
		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing up or down after a held channel switch in state 2 plays the channel whose info
		// is already shown, since message 3 held back its playback.
		if (playState.getValue() == 2) {
			if ((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
				if (longPressing) {
					longPressing = false;
					Message msg = new Message();
					msg.obj = false;
					msg.what = 4101;
					handler.sendMessage(msg);
				}
			}
		}
		// A short press moves the target 30 units before seeking, which formatTime shows as 00:30;
		// after a long press the runnable has already moved seekPosition. Either way the player
		// seeks to seekPosition and the runnable is cancelled. For example, from 120 a short
		// forward press seeks to 150 and a short backward press to 90.
		if (progressUpdating) {
			switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_MEDIA_REWIND:
				{
					if (8 == playState.getValue() ||
							5 == playState.getValue() ||
							13 == playState.getValue()) {
						if (!longPressing) {
							adjustProgress(30, false);
						}
						longPressing = false;
						playerController.seekTo(seekPosition);
						uiHandler.removeCallbacks(longPressRunnable);	
					}
	                // The 10-second hide is re-armed even outside the seek states.
	                handler.sendEmptyMessageDelayed(4102, 10000);    
					break;
				}
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				{
					Logger.debug("redline", "onKeyUp back invoke!");
					if (8 == playState.getValue() ||
							5 == playState.getValue() ||
							13 == playState.getValue()) {
						if (!longPressing) {
							adjustProgress(30, true);
						}
						longPressing = false;
						playerController.seekTo(seekPosition);
						uiHandler.removeCallbacks(longPressRunnable);		
					}
	                handler.sendEmptyMessageDelayed(4102, 10000);    
					break;	
				}
			// Centre or Enter shows the info bar for 10 seconds in states 5 and 8.
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				{
					if (8 == playState.getValue() ||
						5 == playState.getValue()) {
						handler.removeMessages(4102);
						handler.sendEmptyMessage(4103);
						handler.sendEmptyMessageDelayed(4102, 10000);
					}
					break;
				}
			// Play/pause toggles through 4110 in the seek states.
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				{
					if (8 == playState.getValue() ||
						5 == playState.getValue() ||
						13 == playState.getValue()) {
						handler.sendEmptyMessage(4110);
					}
					break;
				}
			}
		}
		
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * A null argument keeps that title's current text, so callers pass null to change only the
	 * main title.
	 */
	private void setTitles(String main, String sub) {
		if (main != null) {
			mainTitleText.setText(main);
		}
		if (sub != null) {
			subTitleText.setText(sub);
		}
	}

	/**
	 * Applies the layout for a new mode, reached through message 4104 with the state in arg1. Each
	 * case sets only the views it cares about, so a state keeps whatever the previous one left for
	 * the others.
	 */
	private void handleState(int state) {
		Logger.debug("redline", "handle state = " + playState.getValue());
		switch(state) {
		case 0:
			{
				// Returning home cancels pending item and play messages and stops the player, so a
				// queued 4101 no longer starts playback, then forgets every held item.
				toggleSearch();
				handler.removeMessages(4);
				handler.removeMessages(2);
				handler.removeMessages(3);
				handler.removeMessages(4101);
				
				playerController.stop();
				pauseIcon.setVisibility(View.GONE);
				
				// Undoes the 1.3 scale and 28 dp padding that states 1 and 12 apply.
				secondHandle.setScaleX(1.0f);
				secondHandle.setScaleY(1.0f);
				secondHandle.setPadding(0, 0, 0, 0);
				
				currentChannelInfo = null;
				currentChannel = null;
				currentMusicInfo = null;
				
				playHandle.setVisibility(View.INVISIBLE);
				playHolder.setVisibility(View.INVISIBLE);
				infoBarLayout.setVisibility(View.GONE);
				infoBarHandle.setVisibility(View.GONE);
				eventProgressBar.setVisibility(View.INVISIBLE);
				homeHandle.setVisibility(View.VISIBLE);
				setInfoBarVisible(false, false);
				break;
			}
		case 1:
			{
				eventProgressBar.setVisibility(View.INVISIBLE);
				infoBarLayout.setVisibility(View.GONE);
				infoBarHandle.setVisibility(View.GONE);
				homeHandle.setVisibility(View.VISIBLE);
				playHandle.setVisibility(View.VISIBLE);
				playHolder.setVisibility(View.VISIBLE);
				
				secondHandle.setScaleX(1.3f);
				secondHandle.setScaleY(1.3f);
				secondHandle.setPadding(ContentFilter.dpToPx(this, 28), 0, 0, 0);
				
				// The typed channel number is hidden while the video sits in the small window.
				channelNoText.setVisibility(View.INVISIBLE);
				setPlayerPosition(false);

				setInfoBarVisible(true, true);
				pauseIcon.setVisibility(View.GONE);
				break;
			}
		case 13:
			{
				// The event bar is the only view that state 13 adds to the state 2 layout.
				eventProgressBar.setVisibility(View.VISIBLE);
			}
			// falls through: shares the full-screen layout of state 2
		case 2:
			{
				// Full screen hides the home area and title strip; 4103 brings the info bar back
				// on demand.
				pauseIcon.setVisibility(View.GONE);
				toggleSearch();
				setPlayerPosition(true);
				infoBarHandle.setVisibility(View.VISIBLE);
				homeHandle.setVisibility(View.GONE);
				setInfoBarVisible(false, false);
				progressBar.setVisibility(View.INVISIBLE);
				
				playHandle.setVisibility(View.VISIBLE);
				playHolder.setVisibility(View.VISIBLE);
				break;
			}
		case 3:
		case 6:
			{
				// States 3 and 6 only restore the title strip.
				setInfoBarVisible(true, true);
				break;
			}
		case 4:
		case 7:
			{
				// States 4 and 7 stop playback and hide the video surfaces, returning to the list
				// screen.
				pauseIcon.setVisibility(View.GONE);
				playerController.stop();
				playHandle.setVisibility(View.INVISIBLE);
				playHolder.setVisibility(View.INVISIBLE);
				playHandle.refreshDrawableState();
				infoBarLayout.setVisibility(View.GONE);
				homeHandle.setVisibility(View.VISIBLE);
				setInfoBarVisible(true, true);
				break;
			}
		case 5:
		case 8:
			{
				// States 5 and 8 show full-screen video with the normal progress bar.
				pauseIcon.setVisibility(View.GONE);
				setPlayerPosition(true);
				infoBarLayout.setVisibility(View.VISIBLE);
				homeHandle.setVisibility(View.GONE);
				
				playHandle.setVisibility(View.VISIBLE);
				playHolder.setVisibility(View.VISIBLE);
				
				progressBar.setVisibility(View.VISIBLE);
				break;
			}
		case 9:
			{
				// States 9 and 10 keep the home area and hide the video surface and playback bar.
				playHandle.setVisibility(View.INVISIBLE);
				infoBarLayout.setVisibility(View.INVISIBLE);
				homeHandle.setVisibility(View.VISIBLE);
				setInfoBarVisible(true, true);
				break;
			}
		case 10:
			{
				playHandle.setVisibility(View.INVISIBLE);
				infoBarLayout.setVisibility(View.INVISIBLE);

				homeHandle.setVisibility(View.VISIBLE);
				setInfoBarVisible(true, true);
				break;
			}
		case 11:
			{
				// State 11 shows the main title without divider or subtitle.
				playHandle.setVisibility(View.INVISIBLE);
				infoBarLayout.setVisibility(View.INVISIBLE);

				homeHandle.setVisibility(View.VISIBLE);
				setInfoBarVisible(true, false);
				break;
			}
		case 12:
			{
				// State 12 stops playback and resets the event bar to 0 for the next entry.
				setInfoBarVisible(true, true);
				infoBarLayout.setVisibility(View.GONE);
				infoBarHandle.setVisibility(View.GONE);
				homeHandle.setVisibility(View.VISIBLE);
				
				secondHandle.setScaleX(1.3f);
				secondHandle.setScaleY(1.3f);
				secondHandle.setPadding(ContentFilter.dpToPx(this, 28), 0, 0, 0);
				
				playHandle.setVisibility(View.INVISIBLE);
				playHolder.setVisibility(View.INVISIBLE);
				eventProgressBar.setVisibility(View.INVISIBLE);
				eventProgressBar.setProgress(0);
				playerController.stop();
				pauseIcon.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	/**
	 * show with divider shows the main title, divider and subtitle; show without divider leaves
	 * only the main title; hiding removes all three, whatever divider says.
	 */
	private void setInfoBarVisible(boolean show, boolean divider) {
		if (show) {
			mainTitleText.setVisibility(View.VISIBLE);
			if (divider) {
				homeDividerView.setVisibility(View.VISIBLE);
				subTitleText.setVisibility(View.VISIBLE);
			}
			else {
				homeDividerView.setVisibility(View.INVISIBLE);
				subTitleText.setVisibility(View.INVISIBLE);
			}
		}
		else {
			mainTitleText.setVisibility(View.INVISIBLE);
			homeDividerView.setVisibility(View.INVISIBLE);
			subTitleText.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (null != statusBar)
			statusBar.stopUpdates();
		// The release mirrors the one in switchDecoder, and the field is nulled afterwards.
		if (null != playerController) {
			playerController.release();
			playerController = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Fragments call this; the event is reposted as a Message with what, arg1 and obj, so it runs
	 * in handleMessage in order with every other event.
	 */
	@Override
	public void onEvent(int what, int value, Object data) {
		Logger.debug("redline", "home onFragmentMessage action = " + what + " type = " + value + "arg0 = " + data);
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = value;
		msg.obj = data;
		
		handler.sendMessage(msg);
	}

	/**
	 * Replaces the content area with newFragment under tag and records the change on the back
	 * stack, so BACK returns to the previous fragment. Callers keep each fragment in a field and
	 * pass the same instance each time.
	 */
	private void switchFragment(Fragment fromFragment, Fragment targetFragment, Fragment newFragment, String tag) {
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		fragmentTransaction.replace(R.id.tv_main_content_ll, newFragment, tag);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	/**
	 * entry is a home menu index, the arg1 of message 0. Entries 0, 1, 2, 4 and 5 need a finished
	 * login; every other entry opens without one.
	 */
	private boolean canOpenEntry(int entry) {
		boolean result = true;
		switch (entry) {
		case 0:
		case 1:
		case 2:
		case 4:
		case 5:
			{
				result = loggedIn;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Fills the info row from the item's metadata; a value counts as missing when it is null or
	 * the text "null" in any case. The year and first divider need a shown category, and the
	 * second divider and subtitle need a shown audio language. For example, category "Drama", year
	 * "null", language "English" and a null subtitle language show only Drama and "Audio :
	 * English".
	 */
	private void showCategoryInfo(ProgramInfo data) {
		Logger.info("redline", "getCategory() = " + data.getCategory());
		boolean showDivider;
		if (data.getCategory() != null && !data.getCategory().equalsIgnoreCase("null")) {
			infoCategoryText.setVisibility(View.VISIBLE);
			infoCategoryText.setText(data.getCategory());
			showDivider = true;
		}
		else {
			infoCategoryText.setVisibility(View.GONE);
			showDivider = false;
		}
		
		Logger.debug("redline", "data.getYear() = " + data.getYear());
		if (showDivider && data.getYear() != null && !data.getYear().equalsIgnoreCase("null")) {
			infoDividerFirst.setVisibility(View.VISIBLE);
			infoYearText.setVisibility(View.VISIBLE);
			infoYearText.setText(data.getYear());
		}
		else {
			infoDividerFirst.setVisibility(View.GONE);
			infoYearText.setVisibility(View.GONE);
		}
		
		Logger.debug("redline", "data.getLanguage() = " + data.getLanguage());
		boolean hasLanguage = true;
		if (data.getLanguage() != null && !data.getLanguage().equalsIgnoreCase("null")) {
			infoAudioText.setVisibility(View.VISIBLE);
			StringBuffer sb = new StringBuffer();
			sb.append("<b>Audio : </b>").append(data.getLanguage());
			// Html.fromHtml makes the label bold while the value follows as plain text.
			Spanned spannedText = Html.fromHtml(sb.toString());
			infoAudioText.setText(spannedText);				
		}
		else {
			infoAudioText.setVisibility(View.GONE);
			hasLanguage = false;
		}
		
		if (hasLanguage && data.getSubtitleLanguage() != null && !data.getSubtitleLanguage().equalsIgnoreCase("null")) {
			infoDividerSecond.setVisibility(View.VISIBLE);
			infoSubtitleText.setVisibility(View.VISIBLE);
			StringBuffer sb = new StringBuffer();
			sb.append("<b>Subtitle : </b>").append(data.getSubtitle());
			Spanned spannedText = Html.fromHtml(sb.toString());
			infoSubtitleText.setText(spannedText);	
		}
		else {
			infoDividerSecond.setVisibility(View.GONE);
			infoSubtitleText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Handles every message posted to handler, from key handling, fragments, the player and the
	 * login chain; it returns false in every case.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		
		switch(msg.what) {
		case 0:
			{
				// Login-gated entries show a toast and stop here until 4097 has set loggedIn.
				if (!canOpenEntry(msg.arg1)) {
					ToastUtil.makeText(getBaseContext(), R.string.login_first).show();
					break;
				}
				switch (msg.arg1) {
				case 0:
					// Each fragment is created once, given this activity and playState, and reused
					// afterwards.
					if (televisionFragment == null) {
						televisionFragment = new LiveTvFragment();
						televisionFragment.setController(this);
						televisionFragment.setPlayState(playState);
					}
					switchFragment(null, fragmentManager.findFragmentByTag("fragmentTelevision"), televisionFragment, "fragmentTelevision");
					break;
				case 1:
					if (vodFragment == null) {
						vodFragment = new VodTvFragment();
						vodFragment.setController(this);
						vodFragment.setPlayState(playState);
					}
					switchFragment(null, fragmentManager.findFragmentByTag("fragmenVod"), vodFragment, "fragmenVod");
					break;
				case 2:
					{
						if (seriesFragment == null) {
							seriesFragment = new TvSeriesGridFragment();
							seriesFragment.setController(this);
							seriesFragment.setPlayState(playState);
						}
						switchFragment(fragmentManager.findFragmentByTag("fragmenTVDetail"), fragmentManager.findFragmentByTag("fragmenSeries"), seriesFragment, "fragmenSeries");
						break;
					}
				case 3:
					{
				    	try {
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							String device = Build.DEVICE;
							ComponentName component = null;
							if(device.equalsIgnoreCase("m201")) {
								component = new ComponentName("com.meson.videoplayer", "com.meson.videoplayer.FileList");
							}
							else if (device.equalsIgnoreCase("p231")) {
								component = new ComponentName("com.droidlogic.videoplayer", "com.droidlogic.videoplayer.FileList");
							}
							else {
								Intent viewIntent = new Intent(Intent.ACTION_VIEW);  
								viewIntent.setType("video/*");
								startActivity(viewIntent);
								break;
							}
							intent.setComponent(component);
							startActivity(intent);

						} catch (Exception e) {
							ToastUtil.makeText(getBaseContext(), R.string.no_exist).show();
							e.printStackTrace();
						}
				    	break;
					}
				case 4:
					if (musicFragment == null) {
						musicFragment = new MusicFragment();
						musicFragment.setController(this);
						musicFragment.setPlayState(playState);
					}
					switchFragment(null, fragmentManager.findFragmentByTag("fragmenMusic"), musicFragment, "fragmenMusic");
					break;
				case 5:
					{
						if (radioFragment == null) {
							radioFragment = new RadioFragment();
							radioFragment.setController(this);
							radioFragment.setPlayState(playState);
						}
						setTitles(getString(R.string.tl_radio), null);
						switchFragment(null, fragmentManager.findFragmentByTag("fragmenRadio"), radioFragment, "fragmenRadio");
						break;
					}
				case 6:
					{
						if (settingsFragment == null) {
							settingsFragment = new SettingsFragment();
							settingsFragment.setListener(this);
							// The settings fragment receives playState through setNavigator; 4097
							// asks it to refresh user data when login finishes in state 11.
							settingsFragment.setNavigator(playState);
						}
						setTitles(getString(R.string.tl_settings), null);
						switchFragment(null, fragmentManager.findFragmentByTag("fragmentSettings"), settingsFragment, "fragmentSettings");
						break;
					}
				case 7:
					{
						searchInput.setVisibility(View.GONE);
					
						if (vodDetailFragment == null) {
							vodDetailFragment = new VodDetailFragment();
							vodDetailFragment.setController(this);
							vodDetailFragment.setPlayState(playState);
						}

						// The chosen item goes through a static field on the fragment class, set
						// before the transaction so the fragment finds it when shown.
						VodDetailFragment.selectedItem = (MediaItem)msg.obj;
						setInfoBarVisible(true, true);
						setTitles(getString(R.string.tl_vod), null);
						switchFragment(null, fragmentManager.findFragmentByTag("fragmenVodDetail"), vodDetailFragment, "fragmenVodDetail");
						break;
					}
				case 8:
					{
						searchInput.setVisibility(View.GONE);
						// As with the detail above, the series is handed over through a static
						// field set before the fragment is shown.
						TvSeriesFragment.currentSeries = (MediaItem)msg.obj;
						if (tvDetailFragment == null) {
							tvDetailFragment = new TvSeriesFragment();
							tvDetailFragment.setController(this);
							tvDetailFragment.setPlayState(playState);
						}
						setInfoBarVisible(true, true);
						setTitles(getString(R.string.tl_tvseries), null);
						switchFragment(null, fragmentManager.findFragmentByTag("fragmenTVDetail"), tvDetailFragment, "fragmenTVDetail");
						break;
					}
				}
			}
			break;
		case 1:
		case 4105:
			{
				// obj must be a ChannelCategory; both titles are taken from it, and a null title
				// leaves the current text.
				setTitles(((ChannelCategory)msg.obj).getMainTitle(), ((ChannelCategory)msg.obj).getSubTitle());
				break;
			}
		case 2:
			{
				// Choosing the channel already held does nothing. Otherwise the state becomes 1
				// and playback starts after 500 ms; a newer choice within that time removes the
				// pending 4101, so fast scrolling plays only where it stops.
				if (currentChannelInfo != null && currentChannelInfo.equals(msg.obj)) {
					break;
				}
				currentChannelInfo = (MediaItem)msg.obj;
				playState.setValue(1);
				handler.removeMessages(4101);
				Message playMsg = new Message();
				playMsg.what = 4101;
				playMsg.obj = false;
				handler.sendMessageDelayed(playMsg, 500);
				break;
			}
		case 3:
			{
				// Cancels any pending play from message 2 or an earlier switch before this item is
				// shown.
				handler.removeMessages(4101);
				Message requestPlayInfo = new Message();
				switch (msg.arg1) {
				case 0:
					currentChannelInfo = (MediaItem)msg.obj;
					// The state is set only when it differs, so repeated channel switches in state
					// 2 do not rerun handleState.
					if (playState.getValue() != 2) {
						playState.setValue(2);
					}
					channelNoText.setText(currentChannelInfo.getNumber());
					channelNoBarText.setText(currentChannelInfo.getNumber());
					channelNameText.setText(currentChannelInfo.getName());
					infoGenreText.setText(currentChannelInfo.getCategory());
					infoLangText.setText(currentChannelInfo.getLanguage());
					channelNoText.setVisibility(View.VISIBLE);
				
					// A logo loads only when the URL is non-empty and not flagged blank by
					// AppConfig; otherwise a Build.BRAND check picks between a built-in image and
					// hiding the logo.
					if (!TextUtils.isEmpty(currentChannelInfo.getLogoUrl()) && !AppConfig.isBlankValue(currentChannelInfo.getLogoUrl())) {
						channelLogo.setVisibility(View.VISIBLE);
						Picasso.with(this).load(currentChannelInfo.getLogoUrl()).config(Bitmap.Config.RGB_565).placeholder(R.drawable.home_music).into(channelLogo);
					}
					else {
						if (Build.BRAND.equals("NEMO")) {
							channelLogo.setImageDrawable(getResources().getDrawable(R.drawable.nemoplogo));
						} else {
							channelLogo.setVisibility(View.GONE);
						}
					}
					// This flag reaches play through 4101; channels pass false and the other item
					// types pass true.
					requestPlayInfo.obj = false;
					break;
				case 1:
					// A VideoPlayback means state 5 with the VOD bar colour; the channel-number
					// block is hidden and the title and time blocks shown.
					playState.setValue(5);
					setVodProgressStyle();
					currentVod = (VideoPlayback) msg.obj;
					Logger.debug("redline", "msg.obj = " + msg.obj);
					infoMainText.setText(currentVod.getTitle());
					showCategoryInfo(currentVod);
					tvNumberLayout.setVisibility(View.INVISIBLE);
					infoSubText.setVisibility(View.INVISIBLE);
					tvInfoTitleLayout.setVisibility(View.VISIBLE);
					timeHandleLayout.setVisibility(View.VISIBLE);
					requestPlayInfo.obj = true;
					break;
				case 2:
					{
						if (playState.getValue() != 8) {
							playState.setValue(8);
						}
						setSeriesProgressStyle();
						currentSeries = (EpisodePlayback) msg.obj;

						infoMainText.setText(currentSeries.getTitle());

						infoSubText.setVisibility(View.VISIBLE);
						// For example, name "Show", season 2 and number 5 give "Show - Season 2 /
						// Episodes 5".
						infoSubText.setText(currentSeries.getName() + " - Season " + currentSeries.getSeason() + " / " +"Episodes " + currentSeries.getNumber());
						Logger.trace("mcur_play=" + currentSeries.getSeason());
						showCategoryInfo(currentSeries);

						tvInfoTitleLayout.setVisibility(View.VISIBLE);
						tvNumberLayout.setVisibility(View.INVISIBLE);
						timeHandleLayout.setVisibility(View.VISIBLE);

						requestPlayInfo.obj = true;
						break;
					}
				case 10:
					{
						if (playState.getValue() != 13) {
							playState.setValue(13);
						}
						// State 13 takes its channel details from the entry's item; the logo view
						// shows whenever the URL is non-empty, but an image loads only for a
						// non-blank value.
						currentChannel = (PlaybackEntry) msg.obj;
						channelNoBarText.setText(currentChannel.item.getNumber());
						channelNameText.setText(currentChannel.item.getName());
						infoGenreText.setText(currentChannel.item.getCategory());
						infoLangText.setText(currentChannel.item.getLanguage());
						channelNoText.setVisibility(View.VISIBLE);
					
						if (!TextUtils.isEmpty(currentChannel.item.getLogoUrl())) {
							channelLogo.setVisibility(View.VISIBLE);
							if (!AppConfig.isBlankValue(currentChannel.item.getLogoUrl())) {
								Picasso.with(this).load(currentChannel.item.getLogoUrl()).config(Bitmap.Config.RGB_565).placeholder(R.drawable.home_music).into(channelLogo);
							}
							else {
								if (Build.BRAND.equals("NEMO")) {
									channelLogo.setImageDrawable(getResources().getDrawable(R.drawable.nemoplogo));
								} 
							}
						}
						else {
							channelLogo.setVisibility(View.GONE);
						}
						requestPlayInfo.obj = true;
						break;
					}
				default:
					break;
				}
				
				// A new Message has arg2 0, so every item from playChannel with immediate true
				// plays at once.
				requestPlayInfo.what = 4101;
				// arg2 == -1 means a long-press channel switch: show the info only, do not play yet.
				if (msg.arg2 == 0) {
					handler.sendMessage(requestPlayInfo);
				}
				break;
			}
		case 4:
			{
				Message playMusic = new Message();
				// A repeat of the current item is ignored; otherwise it plays after 250 ms.
				if (currentMusicInfo != null && currentMusicInfo.equals(msg.obj)) {
					break;
				}
				currentMusicInfo = (MediaItem)msg.obj;
				playMusic.what = 4101;
				handler.sendMessageDelayed(playMusic, 250);
				playMusic.obj = false;
				break;
			}
		case 5:
			// A new user token is kept in AppConfig.savedUserToken for later login retries and
			// restarts the check and login; a null obj is ignored.
			if (msg.obj != null) {
				userToken = (String) msg.obj;
				AppConfig.savedUserToken = userToken;
				handler.sendEmptyMessage(4096);
			}
			break;
		case 6:
			// obj must be a Boolean; it always sets the key gating, while the spinner follows it
			// only when arg1 is 9.
			overlayShown = (Boolean) msg.obj;
			if (msg.arg1 == 9 && overlayShown) {
				showLoading();
			}
			else if (msg.arg1 == 9 && !overlayShown) {
				hideLoading();
			}
			break;
		case 7:
			playerController.pause();
			break;
		case 8:
			playerController.resume();
			break;
		case 9:
			toggleSearch();
			break;
		case 10:
			showLangMenu();
			break;
		case 11:
			// switchDecoder returns true only when it created a new player, and a new player needs
			// the video container and the subtitle view attached again.
			if (switchDecoder()) {
				playerController.attachToContainer(playHolder);
				playerController.bindTipView(srtText);
			}
			break;
		case 12:
			switch (msg.arg1) {
			case 0:
				// Only arg1 0 shows a toast; other values are ignored.
				ToastUtil.makeText(getBaseContext(), getBaseContext().getString(R.string.channel_null)).show();
				break;
			default:
				break;
			}
			break;
		case 13:
			// Shows the event running now on the held channel, or blanks the fields.
			showEpg(getCurrentEpg());
			break;
		case 4096:
			checkUrl();
			break;
		case 4097:
			{
				ToastUtil.makeText(getBaseContext(), R.string.success).show();
				loggedIn = true;
				
				// The first login entry's user code becomes the stored token. After that either
				// the settings screen refreshes (state 11) or, at home with a launch entry
				// pending, that entry opens once.
				if (DataRepository.getInstance(this).loginList.size() > 0) {
					userToken = ((LoginInfo) DataRepository.getInstance(this).loginList.get(0)).getUserCode();
					if (null != userToken) {
						AppConfig.saveUserToken(userToken);
					}
				}
				Logger.debug("redline", " login sus settingsFragment = " + settingsFragment);
				if (null != settingsFragment && playState.getValue() == 11) {
					settingsFragment.refreshUserSettings();
				}
				else if (startMode != -1 && playState.getValue() == 0) {
					Message startMsg = new Message();
					startMsg.what = 0;
					startMsg.arg1 = startMode;
					handler.sendMessage(startMsg);		
					startMode = -1;
				}
			}
			break;
		case 4098:
			{
				// With the default of 3, three more checks follow the first failure, and the
				// fourth failure shows the toast.
				if (0 == retriesLeft) {
					ToastUtil.makeText(getBaseContext(), R.string.fail).show();
				} else {
					retriesLeft--;
					handler.sendEmptyMessage(4096);
				}
				break;
			}
		case 4099:
			{
				statusBar.setVisibility(View.VISIBLE);
				bootImage.setVisibility(View.GONE);
				bootHandle.setVisibility(View.GONE);
				initFragment();
				playerReady = true;
				break;
			}
		case 4100:
			{
				startLogoAnimation();
				break;
			}
		case 4101:
			{
				Logger.debug("redline", "ready to play! url = " + this.getPlayUrl());

				// Plays getPlayUrl() for the current state and passes both the Boolean in obj and
				// the state to play; obj must carry a Boolean. The external subtitle URL is null
				// outside states 5 and 8.
				playerController.play(this.getPlayUrl(), ((Boolean)msg.obj).booleanValue(), playState.getValue());
				playerController.setExtSubtitleFile(getSubUrl());
				Logger.debug("playlog", "ready to play! suburl = " + this.getSubUrl());
				pauseShown = false;
				judgeInfoBar();
				break;
			}
		case 4102:
			{
				// Timed hide: in states 2 and 13 the full-screen bar goes, otherwise the playback
				// bar; the typed number and time-shift icon go too.
				if (playState.getValue() != 2 && playState.getValue() != 13) {
					infoBarLayout.setVisibility(View.GONE);
				}
				else {
					infoBarHandle.setVisibility(View.GONE);
					channelNameText.clearFocus();
				}
				channelNoText.setVisibility(View.GONE);
				timeShiftIcon.setVisibility(View.GONE);
				break;
			}
		case 4103:
			{
				channelNoText.clearAnimation();
				// State 2 shows the number, current time, date and the event running now; state 13
				// shows the time-shift icon and the entry's own event; any other state just shows
				// the playback bar.
				if (playState.getValue() == 2) {
					channelNoText.setVisibility(View.VISIBLE);
					infoBarHandle.setVisibility(View.VISIBLE);
					channelNameText.requestFocusFromTouch();
					Date now = new Date(System.currentTimeMillis());
					infoTimeText.setText(ContentFilter.formatTime(now));
					infoDateText.setText(ContentFilter.formatDate(now));
					showEpg(getCurrentEpg());
				}
				else if (playState.getValue() == 13) {	
					channelNoText.setVisibility(View.GONE);
					timeShiftIcon.setVisibility(View.VISIBLE);
					infoBarHandle.setVisibility(View.VISIBLE);
					channelNameText.requestFocusFromTouch();
					Date now = new Date(System.currentTimeMillis());
					infoTimeText.setText(ContentFilter.formatTime(now));
					infoDateText.setText(ContentFilter.formatDate(now));
					showEpg(currentChannel.detail);
				}
				else {
					channelNoText.setVisibility(View.INVISIBLE);
					infoBarLayout.setVisibility(View.VISIBLE);
				}
				break;
			}
		case 4104:
			{
				handleState(msg.arg1);
				break;
			}
		case 4106:
			{
				int pos = playerController.getCurrentPosition();
				// Negative positions, buffering and a held seek key skip the update so a seek in
				// progress is not overwritten; for example, position 125 shows as 02:05.
				if (pos >= 0 && !bufferingFlag && !longPressing) {
					lastSeekPosition = pos;
					if (playState.getValue() == 13) {
						eventProgressBar.setProgress(pos);
					}
					else {
						progressBar.setProgress(pos);	
						timeCurText.setText(formatTime(playerController.getCurrentPosition()));			
						timeTotText.setText(formatTime(playerController.getDuration()));
					}
				}
				break;
			}
		case 4107:
			{
				// Draws the pending seek target before the player has moved there.
				if (playState.getValue() == 13) {
					eventProgressBar.setProgress(seekPosition);	
				}
				else {
					progressBar.setProgress(seekPosition);	
					timeCurText.setText(formatTime(seekPosition));
				}
				break;
			}
		case 4108:
			{
				// Each digit restarts the 1-second commit timer and the fourth digit commits at
				// once; for example, 1 then 2 within a second, then a pause, selects channel 12.
				handler.removeMessages(4109);
				channelNoText.clearAnimation();
				channelNoText.setAlpha(1.0f);
				channelNoText.setVisibility(View.VISIBLE);
				numberInput += msg.obj;
				channelNoText.setText(numberInput);
				if (numberInput.length() == 4) {
					handler.sendEmptyMessage(4109);
				}
				else {
					handler.sendEmptyMessageDelayed(4109, 1000);
				}
				break;
			}
		case 4109:
			{
				// Integer.valueOf drops leading zeros, so "007" selects number 7; a null result
				// leads to playChannel's toast.
				MediaItem result = televisionFragment.selectChannel(Integer.valueOf(numberInput).intValue());
				numberInput = "";
				playChannel(result, 0, true);
				break;
			}
		case 4110:
			{
				// Resuming hides the bar at once; pausing shows it for 8 seconds together with the
				// pause icon.
				if (pauseShown) {
					pauseShown = false;
					playerController.resume();
					pauseIcon.setVisibility(View.GONE);
					
					handler.sendEmptyMessage(4102);
				}
				else {
					handler.removeMessages(4102);
					handler.sendEmptyMessage(4103);
					handler.sendEmptyMessageDelayed(4102, 8000);
					playerController.pause();
					pauseIcon.setVisibility(View.VISIBLE);
					pauseShown = true;
				}
				break;
			}
		case 4111:
			// arg1 is a View visibility constant forwarded from onStateChange.
			srtText.setVisibility(msg.arg1);
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Works only in states 5 and 8 without the overlay, showing each entry's code in the shared
	 * popup with 1 as the last argument. Returns true only when a non-empty list was shown, so
	 * MENU falls back to the language menu otherwise. The popup is built on first use, anchored to
	 * subTitleText, and reused.
	 */
	private boolean showSubtitleList() {
		boolean result = false;
		if (!overlayShown) {
			List listData;
			if (playState.getValue() == 5) {
				listData = vodDetailFragment.getSubtitles();
			}
			else if (playState.getValue() == 8) {
				listData = tvDetailFragment.getSelectedSubtitles();
			}
			else {
				return result;
			}
			
			if (listData != null && listData.size() > 0) {
				List<String> names = new ArrayList<String>();
				ViewGroup rootView = (ViewGroup)(this.getWindow().getDecorView());
				if (null == channelMenu) {
					channelMenu = new ChannelPopup(this, rootView, subTitleText, channelMenuListener);
				}
				
				for (int index = 0; index < listData.size(); index++) {
					names.add(((CategoryInfo) listData.get(index)).getCode());
				}
				channelMenu.show(names, 0, 1);
				
				return true;
			}
		}

		return result;
	}

	/**
	 * Reads three settings and applies them to the subtitle view. Theme index 0 to 4 picks the
	 * text colour, and any other value gets index 0's colour. Position 0 pins the view to the top
	 * and 1 to the bottom, while other values leave the layout as it is. Font index 0, 1 or 2
	 * gives 40, 45 or 55 dp.
	 */
	final void applyTheme() {
		int color;
		
		switch(AppConfig.getThemeIndex()) {
		case 0:
			color = R.color.ghost_color;
			break;
		case 1:
			color = R.color.tv_color;
			break;
		case 2:
			color = R.color.vod_color;
			break;
		case 3:
			color = R.color.tvs_color;
			break;
		case 4:
			color = R.color.music_color;
			break;
		default:
			color = R.color.ghost_color;
			break;
		}

		switch(AppConfig.getSubtitlePos()) {
		case 0:
			RelativeLayout.LayoutParams lpUpper = (RelativeLayout.LayoutParams) srtText.getLayoutParams();
			// The opposite rule is removed first, since both parent alignments together would
			// stretch the view from top to bottom.
			lpUpper.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpUpper.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			srtText.setLayoutParams(lpUpper);
			break;
		case 1:
			RelativeLayout.LayoutParams lpBottom = (RelativeLayout.LayoutParams) srtText.getLayoutParams();
			lpBottom.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
			lpBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			srtText.setLayoutParams(lpBottom);
			break;
		}
		
		int size = 0;
		
		switch(AppConfig.getFontSizeIndex()) {
		case 0:
			size = 40;
			break;
		case 1:
			size = 45;
			break;
		case 2:
			size = 55;
			break;
		}
		
		srtText.setTextColor(getBaseContext().getResources().getColor(color));
		srtText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}
	
	/**
	 * Opens the language popup in states 1, 3, 6, 9, 10 and 12 with the stored language for that
	 * state preselected. The match ignores case and falls back to position 0; for example, list
	 * [en, FR] with stored "fr" selects 1.
	 */
	private void showLangMenu() {
		if (!overlayShown) {
			if (playState.getValue() == 1 || playState.getValue() == 12 ||
					playState.getValue() == 3 || playState.getValue() == 9 ||   
					playState.getValue() == 10 || playState.getValue() == 6) {
			} else {
				return;
			}
			
			List languages = DataRepository.getInstance(this).getLanguageList(playState.getValue());
			String curLang = AppConfig.getLanguageForState(playState.getValue());
			
			int position = 0;
			
			Logger.debug("redline", "select curLang = " + curLang);
			
			for (int index = 0; index < languages.size(); index++) {
				if (((String) languages.get(index)).equalsIgnoreCase(curLang)) {
					position = index;
					break;
				}
			}
	
			Logger.debug("redline", "select1 postion = " + position);
			ViewGroup rootView = (ViewGroup)(this.getWindow().getDecorView());
			if (null == channelMenu) {
				channelMenu = new ChannelPopup(this, rootView, subTitleText, channelMenuListener);
			}
			channelMenu.show(languages, position, 0);
		}
	}
	
	/**
	 * Returns the URL of the item held for the current state; every state without a case, such as
	 * 1, 2 and 12, uses currentChannelInfo's link.
	 */
	private String getPlayUrl() {
		String url;
		switch (playState.getValue()) {
		case 5:
			url = currentVod.getUrl();
			break;
		case 8:
			url = currentSeries.getUrl();
			break;
		case 9:
		case 10:
			url = currentMusicInfo.getLink();
			break;
		case 13:
			url = currentChannel.getUrl();
			break;
		default:
			url = currentChannelInfo.getLink();
			break;
		}
		return url;
	}
	
	/**
	 * External subtitles exist only for states 5 and 8; other states return null.
	 */
	private String getSubUrl() {
		String url = null;
		switch (playState.getValue()) {
		case 5:
			url = currentVod.getSubUrl();
			break;
		case 8:
			url = currentSeries.getSubUrl();
			break;
		}
		return url;
	}

	/**
	 * Shows the info bar for a while in the playback states.
	 */
	private void judgeInfoBar() {
		Logger.debug("redline", "judgeInfoBar excu" + playState.getValue());
		switch (playState.getValue()) {
		case 2:
		case 5:
		case 8:
		case 13:
			{
				// Shows the bar now and restarts its 8-second hide by cancelling any earlier
				// pending hide.
				handler.removeMessages(4102);
				handler.sendEmptyMessage(4103);
				handler.sendEmptyMessageDelayed(4102, 8000);
				break;
			}
		}
	}
	
	/**
	 * Answers fetchData. Action 6 answers the server check by sending the login request as action
	 * 7. Actions 7 and 107 both store the first server's code and post 4097, but 7 stores its
	 * label as the server and 107 its value. It returns null in every case.
	 */
	@Override
	public String resolveUrl(int action, String response) {
		switch (action) {
		case 6:
			{
				savedServer = AppConfig.getServer();
				String serverCode = AppConfig.getLoginServer();
				int serverCount = DataRepository.serverList.size();
				// The stored server is kept if it matches any server's label or
				// value. Otherwise the first server's label and code are used. With an empty list
				// loginServer keeps its previous value, which is null on first use.
				if (serverCount > 0) {
					boolean included = false;
					for (int index = 0; index < serverCount; index++) {
						if (savedServer != null && (savedServer.equals(((ServerInfo) DataRepository.serverList.get(index)).getLabel()) ||
							savedServer.equals(((ServerInfo) DataRepository.serverList.get(index)).getValue()))) {
							included = true;
							break;
						}
					}
					if (included) {
						loginServer = savedServer;
					}
					else {
						loginServer = ((ServerInfo) DataRepository.serverList.get(0)).getLabel();
						serverCode = ((ServerInfo) DataRepository.serverList.get(0)).getCode();
					}
				} 
				
				Logger.debug("redline", "ready to login 1 usercode = " + userToken);
				// serverCode is the stored login server unless the fallback above replaced it with
				// the first server's code.
				String checkUrl = AppConfig.buildLoginUrl(this, loginServer, userToken, serverCode);
				
				DataRepository.getInstance(this).fetchData(checkUrl, 7, null, this);
				break;
			}
		case 7:
			{
				ToastUtil.makeText(getBaseContext(), R.string.success).show();
				AppConfig.setServer(((ServerInfo) DataRepository.serverList.get(0)).getLabel());
				AppConfig.setLoginServer(((ServerInfo) DataRepository.serverList.get(0)).getCode());
				handler.sendEmptyMessage(4097);
				break;
			}
		case 107:
			{
				ToastUtil.makeText(getBaseContext(), R.string.success).show();
				AppConfig.setServer(((ServerInfo) DataRepository.serverList.get(0)).getValue());
				AppConfig.setLoginServer(((ServerInfo) DataRepository.serverList.get(0)).getCode());
				handler.sendEmptyMessage(4097);
				break;
			}
		}

		return null;
	}

	/**
	 * Answers failed requests. A failed login (107) retries once per call with the saved token
	 * against the first server while the static loginRetries stays above zero. A failed check (6)
	 * and every failed login, retried or not, show the failure toast.
	 */
	@Override
	public String resolveUrlWithParam(int action, String param,
			String response) {
		switch (action) {
		case 107:
			Logger.debug("redline", "login failed = " + userToken);
			if (loginRetries > 0) {
				userToken = AppConfig.savedUserToken;
				loginRetries--;
				Logger.debug("redline", "ready to login 3 usercode = " + userToken);
				String checkUrl = AppConfig.buildLoginUrl(this,
						((ServerInfo) DataRepository.serverList.get(0)).getLabel(), userToken,
						((ServerInfo) DataRepository.serverList.get(0)).getCode());
				DataRepository.getInstance(this).fetchData(checkUrl, 7, null, this);
			}
			// falls through
		case 6:
			ToastUtil.makeText(getBaseContext(), R.string.fail).show();
			break;
		}
		return null;
	}
	
	private void startLogoAnimation() {
		// Fades the boot image out over 3 seconds while it grows to 8 times its width and 5 times
		// its height on an accelerating curve; LogoAnimationListener is attached to the fade.
		Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(3000);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setAnimationListener(new LogoAnimationListener(this));
		bootImage.startAnimation(alphaAnimation);
		AccelerateInterpolator interpolator = new AccelerateInterpolator(3.0f);
		bootImage.animate().scaleX(8).scaleY(5f).setInterpolator(interpolator).setDuration(3000);
	}
	
	private void checkUrl() {
		// The result comes back through resolveUrl or resolveUrlWithParam with action 6.
		String checkUrl = AppConfig.buildCheckUrl(this, AppConfig.getServerUrl());
		Logger.debug("redline", "checkUrl = " + checkUrl);
		DataRepository.getInstance(this).fetchData(checkUrl, 6, null, this);
	}

	/**
	 * Routes search text to the fragment that owns the current state: 32777 for a submitted query,
	 * 32770 while typing, and 32771 with no text once search is closed. States without a fragment
	 * listed here drop the message.
	 */
	void sendSearchText(String text, boolean submitted) {
		Message message = new Message();
		if (searchActive) {
			if (submitted) {
				message.what = 32777;
			} else {
				message.what = 32770;
			}
			message.obj = text;
		} else {
			 message.what = 32771;
			 message.obj = null;
		}
		
		switch(playState.getValue()) {
		case 1:
		case 2:
		case 12:
			this.televisionFragment.handler.sendMessage(message);
			break;
		case 3:
			vodFragment.handler.sendMessage(message);
			break;
		case 6:
			seriesFragment.handler.sendMessage(message);
			break;
		case 9:
			musicFragment.handler.sendMessage(message);
			break;
		case 10:
			radioFragment.handler.sendMessage(message);
			break;
		}
	}
	
	/**
	 * Treats the value as seconds and formats it as mm:ss. Zero or negative values give 00:00, and
	 * minutes are not rolled into hours, so 3725 gives 62:05.
	 */
	private String formatTime(int time) {
		String result = "00:00";
		if (time <= 0) {
			return result;
		}
		int minutes = time / 60;
		int seconds = time % 60;
		result = padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
		
		return result;
	}
	
	/**
	 * Values 0 to 9 get a leading zero and all others pass through, so 5 gives "05" and 62 gives
	 * "62".
	 */
	private String padTwoDigits(int i) {   
		String result;
	    if( i >= 0 && i < 10) {
	    	result = "0" + Integer.toString(i);   
	    }
	    else {
	    	result = Integer.toString(i);
	    }
	    return result;
	}
  
  /**
   * Moves the seek target by step and redraws it through 4107, keeping lastSeekPosition equal to
   * it so the next key press starts from here. Backward steps stop at 0; for example, 20 minus 30
   * gives 0.
   */
  void adjustProgress(int step, boolean forward) {
      if (forward) {
          seekPosition += step;
          lastSeekPosition = seekPosition;
          handler.sendEmptyMessage(4107);
      }
      else {
          seekPosition -= step;
          if (seekPosition < 0) {
          	seekPosition = 0;
          }
          lastSeekPosition = seekPosition;
          handler.sendEmptyMessage(4107);
      }
  }
	
    /**
     * The fill is a solid colour clipped from the left by the bar's level, over a black
     * background; the series style below differs only in colour.
     */
    public void setVodProgressStyle() {
    	ClipDrawable d = new ClipDrawable(new ColorDrawable(getResources().getColor(R.color.vod_color)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
    	progressBar.setProgressDrawable(d); 
    	progressBar.setBackgroundColor(Color.parseColor("#000000"));
    }
    
    public void setSeriesProgressStyle() {
    	ClipDrawable d = new ClipDrawable(new ColorDrawable(getResources().getColor(R.color.tvs_color)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
    	progressBar.setProgressDrawable(d);
    	progressBar.setBackgroundColor(Color.parseColor("#000000"));
    }
    
	public void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
	}
	
	private void hideLoading() {
		loadingBar.setVisibility(View.GONE);
	}
	
	/**
	 * Finds today's events for the held channel's id in the repository's EPG map and asks
	 * ContentFilter for the one running now, passing the current time in seconds. Returns null
	 * when no channel is held or the channel has no EPG map.
	 */
	private PlaybackRange getCurrentEpg() {
		PlaybackRange detail;
		if (null == currentChannelInfo) {
			detail = null;
		}
		else {
			String channelId = currentChannelInfo.getId();
			String today = ContentFilter.formatDayKey(System.currentTimeMillis());
			Map channelEpg = (Map) DataRepository.epgEventsByChannel.get(channelId);
			
			detail = null != channelEpg && channelEpg.size() > 0
					? ContentFilter.findCurrentEvent((List) channelEpg.get(today), System.currentTimeMillis() / 1000L) : null;
		}
		
		return detail;
	}
	
	private void showEpg(PlaybackRange current) {
		if (null != current) {
			eventTitleText.setText(current.getTitle());
			eventDescText.setText(current.getDescription());
			Log.d("epglog", "reslut = " + null);
			
			// Event times are in seconds and are scaled to milliseconds for Date; a start of 1000
			// becomes 1000000 ms.
			long start = current.getStartTime() * 1000L;
			long end = current.getStopTime() * 1000L;
			
			Date startTime = new Date(start);
			Date endTime = new Date(end);
			String timeInTotal = ContentFilter.formatTime(startTime) + " | " + ContentFilter.formatTime(endTime);
			
			eventTimeText.setText(timeInTotal);
		} else {
			// Without an event all three fields are blanked so stale text does not remain.
			eventTitleText.setText("");
			eventDescText.setText("");
			eventTimeText.setText("");
		} 
	}

	/**
	 * The search box calls this on BACK; it only drops focus while search is open and visible, and
	 * dispatchKeyEvent does the closing.
	 */
	@Override
	public void onBackKey(int keyCode, KeyEvent event) {
		if (searchActive && searchInput.getVisibility() == View.VISIBLE) {
			searchInput.clearFocus();
		}
	}

}
