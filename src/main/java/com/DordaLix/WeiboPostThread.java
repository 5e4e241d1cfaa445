/*
 * Posts the given text to the open.t.qq.com "t/add" API and reports the outcome to
 * QWeiboMainActivity's handler. The request parameters and the session's OAuth parameters are
 * signed with the consumer and token secrets and sent by POST, and the reply is tested for
 * "<ret>0</ret>". Message 0x4570 signals success. Message 0x4500 signals failure, with
 * activity.shareText set first for the handler to show.
 */
package com.DordaLix;

import android.os.Message;

import com.DordaLix.auth.ClientHolder;
import com.microblog.sdk.api.WeiboClient;
import com.microblog.sdk.http.HttpUtil;
import com.microblog.sdk.http.RequestSigner;
import com.microblog.sdk.oauth.OAuthSession;
import com.microblog.sdk.oauth.Parameter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public final class WeiboPostThread extends Thread
{

    private String content;
    private QWeiboMainActivity activity;

    public WeiboPostThread(QWeiboMainActivity activity, String content)
    {
        this.activity = activity;
        this.content = content;
        // This runs on the constructing thread, so the activity's client is replaced before run
        // starts.
        activity.qweiboClient = new WeiboClient();
    }

    public final void run()
    {
		try {
            OAuthSession session = ClientHolder.session;
            String text = content;
            // The device's own local host address is sent as clientip.
            String ip = InetAddress.getLocalHost().getHostAddress();
            List list = new ArrayList();
            list.add(new Parameter("format", "xml"));
            list.add(new Parameter("content", text));
            list.add(new Parameter("clientip", ip));
            list.add(new Parameter("jing", ""));
            list.add(new Parameter("wei", ""));
            // The session's parameters join the list so all are signed together.
            list.addAll(session.getParameters());
            new RequestSigner();

            String query = RequestSigner.buildSignedQuery("http://open.t.qq.com/api/t/add", "POST", session
				.getConsumerSecret(), session.getTokenSecret(), list);
            String reply = HttpUtil.post("http://open.t.qq.com/api/t/add".trim(), query.trim());

			if (reply.contains("<ret>0</ret>")) {
				Message message = new Message();
				// 0x4570 is 17776, the value WeiboShareHandler treats as success.
				message.what = 0x4570;
				activity.handler.sendMessage(message);
				return;
			} else {
				// shareText is set before the message is sent, so the handler reads the new text.
				activity.shareText = QWeiboMainActivity.parseErrorMessage(reply);
				Message message = new Message();
				message.what = 0x4500;
				activity.handler.sendMessage(message);
				return;
			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
        }
		// A request that failed is reported as a failed post.
		activity.shareText = QWeiboMainActivity.parseErrorMessage("");
		activity.handler.sendEmptyMessage(0x4500);
    }
}
