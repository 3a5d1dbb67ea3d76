/*
 * Binds the item_blocks_page_unknown layout. No child views are exposed, so the binding only holds
 * and returns the inflated root.
 */
package co.belvirex.app.blockspage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import co.belvirex.app.id_SeUQkleo7w.blockspageview.R;

public final class ItemBlocksPageUnknownBinding implements ViewBinding {
  private final View rootView;

  private ItemBlocksPageUnknownBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ItemBlocksPageUnknownBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemBlocksPageUnknownBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the inflated view is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_blocks_page_unknown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only a null root is rejected. Any View type is accepted, since no cast or child lookup is
   * done, so bind never inspects the layout's contents.
   */
  public static ItemBlocksPageUnknownBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemBlocksPageUnknownBinding(rootView);
  }
}
