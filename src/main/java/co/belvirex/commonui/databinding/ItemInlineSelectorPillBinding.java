/*
 * Gives typed access to the item_inline_selector_pill layout. bind takes the ConstraintLayout root
 * itself as backgroundView and finds three child views by id in order, throwing a
 * NullPointerException that names the first missing id.
 */
package co.belvirex.commonui.databinding;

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

import co.belvirex.commonui.R;

public final class ItemInlineSelectorPillBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout backgroundView;

  @NonNull
  public final TextView pillTextView;

  @NonNull
  public final ImageView removeIcon;

  @NonNull
  public final View unavailableOptionView;

  private ItemInlineSelectorPillBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundView, @NonNull TextView pillTextView,
      @NonNull ImageView removeIcon, @NonNull View unavailableOptionView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.pillTextView = pillTextView;
    this.removeIcon = removeIcon;
    this.unavailableOptionView = unavailableOptionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInlineSelectorPillBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the pill root gets no LayoutParams from a parent until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInlineSelectorPillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's LayoutParams here; attaching happens just
    // below, so the returned root is the pill, not the parent.
    View root = inflater.inflate(R.layout.item_inline_selector_pill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInlineSelectorPillBinding bind(@NonNull View rootView) {
    // backgroundView is the root itself, reached by cast because findChildViewById looks only at
    // views below the root.
    ConstraintLayout backgroundView = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // Lookups run in this order, so with removeIcon and unavailableOptionView both missing the
      // message names removeIcon.
      id = R.id.pillTextView;
      TextView pillTextView = ViewBindings.findChildViewById(rootView, id);
      if (pillTextView == null) {
        break missingId;
      }

      id = R.id.removeIcon;
      ImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon == null) {
        break missingId;
      }

      id = R.id.unavailableOptionView;
      View unavailableOptionView = ViewBindings.findChildViewById(rootView, id);
      if (unavailableOptionView == null) {
        break missingId;
      }

      // The root is stored twice: as the binding's root and as backgroundView.
      return new ItemInlineSelectorPillBinding((ConstraintLayout) rootView, backgroundView,
          pillTextView, removeIcon, unavailableOptionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
