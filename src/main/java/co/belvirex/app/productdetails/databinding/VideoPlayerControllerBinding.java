/*
 * Exposes the views of the video_player_controller layout: play and pause buttons, position and
 * duration labels with a divider text view, a DefaultTimeBar from the ExoPlayer UI library, and
 * enter and exit full-screen buttons alongside two FrameLayout holders. Four ids use the exo_
 * prefix and the rest are camel case; the fields map both styles to camel-case names, so exo_pause
 * becomes exoPause. inflate creates the views and passes the root to bind, which also accepts an
 * existing view and returns a binding only when all ten children were found.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

public final class VideoPlayerControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton enterFullScreenImageButton;

  @NonNull
  public final ImageButton exitFullScreenImageButton;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final FrameLayout fullScreenButtonsLayout;

  @NonNull
  public final FrameLayout playPauseLayout;

  @NonNull
  public final TextView progressDurationDividerTextView;

  private VideoPlayerControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton enterFullScreenImageButton,
      @NonNull ImageButton exitFullScreenImageButton, @NonNull TextView exoDuration,
      @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull FrameLayout fullScreenButtonsLayout,
      @NonNull FrameLayout playPauseLayout, @NonNull TextView progressDurationDividerTextView) {
    this.rootView = rootView;
    this.enterFullScreenImageButton = enterFullScreenImageButton;
    this.exitFullScreenImageButton = exitFullScreenImageButton;
    this.exoDuration = exoDuration;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.fullScreenButtonsLayout = fullScreenButtonsLayout;
    this.playPauseLayout = playPauseLayout;
    this.progressDurationDividerTextView = progressDurationDividerTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the controller's own root, the view bind must receive,
    // instead of parent.
    View root = inflater.inflate(R.layout.video_player_controller, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerControllerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Ten lookups run in declaration order; the first null leaves the block, so later children
      // are not checked and only that one id is reported.
      id = R.id.enterFullScreenImageButton;
      ImageButton enterFullScreenImageButton = ViewBindings.findChildViewById(rootView, id);
      if (enterFullScreenImageButton == null) {
        break missingId;
      }

      id = R.id.exitFullScreenImageButton;
      ImageButton exitFullScreenImageButton = ViewBindings.findChildViewById(rootView, id);
      if (exitFullScreenImageButton == null) {
        break missingId;
      }

      // The layout id exo_duration is snake case while the field is exoDuration; renaming the id
      // in the layout changes R.id and breaks this reference at compile time.
      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageButton exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageButton exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      // DefaultTimeBar is assigned directly, so the view under exo_progress must be that class or
      // a subclass, or this line throws ClassCastException.
      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.fullScreenButtonsLayout;
      FrameLayout fullScreenButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenButtonsLayout == null) {
        break missingId;
      }

      id = R.id.playPauseLayout;
      FrameLayout playPauseLayout = ViewBindings.findChildViewById(rootView, id);
      if (playPauseLayout == null) {
        break missingId;
      }

      id = R.id.progressDurationDividerTextView;
      TextView progressDurationDividerTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressDurationDividerTextView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast requires a ConstraintLayout.
      return new VideoPlayerControllerBinding((ConstraintLayout) rootView, enterFullScreenImageButton,
          exitFullScreenImageButton, exoDuration, exoPause, exoPlay, exoPosition, exoProgress,
          fullScreenButtonsLayout, playPauseLayout, progressDurationDividerTextView);
    }
    // id still holds the failed lookup, for example R.id.exo_play when the play button is absent,
    // and getResourceName turns it into package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
