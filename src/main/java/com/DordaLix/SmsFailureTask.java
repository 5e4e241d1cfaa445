/*
 * Runnable bound to an SmsUiCallback whose run method does nothing.
 */
package com.DordaLix;

final class SmsFailureTask
    implements Runnable
{

    private SmsUiCallback owner;

    SmsFailureTask(SmsUiCallback callback)
    {
        owner = callback;
    }

    public final void run()
    {
    }
}
