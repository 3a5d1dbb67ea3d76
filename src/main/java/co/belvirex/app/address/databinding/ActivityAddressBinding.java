/*
 * Holds typed references to the address screen's views. A caller either inflates the
 * activity_address layout through one of the inflate methods, both of which end in bind, or passes
 * an existing root view straight to bind. bind looks up each required child by id in a fixed
 * order. If any child is absent it throws with that id's resource name, so it never returns a
 * partly filled binding. Every field is final and set once in the private constructor, so a
 * binding never changes after it is created.
 */
package co.belvirex.app.address.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.address.R;
import co.belvirex.app.address.utils.customviews.ShippingFieldView;

/**
 * Generated from activity_address.xml
 */
public final class ActivityAddressBinding implements ViewBinding {
  /**
   * The layout's outer LinearLayout, kept private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, this is never null, because bind builds the object only after
   * all fourteen lookups have succeeded.
   */
  @NonNull
  public final LinearLayout billingCheckboxLayout;

  /**
   * One of nine ShippingFieldView fields, each bound to the view whose id has the same name in the
   * layout.
   */
  @NonNull
  public final ShippingFieldView cityShippingField;

  @NonNull
  public final ShippingFieldView countryShippingField;

  @NonNull
  public final ShippingFieldView emailShippingField;

  @NonNull
  public final ShippingFieldView fullNameShippingField;

  @NonNull
  public final ShippingFieldView phoneShippingField;

  @NonNull
  public final AppCompatButton saveAddressButton;

  @NonNull
  public final CheckBox shippingCheckbox;

  @NonNull
  public final TextView shippingMethod;

  @NonNull
  public final ShippingFieldView stateShippingField;

  @NonNull
  public final ShippingFieldView streetShippingField;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ShippingFieldView unitShippingField;

  @NonNull
  public final ShippingFieldView zipCodeShippingField;

  /**
   * Only bind calls this, after every lookup has succeeded. The argument order must match the call
   * at the end of bind: most parameters share the ShippingFieldView type, so a swap would still
   * compile but would bind the wrong view.
   */
  private ActivityAddressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout billingCheckboxLayout, @NonNull ShippingFieldView cityShippingField,
      @NonNull ShippingFieldView countryShippingField,
      @NonNull ShippingFieldView emailShippingField,
      @NonNull ShippingFieldView fullNameShippingField,
      @NonNull ShippingFieldView phoneShippingField, @NonNull AppCompatButton saveAddressButton,
      @NonNull CheckBox shippingCheckbox, @NonNull TextView shippingMethod,
      @NonNull ShippingFieldView stateShippingField,
      @NonNull ShippingFieldView streetShippingField, @NonNull Toolbar toolbar,
      @NonNull ShippingFieldView unitShippingField,
      @NonNull ShippingFieldView zipCodeShippingField) {
    this.rootView = rootView;
    this.billingCheckboxLayout = billingCheckboxLayout;
    this.cityShippingField = cityShippingField;
    this.countryShippingField = countryShippingField;
    this.emailShippingField = emailShippingField;
    this.fullNameShippingField = fullNameShippingField;
    this.phoneShippingField = phoneShippingField;
    this.saveAddressButton = saveAddressButton;
    this.shippingCheckbox = shippingCheckbox;
    this.shippingMethod = shippingMethod;
    this.stateShippingField = stateShippingField;
    this.streetShippingField = streetShippingField;
    this.toolbar = toolbar;
    this.unitShippingField = unitShippingField;
    this.zipCodeShippingField = zipCodeShippingField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false so that inflate returns the layout's own root, which
   * bind needs, rather than the parent. A given parent still supplies layout params. Attaching is
   * then done by hand, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // Labeled block: any failed lookup breaks out of it, skips the return and lands on the throw
    // below, with id still naming the missing view.
    missingId: {
      // id is assigned before each lookup so the error can name the view that is absent. Views are
      // checked in this order and only the first missing one is reported. For example, with no
      // toolbar but everything else present, the message names toolbar and the later views are
      // never looked up.
      id = R.id.billingCheckboxLayout;
      LinearLayout billingCheckboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingCheckboxLayout == null) {
        break missingId;
      }

      id = R.id.cityShippingField;
      ShippingFieldView cityShippingField = ViewBindings.findChildViewById(rootView, id);
      if (cityShippingField == null) {
        break missingId;
      }

      id = R.id.countryShippingField;
      ShippingFieldView countryShippingField = ViewBindings.findChildViewById(rootView, id);
      if (countryShippingField == null) {
        break missingId;
      }

      id = R.id.emailShippingField;
      ShippingFieldView emailShippingField = ViewBindings.findChildViewById(rootView, id);
      if (emailShippingField == null) {
        break missingId;
      }

      id = R.id.fullNameShippingField;
      ShippingFieldView fullNameShippingField = ViewBindings.findChildViewById(rootView, id);
      if (fullNameShippingField == null) {
        break missingId;
      }

      id = R.id.phoneShippingField;
      ShippingFieldView phoneShippingField = ViewBindings.findChildViewById(rootView, id);
      if (phoneShippingField == null) {
        break missingId;
      }

      id = R.id.saveAddressButton;
      AppCompatButton saveAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (saveAddressButton == null) {
        break missingId;
      }

      id = R.id.shippingCheckbox;
      CheckBox shippingCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (shippingCheckbox == null) {
        break missingId;
      }

      id = R.id.shippingMethod;
      TextView shippingMethod = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethod == null) {
        break missingId;
      }

      id = R.id.stateShippingField;
      ShippingFieldView stateShippingField = ViewBindings.findChildViewById(rootView, id);
      if (stateShippingField == null) {
        break missingId;
      }

      id = R.id.streetShippingField;
      ShippingFieldView streetShippingField = ViewBindings.findChildViewById(rootView, id);
      if (streetShippingField == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unitShippingField;
      ShippingFieldView unitShippingField = ViewBindings.findChildViewById(rootView, id);
      if (unitShippingField == null) {
        break missingId;
      }

      id = R.id.zipCodeShippingField;
      ShippingFieldView zipCodeShippingField = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeShippingField == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups have succeeded. The cast needs the given root to be
      // a LinearLayout; otherwise it throws ClassCastException here.
      return new ActivityAddressBinding((LinearLayout) rootView, billingCheckboxLayout,
          cityShippingField, countryShippingField, emailShippingField, fullNameShippingField,
          phoneShippingField, saveAddressButton, shippingCheckbox, shippingMethod,
          stateShippingField, streetShippingField, toolbar, unitShippingField, zipCodeShippingField
          );
    }
    // getResourceName yields the full package:type/entry form, such as
    // co.belvirex.app.address:id/toolbar, so the message shows exactly which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
