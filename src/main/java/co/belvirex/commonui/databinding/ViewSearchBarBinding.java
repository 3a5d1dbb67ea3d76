/*
 * Binds the view_search_bar layout into an existing parent rather than creating a separate root.
 * inflate places the layout's views inside the given parent and then binds the parent itself, so
 * getRoot returns that parent. bind looks up five children (a barcode icon, a clear icon, an
 * EditText, a photo-search icon and a search icon) and builds the holder only when every one is
 * found. If any is missing, it throws naming the first id that came back null.
 */
package co.belvirex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.commonui.R;

public final class ViewSearchBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView barcodeImageView;

  @NonNull
  public final ImageView clearSearchIcon;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView photoSearchImageView;

  @NonNull
  public final ImageView searchIcon;

  private ViewSearchBarBinding(@NonNull View rootView, @NonNull ImageView barcodeImageView,
      @NonNull ImageView clearSearchIcon, @NonNull EditText editText,
      @NonNull ImageView photoSearchImageView, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.barcodeImageView = barcodeImageView;
    this.clearSearchIcon = clearSearchIcon;
    this.editText = editText;
    this.photoSearchImageView = photoSearchImageView;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with its parameter name before inflating, because the layout must
    // be inflated into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent immediately, so there is no
    // attach flag and no separate addView.
    inflater.inflate(R.layout.view_search_bar, parent);
    // The parent, not the inflate result, is bound, so the lookups below search the parent that
    // now holds the layout's views.
    return bind(parent);
  }

  @NonNull
  public static ViewSearchBarBinding bind(@NonNull View rootView) {
    // Lookups go barcode, clear, edit text, photo search, then search icon. id is set before each
    // one, so breaking out leaves the id of the first missing view for the message.
    int id;
    missingId: {
      id = R.id.barcodeImageView;
      ImageView barcodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImageView == null) {
        break missingId;
      }

      id = R.id.clearSearchIcon;
      ImageView clearSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchIcon == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.photoSearchImageView;
      ImageView photoSearchImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoSearchImageView == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, so any view that holds these five children
      // can be bound.
      return new ViewSearchBarBinding(rootView, barcodeImageView, clearSearchIcon, editText,
          photoSearchImageView, searchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
