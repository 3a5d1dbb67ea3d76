/*
 * Binds the spinner_item_menu layout, a FrameLayout root holding a single Spinner. Instances come
 * only through inflate or bind. bind finds the spinner by id and throws if it is absent, so
 * menuItemSpinner is never null once a binding exists.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.R;

public final class SpinnerItemMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Spinner menuItemSpinner;

  private SpinnerItemMenuBinding(@NonNull FrameLayout rootView, @NonNull Spinner menuItemSpinner) {
    this.rootView = rootView;
    this.menuItemSpinner = menuItemSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards lets the parent supply layout params without
    // attaching unless asked.
    View root = inflater.inflate(R.layout.spinner_item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemMenuBinding bind(@NonNull View rootView) {
    // Set before the lookup so the error message can name the id that failed.
    int id;
    missingId: {
      id = R.id.menuItemSpinner;
      Spinner menuItemSpinner = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSpinner == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, which throws ClassCastException for any other root type.
      return new SpinnerItemMenuBinding((FrameLayout) rootView, menuItemSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
