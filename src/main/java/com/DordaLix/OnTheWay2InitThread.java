/*
 * Background thread that refreshes the activity's status and then initialises it, in that order,
 * through OnTheWay2Activity's static methods.
 */
package com.DordaLix;

final class OnTheWay2InitThread extends Thread
{

    private DrivingRingClickListener owner;

    OnTheWay2InitThread(DrivingRingClickListener listener)
    {
        owner = listener;
    }

    public final void run()
    {
        super.run();
        OnTheWay2Activity.refreshStatus(owner.activity);
        OnTheWay2Activity.initStatus(owner.activity);
    }
}
