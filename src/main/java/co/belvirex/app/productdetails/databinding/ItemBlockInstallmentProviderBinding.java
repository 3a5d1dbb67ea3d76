/*
 * Wraps the item_block_installment_provider layout, a ConstraintLayout root holding a logo
 * ImageView and a TextView. bind takes the root itself as installmentPaymentLayout, then looks up
 * the two children by id. It throws a NullPointerException naming the first missing child, and
 * calls the private constructor only when both are found.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;

public final class ItemBlockInstallmentProviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: it is the cast root, not a looked-up child, so it can never be
   * reported missing.
   */
  @NonNull
  public final ConstraintLayout installmentPaymentLayout;

  @NonNull
  public final ImageView installmentPaymentLogo;

  @NonNull
  public final TextView installmentPaymentText;

  private ItemBlockInstallmentProviderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout installmentPaymentLayout,
      @NonNull ImageView installmentPaymentLogo, @NonNull TextView installmentPaymentText) {
    this.rootView = rootView;
    this.installmentPaymentLayout = installmentPaymentLayout;
    this.installmentPaymentLogo = installmentPaymentLogo;
    this.installmentPaymentText = installmentPaymentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockInstallmentProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockInstallmentProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root. addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_block_installment_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockInstallmentProviderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      // The root is cast before the lookups, so a root of another type fails with
      // ClassCastException even if both children exist.
      ConstraintLayout installmentPaymentLayout = (ConstraintLayout) rootView;

      id = R.id.installmentPaymentLogo;
      ImageView installmentPaymentLogo = ViewBindings.findChildViewById(rootView, id);
      if (installmentPaymentLogo == null) {
        break missingId;
      }

      id = R.id.installmentPaymentText;
      TextView installmentPaymentText = ViewBindings.findChildViewById(rootView, id);
      if (installmentPaymentText == null) {
        break missingId;
      }

      return new ItemBlockInstallmentProviderBinding((ConstraintLayout) rootView,
          installmentPaymentLayout, installmentPaymentLogo, installmentPaymentText);
    }
    // id holds whichever of the two lookups just returned null, checked logo first and then text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
