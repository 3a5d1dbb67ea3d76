/*
 * Binds the tags layout, whose root element is itself the RecyclerView. bind does no child lookup.
 * It reuses the root as tagsRecyclerView, so getRoot and that field return the same object.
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

public final class ItemBlockProductTagsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView tagsRecyclerView;

  private ItemBlockProductTagsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView tagsRecyclerView) {
    this.rootView = rootView;
    this.tagsRecyclerView = tagsRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockProductTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockProductTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_block_product_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockProductTagsBinding bind(@NonNull View rootView) {
    // This explicit check gives a NullPointerException whose message is "rootView" when null slips
    // past the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Because the list is the root and not a child, no id search is needed. The cast throws
    // ClassCastException if the root is any other view type.
    RecyclerView tagsRecyclerView = (RecyclerView) rootView;

    return new ItemBlockProductTagsBinding((RecyclerView) rootView, tagsRecyclerView);
  }
}
