/*
 * Connects ProductUploadScreen's view fields to the views in its layout and releases them again.
 * The constructor looks up each view by id under a root view, casts it to the field's type and
 * assigns it to the screen. unbind, which may run only once, clears the kept target and then nulls
 * every one of those same fields. Each field set in the constructor is nulled in unbind, so a view
 * added in one place must be added in the other.
 */
package com.cydevan.store.myaccounttab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydevan.store.R;

public class ProductUploadScreen_ViewBinding implements Unbinder {
  private ProductUploadScreen target;

  @UiThread
  public ProductUploadScreen_ViewBinding(ProductUploadScreen target) {
    // With no root given, the activity's decor view is searched, which holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductUploadScreen_ViewBinding(ProductUploadScreen target, View source) {
    // The screen is kept so unbind can later clear the same fields.
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.productPhotoBrowseButton = Utils.findRequiredViewAsType(source, R.id.productPhotoBrowseButton, "field 'productPhotoBrowseButton'", Button.class);
    target.imageUploadLayout = Utils.findRequiredViewAsType(source, R.id.imageUploadLayout, "field 'imageUploadLayout'", RelativeLayout.class);
    target.mainCategoryNameET = Utils.findRequiredViewAsType(source, R.id.mainCategoryNameET, "field 'mainCategoryNameET'", EditText.class);
    target.subCategoryNameET = Utils.findRequiredViewAsType(source, R.id.subCategoryNameET, "field 'subCategoryNameET'", EditText.class);
    target.singleRadioButton = Utils.findRequiredViewAsType(source, R.id.singleRadioButton, "field 'singleRadioButton'", RadioButton.class);
    target.mulitpleRadioButton = Utils.findRequiredViewAsType(source, R.id.mulitpleRadioButton, "field 'mulitpleRadioButton'", RadioButton.class);
    target.productNameEditText = Utils.findRequiredViewAsType(source, R.id.productNameEditText, "field 'productNameEditText'", EditText.class);
    target.varientNameEditText = Utils.findRequiredViewAsType(source, R.id.varientNameEditText, "field 'varientNameEditText'", EditText.class);
    target.priceEditText = Utils.findRequiredViewAsType(source, R.id.priceEditText, "field 'priceEditText'", EditText.class);
    target.saleEditText = Utils.findRequiredViewAsType(source, R.id.saleEditText, "field 'saleEditText'", EditText.class);
    target.quantityEditText = Utils.findRequiredViewAsType(source, R.id.quantityEditText, "field 'quantityEditText'", EditText.class);
    target.batchCodeEditText = Utils.findRequiredViewAsType(source, R.id.batchCodeEditText, "field 'batchCodeEditText'", EditText.class);
    target.descriptionEditText = Utils.findRequiredViewAsType(source, R.id.descriptionEditText, "field 'descriptionEditText'", EditText.class);
    target.addProductButton = Utils.findRequiredViewAsType(source, R.id.addProductButton, "field 'addProductButton'", Button.class);
    target.singlePricelayout = Utils.findRequiredViewAsType(source, R.id.singlePricelayout, "field 'singlePricelayout'", RelativeLayout.class);
    target.addPriceLayoutbutton = Utils.findRequiredViewAsType(source, R.id.addPriceLayoutbutton, "field 'addPriceLayoutbutton'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.productImage, "field 'productImage'", ImageView.class);
    target.productImageLayout = Utils.findRequiredViewAsType(source, R.id.productImageLayout, "field 'productImageLayout'", RelativeLayout.class);
    // Looked up as a RecyclerView, so the layout must use that class or a subclass for this id.
    target.priceOptionListView = Utils.findRequiredViewAsType(source, R.id.priceOptionListView, "field 'priceOptionListView'", RecyclerView.class);
    target.imageDeleteButton = Utils.findRequiredViewAsType(source, R.id.imageDeleteButton, "field 'imageDeleteButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductUploadScreen target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding drops its own hold on the screen before the fields are
    // cleared.
    this.target = null;

    // Nulling the fields stops the screen from holding on to views after its layout is gone.
    target.productPhotoBrowseButton = null;
    target.imageUploadLayout = null;
    target.mainCategoryNameET = null;
    target.subCategoryNameET = null;
    target.singleRadioButton = null;
    target.mulitpleRadioButton = null;
    target.productNameEditText = null;
    target.varientNameEditText = null;
    target.priceEditText = null;
    target.saleEditText = null;
    target.quantityEditText = null;
    target.batchCodeEditText = null;
    target.descriptionEditText = null;
    target.addProductButton = null;
    target.singlePricelayout = null;
    target.addPriceLayoutbutton = null;
    target.productImage = null;
    target.productImageLayout = null;
    target.priceOptionListView = null;
    target.imageDeleteButton = null;
  }
}
