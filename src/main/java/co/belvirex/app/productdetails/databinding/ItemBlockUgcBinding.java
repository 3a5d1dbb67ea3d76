/*
 * Binds the views of the item_block_ugc layout: a LinearLayout root holding a title TextView, a
 * RecyclerView and a view-all TextView. inflate creates the layout, attaching it to the parent
 * only when asked, and hands the root to bind. bind finds the three children by id and throws if
 * any of them is missing.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;

public final class ItemBlockUgcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RecyclerView ugcBlockRecyclerView;

  @NonNull
  public final TextView viewAllTextView;

  private ItemBlockUgcBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull RecyclerView ugcBlockRecyclerView, @NonNull TextView viewAllTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.ugcBlockRecyclerView = ugcBlockRecyclerView;
    this.viewAllTextView = viewAllTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockUgcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockUgcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent while still returning the layout root itself for bind.
    View root = inflater.inflate(R.layout.item_block_ugc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockUgcBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run title, recycler, view-all, and id keeps the last one tried, so a failure
    // reports the first missing child in that order.
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.ugcBlockRecyclerView;
      RecyclerView ugcBlockRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ugcBlockRecyclerView == null) {
        break missingId;
      }

      id = R.id.viewAllTextView;
      TextView viewAllTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewAllTextView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root is another
      // type.
      return new ItemBlockUgcBinding((LinearLayout) rootView, titleTextView, ugcBlockRecyclerView, viewAllTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
