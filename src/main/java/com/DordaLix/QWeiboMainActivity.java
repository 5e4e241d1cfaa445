/*
 * Lets the user post a short status message to a microblog service. onCreate builds the editor,
 * fills it with default text, which changes when ShareMainActivity reports a status text, and
 * hands this activity to separate listener, watcher and handler classes. Those classes read and
 * change the package-visible fields. The static helpers check and show the 140-character limit.
 * parseErrorMessage turns an error response into a message that starts with the share-failure
 * text.
 */
package com.DordaLix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DordaLix.util.StringUtils;
import com.microblog.sdk.api.WeiboClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QWeiboMainActivity extends Activity
{
	public WeiboClient qweiboClient;
	/**
	 * Static, so every instance shares it; each onCreate reassigns it to the private "login_DB"
	 * preferences.
	 */
	public static SharedPreferences loginPrefs;
	/**
	 * Assigned in onCreate to a WeiboShareHandler, so it is null before then.
	 */
	public  Handler handler;
	
	private Button sendButton = null;
	private Button closeButton = null;
	EditText contentEdit = null;
	LinearLayout limitLayout = null;
	TextView limitText = null;
	String shareText = "";
	private String defaultContent;
	private int contentLength;
	
	ProgressDialog progressDialog = null;
	
	/**
	 * Size of the fixed pool created in each onCreate.
	 */
	private static int threadCount = 4;
	ExecutorService executor;
	
	
	/**
	 * Matches whole tags such as "<errcode>1</errcode>", so code 1 never matches code 10. Within
	 * one ret block a later match overwrites an earlier one. Example:
	 * "<ret>3</ret><errcode>4</errcode>" yields the token-timeout text with the failure prefix.
	 */
	public static String parseErrorMessage(String errorMsg)
	{
		String errorMessage = "";
		// Under ret 1 only errcode 1 is mapped; any other errcode falls through to the generic
		// text.
		if(errorMsg.contains("<ret>1</ret>"))
		{
			if(errorMsg.contains("<errcode>1</errcode>"))
			{
				errorMessage = "clientip错误";
			}
		}
		if(errorMsg.contains("<ret>2</ret>"))
		{
			errorMessage = "频率受限";
		}
		if(errorMsg.contains("<ret>3</ret>"))
		{
			if(errorMsg.contains("<errcode>1</errcode>"))
			{
				errorMessage = "无效TOKEN,被吊销";
			}
			if(errorMsg.contains("<errcode>2</errcode>"))
			{
				errorMessage = "请求重放";
			}
			if(errorMsg.contains("<errcode>3</errcode>"))
			{
				errorMessage = "access_token不存在";
			}
			if(errorMsg.contains("<errcode>4</errcode>"))
			{
				errorMessage = "access_token超时";
			}
			if(errorMsg.contains("<errcode>5</errcode>"))
			{
				errorMessage = "oauth 版本不对";
			}
			if(errorMsg.contains("<errcode>6</errcode>"))
			{
				errorMessage = "oauth签名方法不对";
			}
			if(errorMsg.contains("<errcode>7</errcode>"))
			{
				errorMessage = "参数错误";
			}
			if(errorMsg.contains("<errcode>8</errcode>"))
			{
				errorMessage = "处理失败";
			}
			if(errorMsg.contains("<errcode>9</errcode>"))
			{
				errorMessage = "验证签名失败";
			}
			if(errorMsg.contains("<errcode>10</errcode>"))
			{
				errorMessage = "网络错误";
			}
			if(errorMsg.contains("<errcode>11</errcode>"))
			{
				errorMessage = "参数长度不对";
			}
			if(errorMsg.contains("<errcode>12</errcode>"))
			{
				errorMessage = "处理失败";
			}
			if(errorMsg.contains("<errcode>13</errcode>"))
			{
				errorMessage = "处理失败";
			}
			if(errorMsg.contains("<errcode>14</errcode>"))
			{
				errorMessage = "处理失败";
			}
			if(errorMsg.contains("<errcode>15</errcode>"))
			{
				errorMessage = "处理失败";
			}
		}
		// Under ret 4, errcodes 4–6 and 8–14 are mapped; others fall through to the generic text.
		if(errorMsg.contains("<ret>4</ret>"))
		{
			if(errorMsg.contains("<errcode>4</errcode>"))
			{
				errorMessage = "有过多脏话";
			}
			if(errorMsg.contains("<errcode>5</errcode>"))
			{
				errorMessage = "禁止访问";
			}
			if(errorMsg.contains("<errcode>6</errcode>"))
			{
				errorMessage = "父节点已不存在";
			}
			if(errorMsg.contains("<errcode>8</errcode>"))
			{
				errorMessage = "内容超过最大长度";
			}
			if(errorMsg.contains("<errcode>9</errcode>"))
			{
				errorMessage = "包含垃圾信息";
			}
			if(errorMsg.contains("<errcode>10</errcode>"))
			{
				errorMessage = "发表太快，被频率限制";
			}
			if(errorMsg.contains("<errcode>11</errcode>"))
			{
				errorMessage = "源消息已删除";
			}
			if(errorMsg.contains("<errcode>12</errcode>"))
			{
				errorMessage = "源消息审核中";
			}
			if(errorMsg.contains("<errcode>13</errcode>"))
			{
				errorMessage = "重复发表";
			}
			if(errorMsg.contains("<errcode>14</errcode>"))
			{
				errorMessage = "未实名认证";
			}
		}
		// Still empty when no ret/errcode pair matched, so only the generic failure text is
		// returned; otherwise the specific text follows a comma.
		if (errorMessage=="")
		{
			errorMessage = "微博分享失败";
		} else {
			errorMessage = "微博分享失败，"+errorMessage;
		}
		return errorMessage;
	}

	/** Checks that the content is neither empty nor longer than 140 characters. */
	static boolean checkContent(QWeiboMainActivity activity)
	{
		// Returns true only for a length of 1 to 140; either failure shows a toast and returns
		// false.
		boolean valid = false;
		if (StringUtils.isEmpty(activity.contentEdit.getText().toString()))
		{
			Toast.makeText(activity, "说点儿什么吧......", Toast.LENGTH_SHORT).show();
		}
		else if (activity.contentEdit.getText().toString().length() > 140)
		{
			// The toast reports the overflow: 150 characters gives 10.
			Toast.makeText(activity,
					"已超出" + (activity.contentEdit.getText().toString().length() - 140) + "字", Toast.LENGTH_SHORT).show();
		}
		else
		{
			valid = true;
		}
		return valid;
	}

	/** Shows the remaining character count, red once the 140 limit is exceeded. */
	static void updateTextLimit(QWeiboMainActivity activity)
	{
		int length = activity.contentEdit.getText().toString().length();
		// Both branches show 140 minus the length, so past the limit the count goes negative on
		// the red background (145 characters shows -5).
		if (length <= 140)
		{
			activity.limitLayout.setBackgroundResource(R.drawable.qweibo_delwords_green);
			activity.limitText.setText(String.valueOf(140 - length));
		} else {
			activity.limitLayout.setBackgroundResource(R.drawable.qweibo_delwords_red);
			activity.limitText.setText(String.valueOf(140 - length));
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.qweiboedit);
		// Refreshes the shared static preferences field for this instance.
		loginPrefs = getSharedPreferences("login_DB", Activity.MODE_PRIVATE);

		sendButton = (Button) findViewById(R.id.btnSend_Q);
		closeButton = (Button) findViewById(R.id.btnClose_Q);
		contentEdit = (EditText) findViewById(R.id.etEdit_Q);
		limitLayout = (LinearLayout) findViewById(R.id.ll_text_limit_unit_Q);
		limitText = (TextView) findViewById(R.id.tv_text_limit_Q);
		
		executor = Executors.newFixedThreadPool(threadCount);
		
		// The default text embeds the status text when there is one; otherwise it uses the plain
		// version.
		if(ShareMainActivity.getStatusText(this)=="")
		{
			this.defaultContent = "通信状态我做主！快来试试番茄情景 吧，http://www.sample-site.example。";
			this.contentLength = this.defaultContent.length();
		} else {
			this.defaultContent = "我正设置"+ShareMainActivity.getStatusText(this)+"状态，不方便接听电话。通信状态我做主！快来试试番茄情景 吧，http://www.sample-site.example。";
			this.contentLength = this.defaultContent.length();
		}
		// The text watcher is added only at the end, so this setText does not trigger it.
		this.contentEdit.setText(defaultContent);
		// The counter is set by hand because the watcher is not yet attached; without this it
		// would keep the layout's value.
		this.limitText.setText((140 - this.contentLength)+"");

		// Created but not shown here; setCancelable lets the user dismiss it.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage("分享中...");
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setCancelable(true);

		this.handler = new WeiboShareHandler(this);
		
		// closeButton and sendButton each get both a click listener and a touch listener.
		this.closeButton.setOnClickListener(new QWeiboLogoutClickListener(this));
		this.limitLayout.setOnClickListener(new WeiboClearInputListener(this));
		this.sendButton.setOnTouchListener(new WeiboSendTouchListener(this));
		this.closeButton.setOnTouchListener(new WeiboCloseTouchListener(this));
		this.limitLayout.setOnTouchListener(new WeiboLimitTouchListener(this));
		this.sendButton.setOnClickListener(new WeiboSendClickListener(this));
		
		// Attached last, so later edits keep the counter current through the watcher.
		WeiboTextWatcher watcher = new WeiboTextWatcher(this);
		this.contentEdit.addTextChangedListener(watcher);
	}
}
