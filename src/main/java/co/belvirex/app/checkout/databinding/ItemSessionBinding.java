/*
 * Wraps one inflated session item view tree and holds references to its five required child views,
 * so callers can set text and visibility without repeated lookups. inflate builds the item_session
 * layout and hands the root to bind; callers that already hold such a tree can call bind directly.
 * bind looks up every child by ID and throws on the first one it cannot find, so a returned
 * binding never has a null field.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.checkout.R;

public final class ItemSessionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final LinearLayout signInLayout;

  @NonNull
  public final TextView signInTextView;

  @NonNull
  public final LinearLayout signedInLayout;

  @NonNull
  public final TextView signedInTextView;

  private ItemSessionBinding(@NonNull FrameLayout rootView, @NonNull TextView emailTextView,
      @NonNull LinearLayout signInLayout, @NonNull TextView signInTextView,
      @NonNull LinearLayout signedInLayout, @NonNull TextView signedInTextView) {
    this.rootView = rootView;
    this.emailTextView = emailTextView;
    this.signInLayout = signInLayout;
    this.signInTextView = signInTextView;
    this.signedInLayout = signedInLayout;
    this.signedInTextView = signedInTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // but still return the inflated root, which bind needs. Attaching is then done by hand, so
    // attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.item_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSessionBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the view that was not
    // found; with several views absent only the first is reported.
    missingId: {
      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.signInLayout;
      LinearLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLayout == null) {
        break missingId;
      }

      id = R.id.signInTextView;
      TextView signInTextView = ViewBindings.findChildViewById(rootView, id);
      if (signInTextView == null) {
        break missingId;
      }

      id = R.id.signedInLayout;
      LinearLayout signedInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signedInLayout == null) {
        break missingId;
      }

      id = R.id.signedInTextView;
      TextView signedInTextView = ViewBindings.findChildViewById(rootView, id);
      if (signedInTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout, even when all five
      // children were found.
      return new ItemSessionBinding((FrameLayout) rootView, emailTextView, signInLayout,
          signInTextView, signedInLayout, signedInTextView);
    }
    // getResourceName turns the integer ID into a name of the form package:id/entry. For example,
    // when signInLayout is absent the message ends in package:id/signInLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
