/*
 * Click listener for the start button. It swaps the start button for the stop button, shows the
 * round progress bar and starts it for the duration stored in preferences. It then asks the
 * activity to play the .wav file named after the stored phone number, and
 * PlaybackCompletionListener or RecordStopClickListener later restore these views.
 */
package com.DordaLix;

import android.view.View;
import android.widget.ImageView;

import com.DordaLix.Progress.RoundProgressBar;
import com.DordaLix.prefs.PrefUtil;

/**
 * 开始按钮的点击事件监听器。
 * 
 */
final class RecordStartClickListener implements View.OnClickListener {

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
    RecordStartClickListener(final OnTheWay2Activity activity,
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
        // 把开始按钮隐藏
        startIcon.setVisibility(View.GONE);
        // 把停止按钮显示出来
        stopIcon.setVisibility(View.VISIBLE);
        // 使进度条可见并启动进度
        progressBar.setVisibility(View.VISIBLE);
        // The duration is read from record_duration_ms with no default argument, and that value
        // sets the span the progress bar runs over.
        progressBar.startProgress(PrefUtil.getInt(activity, "record_duration_ms"));
        // The path is the directory, then the stored number, then .wav, so number 12345 gives
        // /sdcard/mtomato/12345.wav. An empty number gives a file named just .wav.
        activity.playAudio("/sdcard/mtomato/",
                       PrefUtil.getString(activity, "phone_number", "")
                               + ".wav");
    }
}
