/*
 * Binds the addresses screen's inflated layout to typed references for its root and six named
 * child views, so callers reach them without their own lookups. A caller either inflates through
 * one of the two inflate methods, which both end in bind, or passes an already inflated view
 * straight to bind. bind resolves each child in a fixed order and builds the instance only when
 * all six are found; otherwise it throws, naming the first missing id.
 */
package co.belvirex.app.subscriptions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.subscriptions.R;
import co.belvirex.app.utils.customviews.ThemedBoundedButton;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Top level container for the addresses activity
 */
public final class ActivityAddressesBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout; getRoot returns this exact view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Checked first in bind, so when it is absent the error names it even if later views are also
   * missing.
   */
  @NonNull
  public final FloatingActionButton addNewAddressButton;

  /**
   * The loading indicator
   */
  @NonNull
  public final ProgressBar progressIndicator;

  /**
   * The addresses container
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The button to save the selection
   */
  @NonNull
  public final ThemedBoundedButton saveButton;

  /**
   * The container to wrap the save button
   */
  @NonNull
  public final CardView saveButtonCard;

  /**
   * The toolbar container
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every lookup succeeded, so no argument is null here.
   */
  private ActivityAddressesBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addNewAddressButton, @NonNull ProgressBar progressIndicator,
      @NonNull RecyclerView recyclerView, @NonNull ThemedBoundedButton saveButton,
      @NonNull CardView saveButtonCard, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addNewAddressButton = addNewAddressButton;
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
    this.saveButton = saveButton;
    this.saveButtonCard = saveButtonCard;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root comes back detached and the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build fitting layout params, but attaching is done by hand
    // next; when attachToParent is true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_addresses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the failing id; only a full
    // pass returns, so the code after the block runs only on failure.
    missingId: {
      id = R.id.addNewAddressButton;
      FloatingActionButton addNewAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewAddressButton == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      ThemedBoundedButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.saveButtonCard;
      CardView saveButtonCard = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonCard == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with a ClassCastException rather than the
      // missing-view error.
      return new ActivityAddressesBinding((RelativeLayout) rootView, addNewAddressButton,
          progressIndicator, recyclerView, saveButton, saveButtonCard, toolbar);
    }
    // If both recyclerView and toolbar are missing, id holds R.id.recyclerView because it is
    // checked third, so only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
