/*
 * Wraps the inflated fragment_blocks_page layout, a ConstraintLayout root holding a ProgressBar
 * and a RecyclerView, and exposes those views as fields. The inflate methods inflate the layout
 * and hand the root to bind. bind looks up each child by ID and either returns a binding or
 * throws, naming the first ID it could not find.
 */
package co.belvirex.app.blockspage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.id_SeUQkleo7w.blockspageview.R;

public final class FragmentBlocksPageBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout blocksPage;

  public final ProgressBar blocksPageProgressIndicator;

  public final RecyclerView blocksPageRecyclerView;

  private FragmentBlocksPageBinding(ConstraintLayout rootView,
      ConstraintLayout blocksPage, ProgressBar blocksPageProgressIndicator,
      RecyclerView blocksPageRecyclerView) {
    this.rootView = rootView;
    this.blocksPage = blocksPage;
    this.blocksPageProgressIndicator = blocksPageProgressIndicator;
    this.blocksPageRecyclerView = blocksPageRecyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentBlocksPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBlocksPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand, so the returned root is the
    // layout itself rather than the parent. When attachToParent is true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_blocks_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBlocksPageBinding bind(View rootView) {
    // The root itself is the blocksPage view. A root that is not a ConstraintLayout fails here
    // with a ClassCastException before any lookup.
    ConstraintLayout blocksPage = (ConstraintLayout) rootView;

    int id;
    // id is reassigned before each lookup so that, on a break, it still holds the ID that was
    // missing. The progress indicator is checked first, so if both views are absent the message
    // names it.
    missingId: {
      id = R.id.blocksPageProgressIndicator;
      ProgressBar blocksPageProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (blocksPageProgressIndicator == null) {
        break missingId;
      }

      id = R.id.blocksPageRecyclerView;
      RecyclerView blocksPageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (blocksPageRecyclerView == null) {
        break missingId;
      }

      return new FragmentBlocksPageBinding((ConstraintLayout) rootView, blocksPage,
          blocksPageProgressIndicator, blocksPageRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
