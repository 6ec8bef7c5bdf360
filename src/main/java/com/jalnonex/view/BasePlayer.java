/*
 * Wraps a KSYTextureView video player in a RelativeLayout with a cover image, play and pause
 * icons, an error panel and a bottom seek panel whose style depends on the card type. Playback
 * goes through prepareAsync, which registers with the PlayerManager, rebuilds the player in reset
 * and waits for onPrepared; that callback starts playback only while canPlay is set, and the host
 * lifecycle clears or sets canPlay through onPause and onResume. showStateView maps each
 * PlayerState value to the visibility of the icons, cover, error panel and seek panel. A Handler
 * polls progress every 500 ms, resets the seek display and auto-hides the bottom panel after 5 s,
 * and results go out through PlayerStateChangeCallback.
 */
package com.jalnonex.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.base.CardItemType;
import com.jalnonex.base.SimpleAnimatorListener;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.PlayerManager;
import com.jalnonex.utils.Strings;
import com.jalnonex.utils.UIUtils;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

public class BasePlayer extends RelativeLayout implements IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener {

    /**
     * Values are compared by order elsewhere: pause and resume need a state of at least PREPARED,
     * and the playing check needs a state above START, so renumbering changes behaviour.
     */
    public interface PlayerState {
        int ERROR = -1;
        int START = 0;
        int PREPAREING = 1;
        int PREPARED = 2;
        int STARED = 3;
        int PAUSED = 4;
        int STOP = 7;
        int COMPLETED = 8;
    }

    @BindView(R.id.vLargeScaleVideoBottomBg)
    View vLargeScaleVideoBottomBg;

    @BindView(R.id.rlError)
    RelativeLayout rlError;
    @BindView(R.id.tvReset)
    TextView tvReset;

    @BindView(R.id.llBottomPanel)
    LinearLayout llBottomPanel;
    @BindView(R.id.tvFullPlaceHoler)
    TextView tvFullPlaceHoler;
    @BindView(R.id.tvVideoInfo)
    TextView tvVideoInfo;
    @BindView(R.id.tvSmallTotalProgressStyle)
    TextView tvSmallTotalProgressStyle;

    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.tvFullProgressStyle)
    TextView tvFullProgressStyle;
    @BindView(R.id.rlBottomPanel)
    RelativeLayout rlBottomPanel;
    @BindView(R.id.mPlayerSeekbar)
    SeekBar mPlayerSeekbar;
    @BindView(R.id.flPlayerContainer)
    FrameLayout flPlayerContainer;
    KSYTextureView player;
    String playUrl;
    String coverUrl;
    @BindView(R.id.ivPlayAndPauseIcon)
    ImageView ivPlayAndPauseIcon;
    @BindView(R.id.ivFullPlayAndPauseIcon)
    ImageView ivFullPlayAndPauseIcon;
    @BindView(R.id.ivSmallPlayAndPauseIcon)
    ImageView ivSmallPlayAndPauseIcon;
    @BindView(R.id.ivPlayAndPauseIconPlaceholder)
    ImageView ivPlayAndPauseIconPlaceholder;

    PlayerManager playerManager;

    /**
     * Values 9 and 22 select the large layout for progress text and icons; 9 alone also ignores
     * optional panel hides and may show the scaled-video bottom background.
     */
    int cardType = 3; //代表小视频

    private boolean canPlay = false;
    /**
     * Last position sent to the callback, kept so a poll that returns the same position can be
     * reported as loading rather than progress.
     */
    private long mCurrentProgress = 0;

    /**
     * Passed to the player in reset; mode 1 with card 9 or 22 loads the cover center-inside, and
     * mode 2 with card 9 shows vLargeScaleVideoBottomBg.
     */
    private int videoScalingMode = 1;
    /**
     * True while the bottom panel is shown by a tap; flipped by dealTouchEvent and cleared when a
     * hide message runs.
     */
    private boolean mPlayerPanelShow = false;

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * view, and every message below touches views on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case UPDATE_SEEKBAR:
                    updateVideoProgress(0);
                    break;
                case RESET_SEEKBAR:
                    resetSeekBar();
                    break;
                case HIDDEN_SEEKBAR:
                    // Messages sent with sendEmptyMessageDelayed carry arg1 0, which equals
                    // OPTIONAL, so on card 9 the 5 s auto-hide after a tap is skipped and the
                    // panel stays until a FORCE hide from dragging, a second tap or a state
                    // change.
                    if (cardType == 9 && message.arg1 != FORCE) {
                        break;
                    } else {
                        mPlayerPanelShow = false;
                        rlBottomPanel.setVisibility(GONE);
                        if (playerStateChangeCallback != null) {
                            playerStateChangeCallback.onHideBottomPanel();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Target position in milliseconds chosen by the user's drag; onStopTrackingTouch seeks to it.
     */
    private long mVideoProgress = 0;

    public static final int UPDATE_SEEKBAR = 0;
    public static final int RESET_SEEKBAR = 1;
    public static final int HIDDEN_SEEKBAR = 2;
    /**
     * Values carried in arg1 of HIDDEN_SEEKBAR to say whether card 9 may ignore the hide.
     */
    public static final int OPTIONAL = 0;
    public static final int FORCE = 1;

    /**
     * While true, updateVideoProgress leaves the seek bar alone so polling does not move the thumb
     * away from the finger.
     */
    private boolean seekBarIsDraging = false;
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if (b) {
                mVideoProgress = i;
                // Each drag step pushes any pending hide back to a full 5 s, so the panel stays up
                // while the user keeps dragging.
                sendForceHideSeekBarDelayMsg(5000);
                if (player != null) {
                    long duration = player.getDuration();
                    //让tvDragFloatProgress 跟随拖动走动
                    float x = mPlayerSeekbar.getX() + i * 1.0f / duration * mPlayerSeekbar.getWidth() - tvDragFloatProgress.getWidth() / 2;
                    // Right limit for the label start, so together with the zero floor the label
                    // stays inside the bottom panel.
                    int right = llBottomPanel.getWidth() - tvDragFloatProgress.getWidth() - 10;//10 留出一点左右空白

                    if (x < 0) {
                        x = 0;
                    } else if (x > right) {
                        x = right;
                    }

                    tvDragFloatProgress.setX(x);
                    tvDragFloatProgress.setText(Strings.millisToString(mVideoProgress));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekBarIsDraging = true;
            // Cancels any pending hide so the panel cannot disappear mid-drag; onStopTrackingTouch
            // schedules a new one.
            mHandler.removeMessages(HIDDEN_SEEKBAR);

            // Puts the floating label at the top edge of the bottom panel, above the bar.
            float y = llBottomPanel.getY();
            tvDragFloatProgress.setY(y);

            tvDragFloatProgress.setVisibility(VISIBLE);
            seekBar.setThumbOffset(15);
            seekBar.setThumb(UIUtils.getDrawable(R.drawable.shape_seekbar_btn_focus));

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tvDragFloatProgress.setVisibility(INVISIBLE);
            seekBarIsDraging = false;
            if (player != null) {
                // Seeks, then drops the queued poll and passes the target position directly, so
                // the bar and time text show the target at once instead of the old position the
                // player may still report; updateVideoProgress also queues the next 500 ms poll.
                mHandler.removeMessages(HIDDEN_SEEKBAR);
                mHandler.sendEmptyMessageDelayed(HIDDEN_SEEKBAR, 5000);
                player.seekTo(mVideoProgress, true);
                mHandler.removeMessages(UPDATE_SEEKBAR);
                updateVideoProgress(mVideoProgress);

                // The thumb is restored only when a player exists, so a drag with no player keeps
                // the focused thumb.
                seekBar.setThumbOffset(0);
                seekBar.setThumb(UIUtils.getDrawable(R.drawable.shape_seekbar_btn));
            }
        }
    };

    @BindView(R.id.tvDragFloatProgress)
    TextView tvDragFloatProgress;

    private PlayerStateChangeCallback playerStateChangeCallback;

    public void setPlayerManager(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    /**
     * Progress values are in milliseconds; onProgressChanged(0, 0) is sent to signal a reset.
     */
    public static interface PlayerStateChangeCallback {
        void onLoading();

        void onProgressChanged(long mCurrentProgress, long duration);

        void onShowBottomPanel();

        void onHideBottomPanel();

        void doubleClick();
    }

    public void setPlayerStateChangeCallback(PlayerStateChangeCallback playerStateChangeCallback) {
        this.playerStateChangeCallback = playerStateChangeCallback;
    }

    public BasePlayer(Context context) {
        super(context);
    }

    public BasePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Toggles the bottom panel on tap; when showing, the large and small icons reflect whether the
     * player is paused, and an optional hide is queued for 5 s; when hiding, a forced hide runs
     * with no delay.
     */
    private void dealTouchEvent() {
        mPlayerPanelShow = !mPlayerPanelShow;
        if (mPlayerPanelShow) {
            rlBottomPanel.setVisibility(VISIBLE);
            ivFullPlayAndPauseIcon.setImageResource(player != null && player.mCurrentState == PlayerState.PAUSED ? R.mipmap.ic_full_play_icon : R.mipmap.ic_full_pause_icon);
            ivSmallPlayAndPauseIcon.setImageResource(player != null && player.mCurrentState == PlayerState.PAUSED ? R.mipmap.ic_full_play_icon : R.mipmap.ic_full_pause_icon);
            if (playerStateChangeCallback != null) {
                playerStateChangeCallback.onShowBottomPanel();
            }
            mHandler.sendEmptyMessageDelayed(HIDDEN_SEEKBAR, 5000);
        } else {
            sendForceHideSeekBarDelayMsg(0);
        }
    }

    /**
     * Removes any queued hide first so only one hide is pending, and marks it FORCE so it also
     * applies on card 9.
     */
    private void sendForceHideSeekBarDelayMsg(long delay) {
        mHandler.removeMessages(HIDDEN_SEEKBAR);
        Message msg = Message.obtain();
        msg.what = HIDDEN_SEEKBAR;
        msg.arg1 = FORCE;
        mHandler.sendMessageDelayed(msg, delay);
    }


    /**
     * Only tells the callback the progress is 0 of 0; the seek bar itself is not changed here.
     */
    private void resetSeekBar() {
        if (playerStateChangeCallback != null) {
            playerStateChangeCallback.onProgressChanged(0, 0);
        }
    }

    /**
     * Returns -1 without a player, 0 when dragging or when the state is not STARED or PREPARED,
     * and otherwise the position in milliseconds cast to int; only that last path queues the next
     * 500 ms poll, so polling stops until showStateView calls this again.
     */
    public int updateVideoProgress(long currentProgress) {
        if (player == null) {
            return -1;
        }
        // A zero or negative argument means read the position from the player; a positive one is
        // used as given, as after a seek.
        if (currentProgress <= 0) {
            currentProgress = player.getCurrentPosition();
        }
        long duration = player.getDuration();

        if (!seekBarIsDraging && (player.mCurrentState == PlayerState.STARED || player.mCurrentState == PlayerState.PREPARED)) {
            // The bar's max is reset to the duration on each poll, so its unit is milliseconds.
            mPlayerSeekbar.setMax((int) duration);
            mPlayerSeekbar.setProgress((int) currentProgress);
            if (currentProgress >= 0) {
                String currentTime = Strings.millisToString(currentProgress);
                String totalTime = Strings.millisToString(duration);
                if (cardType == 9 || cardType == 22) {
                    tvFullProgressStyle.setText(currentTime + "/" + totalTime);
                } else {
                    tvSmallTotalProgressStyle.setText(currentTime + "/" + totalTime);
                }
            }

            // In this branch the state is already PREPARED or STARED, so this is true exactly when
            // a callback is set.
            boolean isPlaying = (playerStateChangeCallback != null && player != null && player.mCurrentState > 0);
            // For example, two polls 500 ms apart that both read 12000 give onLoading; a next read
            // of 12500 gives onProgressChanged(12500, duration) and stores 12500.
            if (currentProgress == mCurrentProgress && isPlaying) {
                playerStateChangeCallback.onLoading();
            } else if (isPlaying) {
                playerStateChangeCallback.onProgressChanged(currentProgress, duration);
                mCurrentProgress = currentProgress;
            }

            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR, 500);
            }
            return ((int) currentProgress);
        }
        return 0;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first, since the annotated fields stay null until ButterKnife fills
        // them and every listener below uses them.
        ButterKnife.bind(this);

        // All four play and pause icons share toogle, so a tap on any of them acts the same.
        ivPlayAndPauseIconPlaceholder.setOnTouchListener(new OnTouchListenerImp() {
            @Override
            public void onClick() {
                toogle();
            }
        });

        ivPlayAndPauseIcon.setOnTouchListener(new OnTouchListenerImp() {
            @Override
            public void onClick() {
                toogle();
            }
        });

        ivSmallPlayAndPauseIcon.setOnTouchListener(new OnTouchListenerImp() {
            @Override
            public void onClick() {
                toogle();
            }
        });

        ivFullPlayAndPauseIcon.setOnTouchListener(new OnTouchListenerImp() {
            @Override
            public void onClick() {
                toogle();
            }
        });

        rlError.setOnTouchListener(new OnTouchListenerImp() {
            @Override
            public void onClick() {

            }
        });

        // The retry text starts a full prepare, which rebuilds the player from scratch.
        tvReset.setOnTouchListener(new OnTouchListenerImp() {
            @Override
            public void onClick() {
                prepareAsync();
            }
        });

        // A tap on the video area shows or hides the bottom panel; moves and multi-finger touches
        // are filtered out by OnTouchListenerImp.
        flPlayerContainer.setOnTouchListener(new OnTouchListenerImp() {
            @Override
            public void onClick() {
                dealTouchEvent();
            }
        });

        // Consumes every touch on the panel and stops ancestors from intercepting, so touches
        // there do not fall through to the video area's tap toggle below.
        llBottomPanel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });

        mPlayerSeekbar.setOnSeekBarChangeListener(mSeekBarListener);
        mPlayerSeekbar.setEnabled(true);
        mPlayerSeekbar.setThumbOffset(0);
        mPlayerSeekbar.setThumb(UIUtils.getDrawable(R.drawable.shape_seekbar_btn));


    }

    /**
     * With no player or a player still at START a full prepare runs; PAUSED resumes; any other
     * state calls pause, which does nothing until the state reaches PREPARED, so a tap while
     * preparing is ignored.
     */
    private void toogle() {
        if (player == null || player.mCurrentState == PlayerState.START) {
            prepareAsync();
        } else {
            if (player.mCurrentState == PlayerState.PAUSED) {
                resume();
            } else {
                pause();
            }
        }
    }

    /**
     * Only stores the source and chooses the layout; nothing plays until prepareAsync, and reset
     * reads playUrl, so this must be called first.
     */
    public void bindData(String url, String coverUrl, @CardItemType int cardType) {
        this.playUrl = url;
        this.coverUrl = coverUrl;
        this.cardType = cardType;

        if (cardType == 9 || cardType == 22) {//大视频
            tvSmallTotalProgressStyle.setVisibility(GONE);
            tvFullProgressStyle.setVisibility(VISIBLE);
            ivFullPlayAndPauseIcon.setVisibility(VISIBLE);
            ivSmallPlayAndPauseIcon.setVisibility(GONE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mPlayerSeekbar.setPaddingRelative(UIUtils.dip2px(10), UIUtils.dip2px(2), UIUtils.dip2px(10), UIUtils.dip2px(2));
            }

        } else { //小视频
            tvSmallTotalProgressStyle.setVisibility(VISIBLE);
            tvFullProgressStyle.setVisibility(GONE);
            ivFullPlayAndPauseIcon.setVisibility(GONE);
            ivSmallPlayAndPauseIcon.setVisibility(VISIBLE);
            tvFullPlaceHoler.setVisibility(GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mPlayerSeekbar.setPaddingRelative(UIUtils.dip2px(10), UIUtils.dip2px(2), UIUtils.dip2px(10), UIUtils.dip2px(2));
            }
            // Keeps the current left, top and right padding and sets only the bottom to 2 dp.
            llBottomPanel.setPadding(llBottomPanel.getPaddingLeft(), llBottomPanel.getPaddingTop(), llBottomPanel.getPaddingRight(), UIUtils.dip2px(2));
        }

    }


    /**
     * Releases any previous player and builds a new view as the container's only child, so each
     * prepare starts from a fresh player.
     */
    private void reset() {
        try {
            release();
            player = new KSYTextureView(getContext());
            flPlayerContainer.removeAllViews();
            flPlayerContainer.addView(player);

            if (cardType == 9 && videoScalingMode == 2) {
                vLargeScaleVideoBottomBg.setVisibility(VISIBLE);
            } else {
                vLargeScaleVideoBottomBg.setVisibility(INVISIBLE);
            }

            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            // Auto-play is off so playback waits for onPrepared and the canPlay flag.
            player.shouldAutoPlay(false);
            player.setBufferTimeMax(2.0f);
            player.setTimeout(5, 30);
            player.setLooping(true);
            player.shouldAutoPlay(false);

            player.setDataSource(playUrl);
            player.setLooping(true);
            player.setVideoScalingMode(videoScalingMode);
            player.setOnCompletionListener(this);

            // Tells the callback the progress is back to zero for the new source.
            if (playerStateChangeCallback != null) {
                playerStateChangeCallback.onProgressChanged(0, 0);
            }
        } catch (
                Exception e)

        {
            // On failure the exception is printed and the player is discarded.
            e.printStackTrace();
            // Setting the player to null lets prepareAsync detect the failure and show the error
            // state.
            release();
        }

    }


    /**
     * Pause and resume act only from PREPARED upward; showStateView reads the state after the
     * call, so the views follow what the player then reports.
     */
    private void pause() {
        if (player != null && player.mCurrentState >= PlayerState.PREPARED) {
            player.pause();
            showStateView(player.mCurrentState);
        }
    }

    private void resume() {
        if (player != null && player.mCurrentState >= PlayerState.PREPARED) {
            player.start();
            showStateView(player.mCurrentState);
        }
    }

    /**
     * After stopping and nulling the player, the views return to the START look, which reloads the
     * cover and resets the seek display.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;

            showStateView(PlayerState.START);
            showViewAnimator(ivCover, false);
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (player != null) {
            player.mCurrentState = PlayerState.ERROR;
            showStateView(player.mCurrentState);
        }
        UIUtils.showToast(R.string.network_unavailable);
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (player != null) {
            player.mCurrentState = PlayerState.PREPARED;
        }
        if (canPlay && player != null) {
            player.start();
            showStateView(player.mCurrentState);
        }
    }

    /**
     * The order matters: register, rebuild the player, allow play, then either show the error
     * state if reset left no player or show preparing and start the asynchronous prepare that ends
     * in onPrepared.
     */
    public void prepareAsync() {
        if (playerManager != null) {
            playerManager.register(this);
        }
        reset();
        setCanPlay(true);
        if (player == null) {
            showStateView(PlayerState.ERROR);
            return;
        }
        showStateView(PlayerState.PREPAREING);
        player.prepareAsync();
    }


    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

    }


    /**
     * Here showViewAnimator's last argument means hide; unlisted values such as COMPLETED leave
     * the views unchanged.
     */
    private void showStateView(int playerState) {
        switch (playerState) {
            case PlayerState.ERROR:
                showViewAnimator(ivPlayAndPauseIconPlaceholder, true);
                showViewAnimator(ivCover, false);
                showViewAnimator(ivPlayAndPauseIcon, true);
                rlError.setVisibility(VISIBLE);
                ivPlayAndPauseIcon.setImageResource(R.mipmap.ic_play);
                ivFullPlayAndPauseIcon.setImageResource(R.mipmap.ic_full_play_icon);
                ivSmallPlayAndPauseIcon.setImageResource(R.mipmap.ic_full_play_icon);
                mHandler.removeMessages(UPDATE_SEEKBAR);
                mHandler.sendEmptyMessage(RESET_SEEKBAR);
                sendForceHideSeekBarDelayMsg(0);
                break;
            case PlayerState.START:
                // For example, on card 22 the placeholder icon is hidden, while on a small card it
                // is shown over the cover.
                showViewAnimator(ivPlayAndPauseIconPlaceholder, cardType == 9 || cardType == 22);
                showViewAnimator(ivCover, false);
                showViewAnimator(ivPlayAndPauseIcon, false);
                showCover();
                rlError.setVisibility(INVISIBLE);
                ivPlayAndPauseIcon.setImageResource(R.mipmap.ic_play);
                ivFullPlayAndPauseIcon.setImageResource(R.mipmap.ic_full_play_icon);
                ivSmallPlayAndPauseIcon.setImageResource(R.mipmap.ic_full_play_icon);
                mHandler.removeMessages(UPDATE_SEEKBAR);
                mHandler.sendEmptyMessage(RESET_SEEKBAR);
                sendForceHideSeekBarDelayMsg(0);
                break;
            case PlayerState.PREPAREING:
            case PlayerState.PREPARED:
                showViewAnimator(ivPlayAndPauseIcon, true);
                // The placeholder is hidden at once rather than faded, while the cover stays shown
                // until playback starts.
                ivPlayAndPauseIconPlaceholder.setVisibility(INVISIBLE);
                showViewAnimator(ivCover, false);
                showCover();
                rlError.setVisibility(INVISIBLE);
                ivPlayAndPauseIcon.setImageResource(R.mipmap.ic_pause);
                ivFullPlayAndPauseIcon.setImageResource(R.mipmap.ic_full_pause_icon);
                ivSmallPlayAndPauseIcon.setImageResource(R.mipmap.ic_full_pause_icon);
                mHandler.removeMessages(UPDATE_SEEKBAR);
                sendForceHideSeekBarDelayMsg(0);
                // Restarts polling; it queues further polls only once the state is PREPARED or
                // STARED.
                updateVideoProgress(0);
                break;
            case PlayerState.STARED:
                showViewAnimator(ivPlayAndPauseIcon, true);
                // On start the placeholder fades out over 200 ms and the cover over 800 ms,
                // revealing the video.
                showViewAnimator(ivPlayAndPauseIconPlaceholder, 200, true);
                showViewAnimator(ivCover, 800, true);
                rlError.setVisibility(INVISIBLE);
                ivPlayAndPauseIcon.setImageResource(R.mipmap.ic_pause);
                ivFullPlayAndPauseIcon.setImageResource(R.mipmap.ic_full_pause_icon);
                ivSmallPlayAndPauseIcon.setImageResource(R.mipmap.ic_full_pause_icon);
                mHandler.removeMessages(UPDATE_SEEKBAR);
                updateVideoProgress(0);
                break;
            case PlayerState.PAUSED:
            case PlayerState.STOP:
                // The icon, placeholder and cover are hidden at once, so the paused frame stays
                // visible and polling stops.
                showViewAnimator(ivPlayAndPauseIcon, true);
                showViewAnimator(ivPlayAndPauseIconPlaceholder, true);
                showViewAnimator(ivCover, true);
                rlError.setVisibility(INVISIBLE);
                ivPlayAndPauseIcon.setImageResource(R.mipmap.ic_play);
                ivFullPlayAndPauseIcon.setImageResource(R.mipmap.ic_full_play_icon);
                ivSmallPlayAndPauseIcon.setImageResource(R.mipmap.ic_full_play_icon);
                mHandler.removeMessages(UPDATE_SEEKBAR);
                break;
        }
    }

    private void showCover() {
        // Skips the load when the host is a BaseAct that reports it is destroyed.
        if (getContext() != null && getContext() instanceof BaseAct && ((BaseAct) getContext()).isDestroy()) {
            return;
        }
        // Loading is posted to the ImageView's queue, so it runs after the current state update
        // finishes.
        ivCover.post(new Runnable() {
            @Override
            public void run() {
                if (videoScalingMode == 1 && cardType == 9) {//视频
                    GlideUtils.applyCenterInside(coverUrl, ivCover);
                } else if (videoScalingMode == 1 && cardType == 22) {
                    GlideUtils.applyCenterInsideNoPlageholder(coverUrl, ivCover);//全屏封面
                } else {
                    GlideUtils.apply(coverUrl, ivCover);
                }
            }
        });
    }


    private void showViewAnimator(View view, boolean isHidden) {
        showViewAnimator(view, 0, isHidden);
    }

    /**
     * Cancels any running fade on the view so the new target wins, then fades alpha to 0 or 1 and
     * sets INVISIBLE or VISIBLE only when the animation ends; a duration of 0 applies it on the
     * next animation frame.
     */
    private void showViewAnimator(View view, int duration, boolean isHidden) {
        ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration).alpha(isHidden ? 0 : 1).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(isHidden ? INVISIBLE : VISIBLE);
            }
        });
    }


    /**
     * Host lifecycle hooks: they set or clear canPlay first, and resume and pause then act only if
     * the player has reached PREPARED.
     */
    public void onResume() {
        setCanPlay(true);
        resume();
    }

    public void onPause() {
        setCanPlay(false);
        pause();
    }

    private void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playerManager != null) {
            playerManager.unRegister(this);
        }
    }


    /**
     * Tap detector: onClick fires on lift only if no second finger went down and no single-finger
     * move jumped more than 5 px since the previous move; for example, a 12 px jump in one MOVE
     * sets mTouching and the lift does nothing. Returning true keeps the whole gesture coming to
     * this listener.
     */
    abstract class OnTouchListenerImp implements OnTouchListener {
        private boolean mTouching;//是否在touch 操作中

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mTouching = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    mTouching = true;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // When the second of two fingers lifts, the last position is cleared so the
                    // remaining finger's next move starts a new baseline instead of jumping.
                    if (event.getPointerCount() == 2) {
                        lastMoveX = -1;
                        lastMoveY = -1;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    lastMoveX = -1;
                    lastMoveY = -1;
                    if (!mTouching) {
                        onClick();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1) {//单指
                        float x = event.getX();
                        float y = event.getY();

                        if (lastMoveX == -1 && lastMoveX == -1) {
                            lastMoveX = x;
                            lastMoveY = y;
                        }
                        movedDeltaX = x - lastMoveX;
                        movedDeltaY = y - lastMoveY;

                        if (Math.abs(movedDeltaX) > 5 || Math.abs(movedDeltaY) > 5) {
                            mTouching = true;
                        }
                        lastMoveX = x;
                        lastMoveY = y;
                    }
                    break;
            }
            return true;
        }

        public abstract void onClick();
    }

    /**
     * These live on the outer view, so every OnTouchListenerImp instance shares them; -1 means no
     * baseline yet.
     */
    private float lastMoveX = -1;
    private float lastMoveY = -1;
    private float movedDeltaX;
    private float movedDeltaY;

    /**
     * Returns -1 with no player, the same value as ERROR.
     */
    public int getCurrentState() {
        if (player != null) {
            return player.mCurrentState;
        } else {
            return -1;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        showStateView(PlayerState.START);
        showViewAnimator(ivCover, false);
    }


    /**
     * Takes effect on the next reset and the next cover load; a running player keeps its mode.
     */
    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
    }
}
