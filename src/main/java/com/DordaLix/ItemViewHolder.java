/*
 * Holds a list row's title and check box views together with the adapter that created the holder.
 */
package com.DordaLix;

import android.widget.CheckBox;
import android.widget.TextView;

final class ItemViewHolder {
    TextView title;
    CheckBox checkBox;
    private ContactListAdapter parent;

    ItemViewHolder(ContactListAdapter adapter)
    {
        this.parent = adapter;
    }
}
