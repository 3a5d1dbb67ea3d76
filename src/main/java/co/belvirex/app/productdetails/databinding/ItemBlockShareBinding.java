/*
 * Binds the share layout, a ConstraintLayout holding an image and a text view, to typed
 * references. inflate builds the tree from item_block_share and passes its root to bind. bind
 * resolves both children by id, image first, then wraps them with the root. A missing child causes
 * an exception instead of a holder with null fields.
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

public final class ItemBlockShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView shareImageView;

  @NonNull
  public final TextView shareTextView;

  private ItemBlockShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView shareImageView, @NonNull TextView shareTextView) {
    this.rootView = rootView;
    this.shareImageView = shareImageView;
    this.shareTextView = shareTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflated view itself is returned, and parent only shapes its
    // layout params. The explicit addView attaches it, and a null parent there fails.
    View root = inflater.inflate(R.layout.item_block_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockShareBinding bind(@NonNull View rootView) {
    int id;
    // If shareImageView is missing, the loop breaks before shareTextView is checked. The message
    // then names shareImageView even when both are absent.
    missingId: {
      id = R.id.shareImageView;
      ImageView shareImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.shareTextView;
      TextView shareTextView = ViewBindings.findChildViewById(rootView, id);
      if (shareTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. The two children were found
      // as descendants of it.
      return new ItemBlockShareBinding((ConstraintLayout) rootView, shareImageView, shareTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
