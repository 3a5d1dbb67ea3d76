/*
 * Binds the contact list fragment's layout: a FrameLayout root holding a progress bar, a send
 * button and the RecyclerView of contacts. bind resolves the three views by id in turn and builds
 * the binding only when all are found; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package co.belvirex.app.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.R;

public final class FragmentContactListBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as a FrameLayout, the type bind casts the root to.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar contactListProgressbar;

  @NonNull
  public final Button contactListSend;

  @NonNull
  public final RecyclerView contactListView;

  private FragmentContactListBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar contactListProgressbar, @NonNull Button contactListSend, @NonNull RecyclerView contactListView) {
    this.rootView = rootView;
    this.contactListProgressbar = contactListProgressbar;
    this.contactListSend = contactListSend;
    this.contactListView = contactListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form leaves the new view unattached and with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactListBinding bind(@NonNull View rootView) {
    // Before each lookup id is set to the view sought, so the shared error below reports that one.
    int id;
    missingId: {
      id = R.id.contact_list_progressbar;
      ProgressBar contactListProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (contactListProgressbar == null) {
        break missingId;
      }

      id = R.id.contact_list_send;
      Button contactListSend = ViewBindings.findChildViewById(rootView, id);
      if (contactListSend == null) {
        break missingId;
      }

      id = R.id.contact_list_view;
      // The list must sit under the root, since findChildViewById searches the root's descendants.
      RecyclerView contactListView = ViewBindings.findChildViewById(rootView, id);
      if (contactListView == null) {
        break missingId;
      }

      return new FragmentContactListBinding((FrameLayout) rootView, contactListProgressbar, contactListSend, contactListView);
    }
    // Reached only through a break, when some lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
