/*
 * App-level outcomes that CallbackAdapter maps HTTP results onto.
 */
package cn.lorrizo.api.http;

public interface ResponseCallback {

	public void onFailure();

	public void onSuccess(Object response);

	public void onError();
}
