/*
 * Binds the province dialog layout, which holds a search EditText and a RecyclerView under a
 * LinearLayout root. Both inflate methods end in bind. bind checks the two children in order and,
 * if either is absent, throws with the missing one's resource name.
 */
package co.belvirex.app.address.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.address.R;

/**
 * Generated from dialog_fragment_provinces.xml
 */
public final class DialogFragmentProvincesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView provincesRecyclerView;

  @NonNull
  public final EditText provincesSearch;

  /**
   * The root LinearLayout carries the id rootView itself, so it is also exposed here. This is the
   * same object as root, which getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  private DialogFragmentProvincesBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView provincesRecyclerView, @NonNull EditText provincesSearch,
      @NonNull LinearLayout rootView) {
    this.root = root;
    this.provincesRecyclerView = provincesRecyclerView;
    this.provincesSearch = provincesSearch;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogFragmentProvincesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so that bind receives the layout's root, then adds it to parent by hand
   * when asked. attachToParent true therefore needs a non-null parent.
   */
  @NonNull
  public static DialogFragmentProvincesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_provinces, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentProvincesBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // Breaking out of this block skips the return and falls through to the throw, with id naming
    // the first missing view.
    missingId: {
      id = R.id.provincesRecyclerView;
      RecyclerView provincesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (provincesRecyclerView == null) {
        break missingId;
      }

      id = R.id.provincesSearch;
      EditText provincesSearch = ViewBindings.findChildViewById(rootView, id);
      if (provincesSearch == null) {
        break missingId;
      }

      // The root's own id needs no lookup because the given view is that root. This cast and the
      // one in the constructor call throw ClassCastException if it is not a LinearLayout.
      LinearLayout rootView_ = (LinearLayout) rootView;

      return new DialogFragmentProvincesBinding((LinearLayout) rootView, provincesRecyclerView,
          provincesSearch, rootView_);
    }
    // Resolves the missing id to its package:type/entry name so the message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
