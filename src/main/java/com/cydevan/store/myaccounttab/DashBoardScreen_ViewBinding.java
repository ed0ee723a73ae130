/*
 * Binds the four total TextViews of DashBoardScreen by id and clears them on unbind(), in the same
 * way as the other generated bindings. A lookup fails with an exception naming the field when a
 * view is missing or of another type.
 */
package com.cydevan.store.myaccounttab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydevan.store.R;

public class DashBoardScreen_ViewBinding implements Unbinder {
  private DashBoardScreen target;

  @UiThread
  public DashBoardScreen_ViewBinding(DashBoardScreen target) {
    // Roots the lookups at the window decor view, so it needs the content view set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashBoardScreen_ViewBinding(DashBoardScreen target, View source) {
    this.target = target;

    target.saleTextView = Utils.findRequiredViewAsType(source, R.id.saleTextView, "field 'saleTextView'", TextView.class);
    target.deliveredTextView = Utils.findRequiredViewAsType(source, R.id.deliveredTextView, "field 'deliveredTextView'", TextView.class);
    target.ordersTextView = Utils.findRequiredViewAsType(source, R.id.ordersTextView, "field 'ordersTextView'", TextView.class);
    target.customerTextView = Utils.findRequiredViewAsType(source, R.id.customerTextView, "field 'customerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashBoardScreen target = this.target;
    // Calling unbind() twice throws, since the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saleTextView = null;
    target.deliveredTextView = null;
    target.ordersTextView = null;
    target.customerTextView = null;
  }
}
