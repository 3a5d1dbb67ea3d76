/*
 * Gives typed access to the item_custom_block layout. bind takes the FrameLayout root itself as
 * customBlock, so getRoot() and customBlock are the same view, then finds the customView container
 * and the loading progress bar beneath it; a missing one ends in a NullPointerException naming its
 * id.
 */
package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.commonui.R;

public final class ItemCustomBlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout customBlock;

  @NonNull
  public final FrameLayout customView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  private ItemCustomBlockBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout customBlock,
      @NonNull FrameLayout customView, @NonNull ProgressBar loadingProgressBar) {
    this.rootView = rootView;
    this.customBlock = customBlock;
    this.customView = customView;
    this.loadingProgressBar = loadingProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is detached and has no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_custom_block, parent, false);
    // A null parent here throws, since only attachToParent decides whether addView runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomBlockBinding bind(@NonNull View rootView) {
    // The root is taken by cast, not lookup, because findChildViewById only searches below it.
    FrameLayout customBlock = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.customView;
      FrameLayout customView = ViewBindings.findChildViewById(rootView, id);
      if (customView == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      // Both children were found; rootView is passed twice, once as root and once as customBlock.
      return new ItemCustomBlockBinding((FrameLayout) rootView, customBlock, customView,
          loadingProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
