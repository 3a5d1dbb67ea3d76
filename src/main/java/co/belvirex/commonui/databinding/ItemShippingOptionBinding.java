/*
 * Wraps the item_shipping_option layout: a ConstraintLayout root with an icon ImageView and two
 * TextViews, a title and a subtitle. inflate creates the view tree and forwards its root to bind.
 * bind looks up the icon, then the subtitle, then the title. The holder is built only when all
 * three lookups succeed, so every public field is non-null once construction returns.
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

public final class ItemShippingOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView shippingIcon;

  @NonNull
  public final TextView shippingSubtitleLabel;

  @NonNull
  public final TextView shippingTitleLabel;

  private ItemShippingOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView shippingIcon, @NonNull TextView shippingSubtitleLabel,
      @NonNull TextView shippingTitleLabel) {
    this.rootView = rootView;
    this.shippingIcon = shippingIcon;
    this.shippingSubtitleLabel = shippingSubtitleLabel;
    this.shippingTitleLabel = shippingTitleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShippingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShippingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent lets it create layout params for that container. Passing
    // false keeps attaching under the caller's flag, and a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_shipping_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShippingOptionBinding bind(@NonNull View rootView) {
    int id;
    // Each step first records its id in id and then breaks on a null result. The code after the
    // block therefore reports the first missing view, for example shippingSubtitleLabel if the
    // icon is present but the subtitle is not.
    missingId: {
      id = R.id.shippingIcon;
      ImageView shippingIcon = ViewBindings.findChildViewById(rootView, id);
      if (shippingIcon == null) {
        break missingId;
      }

      id = R.id.shippingSubtitleLabel;
      TextView shippingSubtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingSubtitleLabel == null) {
        break missingId;
      }

      id = R.id.shippingTitleLabel;
      TextView shippingTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingTitleLabel == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so a missing child is reported before a wrong root
      // type would raise ClassCastException.
      return new ItemShippingOptionBinding((ConstraintLayout) rootView, shippingIcon,
          shippingSubtitleLabel, shippingTitleLabel);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the absent entry readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
