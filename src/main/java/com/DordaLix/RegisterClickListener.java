/*
 * Click listener for the register button. It reads the phone number from the input and rejects an
 * empty one with a toast. Otherwise it stores the IMEI, IMSI and number in preferences, shows a
 * cancelable progress dialog and starts LoginResultThread, passing it this listener.
 * RegisterHandler later closes the dialog that is set up here.
 */
package com.DordaLix;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.DordaLix.prefs.PrefUtil;

/**
 * 注册按钮点击监听器类。
 * 
 */
final class RegisterClickListener implements View.OnClickListener {

    final RegisteActivity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    RegisterClickListener(final RegisteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // The number is kept on the activity as well as being written to preferences below.
        activity.phoneNumber = activity.numberEdit.getText().toString();
        // Only an exactly empty string is rejected; input made of spaces gets through.
        if (activity.phoneNumber.equals("")) {
            Toast.makeText(activity, "号码不能为空", Toast.LENGTH_SHORT)
            		.show();
        } else {
            // 存储IMEI到首选项
            PrefUtil.putString(activity, "phone_imei",
                                     activity.deviceId);
            // 存储IMSI到首选项
            PrefUtil.putString(activity, "phone_imsi",
                                     activity.subscriberId);

            // 存储手机号码到首选项
            PrefUtil.putString(activity, "phone_number",
                                     activity.phoneNumber);
            // 显示进度提示
            activity.progressDialog = ProgressDialog
                    .show(activity, "请稍候", "正在注册");
            // Back or a touch outside can cancel the dialog, which triggers CancelFinishListener,
            // built with this listener.
            activity.progressDialog.setCancelable(true);
            activity.progressDialog
                    .setOnCancelListener(new CancelFinishListener(this));
            // 启动注册线程
            new LoginResultThread(this).start();
        }
    }
}
