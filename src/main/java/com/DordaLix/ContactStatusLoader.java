/*
 * Thread whose run calls the activity's loadContactStatus, so the loading runs off the caller's
 * thread.
 */
package com.DordaLix;

final class ContactStatusLoader extends Thread
{

    private ContactStatusActivity activity;

    ContactStatusLoader(ContactStatusActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        super.run();
        activity.loadContactStatus();
    }
}
