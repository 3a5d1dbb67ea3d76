/*
 * Gives the notes screen typed access to its button, text field and toolbar. inflate inflates the
 * layout and hands the root to bind, which resolves each child id in turn and returns a binding
 * only when all three are found.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.checkout.R;

public final class ActivityNotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton addNotesButton;

  @NonNull
  public final EditText notesEditText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityNotesBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton addNotesButton, @NonNull EditText notesEditText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addNotesButton = addNotesButton;
    this.notesEditText = notesEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notes, parent, false);
    // Attaching is done separately from inflation, so the returned root is the inflated layout
    // itself even when it is added to parent. In that case parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotesBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early skips the constructor and falls through to the error path, which
    // turns the last id set into its resource name. For example, a missing text field is reported
    // under its notesEditText resource name.
    missingId: {
      id = R.id.addNotesButton;
      AppCompatButton addNotesButton = ViewBindings.findChildViewById(rootView, id);
      if (addNotesButton == null) {
        break missingId;
      }

      id = R.id.notesEditText;
      EditText notesEditText = ViewBindings.findChildViewById(rootView, id);
      if (notesEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityNotesBinding((LinearLayout) rootView, addNotesButton, notesEditText,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
