/*
 * Binds a layout whose root is itself the product-options RecyclerView, so there are no children
 * to look up. bind only checks for null and casts, which leaves rootView and
 * productOptionsRecyclerView as the same object.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.productdetails.R;

public final class ItemBlockVariantSelectionInlineBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView productOptionsRecyclerView;

  private ItemBlockVariantSelectionInlineBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView productOptionsRecyclerView) {
    this.rootView = rootView;
    this.productOptionsRecyclerView = productOptionsRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockVariantSelectionInlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockVariantSelectionInlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_block_variant_selection_inline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockVariantSelectionInlineBinding bind(@NonNull View rootView) {
    // A null view is rejected with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the view passed in is not a RecyclerView. Both
    // fields then share this one instance, so changing one changes the other.
    RecyclerView productOptionsRecyclerView = (RecyclerView) rootView;

    return new ItemBlockVariantSelectionInlineBinding((RecyclerView) rootView, productOptionsRecyclerView);
  }
}
