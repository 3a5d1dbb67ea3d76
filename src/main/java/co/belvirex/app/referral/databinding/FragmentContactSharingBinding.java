/*
 * Binds the contact-sharing fragment's layout: under a FrameLayout root, a container LinearLayout,
 * an image, a description text and the contacts and invite buttons. bind looks up the five views
 * in a fixed order through findChildViewById, and the private constructor receives them only once
 * every lookup has returned a view; a missing one ends in a NullPointerException naming its
 * resource.
 */
package co.belvirex.app.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.R;

public final class FragmentContactSharingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The public fields stay non-null for the binding's life, since bind only builds it with all
   * views found.
   */
  @NonNull
  public final Button contactSharingContacts;

  @NonNull
  public final LinearLayout contactSharingContainer;

  @NonNull
  public final TextView contactSharingDescription;

  @NonNull
  public final ImageView contactSharingImage;

  @NonNull
  public final Button contactSharingInvite;

  private FragmentContactSharingBinding(@NonNull FrameLayout rootView, @NonNull Button contactSharingContacts, @NonNull LinearLayout contactSharingContainer, @NonNull TextView contactSharingDescription, @NonNull ImageView contactSharingImage, @NonNull Button contactSharingInvite) {
    this.rootView = rootView;
    this.contactSharingContacts = contactSharingContacts;
    this.contactSharingContainer = contactSharingContainer;
    this.contactSharingDescription = contactSharingDescription;
    this.contactSharingImage = contactSharingImage;
    this.contactSharingInvite = contactSharingInvite;
  }

  /**
   * The declared return type narrows ViewBinding's View to FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactSharingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root from it, while false keeps attaching under
    // this method's control.
    View root = inflater.inflate(R.layout.fragment_contact_sharing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactSharingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this first lookup fails, id still holds contact_sharing_contacts and the error names
      // it.
      id = R.id.contact_sharing_contacts;
      Button contactSharingContacts = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingContacts == null) {
        break missingId;
      }

      id = R.id.contact_sharing_container;
      LinearLayout contactSharingContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingContainer == null) {
        break missingId;
      }

      id = R.id.contact_sharing_description;
      TextView contactSharingDescription = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingDescription == null) {
        break missingId;
      }

      id = R.id.contact_sharing_image;
      ImageView contactSharingImage = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingImage == null) {
        break missingId;
      }

      // Reached only when the first four views were found.
      id = R.id.contact_sharing_invite;
      Button contactSharingInvite = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingInvite == null) {
        break missingId;
      }

      // The root view itself must be a FrameLayout; anything else fails this cast.
      return new FragmentContactSharingBinding((FrameLayout) rootView, contactSharingContacts, contactSharingContainer, contactSharingDescription, contactSharingImage, contactSharingInvite);
    }
    // getResourceName throws Resources.NotFoundException if id is not a known resource of the
    // view's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
