/*
 * Previews spoken text on a background thread. It requests audio for the value at the activity's
 * selectedIndex, saves the reply as a temporary file, shows the play dialog and plays the file
 * through the activity's media player. Without a network it only shows the toast it was given. A
 * failure while saving, setting the source or preparing is printed, and the steps after it still
 * run.
 */
package com.DordaLix;

import android.widget.Toast;

import com.DordaLix.handler.XmlResponseHandler;
import com.DordaLix.http.HttpRequest;
import com.DordaLix.net.Result;

import java.io.IOException;

final class PlayTtsThread extends Thread {
    private final String[] values;
    private final Toast toast;
    private RingSelectDialogListener owner;

    PlayTtsThread(final RingSelectDialogListener owner, final String[] values, final Toast toast) {
        super();
        this.owner = owner;
        this.values = values;
        this.toast = toast;
    }

    public final void run() {
        super.run();
        if (OnTheWay2Activity.checkNetwork(this.owner.ac2, false)) {
            final String requestUrl = "http://www.modeservice.example:8080/open/resource?requestcode=804&value="
                    + this.values[this.owner.ac2.selectedIndex];
            final Result result = new HttpRequest(requestUrl, "GET")
                    .execute(new XmlResponseHandler());
            try {
                OnTheWay2Activity.saveTempAudio(result.getData().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The player is stopped and reset before setDataSource, because a MediaPlayer only
            // accepts a new source in the idle state.
            this.owner.ac2.mediaPlayer.stop();
            this.owner.ac2.mediaPlayer.reset();
            // A dialog is shown from the UI thread only.
            this.owner.ac2.runOnUiThread(OnTheWay2Activity.playDialog::show);
            // The completion listener is set before start so that the end of this clip reaches
            // PlayTtsCompletionListener.
            this.owner.ac2.mediaPlayer
                    .setOnCompletionListener(new PlayTtsCompletionListener(this));
            try {
                this.owner.ac2.mediaPlayer
                        .setDataSource("/sdcard/mtomato/" + "temp_d.wav");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                this.owner.ac2.mediaPlayer.prepare();
                this.owner.ac2.mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            this.toast.show();
        }
    }
}
