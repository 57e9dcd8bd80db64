/*
 * Plays the movie passed under the "MovieInfo" extra inside the VR library's GL view. onCreate
 * builds a MovieInfo record and the player before the superclass creates the library. The
 * library's surface callback then starts playback through onVideoSurfaceReady. uiHandler serves
 * the display-mode menu, controlsHandler hides the bars with message 1, and playerHandler takes
 * player events. The listeners and handlers reach the views through package-private fields, and
 * the PlayerState codes are shared with them.
 */
package cn.miriria.ui.play;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.asha.vrlib.MDVRLibrary;
import com.miriria.vr.R;

import cn.miriria.adapter.MenuAdapter;
import cn.miriria.db.CollectDB;
import cn.miriria.model.NamedCount;
import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrMovieDetailInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * VR视频播放界面
 */
public class VideoPlayerActivity extends MD360PlayerActivity {

    /**
     * Menu names by item count; PlayerUiHandler maps the counts 0 to 3 to the library modes CSC
     * normal, CSC glass, normal and glass.
     */
    private static final String[] MODE_NAMES = {"原始", "分屏", "360", "360左右"};

    /**
     * Passed to MenuAdapter, so taps on the display-mode menu come back here.
     */
    Handler uiHandler = new PlayerUiHandler(this);
    /**
     * Message 1 hides the controls; onCreate queues it and onDestroy removes it.
     */
    Handler controlsHandler = new ControlsHideHandler(this);
    Handler playerHandler = new PlayerMessageHandler(this);
    /**
     * Runs ClockTimerTask once a second from onCreate until onDestroy cancels it.
     */
    private Timer clockTimer;

    VideoPlayer videoPlayer;
    /**
     * Set from the intent before super.onCreate, because createVrLibrary reads getIs3d.
     */
    VrMovieDetailInfo movieInfo;
    /**
     * Record built from movieInfo and used for the collection lookup and the player's other work.
     */
    MovieInfo currentVideo;
    int currentPosition;
    int videoWidth;
    int videoHeight;

    View topBar;
    View bottomBar;
    TextView clockText;
    ListView sourceList;
    View sourceButton;
    TextView displayModeButton;
    BaseAdapter displayModeAdapter;
    TextView cacheText;
    ImageView collectButton;
    ImageView playPauseButton;
    View bufferingLayout;
    View bufferingAnimLeft;
    View bufferingAnimRight;
    TextView bufferingPercentText;
    TextView bufferingPercentTextSecondary;
    TextView durationText;
    TextView positionText;
    SeekBar seekBar;
    View videoLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate builds the library, which hands its surface to videoPlayer, so both are
        // ready before it.
        movieInfo = (VrMovieDetailInfo) getIntent().getSerializableExtra("MovieInfo");
        currentVideo = new MovieInfo();
        currentVideo.setMovieId(movieInfo.getId());
        currentVideo.setFileName(movieInfo.getTitle());
        currentVideo.setIcon(movieInfo.getIcon());
        // Stored as the string form of getVideoUri, the same URI that onVideoSurfaceReady later
        // gives the player.
        currentVideo.setLink(String.valueOf(getVideoUri()));
        videoPlayer = new VideoPlayer();
        videoPlayer.init(playerHandler, this);
        // The play and controls codes are static, so they are reset each time the screen opens.
        PlayerState.playState = 201;
        PlayerState.controlsState = 601;
        super.onCreate(savedInstanceState);
        initViews();

        List<NamedCount> modes = new ArrayList<NamedCount>();
        // Each mode's count is its index; for example "360" gets 2, which PlayerUiHandler maps to
        // the normal mode.
        for (int i = 0; i < MODE_NAMES.length; i++) {
            NamedCount mode = new NamedCount();
            mode.setName(MODE_NAMES[i]);
            mode.setCount(i);
            modes.add(mode);
        }
        // vrLibrary exists only after super.onCreate, so the adapter is built here.
        displayModeAdapter = new MenuAdapter(this, uiHandler, vrLibrary, modes);
        sourceList.setAdapter(displayModeAdapter);
        // The label matches the start mode chosen in createVrLibrary, so 2 shows "360" and
        // anything else shows "原始".
        displayModeButton.setText(movieInfo.getIs3d() == 2 ? "360" : "原始");
        ((TextView) findViewById(R.id.player_title)).setText(movieInfo.getTitle());
        // Picks the icon by whether the movie id is already in the collection table.
        collectButton.setImageResource(CollectDB.getInstance(this).isMovieNotCollected(currentVideo.getMovieId())
                ? R.drawable.play_collection_btn : R.drawable.play_collection_btn2);

        clockTimer = new Timer();
        // With a delay of 0 and a period of 1000 ms, the clock shows at once and then updates
        // every second.
        clockTimer.schedule(new ClockTimerTask(this), 0, 1000);
        // The controls hide after 3 s unless this message is removed first.
        controlsHandler.sendEmptyMessageDelayed(1, 3000);
    }

    private void initViews() {
        topBar = findViewById(R.id.player_top_bar);
        bottomBar = findViewById(R.id.player_bottom_bar);
        clockText = (TextView) findViewById(R.id.player_clock);
        sourceList = (ListView) findViewById(R.id.player_source_list);
        sourceButton = findViewById(R.id.player_source_button);
        displayModeButton = (TextView) findViewById(R.id.player_display_mode);
        cacheText = (TextView) findViewById(R.id.player_cache);
        collectButton = (ImageView) findViewById(R.id.player_collect);
        playPauseButton = (ImageView) findViewById(R.id.player_play_pause);
        bufferingLayout = findViewById(R.id.player_buffering_layout);
        bufferingAnimLeft = findViewById(R.id.player_buffering_anim_left);
        bufferingAnimRight = findViewById(R.id.player_buffering_anim_right);
        bufferingPercentText = (TextView) findViewById(R.id.player_buffering_percent);
        bufferingPercentTextSecondary = (TextView) findViewById(R.id.player_buffering_percent_secondary);
        durationText = (TextView) findViewById(R.id.player_duration);
        positionText = (TextView) findViewById(R.id.player_position);
        seekBar = (SeekBar) findViewById(R.id.player_seek_bar);
        videoLayout = findViewById(R.id.player_gl_view);

        findViewById(R.id.player_back).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.player_download).setOnClickListener(new DownloadClickListener(this));
        collectButton.setOnClickListener(new CollectClickListener(this));
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        displayModeButton.setOnClickListener(new DisplayModeClickListener(this));
        sourceButton.setOnClickListener(new SourceClickListener(this));
        videoLayout.setOnClickListener(new ControlsToggleClickListener(this));
        // The listener fires after each layout pass of the GL view.
        videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new VideoLayoutListener(this));
    }

    @Override
    protected MDVRLibrary createVrLibrary() {
        // getIs3d 2 marks a 360 movie, which starts in the normal mode; others start in
        // the original picture, the CSC normal mode.
        return MDVRLibrary.with(this)
                .displayMode(movieInfo.getIs3d() == 2 ? MDVRLibrary.DISPLAY_MODE_NORMAL : MDVRLibrary.DISPLAY_MODE_CSC_NORMAL)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_MOTION)
                .video(new SurfaceReadyCallback(this))
                .ifNotSupport(new NotSupportCallback(this))
                .build(R.id.player_gl_view);
    }

    /**
     * Called once the player draws to the library's surface.
     */
    void onVideoSurfaceReady() {
        // The player gets the same URI that onCreate stored as the record's link.
        videoPlayer.setDataSource(getVideoUri().toString());
        videoPlayer.prepare();
        // Status 1 records that playback started.
        setPlayStatus(1);
    }

    /**
     * Reports the position with the status to the server: 1 started, 2 completed, 3 paused. After
     * completion the player waits to be prepared again (204), and the report closes it.
     */
    void setPlayStatus(int status) {
        // Only completion changes local state; every status still starts a new thread to save
        // progress.
        if (status == 2) {
            PlayerState.playState = 204;
            playPauseButton.setImageResource(R.drawable.play_play_btn);
        }
        new Thread(new SaveProgressRunnable(this, status)).start();
    }

    /**
     * Opens the list of the display modes the movie can be shown in.
     */
    void showSourceList(VrMovieDetailInfo info) {
        // Shows the list and its button, and redraws the rows from the adapter's current data.
        sourceList.setVisibility(View.VISIBLE);
        sourceButton.setVisibility(View.VISIBLE);
        displayModeAdapter.notifyDataSetChanged();
    }

    /**
     * Milliseconds as mm:ss, or HH:mm:ss from one hour on.
     */
    String formatTime(int ms) {
        // Integer division drops the milliseconds: 3725000 ms is 3725 s and shows 01:02:05, while
        // 125000 ms shows 02:05.
        int seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and the pending hide message are stopped so neither touches views after the
        // screen is gone, and the player is released last.
        clockTimer.cancel();
        controlsHandler.removeMessages(1);
        videoPlayer.release();
    }
}
