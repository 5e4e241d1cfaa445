/*
 * Dialog handler that collects every "number" value from the activity's phone list and passes
 * them, with ContactPhoneActivity.contactName, to ContactInviteActivity through its static fields
 * before starting it. When the list is empty it shows an alert instead.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Map;

final class InviteContactsClickListener
    implements android.content.DialogInterface.OnClickListener
{

    private InviteMenuItemListener owner;

    InviteContactsClickListener(InviteMenuItemListener listener)
    {
        owner = listener;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        String as[] = new String[owner.activity.phoneList.size()];
        if(owner.activity.phoneList.size() > 0)
        {
            for(int j = 0; j < owner.activity.phoneList.size(); j++)
                as[j] = ((Map)owner.activity.phoneList.get(j)).get("number").toString();

            // The statics are set before startActivity so they are in place when the new screen
            // reads them.
            ContactInviteActivity.inviteName = ContactPhoneActivity.contactName;
            ContactInviteActivity.inviteNumbers = as;
            Intent intent = new Intent(owner.activity, ContactInviteActivity.class);
            owner.activity.startActivity(intent);
            return;
        } else
        {
            (new AlertDialog.Builder(owner.activity)).setTitle("\u8054\u7CFB\u4EBA\u65E0\u53F7\u7801\uFF0C\u8BF7\u91CD\u65B0\u9009\u62E9").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("\u786E\u5B9A", null).show();
            return;
        }
    }
}
