/*
 * Runnable bound to a ContactsUiCallback whose run method does nothing.
 */
package com.DordaLix;

final class ContactsFailureTask
    implements Runnable
{

    private ContactsUiCallback host;

    ContactsFailureTask(ContactsUiCallback callback)
    {
        host = callback;
    }

    public final void run()
    {
    }
}
