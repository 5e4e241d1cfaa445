package com.DordaLix;

final class PlaceholderTaskThree
    implements Runnable
{

    private SmsUiCallback owner;

    PlaceholderTaskThree(SmsUiCallback crbtsetmodesmsactivity)
    {
        owner = crbtsetmodesmsactivity;
    }

    /**
     * Does nothing, so posting this task has no effect.
     */
    public final void run()
    {
    }
}
