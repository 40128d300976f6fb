/*
 * Lesson screen that plays the lesson video above its detail, favourite, share and comment areas.
 * onCreate finds the views, sizes the video box, wires listeners, builds the login dialog and then
 * sends the detail request. The listeners are separate classes that hold this activity and work on
 * its package-private fields directly, as ContentSeekListener does with seeking, prepared and
 * mediaPlayer. Playback goes through playVideo, which replaces the MediaPlayer and prepares it on
 * a new thread. Two java.util.Timers drive the progress display and the hiding of the controls,
 * and onDestroy tears down the timers, the player, the popup and the dialog.
 */
package cn.ixrotia.Activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixrotia.Fragment.MyFragment;
import cn.ixrotia.MainApplication;
import cn.ixrotia.R;
import cn.ixrotia.Util.BounceScrollView;
import cn.ixrotia.Util.CommonUtil;
import cn.ixrotia.Util.MyGridView;
import cn.ixrotia.Util.VerticalSeekBar;
import cn.ixrotia.adapter.CommentAdapter;
import cn.ixrotia.adapter.ShareAdapter;

import com.umeng.socialize.controller.UMSocialService;

import java.util.Timer;

/**
 * The lesson screen: extras "title" and "id". Video with its controls on top, then the detail,
 * favourite, share and the comments.
 */
public class ClassColumnContentActivity extends BaseActivity
{
	public static final String DETAIL_URL = "/_version2/document/detail.php";
	public static final String FAVORITE_URL = "/_version2/user/favorite.php";
	public static final String COMMENT_LIST_URL = "/comment/list.php";

	/**
	 * 1 portrait, 2 fullscreen.
	 */
	int screenMode = 1;
	/**
	 * Portrait height of the video box in pixels, set in setupVideo; exitFullScreen takes the
	 * height to restore as a parameter rather than reading this field.
	 */
	int videoHeight;
	private View videoLayout;
	private SurfaceView videoSurface;
	MediaPlayer mediaPlayer;
	/**
	 * Guards player calls that need a prepared player: onPause and ContentSeekListener leave
	 * mediaPlayer alone while this is false.
	 */
	boolean prepared;
	/**
	 * True while the user holds the progress thumb; ContentSeekListener sets it on touch start and
	 * clears it only after the seek on release.
	 */
	boolean seeking;
	/**
	 * Playback position in ms, captured in onPause only when the video was actually playing.
	 */
	int savedPosition;
	/**
	 * The video's duration once it is prepared.
	 */
	int duration;
	String videoUrl;
	Timer progressTimer;
	private Timer controlsTimer;
	Handler playerHandler = new PlayerProgressHandler(this);
	AudioManager audioManager;
	int currentVolume;

	View titleLayout;
	TextView backTitle;
	ImageView downloadIv;
	ImageView playIv;
	ProgressBar loadingBar;
	LinearLayout operationLayout;
	ImageView smallPlayIv;
	TextView currentTimeTv;
	SeekBar progressSeekBar;
	TextView totalTimeTv;
	ImageView fullscreenIv;
	LinearLayout volumeLayout;
	private VerticalSeekBar volumeSeekBar;

	BounceScrollView contentScroll;
	TextView playNumber;
	TextView playTime;
	TextView playContent;
	private TextView collectTv;
	/**
	 * Local favourite state; toggleCollect flips it and redraws the label before the request goes
	 * out, so the label changes at once.
	 */
	boolean collected;

	View commentInputLayout;
	CommentAdapter commentAdapter;
	EditText commentInput;
	View commentContainer;

	UMSocialService shareService = new UMSocialService("com.umeng.share");
	private PopupWindow sharePopup;

	AlertDialog loginDialog;
	EditText userNameInput;
	EditText passwordInput;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// findViews must run first, because setupVideo, setupListeners and the title line below
		// all read the fields it fills.
		setContentView(R.layout.activity_class_column_content);
		findViews();
		setupVideo();
		setupListeners();
		buildLoginDialog();
		backTitle.setText(getIntent().getStringExtra("title"));
		// Constructing the callback is what sends the request; no reference is kept, and the
		// detail arrives later through the callback.
		new ClassColumnDetailCallback(this, DETAIL_URL, new Exception());
	}

	private void findViews()
	{
		videoLayout = findViewById(R.id.video_layout);
		videoSurface = (SurfaceView) findViewById(R.id.video_surface);
		titleLayout = findViewById(R.id.title_layout);
		backTitle = (TextView) findViewById(R.id.back_title);
		downloadIv = (ImageView) findViewById(R.id.download_iv);
		playIv = (ImageView) findViewById(R.id.play_iv);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		operationLayout = (LinearLayout) findViewById(R.id.operation_layout);
		smallPlayIv = (ImageView) findViewById(R.id.small_play_iv);
		currentTimeTv = (TextView) findViewById(R.id.current_time_tv);
		progressSeekBar = (SeekBar) findViewById(R.id.progress_seek);
		totalTimeTv = (TextView) findViewById(R.id.total_time_tv);
		fullscreenIv = (ImageView) findViewById(R.id.fullscreen_iv);
		volumeLayout = (LinearLayout) findViewById(R.id.volume_layout);
		volumeSeekBar = (VerticalSeekBar) findViewById(R.id.volume_seek);
		contentScroll = (BounceScrollView) findViewById(R.id.content_scroll);
		playNumber = (TextView) findViewById(R.id.play_number);
		playTime = (TextView) findViewById(R.id.play_time);
		playContent = (TextView) findViewById(R.id.play_content);
		collectTv = (TextView) findViewById(R.id.collect_tv);
		commentInputLayout = findViewById(R.id.comment_layout);
		commentInput = (EditText) findViewById(R.id.comment_input);
		commentContainer = findViewById(R.id.comment_container);
		commentAdapter = new CommentAdapter(this, R.layout.item_comment);
		((MyGridView) findViewById(R.id.comment_grid)).setAdapter(commentAdapter);
	}

	private void setupVideo()
	{
		// Worked example: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px, since integer
		// division drops the half pixel. Multiplying before dividing keeps the precision that 9 /
		// 16 alone would lose to 0.
		videoHeight = getResources().getDisplayMetrics().widthPixels * 9 / 16;
		videoLayout.getLayoutParams().height = videoHeight;
		// playVideo releases this player and creates a new one, so this instance only lives until
		// the first playVideo call.
		mediaPlayer = new MediaPlayer();
		videoSurface.getHolder().addCallback(new VideoSurfaceCallback(this));
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The bar's range is the music stream's own volume steps, so each progress value maps one
		// to one onto a stream volume level.
		volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeSeekBar.setProgress(currentVolume);
	}

	private void setupListeners()
	{
		// A single listener instance serves both the large and the small play icon, so the two
		// always toggle the same playback.
		View.OnClickListener playListener = new PlayToggleListener(this);
		playIv.setOnClickListener(playListener);
		smallPlayIv.setOnClickListener(playListener);
		videoSurface.setOnClickListener(new ControlsToggleListener(this));
		View.OnClickListener controlListener = new ControlClickListener(this);
		findViewById(R.id.volume_bt).setOnClickListener(controlListener);
		backTitle.setOnClickListener(controlListener);
		downloadIv.setOnClickListener(controlListener);
		fullscreenIv.setOnClickListener(new OrientationClickListener(this));
		progressSeekBar.setOnSeekBarChangeListener(new ContentSeekListener(this));
		volumeSeekBar.setOnSeekBarChangeListener(new ContentVolumeSeekListener(this));
		// 音量框和控制条上的触摸不再落到视频上
		volumeLayout.setOnTouchListener(new ContentTouchBlockListener(this));
		operationLayout.setOnTouchListener(new ContentTouchBlockListener(this));
		contentScroll.setOnTouchListener(new ContentTouchPassListener(this));
		View.OnClickListener actionListener = new ContentActionClickListener(this);
		collectTv.setOnClickListener(actionListener);
		findViewById(R.id.share_tv).setOnClickListener(actionListener);
		commentInput.setOnFocusChangeListener(new CommentFocusListener(this));
		findViewById(R.id.comment_submit).setOnClickListener(new CommentSubmitClickListener(this));
	}

	private void buildLoginDialog()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_login, null);
		userNameInput = (EditText) view.findViewById(R.id.my_user_et);
		passwordInput = (EditText) view.findViewById(R.id.my_pwd_et);
		// The positive button gets a null listener here; loginDialogShow attaches the real one
		// after the dialog is shown.
		loginDialog = new AlertDialog.Builder(this)
				.setTitle("登录")
				.setView(view)
				.setPositiveButton("确定", null)
				.setNegativeButton("取消", new DialogDismissListener(this))
				.create();
	}

	void loginDialogShow()
	{
		loginDialog.show();
		// getButton returns null until the dialog has been shown, so this must follow show().
		// Replacing the button's listener also replaces AlertDialog's dismiss-on-click, so the
		// dialog stays open when LoginClickListener does not close it, as the empty-field login
		// test shows.
		loginDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new LoginClickListener(this));
	}

	final void loadAccountInfo()
	{
		// Reuses MyFragment's account path; as with the other callbacks, construction sends the
		// request.
		new LoginRequestCallback(this, MyFragment.ACCOUNT_PATH, new Exception());
	}

	final void loadComments()
	{
		new ClassColumnListCallback(this, COMMENT_LIST_URL, new Exception());
	}

	final void toggleCollect()
	{
		// Without a user token nothing is sent and collected keeps its value; a toast and the
		// login dialog are shown instead.
		if (MainApplication.getInstance().hasUserToken())
		{
			collected = !collected;
			updateCollectView(collected);
			// The favourite request is sent only after the label already shows the new state.
			new FavoriteRequestCallback(this, FAVORITE_URL, new Exception());
		}
		else
		{
			showToast("您还未登录，请登录后再试");
			loginDialogShow();
		}
	}

	void updateCollectView(boolean collected)
	{
		collectTv.setText(collected ? "已收藏" : "收藏");
		collectTv.setSelected(collected);
	}

	void showSharePopup()
	{
		// The popup is built on the first call and reused afterwards, so the grid's adapter and
		// listeners are attached only once.
		if (sharePopup == null)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.popup_share, null);
			GridView grid = (GridView) view.findViewById(R.id.share_grid);
			grid.setAdapter(new ShareAdapter(this));
			grid.setOnItemClickListener(new ShareItemClickListener(this));
			view.findViewById(R.id.share_cancel).setOnClickListener(new ShareCancelClickListener(this));
			// The final true makes the popup focusable, so it takes focus and the back key while
			// it is showing.
			sharePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	void dismissSharePopup()
	{
		// The null and showing checks let onDestroy call this even when the popup was never opened
		// or is already closed.
		if (sharePopup != null && sharePopup.isShowing())
			sharePopup.dismiss();
	}

	void downloadVideo()
	{
		// The task's file name is the title extra plus .mp4, so a lesson titled Scale becomes
		// Scale.mp4; the URL is whatever videoUrl holds at the moment of the click.
		addDownloadTask(getIntent().getStringExtra("title") + ".mp4", videoUrl);
		startActivity(new Intent(this, OfflineActivity.class));
	}

	void playVideo(String url)
	{
		// Releasing frees the old player's native resources before the field is overwritten; any
		// playback in progress ends here.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		SurfaceHolder holder = videoSurface.getHolder();
		// The surface is created asynchronously and may not exist yet; the display is attached
		// here only when the surface is already valid.
		if (holder.getSurface() != null && holder.getSurface().isValid())
			mediaPlayer.setDisplay(holder);
		mediaPlayer.setOnPreparedListener(new ContentPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new ContentCompletionListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new ContentBufferingListener(this));
		// Preparation runs on its own thread so the UI thread does not block on loading the URL;
		// the OnPreparedListener set above fires once it finishes.
		new MediaPrepareThread(this, url).start();
	}

	void startProgressTimer()
	{
		// A cancelled java.util.Timer cannot schedule again, so each call cancels the old timer
		// and makes a new one; this keeps at most one progress task running.
		if (progressTimer != null)
			progressTimer.cancel();
		progressTimer = new Timer();
		// First tick at once, then one every 1000 ms until the timer is cancelled.
		progressTimer.schedule(new ContentProgressTask(this), 0, 1000);
	}

	void hideControlsLater()
	{
		// Each call drops the pending hide and restarts the full 3000 ms countdown, so the
		// controls hide 3 s after the last call.
		if (controlsTimer != null)
			controlsTimer.cancel();
		controlsTimer = new Timer();
		controlsTimer.schedule(new ContentControlsTask(this), 3000);
	}

	String formatTime(int ms)
	{
		// Example: 125000 ms gives 125 s, shown as 02:05. Minutes do not wrap at an hour, so
		// 3725000 ms shows as 62:05, and sub-second remainders are dropped.
		int seconds = ms / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	void enterFullScreen()
	{
		// Fullscreen: the video box fills its parent and the scroll area below is removed from
		// layout entirely.
		screenMode = 2;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		// Changing the existing LayoutParams in place does not trigger a layout by itself, hence
		// the explicit request; exitFullScreen does the same.
		videoLayout.requestLayout();
		contentScroll.setVisibility(View.GONE);
	}

	void exitFullScreen(int height)
	{
		screenMode = 1;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The portrait height comes from the caller; nothing here recomputes it.
		videoLayout.getLayoutParams().height = height;
		videoLayout.requestLayout();
		contentScroll.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause()
	{
		// prepared is tested first so isPlaying is asked only of a prepared player; when playback
		// is already stopped, nothing is saved or changed.
		if (prepared && mediaPlayer.isPlaying())
		{
			savedPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
			// Both play icons switch back to their play images so the controls match the paused
			// state.
			playIv.setImageBitmap(CommonUtil.decodeResourceBitmap(this, R.mipmap.play_big));
			smallPlayIv.setImageBitmap(CommonUtil.decodeResourceBitmap(this, R.mipmap.play_small));
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		// The timers are cancelled first so no scheduled task reaches the player after it is
		// released below.
		if (progressTimer != null)
			progressTimer.cancel();
		if (controlsTimer != null)
			controlsTimer.cancel();
		if (mediaPlayer != null)
			mediaPlayer.release();
		dismissSharePopup();
		// Dismissing the popup and dialog before the window goes away avoids a leaked-window
		// error; dismiss on a dialog that is not showing does nothing.
		loginDialog.dismiss();
		super.onDestroy();
	}
}
