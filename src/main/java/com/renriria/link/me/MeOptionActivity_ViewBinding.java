/*
 * Binds MeOptionActivity's view fields in Butter Knife's generated-binding form. The constructor
 * looks up five required views in source by id and stores them in the target's fields. unbind
 * nulls those same fields and drops the target reference.
 */
package com.renriria.link.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renriria.link.R;

public class MeOptionActivity_ViewBinding<T extends MeOptionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MeOptionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has the wrong class; the
    // quoted field name appears in that error.
    target.fragment_me_clear_cache = Utils.findRequiredViewAsType(source, R.id.fragment_me_clear_cache, "field 'fragment_me_clear_cache'", RelativeLayout.class);
    target.me_opt_toolbar = Utils.findRequiredViewAsType(source, R.id.me_opt_toolbar, "field 'me_opt_toolbar'", LinearLayout.class);
    target.fragment_me_set_security = Utils.findRequiredViewAsType(source, R.id.fragment_me_set_security, "field 'fragment_me_set_security'", RelativeLayout.class);
    target.fragment_me_set_remind = Utils.findRequiredViewAsType(source, R.id.fragment_me_set_remind, "field 'fragment_me_set_remind'", RelativeLayout.class);
    target.app_cache = Utils.findRequiredViewAsType(source, R.id.app_cache, "field 'app_cache'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragment_me_clear_cache = null;
    target.me_opt_toolbar = null;
    target.fragment_me_set_security = null;
    target.fragment_me_set_remind = null;
    target.app_cache = null;

    // Clearing the reference marks the binding as used up, which is the state the null check above
    // detects.
    this.target = null;
  }
}
