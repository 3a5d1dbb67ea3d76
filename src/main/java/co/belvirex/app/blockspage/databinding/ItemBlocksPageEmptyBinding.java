/*
 * Binds the item_blocks_page_empty layout, whose root is a single EmptyStateView exposed both as
 * the root and as emptyState.
 */
package co.belvirex.app.blockspage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import co.belvirex.app.id_SeUQkleo7w.blockspageview.R;
import co.belvirex.app.utils.customviews.EmptyStateView;

public final class ItemBlocksPageEmptyBinding implements ViewBinding {
  private final EmptyStateView rootView;

  public final EmptyStateView emptyState;

  private ItemBlocksPageEmptyBinding(EmptyStateView rootView,
      EmptyStateView emptyState) {
    this.rootView = rootView;
    this.emptyState = emptyState;
  }

  @Override
  public EmptyStateView getRoot() {
    return rootView;
  }

  public static ItemBlocksPageEmptyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemBlocksPageEmptyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand, so the returned root is the inflated view.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_blocks_page_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemBlocksPageEmptyBinding bind(View rootView) {
    // Null is rejected explicitly, because casting null succeeds in Java and would otherwise yield
    // a binding whose views are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and emptyState are the same object. A root of any other type fails with a
    // ClassCastException.
    EmptyStateView emptyState = (EmptyStateView) rootView;

    return new ItemBlocksPageEmptyBinding((EmptyStateView) rootView, emptyState);
  }
}
