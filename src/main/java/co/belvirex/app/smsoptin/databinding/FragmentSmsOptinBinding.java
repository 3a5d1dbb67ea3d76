/*
 * Binds the fragment_sms_optin layout, whose root is a ScrollView, to typed fields for its header
 * texts, image, close icon, country list, sign-up button and other views. inflate builds the
 * layout and hands its root to bind. bind resolves each child by id in a fixed order. It either
 * returns a binding holding all of them or throws a NullPointerException naming the first id it
 * could not find. Every field is final and set once in the private constructor, so a binding can
 * only come from bind.
 */
package co.belvirex.app.smsoptin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.smsoptin.R;

public final class FragmentSmsOptinBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * This is the same object as rootView: bind takes it from the root itself instead of searching
   * the children.
   */
  @NonNull
  public final ScrollView containerScrollView;

  @NonNull
  public final View shadowBackground;

  @NonNull
  public final TextView smsCountryNotlisted;

  @NonNull
  public final RecyclerView smsCountryRecyclerView;

  @NonNull
  public final ImageView smsOptinClose;

  @NonNull
  public final ConstraintLayout smsOptinContainer;

  @NonNull
  public final TextView smsOptinCountry;

  @NonNull
  public final TextView smsOptinDescription;

  @NonNull
  public final TextView smsOptinHeader;

  @NonNull
  public final ImageView smsOptinImage;

  @NonNull
  public final AppCompatButton smsOptinSignup;

  @NonNull
  public final TextView smsOptinSubheader;

  @NonNull
  public final TextView smsOptinTitle;

  private FragmentSmsOptinBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView containerScrollView, @NonNull View shadowBackground,
      @NonNull TextView smsCountryNotlisted, @NonNull RecyclerView smsCountryRecyclerView,
      @NonNull ImageView smsOptinClose, @NonNull ConstraintLayout smsOptinContainer,
      @NonNull TextView smsOptinCountry, @NonNull TextView smsOptinDescription,
      @NonNull TextView smsOptinHeader, @NonNull ImageView smsOptinImage,
      @NonNull AppCompatButton smsOptinSignup, @NonNull TextView smsOptinSubheader,
      @NonNull TextView smsOptinTitle) {
    this.rootView = rootView;
    this.containerScrollView = containerScrollView;
    this.shadowBackground = shadowBackground;
    this.smsCountryNotlisted = smsCountryNotlisted;
    this.smsCountryRecyclerView = smsCountryRecyclerView;
    this.smsOptinClose = smsOptinClose;
    this.smsOptinContainer = smsOptinContainer;
    this.smsOptinCountry = smsOptinCountry;
    this.smsOptinDescription = smsOptinDescription;
    this.smsOptinHeader = smsOptinHeader;
    this.smsOptinImage = smsOptinImage;
    this.smsOptinSignup = smsOptinSignup;
    this.smsOptinSubheader = smsOptinSubheader;
    this.smsOptinTitle = smsOptinTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsOptinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmsOptinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater from attaching the view and returning the parent in place of the
    // inflated ScrollView, which bind needs as its root. A true attachToParent requires a non-null
    // parent, and the view is then added to it by hand.
    View root = inflater.inflate(R.layout.fragment_sms_optin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsOptinBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the shared error path below. id is updated
    // before each lookup so that the error can name exactly which view was absent.
    missingId: {
      // No lookup happens for the root, so id is not set here. If the root is not a ScrollView,
      // this cast throws ClassCastException before any child is checked, rather than the
      // missing-view error.
      ScrollView containerScrollView = (ScrollView) rootView;

      // Lookups run in this order and stop at the first null. For example, if both
      // sms_optin_header and sms_optin_title are absent, the header check comes first, so the
      // error names sms_optin_header and the title is never searched for.
      id = R.id.shadow_background;
      View shadowBackground = ViewBindings.findChildViewById(rootView, id);
      if (shadowBackground == null) {
        break missingId;
      }

      id = R.id.sms_country_notlisted;
      TextView smsCountryNotlisted = ViewBindings.findChildViewById(rootView, id);
      if (smsCountryNotlisted == null) {
        break missingId;
      }

      id = R.id.smsCountryRecyclerView;
      RecyclerView smsCountryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (smsCountryRecyclerView == null) {
        break missingId;
      }

      id = R.id.sms_optin_close;
      ImageView smsOptinClose = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinClose == null) {
        break missingId;
      }

      id = R.id.sms_optin_container;
      ConstraintLayout smsOptinContainer = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinContainer == null) {
        break missingId;
      }

      id = R.id.sms_optin_country;
      TextView smsOptinCountry = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinCountry == null) {
        break missingId;
      }

      id = R.id.sms_optin_description;
      TextView smsOptinDescription = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinDescription == null) {
        break missingId;
      }

      id = R.id.sms_optin_header;
      TextView smsOptinHeader = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinHeader == null) {
        break missingId;
      }

      id = R.id.sms_optin_image;
      ImageView smsOptinImage = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinImage == null) {
        break missingId;
      }

      id = R.id.sms_optin_signup;
      AppCompatButton smsOptinSignup = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinSignup == null) {
        break missingId;
      }

      id = R.id.sms_optin_subheader;
      TextView smsOptinSubheader = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinSubheader == null) {
        break missingId;
      }

      id = R.id.sms_optin_title;
      TextView smsOptinTitle = ViewBindings.findChildViewById(rootView, id);
      if (smsOptinTitle == null) {
        break missingId;
      }

      return new FragmentSmsOptinBinding((ScrollView) rootView, containerScrollView,
          shadowBackground, smsCountryNotlisted, smsCountryRecyclerView, smsOptinClose,
          smsOptinContainer, smsOptinCountry, smsOptinDescription, smsOptinHeader, smsOptinImage,
          smsOptinSignup, smsOptinSubheader, smsOptinTitle);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry,
    // which is appended to the message. The exception thrown is a NullPointerException even though
    // no null reference was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
