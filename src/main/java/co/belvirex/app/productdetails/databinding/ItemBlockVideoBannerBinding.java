/*
 * Binds the video banner item: a FrameLayout root containing a thumbnail ImageView and a play
 * ImageView. inflate builds item_block_video_banner and defers to bind. bind looks both images up
 * by id and constructs the binding only when both exist.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;

public final class ItemBlockVideoBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView playImageView;

  @NonNull
  public final ImageView thumbnailImageView;

  private ItemBlockVideoBannerBinding(@NonNull FrameLayout rootView, @NonNull ImageView playImageView, @NonNull ImageView thumbnailImageView) {
    this.rootView = rootView;
    this.playImageView = playImageView;
    this.thumbnailImageView = thumbnailImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockVideoBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockVideoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView after inflation, so bind receives the banner root
    // whether or not it is attached.
    View root = inflater.inflate(R.layout.item_block_video_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockVideoBannerBinding bind(@NonNull View rootView) {
    int id;
    // playImageView is resolved before thumbnailImageView. If both are missing, the error names
    // playImageView, because the block is left at the first null.
    missingId: {
      id = R.id.playImageView;
      ImageView playImageView = ViewBindings.findChildViewById(rootView, id);
      if (playImageView == null) {
        break missingId;
      }

      id = R.id.thumbnailImageView;
      ImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other root type throws ClassCastException here.
      return new ItemBlockVideoBannerBinding((FrameLayout) rootView, playImageView, thumbnailImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
