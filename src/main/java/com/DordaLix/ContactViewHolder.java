/*
 * Holds the name text view and icon image view of one ContactStatusAdapter row, with a reference
 * to that adapter.
 */
package com.DordaLix;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder
{

    TextView nameView;
    ImageView iconView;
    private ContactStatusAdapter owner;

    ContactViewHolder(ContactStatusAdapter contactstatusadapter)
    {
        this(contactstatusadapter, (byte) 0);
    }

    private ContactViewHolder(ContactStatusAdapter contactstatusadapter, byte byte0)
    {
        owner = contactstatusadapter;
    }
}
