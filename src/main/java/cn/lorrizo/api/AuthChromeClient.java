/*
 * Forwards each page title the auth web view receives to the owning AuthView as its title;
 * progress changes go only to the default handler.
 */
package cn.lorrizo.api;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AuthChromeClient extends WebChromeClient {

    private AuthView authView;


    AuthChromeClient(AuthView authView) {
        super();
        this.authView = authView;
    }


    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }


    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.authView.setTitle(title);
    }

}
