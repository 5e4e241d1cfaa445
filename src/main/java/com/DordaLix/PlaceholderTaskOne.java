package com.DordaLix;

final class PlaceholderTaskOne
    implements Runnable
{

    private ContactsUiCallback host;

    PlaceholderTaskOne(ContactsUiCallback contactsactivity)
    {
        host = contactsactivity;
    }

    /**
     * Does nothing, so posting this task has no effect.
     */
    public final void run()
    {
    }
}
