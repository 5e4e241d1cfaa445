/*
 * Dialog button listener that opens the new version's download address, stored in preferences,
 * with a view intent. It then ends the process if the upgrade is marked as forced.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.DordaLix.prefs.PrefUtil;

/**
 * 升级点击监听器类。
 * 
 */
final class UpgradeClickListener implements DialogInterface.OnClickListener {
    private OnTheWay2Activity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    UpgradeClickListener(final OnTheWay2Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        // If no address is stored, an empty Uri is passed to the view intent.
        Uri uri = Uri.parse(PrefUtil.getString(activity, "newversion_download", ""));
        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(mIntent);
        if (PrefUtil.getBoolean(activity, "b_force_upgrade", false)) {
            // exit runs straight after startActivity returns, so when the upgrade is forced the
            // app ends while the download page opens.
            System.exit(0);
        }
    }
}
