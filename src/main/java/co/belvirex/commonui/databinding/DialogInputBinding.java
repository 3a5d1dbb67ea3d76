/*
 * Gives typed access to the dialog_input layout: its LinearLayout root and three child views, one
 * of them an InlineSelectorPillView. inflate builds the layout and calls bind, which looks the
 * three children up by id in order and throws a NullPointerException naming the first one absent.
 */
package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.commonui.R;
import co.belvirex.commonui.customviews.InlineSelectorPillView;

public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InlineSelectorPillView inlineDiscountCodes;

  @NonNull
  public final EditText input;

  @NonNull
  public final ProgressBar progressIndicator;

  private DialogInputBinding(@NonNull LinearLayout rootView,
      @NonNull InlineSelectorPillView inlineDiscountCodes, @NonNull EditText input,
      @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.inlineDiscountCodes = inlineDiscountCodes;
    this.input = input;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-made LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets the parent create the root's LayoutParams; addView then
    // attaches it, and a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view.
    missingId: {
      id = R.id.inlineDiscountCodes;
      // Storing the result as InlineSelectorPillView throws ClassCastException if a view of
      // another class carries this id.
      InlineSelectorPillView inlineDiscountCodes = ViewBindings.findChildViewById(rootView, id);
      if (inlineDiscountCodes == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      return new DialogInputBinding((LinearLayout) rootView, inlineDiscountCodes, input,
          progressIndicator);
    }
    // The message is the fixed text followed by the resource name of the first absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
