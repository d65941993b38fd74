/*
 * Shows a voucher in a dialog that hosts a WebView. Companion.show, or the static show, builds the
 * fragment with the nudge item in its arguments and does nothing if a dialog under the same tag is
 * already showing. onViewCreated reads the item back and calls setUpWebView, which loads the
 * nudge's detail page. When the page finishes loading, the progress bar is hidden, the WebView is
 * made visible, and three script calls pass the expiry and time zone to the page. Page scripts
 * close the dialog through the bridge object named appInterface.
 */
package com.cyletec.affiliate.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyletec.Util;
import com.cyletec.affiliate.R;
import com.cyletec.core.achitecture.base.BaseDialogFragment;
import com.cyletec.core.vibeclient.agent.model.NudgeItem;

public final class VoucherDialogFragment extends BaseDialogFragment {
   private static final String TAG = "VoucherDialogFragment";
   /**
    * The same string is written out literally where the arguments are stored and read, so changing
    * this constant alone would not change the key.
    */
   private static final String KEY_NUDGE_ITEM = "KEY_NUDGE_ITEM";
   public static final VoucherDialogFragment.Companion Companion = new VoucherDialogFragment.Companion();

   @SuppressLint({"SetJavaScriptEnabled"})
   private final void setUpWebView(final NudgeItem nudgeItem) {
      // Called only from onViewCreated, where getView() already returns the inflated layout.
      final WebView webView = (WebView)this.getView().findViewById(R.id.wv_voucher_screen);
      WebSettings settings = webView.getSettings();
      settings.setDomStorageEnabled(true);
      settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      // Both bridge methods dismiss with state loss, so a script call that arrives after the host
      // has saved its state still closes the dialog without throwing.
      webView.addJavascriptInterface(new Object() {
         @JavascriptInterface
         public final void cancel() {
            VoucherDialogFragment.this.dismissAllowingStateLoss();
         }

         @JavascriptInterface
         public final void closeVoucher() {
            VoucherDialogFragment.this.dismissAllowingStateLoss();
         }
      }, "appInterface");
      webView.loadUrl(nudgeItem.getContent().getNudge().getDetailUrl());
      webView.setWebViewClient(new WebViewClient() {
         @Override
         public void onPageFinished(WebView view, String url) {
            // The page can finish after the dialog is dismissed and its view destroyed, and the
            // early return skips the view lookups in that case.
            if (VoucherDialogFragment.this.getView() == null) {
               return;
            }
            ProgressBar loadingBar = VoucherDialogFragment.this.getView().findViewById(R.id.pb_loading);
            loadingBar.setVisibility(View.GONE);
            WebView voucherView = VoucherDialogFragment.this.getView().findViewById(R.id.wv_voucher_screen);
            voucherView.setVisibility(View.VISIBLE);
            // Hand the voucher expiry and the device time zone to the page scripts.
            long expires = nudgeItem.getData().getExpires();
            // The expiry is concatenated as a bare number and the zone ID as a single-quoted
            // string; for example, expires 500 and zone UTC give
            // javascript:changeRedeemDateTime(500, 'UTC').
            webView.loadUrl("javascript:changeRedeemDateTime(" + expires + ", '" + Util.INSTANCE.getTimeZone().getID() + "')");
            webView.loadUrl("javascript:changeValidTime(" + expires + ", '" + Util.INSTANCE.getTimeZone().getID() + "')");
            // Issued last, after both date updates.
            webView.loadUrl("javascript:showRedeemContent()");
         }
      });
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The custom theme supplies the look.
      this.setStyle(STYLE_NORMAL, R.style.VoucherCustomDialog);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_voucher_dialog, container, false);
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Bundle args = this.getArguments();
      if (args != null) {
         NudgeItem nudgeItem = (NudgeItem)args.getParcelable("KEY_NUDGE_ITEM");
         if (nudgeItem != null) {
            this.setUpWebView(nudgeItem);
         }
      }

   }

   // Static forwarder of the companion's function, for Kotlin callers (as @JvmStatic makes it).
   public static void show(FragmentManager fragmentManager, NudgeItem nudgeItem) {
      Companion.show(fragmentManager, nudgeItem);
   }

   public static final class Companion {
      private Companion() {
      }

      public final void show(FragmentManager fragmentManager, NudgeItem nudgeItem) {
         Fragment existing = fragmentManager.findFragmentByTag("VoucherDialogFragment");
         // A fragment under this tag that is not a VoucherDialogFragment counts as no dialog.
         VoucherDialogFragment dialog = existing instanceof VoucherDialogFragment ? (VoucherDialogFragment)existing : null;
         // If a dialog is found but not showing, a new instance is still added under the same tag.
         if (dialog != null && dialog.isShowing()) {
            return;
         }

         dialog = new VoucherDialogFragment();
         Bundle args = new Bundle();
         args.putParcelable("KEY_NUDGE_ITEM", nudgeItem);
         dialog.setArguments(args);
         // Lets the back key dismiss the dialog as well as the script calls.
         dialog.setCancelable(true);
         dialog.showAllowingStateLoss(fragmentManager, "VoucherDialogFragment");
      }
   }
}
