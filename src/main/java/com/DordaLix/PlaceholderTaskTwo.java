package com.DordaLix;

final class PlaceholderTaskTwo
    implements Runnable
{

    private ContactsUiCallback host;

    PlaceholderTaskTwo(ContactsUiCallback contactsactivity)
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
