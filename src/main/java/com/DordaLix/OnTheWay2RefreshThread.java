package com.DordaLix;

final class OnTheWay2RefreshThread extends Thread
{

    private DrivingRingClickListener owner;

    OnTheWay2RefreshThread(DrivingRingClickListener drivingringbuttonclicklistener)
    {
        owner = drivingringbuttonclicklistener;
    }

    public final void run()
    {
        super.run();
        // Calls refreshStatus only, without initStatus, on this background thread.
        OnTheWay2Activity.refreshStatus(owner.activity);
    }
}
