/*
 * Binds the view_product_options_selector layout: a FrameLayout root with three Spinner views for
 * a first, second and third product option, two LinearLayouts named for the second and third
 * options, and two more LinearLayouts, optionsContainer and spinnerLayouts. inflate and bind hand
 * back a binding only when all seven children were found; otherwise bind throws
 * NullPointerException naming the first absent id. There is a layout field for the second and
 * third options but none for the first, only its spinner.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;

public final class ViewProductOptionsSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Spinner firstProductOptionSpinner;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final LinearLayout secondProductOptionLayout;

  @NonNull
  public final Spinner secondProductOptionSpinner;

  @NonNull
  public final LinearLayout spinnerLayouts;

  @NonNull
  public final LinearLayout thirdProductOptionLayout;

  @NonNull
  public final Spinner thirdProductOptionSpinner;

  private ViewProductOptionsSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull Spinner firstProductOptionSpinner, @NonNull LinearLayout optionsContainer,
      @NonNull LinearLayout secondProductOptionLayout, @NonNull Spinner secondProductOptionSpinner,
      @NonNull LinearLayout spinnerLayouts, @NonNull LinearLayout thirdProductOptionLayout,
      @NonNull Spinner thirdProductOptionSpinner) {
    this.rootView = rootView;
    this.firstProductOptionSpinner = firstProductOptionSpinner;
    this.optionsContainer = optionsContainer;
    this.secondProductOptionLayout = secondProductOptionLayout;
    this.secondProductOptionSpinner = secondProductOptionSpinner;
    this.spinnerLayouts = spinnerLayouts;
    this.thirdProductOptionLayout = thirdProductOptionLayout;
    this.thirdProductOptionSpinner = thirdProductOptionSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProductOptionsSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProductOptionsSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the selector's own root, the view bind must receive,
    // instead of parent.
    View root = inflater.inflate(R.layout.view_product_options_selector, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProductOptionsSelectorBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Lookups follow field order, so the first null decides which id the exception names; for
      // example, missing both the second layout and the third spinner reports
      // secondProductOptionLayout.
      id = R.id.firstProductOptionSpinner;
      // A view of another type under this id throws ClassCastException at this assignment rather
      // than yielding null.
      Spinner firstProductOptionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (firstProductOptionSpinner == null) {
        break missingId;
      }

      id = R.id.optionsContainer;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.secondProductOptionLayout;
      LinearLayout secondProductOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondProductOptionLayout == null) {
        break missingId;
      }

      id = R.id.secondProductOptionSpinner;
      Spinner secondProductOptionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (secondProductOptionSpinner == null) {
        break missingId;
      }

      // spinnerLayouts and optionsContainer are both looked up from the root, and
      // findChildViewById searches within each child of it, so neither has to be a direct child of
      // the root.
      id = R.id.spinnerLayouts;
      LinearLayout spinnerLayouts = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayouts == null) {
        break missingId;
      }

      id = R.id.thirdProductOptionLayout;
      LinearLayout thirdProductOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdProductOptionLayout == null) {
        break missingId;
      }

      id = R.id.thirdProductOptionSpinner;
      Spinner thirdProductOptionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (thirdProductOptionSpinner == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; it runs only after all seven lookups
      // succeeded.
      return new ViewProductOptionsSelectorBinding((FrameLayout) rootView,
          firstProductOptionSpinner, optionsContainer, secondProductOptionLayout,
          secondProductOptionSpinner, spinnerLayouts, thirdProductOptionLayout,
          thirdProductOptionSpinner);
    }
    // id still holds the failed lookup, which getResourceName turns into package:type/name text
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
