/*
 * Binds a selected store row, rooted in a FrameLayout, to its edit icon and three text views.
 * inflate inflates the layout and passes the root to bind, which resolves the four ids in order
 * and either returns a complete binding or throws for the first id it cannot find.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.checkout.R;

public final class ItemSelectedStoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView editStore;

  @NonNull
  public final TextView pickupLabel;

  @NonNull
  public final TextView shipToStoreTitle;

  @NonNull
  public final TextView storeName;

  private ItemSelectedStoreBinding(@NonNull FrameLayout rootView, @NonNull ImageView editStore,
      @NonNull TextView pickupLabel, @NonNull TextView shipToStoreTitle,
      @NonNull TextView storeName) {
    this.rootView = rootView;
    this.editStore = editStore;
    this.pickupLabel = pickupLabel;
    this.shipToStoreTitle = shipToStoreTitle;
    this.storeName = storeName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectedStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only shapes the layout params and the caller receives an
    // unattached view. With true, the view is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_selected_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectedStoreBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of the block with id still set to that view's id. For example, an
    // absent storeName is reported only after the three earlier views were found.
    missingId: {
      id = R.id.editStore;
      ImageView editStore = ViewBindings.findChildViewById(rootView, id);
      if (editStore == null) {
        break missingId;
      }

      id = R.id.pickupLabel;
      TextView pickupLabel = ViewBindings.findChildViewById(rootView, id);
      if (pickupLabel == null) {
        break missingId;
      }

      id = R.id.shipToStoreTitle;
      TextView shipToStoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (shipToStoreTitle == null) {
        break missingId;
      }

      id = R.id.storeName;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a FrameLayout fails here
      // with a ClassCastException after all four lookups pass.
      return new ItemSelectedStoreBinding((FrameLayout) rootView, editStore, pickupLabel,
          shipToStoreTitle, storeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
