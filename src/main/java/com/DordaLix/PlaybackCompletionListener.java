/*
 * Completion listener that restores the idle playback controls when an audio clip ends. The start
 * button reappears, the stop button and the timer progress bar are hidden, and the activity's
 * shared player is reset. It undoes the visibility changes that the start button's listener makes
 * when playback begins.
 */
package com.DordaLix;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.DordaLix.Progress.RoundProgressBar;

/**
 * 播放完成监听器类。
 * 
 */
final class PlaybackCompletionListener implements
                                      MediaPlayer.OnCompletionListener {

    private OnTheWay2Activity activity;

    /**
     * 开始按钮。
     */
    private final ImageView startIcon;
    /**
     * 停止按钮。
     */
    private final ImageView stopIcon;
    /**
     * 计时进度条。
     */
    private final RoundProgressBar progressBar;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     * @param startIcon 开始按钮
     * @param stopIcon 停止按钮
     * @param progressBar 计时进度条
     */
    PlaybackCompletionListener(final OnTheWay2Activity activity,
            final ImageView startIcon, final ImageView stopIcon,
            final RoundProgressBar progressBar) {
        super();
        this.activity = activity;
        this.startIcon = startIcon;
        this.stopIcon = stopIcon;
        this.progressBar = progressBar;
    }

    @Override
    public final void onCompletion(final MediaPlayer player) {
        // 显示开始按钮
        startIcon.setVisibility(View.VISIBLE);
        // 隐藏停止按钮
        stopIcon.setVisibility(View.GONE);
        // 不显示进度条
        progressBar.setVisibility(View.GONE);
        // reset puts the shared player back in its idle state, ready for a new data source. No
        // stop is needed because playback has already completed.
        activity.mediaPlayer.reset();
    }
}
