/*
 * Dialog button handler that opens a messaging app, through ACTION_SENDTO with an "smsto:" URI,
 * addressed to the number of the phone-list entry chosen when it was built.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

final class SmsSendClickListener
    implements android.content.DialogInterface.OnClickListener
{

    private ContactPhoneItemClickListener host;
    private final int index;

    SmsSendClickListener(ContactPhoneItemClickListener listener, int i)
    {
        host = listener;
        index = i;
    }

    @Override
	public final void onClick(DialogInterface dialog, int i)
    {
        // The map must hold a non-null "number", and an index outside phoneList throws.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
			+ ((Map) host.activity.phoneList.get(this.index)).get("number").toString()));
        host.activity.startActivity(intent);
    }
}
