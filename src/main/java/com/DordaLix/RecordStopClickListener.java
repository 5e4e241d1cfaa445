/*
 * Click listener for the stop button that ends playback early. It shows the start button again,
 * hides the stop button and the progress bar, and stops the bar's timer. It also stops and resets
 * the activity's shared media player.
 */
package com.DordaLix;

import android.view.View;
import android.widget.ImageView;

import com.DordaLix.Progress.RoundProgressBar;

/**
 * 停止按钮的点击事件监听器。
 * 
 */
final class RecordStopClickListener implements View.OnClickListener {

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
    RecordStopClickListener(final OnTheWay2Activity activity,
                            final ImageView startIcon, final ImageView stopIcon,
                            final RoundProgressBar progressBar) {
        super();
        this.activity = activity;
        this.startIcon = startIcon;
        this.stopIcon = stopIcon;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick(final View view) {
        // 把开始按钮显示出来
        startIcon.setVisibility(View.VISIBLE);
        // 把停止按钮隐藏
        stopIcon.setVisibility(View.GONE);
        // 使进度条不可见
        progressBar.setVisibility(View.GONE);
        // The bar's timer is stopped separately from hiding it.
        progressBar.stopProgress();
        // stop ends playback and reset returns the player to idle, the same state the completion
        // listener leaves it in, so the next clip can be loaded.
        activity.mediaPlayer.stop();
        activity.mediaPlayer.reset();
    }
}
