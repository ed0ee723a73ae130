/*
 * Binds ManageProductScreen's four annotated view fields to the views with matching ids and clears
 * them again on unbind. The constructor does every lookup at once, and unbind may be called only
 * one time.
 */
package com.cydevan.store.myaccounttab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydevan.store.R;

public class ManageProductScreen_ViewBinding implements Unbinder {
  private ManageProductScreen target;

  @UiThread
  public ManageProductScreen_ViewBinding(ManageProductScreen target) {
    // Given only the activity, the lookups search its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageProductScreen_ViewBinding(ManageProductScreen target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.backIconImageView = Utils.findRequiredViewAsType(source, R.id.backIconImageView, "field 'backIconImageView'", ImageView.class);
    target.productAddButton = Utils.findRequiredViewAsType(source, R.id.productAddButton, "field 'productAddButton'", TextView.class);
    target.productListView = Utils.findRequiredViewAsType(source, R.id.productListView, "field 'productListView'", ListView.class);
    target.productListError = Utils.findRequiredViewAsType(source, R.id.productListError, "field 'productListError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageProductScreen target = this.target;
    // A second unbind throws here, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIconImageView = null;
    target.productAddButton = null;
    target.productListView = null;
    target.productListError = null;
  }
}
