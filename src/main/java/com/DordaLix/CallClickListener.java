/*
 * Dialog button handler that places a call at once, through ACTION_CALL, to the number stored
 * under "number" in the phone-list entry chosen when the listener was built.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

final class CallClickListener
    implements android.content.DialogInterface.OnClickListener
{

    private ContactPhoneItemClickListener host;
    private final int index;

    CallClickListener(ContactPhoneItemClickListener listener, int i)
    {
        host = listener;
        index = i;
    }

    @Override
	public final void onClick(DialogInterface dialog, int i)
    {
        // The index is fixed at construction; the map must hold a non-null "number" or toString
        // throws.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
			+ ((Map) host.activity.phoneList.get(this.index)).get("number").toString()));
        host.activity.startActivity(intent);
    }
}
