/*
 * Upload listener that sends message 0 to the activity's handler when an upload finishes, then
 * starts AudioMsgThread with the success flag.
 */
package com.DordaLix;

import com.DordaLix.Upload.UploadListener;

/**
 * 上传任务回调。
 * 
 */
final class UploadCallback implements UploadListener {

    final OnTheWay2Activity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    UploadCallback(final OnTheWay2Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onUploadFinished(final boolean succeed) {
        // Sent before the thread starts, whether the upload succeeded or not.
        activity.handler.sendEmptyMessage(0);
        new AudioMsgThread(this, succeed).start();
    }
}
