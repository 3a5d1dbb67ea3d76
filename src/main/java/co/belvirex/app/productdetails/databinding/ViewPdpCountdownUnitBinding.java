/*
 * Gives typed access to the view_pdp_countdown_unit layout, a LinearLayout holding two text views
 * named unitNumberTextView and unitTextView. Both inflate overloads delegate to bind, which finds
 * the two children by id and throws naming the first missing one.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;

public final class ViewPdpCountdownUnitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView unitNumberTextView;

  @NonNull
  public final TextView unitTextView;

  private ViewPdpCountdownUnitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView unitNumberTextView, @NonNull TextView unitTextView) {
    this.rootView = rootView;
    this.unitNumberTextView = unitNumberTextView;
    this.unitTextView = unitTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPdpCountdownUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPdpCountdownUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the unit's own root for bind; a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_pdp_countdown_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPdpCountdownUnitBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Checked first, so if both text views are missing the message names unitNumberTextView, not
      // unitTextView.
      id = R.id.unitNumberTextView;
      TextView unitNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitNumberTextView == null) {
        break missingId;
      }

      id = R.id.unitTextView;
      TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type fails this cast with ClassCastException even
      // after both lookups have succeeded.
      return new ViewPdpCountdownUnitBinding((LinearLayout) rootView, unitNumberTextView,
          unitTextView);
    }
    // getResourceName resolves id, still set to the failed lookup, to the text appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
