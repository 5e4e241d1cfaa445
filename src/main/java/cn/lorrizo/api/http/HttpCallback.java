/*
 * Reports a request's status and body, or that it failed.
 */
package cn.lorrizo.api.http;

public interface HttpCallback {

	public void onResponse(int statusCode, String content);

	public void onException();
}
