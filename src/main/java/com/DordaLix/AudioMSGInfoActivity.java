/*
 * Lets the user pick a contact, keeps that contact's mobile numbers, and sends text messages whose
 * sent and delivered results arrive as broadcasts. onResume registers two receivers for the two
 * action strings and onPause unregisters them, so results reach this screen only while it is in
 * front. onActivityResult fills phoneNumbers and selectedCount from the contacts provider.
 * mServiceReceiver uses the shared sending flag to start AudioMsgCheckThread once per message, or
 * closes the screen on an error. A static helper also registers voicemail with the server using
 * the stored token.
 */
package com.DordaLix;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsManager;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.DordaLix.http.HttpRequest;
import com.DordaLix.net.Result;
import com.DordaLix.handler.XmlResponseHandler;
import com.DordaLix.prefs.CallBlocker;
import com.DordaLix.prefs.PrefUtil;

public class AudioMSGInfoActivity extends FragmentActivity {
    public static String statusText;
	EditText numberInput;
	private ImageButton contactButton;
    String phoneNumber;
    String [] phoneNumbers;
    /**
     * Count of mobile numbers found for the last picked contact and the length of phoneNumbers;
     * zero means nothing usable was picked.
     */
    int selectedCount = 0;
    private EditText messageInput ;
    private Button sendButton;
    private Button cancelButton;
    String defaultMessage;
    Handler handler;
    private mServiceReceiver sendReceiver;
    private mServiceReceiver deliveredReceiver;
    /**
     * These action strings are used both by the PendingIntents built in sendSms and by the
     * IntentFilters in onResume, and they must match for the receivers to get the results.
     */
    String sendAction = "SMS_SEND_ACTIOIN";
    String deliveredAction = "SMS_DELIVERED_ACTION";
    String pendingNumber;
    
    /**
     * Becomes 1 after the first RESULT_OK broadcast for a message and 0 again after the second;
     * see mServiceReceiver.
     */
    int sending = 0;

	// 向服务器注册语音信箱
	public static Result registerVoicemail(Context context) {
		HttpRequest request = new HttpRequest("http://www.callserver.example:8080/open/vmregister", "POST");
		request.sendRequest("812", PrefUtil.getString(context, "token", ""));
		Result result = request.execute(new XmlResponseHandler());
		// 203 视为成功
		if (result.getCode().equals("203")) {
			// Callers then see "00" both for this code and for a plain "00" reply.
			result.setCode("00");
		}
		return result;
	}

	// 发送短信，发送和送达结果通过广播返回
	static void sendSms(AudioMSGInfoActivity activity, String number, String message) {
		SmsManager smsManager = SmsManager.getDefault();
		try {
			Intent sentIntent = new Intent(activity.sendAction);
			Intent deliveredIntent = new Intent(activity.deliveredAction);
			// Any exception is only printed, so a send that fails here never produces a sent or
			// delivered broadcast and the receivers stay silent.
			smsManager.sendTextMessage(number, null, message,
					PendingIntent.getBroadcast(activity.getApplicationContext(), 0, sentIntent, 0),
					PendingIntent.getBroadcast(activity.getApplicationContext(), 0, deliveredIntent, 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_msg_info);
		numberInput = (EditText)findViewById(R.id.sms_send_number);
		contactButton = (ImageButton)findViewById(R.id.sms_send_contact);
		messageInput = (EditText)findViewById(R.id.sms_send_text);
		sendButton = (Button)findViewById(R.id.sms_send_ok);
		cancelButton = (Button)findViewById(R.id.sms_send_cancel);
		defaultMessage = "通信状态我做主！快来试试来电情景吧，http://www.callapp.example。";
		messageInput.setHint(defaultMessage);
		messageInput.setHintTextColor(Color.BLACK);

		// Typing is disabled, so the field acts only as a button that opens the number picker; its
		// text is filled from onActivityResult.
		numberInput.setInputType(InputType.TYPE_NULL);
		numberInput.setCursorVisible(false);
		numberInput.setLongClickable(false);
		numberInput.setOnClickListener(new NumberClickListener(this));
		contactButton.setOnClickListener(new ContactPickClickListener(this));
		cancelButton.setOnClickListener(new FinishClickListener(this));
		sendButton.setOnClickListener(new SendOrderClickListener(this));
		handler = new CallMessageHandler(this);
	}

	@Override
	protected void onPause() {
		//取消短信发送广播注册
		unregisterReceiver(sendReceiver);
		//取消短信接收广播注册
		unregisterReceiver(deliveredReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		//注册短信发送广播
		IntentFilter sendFilter = new IntentFilter(sendAction);
		// Both receivers are the same class, so sent and delivered results go through one
		// onReceive and share the sending flag.
		sendReceiver = new mServiceReceiver(this);
		registerReceiver(sendReceiver, sendFilter);
		//注册短信接收广播
		IntentFilter deliveredFilter = new IntentFilter(deliveredAction);
		deliveredReceiver = new mServiceReceiver(this);
		registerReceiver(deliveredReceiver, deliveredFilter);
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);

		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Uri contactData = i.getData();
				// Request code 1 is the contact pick; the returned URI points at one contact row,
				// which is read from its first position.
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();

				int hasPhone = cursor.getInt(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
				// Reset before the checks so that a contact without a phone ends with zero and
				// takes the empty-hint branch below.
				selectedCount = 0;
				if (hasPhone > 0) {
					String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));

					ContentResolver cr = this.getContentResolver();
					Cursor pCur = cr.query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
							null, 
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, 
							null, 
							null);
					// Two passes over the same cursor: the first counts mobile numbers so the
					// array can be sized exactly, and the second fills it. Example: A (mobile), B
					// (landline) and C (mobile) give selectedCount 2 and phoneNumbers {A, C}.
					if (pCur.moveToFirst()) {
						while (!pCur.isAfterLast()){
							String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (CallBlocker.isMobileNumber(phone)) {
								selectedCount++;
							}
							pCur.moveToNext();
						}
						//保存电话号码
						phoneNumbers = new String[selectedCount];
						pCur.moveToFirst();
						// Starts at -1 and is incremented before each store, so the first mobile
						// number lands at index 0.
						int index = -1;
						while (!pCur.isAfterLast()){
							String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (CallBlocker.isMobileNumber(phone)) {
								index++;
								phoneNumbers[index] = phone;		
							}
							pCur.moveToNext();
						}
						if (!pCur.isClosed()) {
							pCur.close();
						}
					}
				}	

				String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
				// The field shows the contact's name in angle brackets rather than a number; the
				// numbers themselves are kept in phoneNumbers.
				if (selectedCount != 0) {
					numberInput.setText("<"+name+">");
					numberInput.setHint("请选择联系人");
				} else {
					numberInput.setText("");
					numberInput.setHint("此联系人无手机号码");
				}
				
			}
			break;
		default:
			break;
		}
	}

	// 用来处理短信息发送状态的广播
	public class mServiceReceiver extends BroadcastReceiver {
		final AudioMSGInfoActivity activity;
		
	
		public mServiceReceiver(AudioMSGInfoActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// getResultCode carries the outcome the system set on the sent or delivered
				// broadcast.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					// The first OK for a message sets sending to 1 and starts the check thread,
					// and the next OK (normally the delivery report) resets it, so the thread
					// starts once per sent-and-delivered pair.
					if (activity.sending == 1) {
						activity.sending = 0;
					}
					
					else {
					activity.sending = 1;	
					new AudioMsgCheckThread(this).start();
					}
					break;
	
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					// Each failure case shows a toast, closes the shared progress dialog held by
					// OnTheWay2Activity and ends this screen.
					Toast.makeText(activity, "短信发送失败", Toast.LENGTH_LONG).show();
					OnTheWay2Activity.progressDialog.dismiss();
					activity.finish();
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					Toast.makeText(activity, "没有信号", Toast.LENGTH_LONG).show();
					OnTheWay2Activity.progressDialog.dismiss();
					activity.finish();
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					Toast.makeText(activity, "没有短信格式描述单元", Toast.LENGTH_LONG).show();
					OnTheWay2Activity.progressDialog.dismiss();
					activity.finish();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Toast.makeText(activity, "短信服务不可用", Toast.LENGTH_LONG).show();
					OnTheWay2Activity.progressDialog.dismiss();
					activity.finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
}
