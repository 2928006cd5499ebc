/*
 * Generated ButterKnife binding that fills the four view fields of MeFeedBackFragment from the
 * inflated layout and routes clicks on the save button to saveFeedBackBtn. unbind reverses this
 * and may run only once.
 */
package com.renriria.link.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renriria.link.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MeFeedBackFragment_ViewBinding<T extends MeFeedBackFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener it set.
   */
  private View saveFeedBackView;

  @UiThread
  public MeFeedBackFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, naming the field in the message.
    target.me_tel = Utils.findRequiredViewAsType(source, R.id.me_tel, "field 'me_tel'", EditText.class);
    target.me_feedback_img = Utils.findRequiredViewAsType(source, R.id.me_feedback_img, "field 'me_feedback_img'", SimpleDraweeView.class);
    target.me_feedback_back_btn = Utils.findRequiredViewAsType(source, R.id.me_feedback_back_btn, "field 'me_feedback_back_btn'", LinearLayout.class);
    target.feedBackText = Utils.findRequiredViewAsType(source, R.id.feedBackText, "field 'feedBackText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.saveFeedBackBtn, "method 'saveFeedBackBtn'");
    saveFeedBackView = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself after
    // the first, so a fast double tap calls saveFeedBackBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveFeedBackBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.me_tel = null;
    target.me_feedback_img = null;
    target.me_feedback_back_btn = null;
    target.feedBackText = null;

    saveFeedBackView.setOnClickListener(null);
    saveFeedBackView = null;

    this.target = null;
  }
}
