/*
 * Gives typed access to the item_sub_item_header_collection layout: a card and an image under a
 * ConstraintLayout root. inflate creates the tree and bind resolves collectionImageCard and then
 * collectionImageView. It returns a binding only when both exist, and otherwise throws an
 * exception naming the first missing one. The same two IDs are used in item_collection, but each
 * lookup searches only below the root passed in, so each layout is resolved separately.
 */
package co.belvirex.app.collectionlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.collectionlist.R;

public final class ItemSubItemHeaderCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView collectionImageCard;

  @NonNull
  public final ImageView collectionImageView;

  private ItemSubItemHeaderCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView collectionImageCard, @NonNull ImageView collectionImageView) {
    this.rootView = rootView;
    this.collectionImageCard = collectionImageCard;
    this.collectionImageView = collectionImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubItemHeaderCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubItemHeaderCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; the header is added to it below only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sub_item_header_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubItemHeaderCollectionBinding bind(@NonNull View rootView) {
    // If both views are missing, id holds R.id.collectionImageCard at the break, because that
    // lookup runs first.
    int id;
    missingId: {
      id = R.id.collectionImageCard;
      CardView collectionImageCard = ViewBindings.findChildViewById(rootView, id);
      if (collectionImageCard == null) {
        break missingId;
      }

      id = R.id.collectionImageView;
      ImageView collectionImageView = ViewBindings.findChildViewById(rootView, id);
      if (collectionImageView == null) {
        break missingId;
      }

      // Both lookups returned views; the cast needs the header layout's root to be a
      // ConstraintLayout.
      return new ItemSubItemHeaderCollectionBinding((ConstraintLayout) rootView, collectionImageCard, collectionImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
