/*
 * Runnable bound to an SmsUiCallback whose run method does nothing.
 */
package com.DordaLix;

final class SmsErrorTask
    implements Runnable
{

    private SmsUiCallback owner;

    SmsErrorTask(SmsUiCallback callback)
    {
        owner = callback;
    }

    public final void run()
    {
    }
}
