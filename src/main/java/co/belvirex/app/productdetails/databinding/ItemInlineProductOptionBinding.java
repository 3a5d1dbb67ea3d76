/*
 * Binds one inline product option item: a FrameLayout root holding an InlineSelectorPillView. The
 * static inflate methods create item_inline_product_option and forward its root to bind, which
 * locates the pill by id. The binding exists only once that lookup succeeds.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;
import co.belvirex.commonui.customviews.InlineSelectorPillView;

public final class ItemInlineProductOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InlineSelectorPillView inlineProductOption;

  private ItemInlineProductOptionBinding(@NonNull FrameLayout rootView, @NonNull InlineSelectorPillView inlineProductOption) {
    this.rootView = rootView;
    this.inlineProductOption = inlineProductOption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInlineProductOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInlineProductOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false yields layout params that fit that parent;
    // addView then attaches the item when requested.
    View root = inflater.inflate(R.layout.item_inline_product_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInlineProductOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inlineProductOption;
      // The lookup's type comes from the assigned variable. A view with this id that is not an
      // InlineSelectorPillView therefore fails with ClassCastException rather than the
      // missing-view error.
      InlineSelectorPillView inlineProductOption = ViewBindings.findChildViewById(rootView, id);
      if (inlineProductOption == null) {
        break missingId;
      }

      return new ItemInlineProductOptionBinding((FrameLayout) rootView, inlineProductOption);
    }
    // Reached only when the pill is absent; the message uses the id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
