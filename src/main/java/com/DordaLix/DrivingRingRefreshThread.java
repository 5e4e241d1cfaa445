/*
 * Background thread that calls OnTheWay2Activity.refreshStatus with the activity of its
 * DrivingRingClickListener.
 */
package com.DordaLix;

final class DrivingRingRefreshThread extends Thread
{

    private DrivingRingClickListener owner;

    DrivingRingRefreshThread(DrivingRingClickListener listener)
    {
        owner = listener;
    }

    public final void run()
    {
        super.run();
        OnTheWay2Activity.refreshStatus(owner.activity);
    }
}
