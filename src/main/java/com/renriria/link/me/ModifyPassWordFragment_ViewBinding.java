/*
 * Generated ButterKnife binding for ModifyPassWordFragment that assigns its three password fields
 * and routes clicks on the back and submit views to modifyBackBtn and modifySubBtn. Both views are
 * kept in fields so unbind can detach their listeners. unbind may run once and throws on a second
 * call.
 */
package com.renriria.link.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renriria.link.R;

public class ModifyPassWordFragment_ViewBinding<T extends ModifyPassWordFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listeners set in the constructor.
   */
  private View modifyBackView;
  private View modifySubView;

  @UiThread
  public ModifyPassWordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.me_old_password = Utils.findRequiredViewAsType(source, R.id.me_old_password, "field 'me_old_password'", EditText.class);
    target.me_new_password = Utils.findRequiredViewAsType(source, R.id.me_new_password, "field 'me_new_password'", EditText.class);
    target.me_confirm_password = Utils.findRequiredViewAsType(source, R.id.me_confirm_password, "field 'me_confirm_password'", EditText.class);
    View view;
    // The same local variable is reused for both button lookups, and each listener is attached
    // before the variable is reassigned.
    view = Utils.findRequiredView(source, R.id.me_modify_back, "method 'modifyBackBtn'");
    modifyBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyBackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.me_modify_sub, "method 'modifySubBtn'");
    modifySubView = view;
    // Debouncing ignores a quick second tap, which keeps one gesture from calling modifySubBtn
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifySubBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.me_old_password = null;
    target.me_new_password = null;
    target.me_confirm_password = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the released target.
    modifyBackView.setOnClickListener(null);
    modifyBackView = null;
    modifySubView.setOnClickListener(null);
    modifySubView = null;

    this.target = null;
  }
}
