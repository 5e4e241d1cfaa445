/*
 * Runnable bound to a ContactsUiCallback whose run method does nothing.
 */
package com.DordaLix;

final class ContactsErrorTask
    implements Runnable
{

    private ContactsUiCallback host;

    ContactsErrorTask(ContactsUiCallback callback)
    {
        host = callback;
    }

    public final void run()
    {
    }
}
