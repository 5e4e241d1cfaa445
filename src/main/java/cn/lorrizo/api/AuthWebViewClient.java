/*
 * Reports page-loading events of the auth web view to AuthView's handler as message codes and
 * detects the redirect that ends authorization. A page start matching the redirect URI prefix
 * sends -1, stores the parsed query as a RESULT_OK intent and stops loading; any other start sends
 * 1 to show the progress dialog, while a finished page or an error sends 0 to hide it.
 */
package cn.lorrizo.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AuthWebViewClient extends WebViewClient {

    private AuthView authView;


    AuthWebViewClient(AuthView authView) {
        super();
        this.authView = authView;
    }


    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        authView.handler.sendEmptyMessage(0);
    }


    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i("AuthView", String.format("OpenURL: %s", url));

        // the redirect URI carries the authorization result in its query
        if (url.startsWith(authView.redirectUri)) {
            Log.i("AuthView", String.format("ResultURL: %s", url));
            // The -1 message is only queued here and handled after this callback returns, so
            // setResult below still runs before the activity finishes.
            authView.handler.sendEmptyMessage(-1);

            Intent intent = new Intent();
            intent.putExtras(AuthView.parseParams(url));

            authView.setResult(Activity.RESULT_OK, intent);
            // Stops the web view from loading the redirect target, since only its URL's query
            // parameters are needed.
            view.stopLoading();
        } else {
            authView.handler.sendEmptyMessage(1);
            super.onPageStarted(view, url, favicon);
        }
    }


    @Override
    public final void onReceivedError(
            WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        authView.handler.sendEmptyMessage(0);
    }


    @Override
    public final void onReceivedSslError(
            WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load instead of proceeding to the page.
        handler.cancel();
    }

}
