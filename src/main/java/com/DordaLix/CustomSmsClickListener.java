/*
 * Saves the text typed into a dialog's edit field as the mode_custom_sms preference when the
 * dialog button is pressed, and shows a toast with the outcome.
 */
package com.DordaLix;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.DordaLix.prefs.PrefUtil;

final class CustomSmsClickListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    private final Context context;


    CustomSmsClickListener(final EditText editText, final Context context) {
        this.editText = editText;
        this.context = context;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final String string = this.editText.getText().toString();
        // An empty field is refused with a toast and leaves any stored value unchanged; text of
        // only spaces is not empty and is saved.
        if (string.length() == 0) {
            Toast.makeText(this.context,"修改失败，回复短信内容不能为空", Toast.LENGTH_SHORT).show();
        }
        else {
            PrefUtil.putString(this.context, "mode_custom_sms", string);
            Toast.makeText(this.context,"修改成功", Toast.LENGTH_SHORT).show();
        }
    }
}
