/*
 * Generated ButterKnife binding for MeWebView that looks up ten views (a container, two title bars
 * and their titles and buttons) and assigns them to the target's fields. It registers no click
 * listeners, so unbind only has to clear those fields and its own target reference. A second
 * unbind throws.
 */
package com.renriria.link.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renriria.link.R;

public class MeWebView_ViewBinding<T extends MeWebView> implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. Null marks the binding as already released.
   */
  protected T target;

  @UiThread
  public MeWebView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is of another type, so
    // the layout must contain all ten.
    target.webview_container = Utils.findRequiredViewAsType(source, R.id.webview_container, "field 'webview_container'", FrameLayout.class);
    target.webView_title = Utils.findRequiredViewAsType(source, R.id.webView_title, "field 'webView_title'", RelativeLayout.class);
    // The second header has its own back, close, title and share views, bound in the lines below.
    target.webView_title2 = Utils.findRequiredViewAsType(source, R.id.webView_title2, "field 'webView_title2'", RelativeLayout.class);
    target.webView_back_layout = Utils.findRequiredViewAsType(source, R.id.webView_back_layout, "field 'webView_back_layout'", LinearLayout.class);
    target.webView_head_title = Utils.findRequiredViewAsType(source, R.id.webView_head_title, "field 'webView_head_title'", TextView.class);
    target.webView_share_btn = Utils.findRequiredViewAsType(source, R.id.webView_share_btn, "field 'webView_share_btn'", ImageView.class);
    target.webView_back_btn2 = Utils.findRequiredViewAsType(source, R.id.webView_back_btn2, "field 'webView_back_btn2'", ImageView.class);
    target.webView_close_btn2 = Utils.findRequiredViewAsType(source, R.id.webView_close_btn2, "field 'webView_close_btn2'", ImageView.class);
    target.webView_head_title2 = Utils.findRequiredViewAsType(source, R.id.webView_head_title2, "field 'webView_head_title2'", TextView.class);
    target.webView_share_btn2 = Utils.findRequiredViewAsType(source, R.id.webView_share_btn2, "field 'webView_share_btn2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against releasing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webview_container = null;
    target.webView_title = null;
    target.webView_title2 = null;
    target.webView_back_layout = null;
    target.webView_head_title = null;
    target.webView_share_btn = null;
    target.webView_back_btn2 = null;
    target.webView_close_btn2 = null;
    target.webView_head_title2 = null;
    target.webView_share_btn2 = null;

    // Dropping the target lets the activity be collected even while this binding object is still
    // referenced.
    this.target = null;
  }
}
