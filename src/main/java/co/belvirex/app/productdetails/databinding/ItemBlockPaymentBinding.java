/*
 * Wraps the item_block_payment layout, whose root is itself an AddToCartSectionView. bind
 * therefore performs no child lookups, and both rootView and addToCartSectionView hold that same
 * view.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.productdetails.R;
import co.belvirex.app.productdetails.utils.customviews.AddToCartSectionView;

public final class ItemBlockPaymentBinding implements ViewBinding {
  @NonNull
  private final AddToCartSectionView rootView;

  @NonNull
  public final AddToCartSectionView addToCartSectionView;

  private ItemBlockPaymentBinding(@NonNull AddToCartSectionView rootView,
      @NonNull AddToCartSectionView addToCartSectionView) {
    this.rootView = rootView;
    this.addToCartSectionView = addToCartSectionView;
  }

  @Override
  @NonNull
  public AddToCartSectionView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for addView. The returned view is the
    // AddToCartSectionView root.
    View root = inflater.inflate(R.layout.item_block_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockPaymentBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, and casting null succeeds, so this check is what stops
    // a binding from being built around a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException.
    AddToCartSectionView addToCartSectionView = (AddToCartSectionView) rootView;

    return new ItemBlockPaymentBinding((AddToCartSectionView) rootView, addToCartSectionView);
  }
}
