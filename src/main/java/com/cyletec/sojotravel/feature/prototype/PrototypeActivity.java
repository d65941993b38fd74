/*
 * Shows a toolbar title and a web page, both read from the launching intent's extras under
 * KEY_PROTOTYPE_TITLE and KEY_PROTOTYPE_URL. Each extra is optional, and a missing one leaves the
 * toolbar or the web view untouched. When a URL is given, the web view gets JavaScript turned on
 * and the inner WebClient, which loads every link the page follows back into the same web view.
 */
package com.cyletec.sojotravel.feature.prototype;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyletec.core.achitecture.base.BaseActivity;
import com.cyletec.core.widget.SojoCustomToolbar;
import com.cyletec.sojotravel.R;

import java.util.Optional;

public final class PrototypeActivity extends BaseActivity {
  public PrototypeActivity() {
    super(R.layout.activity_prototype);
  }

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // getExtras returns null when the activity is started without extras. Optional then skips the
    // title, as it also does when the key holds no string.
    Optional.ofNullable(getIntent().getExtras())
        .map(bundle -> bundle.getString("KEY_PROTOTYPE_TITLE"))
        .ifPresent(s -> ((SojoCustomToolbar) findViewById(R.id.toolbar_prototype)).setTitle(s));

    // The client, the JavaScript settings and the load run only when a URL is present. The client
    // is set before loadUrl so that navigation from the first page already goes through it.
    Optional.ofNullable(getIntent().getExtras())
        .map(bundle -> bundle.getString("KEY_PROTOTYPE_URL"))
        .ifPresent(url -> {
          ((WebView) findViewById(R.id.wv_prototype)).setWebViewClient(new WebClient());
          ((WebView) findViewById(R.id.wv_prototype)).getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
          ((WebView) findViewById(R.id.wv_prototype)).getSettings().setJavaScriptEnabled(true);
          ((WebView) findViewById(R.id.wv_prototype)).loadUrl(url);
        });
  }

  public final class WebClient extends WebViewClient {

    // Keeps every navigation inside the prototype web view.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // A null request or a request without a URL loads nothing. The method still returns true, so
      // the web view never follows that navigation on its own.
      Optional.ofNullable(request)
          .map(WebResourceRequest::getUrl)
          .ifPresent(uri -> ((WebView) PrototypeActivity.this.findViewById(R.id.wv_prototype))
              .loadUrl(uri.toString()));
      return true;
    }
  }
}
