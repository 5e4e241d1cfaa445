/*
 * Saves edited reply SMS text into the sms column of each Mode_Set row whose code matches the code
 * given at construction, and reports the outcome with a toast.
 */
package com.DordaLix;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class UpdateSmsClickListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    private final ModeDbHelper dbHelper;
    private final String code;
    private OnTheWay2Activity activity;

    UpdateSmsClickListener(final OnTheWay2Activity activity, final EditText editText, final ModeDbHelper dbHelper, final String code) {
        this.activity = activity;
        this.editText = editText;
        this.dbHelper = dbHelper;
        this.code = code;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final String string = this.editText.getText().toString();
        // Empty text is refused with a toast and nothing is written; text of only spaces passes
        // this check.
        if (string.length() == 0) {
            Toast.makeText(this.activity,"修改失败，回复短信内容不能为空", Toast.LENGTH_SHORT).show();
        }
        else {
            final ModeDbHelper updateSmsTask = this.dbHelper;
            final String code = this.code;
            final ContentValues contentValues = new ContentValues();
            contentValues.put("sms", string);
            // The success toast below appears whatever number of rows this update changes,
            // including zero.
            updateSmsTask.getWritableDatabase().update("Mode_Set", contentValues, "code=?", new String[] { code });
            Toast.makeText(this.activity,"修改成功", Toast.LENGTH_SHORT).show();
        }
    }
}
