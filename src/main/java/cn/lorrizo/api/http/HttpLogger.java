package cn.lorrizo.api.http;

import android.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;
import org.apache.http.util.EntityUtils;

final class HttpLogger {

	private HttpLogger() {

	}

	/**
	 * A null content makes this read the entity itself, which drains a one-shot stream. Read
	 * failures are only logged.
	 */
	static void logEntity(HttpEntity entity, String content) {
		try {
			if (content == null) {
				content = EntityUtils.toString(entity);
			}
			Log.d("HttpHelper", "Content:" + content);
		} catch (Exception e) {
			Log.e("HttpHelper", e.getLocalizedMessage(), e);
		}
	}

	static void logHeaders(HttpMessage request) {
		Header[] headers = request.getAllHeaders();
		if (headers != null) {
			for (Header header : headers)
				Log.d("HttpHelper", "header:" + header.getName() + "=" + header.getValue());
		}
	}
}
