/*
 * Click handler that closes its Open189RandomActivity by calling finish on it.
 */
package com.DordaLix;

import android.view.View;

final class Open189FinishListener
    implements android.view.View.OnClickListener
{

    private Open189RandomActivity activity;

    Open189FinishListener(Open189RandomActivity open189randomactivity)
    {
        activity = open189randomactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
