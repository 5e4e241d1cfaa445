/*
 * Runs the welcome screen's start-up routing. It first creates the mtomato folder when external
 * storage is mounted and the folder is absent, then compares the stored version with the app's
 * version string. When they differ, it opens the guide, adds a launcher shortcut if none with the
 * app name is found and closes the welcome screen. When they match, it opens the register screen
 * and closes.
 */
package com.DordaLix;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.DordaLix.prefs.PrefUtil;

import java.io.File;

final class WelcomeInitRunnable implements Runnable {
    private WelcomeActivity activity;

    WelcomeInitRunnable(final WelcomeActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            final File file = new File(Environment.getExternalStorageDirectory() + "/" + "mtomato");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        if (!PrefUtil.getString(this.activity, "version", "").equals(this.activity.getResources().getString(R.string.version))) {
            // The new version is stored only for registered users, so for an unregistered user the
            // versions still differ and this branch runs again next time.
            if (PrefUtil.getBoolean(this.activity, "registed", false)) {
                PrefUtil.putString(this.activity, "version", this.activity.getResources().getString(R.string.version));
            }

            final Intent intent = new Intent(this.activity, GuideViewActivity.class);
            PrefUtil.putBoolean(this.activity, "set_trans", false);
            this.activity.startActivity(intent);
            String s;
            // API levels below 8 query the older launcher's favorites provider.
            if (Build.VERSION.SDK_INT < 8) {
                s = "content://com.android.launcher.settings/favorites?notify=true";
            }
            else {
                s = "content://com.android.launcher2.settings/favorites?notify=true";
            }
            // add a launcher shortcut unless one with the app name exists
            final Cursor query = this.activity.getContentResolver().query(Uri.parse(s), null, "title=?", new String[] { this.activity.getString(R.string.app_name) }, null);
            int n;
            // A missing provider gives a null cursor, which counts the same as no shortcut found.
            if (query != null && query.moveToFirst()) {
                n = 1;
            }
            else {
                n = 0;
            }
            if (query != null) {
                query.close();
            }
            if (n == 0) {
                final Intent intent2 = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                // The false duplicate extra asks the launcher not to add a second copy of this
                // shortcut.
                intent2.putExtra("duplicate", false);
                intent2.putExtra("android.intent.extra.shortcut.NAME", this.activity.getString(R.string.app_name));
                intent2.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this.activity, R.drawable.icon));
                intent2.putExtra("android.intent.extra.shortcut.INTENT", new Intent(this.activity, activity.getClass()).setAction("android.intent.action.MAIN"));
                this.activity.sendBroadcast(intent2);
            }
            this.activity.finish();
        }
        else {
            final Intent intent = new Intent(this.activity, RegisteActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
