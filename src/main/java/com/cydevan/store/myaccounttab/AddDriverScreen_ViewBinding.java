/*
 * Wires the views of the add-driver layout into the fields of an AddDriverScreen and clears them
 * again. The one-argument constructor looks views up in the activity's window decor view, so it
 * must run after the layout has been set; the two-argument one takes any root view. Each field is
 * filled by id and checked for type, and unbind() later nulls every one of them and drops the
 * reference to the screen so the views can be released.
 */
package com.cydevan.store.myaccounttab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydevan.store.R;

public class AddDriverScreen_ViewBinding implements Unbinder {
  /**
   * The screen being bound; the constructor sets it and unbind() sets it to null, which is how a
   * second unbind() call is detected.
   */
  private AddDriverScreen target;

  @UiThread
  public AddDriverScreen_ViewBinding(AddDriverScreen target) {
    // Uses the decor view as the root, so every id below must be somewhere in the activity's
    // current content; calling this before setContentView would make the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDriverScreen_ViewBinding(AddDriverScreen target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is missing
    // from the source tree or the view is not of the given class, so a layout change that renames
    // or retypes a view fails here, at bind time, rather than later with a null field.
    target.driverNameEditText = Utils.findRequiredViewAsType(source, R.id.driverNameEditText, "field 'driverNameEditText'", EditText.class);
    target.driverPhotoBrowseButton = Utils.findRequiredViewAsType(source, R.id.driverPhotoBrowseButton, "field 'driverPhotoBrowseButton'", Button.class);
    target.selectedDriverImageFile = Utils.findRequiredViewAsType(source, R.id.selectedDriverImageFile, "field 'selectedDriverImageFile'", TextView.class);
    target.contactNumberET = Utils.findRequiredViewAsType(source, R.id.contactNumberET, "field 'contactNumberET'", EditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.passwordET, "field 'passwordET'", EditText.class);
    target.vichelTypeSpinner = Utils.findRequiredViewAsType(source, R.id.vichelTypeSpinner, "field 'vichelTypeSpinner'", Spinner.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.emailET, "field 'emailET'", EditText.class);
    target.addressNameEditText = Utils.findRequiredViewAsType(source, R.id.addressNameEditText, "field 'addressNameEditText'", EditText.class);
    target.perorderRadioButton = Utils.findRequiredViewAsType(source, R.id.perorderRadioButton, "field 'perorderRadioButton'", RadioButton.class);
    target.distanceRadioButton = Utils.findRequiredViewAsType(source, R.id.distanceRadioButton, "field 'distanceRadioButton'", RadioButton.class);
    target.payamountEditText = Utils.findRequiredViewAsType(source, R.id.payamountEditText, "field 'payamountEditText'", EditText.class);
    target.passportBrowseButton = Utils.findRequiredViewAsType(source, R.id.passportBrowseButton, "field 'passportBrowseButton'", Button.class);
    target.passportSelectedFile = Utils.findRequiredViewAsType(source, R.id.passportSelectedFile, "field 'passportSelectedFile'", TextView.class);
    target.licenseBrowseButton = Utils.findRequiredViewAsType(source, R.id.licenseBrowseButton, "field 'licenseBrowseButton'", Button.class);
    target.licenseSelectedFile = Utils.findRequiredViewAsType(source, R.id.licenseSelectedFile, "field 'licenseSelectedFile'", TextView.class);
    target.signupButton = Utils.findRequiredViewAsType(source, R.id.signupButton, "field 'signupButton'", Button.class);
    target.driverImage = Utils.findRequiredViewAsType(source, R.id.driverImage, "field 'driverImage'", ImageView.class);
    target.nidPassportImage = Utils.findRequiredViewAsType(source, R.id.nidPassportImage, "field 'nidPassportImage'", ImageView.class);
    target.licenseImage = Utils.findRequiredViewAsType(source, R.id.licenseImage, "field 'licenseImage'", ImageView.class);
    target.licenseLayout = Utils.findRequiredViewAsType(source, R.id.licenseLayout, "field 'licenseLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDriverScreen target = this.target;
    // A second call fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind() hits the check above.
    this.target = null;

    // After this the screen's view fields are null, so code in the screen that runs after
    // unbinding must not touch them.
    target.driverNameEditText = null;
    target.driverPhotoBrowseButton = null;
    target.selectedDriverImageFile = null;
    target.contactNumberET = null;
    target.passwordET = null;
    target.vichelTypeSpinner = null;
    target.emailET = null;
    target.addressNameEditText = null;
    target.perorderRadioButton = null;
    target.distanceRadioButton = null;
    target.payamountEditText = null;
    target.passportBrowseButton = null;
    target.passportSelectedFile = null;
    target.licenseBrowseButton = null;
    target.licenseSelectedFile = null;
    target.signupButton = null;
    target.driverImage = null;
    target.nidPassportImage = null;
    target.licenseImage = null;
    target.licenseLayout = null;
  }
}
