package com.DordaLix;

final class PlaceholderTaskFour
    implements Runnable
{

    private SmsUiCallback owner;

    PlaceholderTaskFour(SmsUiCallback crbtsetmodesmsactivity)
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
