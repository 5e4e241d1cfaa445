/*
 * Activity that runs an OAuth authorization in a web view: onCreate builds the authorize URL from
 * the intent extras plus response_type=token and loads it. AuthWebViewClient watches each
 * navigation; when one starts with the stored redirect URI, it parses that URL's query into a
 * Bundle through parseParams, sets it as the activity result, and AuthHandler finishes the
 * activity. The handler, redirect URI and progress dialog are package fields shared with those
 * helper classes.
 */
package cn.lorrizo.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import cn.lorrizo.api.http.HttpHelper;

import java.net.URI;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class AuthView extends Activity {

    Handler handler = new AuthHandler(this);

    String redirectUri;

    ProgressDialog progressDialog;


    /**
     * Copies each query name/value pair into a Bundle as a string; a repeated name keeps its last
     * value, and any parse failure is logged and rethrown as an unchecked exception.
     */
    static Bundle parseParams(String uri) {

        Bundle params = new Bundle();

        try {
            URI javaUri = new URI(uri);
            List<NameValuePair> list = URLEncodedUtils.parse(javaUri, "UTF-8");

            Iterator<NameValuePair> iterator = list.iterator();

            while (iterator.hasNext()) {
                NameValuePair item = iterator.next();
                String key = item.getName();
                String value = item.getValue();
                params.putString(key, value);
            }

            return params;
        } catch (Exception e) {
            Log.e("AuthView", e.getLocalizedMessage(), e);
            throw new RuntimeException(e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView below, or the request fails.
        this.requestWindowFeature(Window.FEATURE_PROGRESS);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("\u8bf7\u6c42\u4e2d,\u8bf7\u7a0d\u5019...");

        WebView webView = new WebView(this);
        this.setContentView(webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new AuthChromeClient(this));
        webView.setWebViewClient(new AuthWebViewClient(this));

        // The launching intent must carry extras including redirect_uri; that same bundle, with
        // response_type added, becomes the query of the authorize URL.
        Bundle bundle = this.getIntent().getExtras();
        this.redirectUri = bundle.getString("redirect_uri");
        bundle.putString("response_type", "token");
        String url = HttpHelper.createUri(
                "https://oauth.api.189.cn/emp/oauth2/authorize",
                bundle).toString();
        webView.loadUrl(url);
    }

}
