/*
 * Gives typed access to the contact-sharing email dialog's views: a close image and two buttons,
 * one for sending an email and one for signing in, under a LinearLayout root. inflate builds the
 * dialog layout and hands it to bind; bind checks that every view exists before any field is set,
 * so a built binding never holds a missing view.
 */
package co.belvirex.app.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.R;

public final class DialogContactSharingEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactSharingDialogClose;

  @NonNull
  public final Button contactSharingDialogSendEmailButton;

  @NonNull
  public final Button contactSharingDialogSignInButton;

  /**
   * Private, so instances come only from bind after all three lookups succeed.
   */
  private DialogContactSharingEmailBinding(@NonNull LinearLayout rootView, @NonNull ImageView contactSharingDialogClose, @NonNull Button contactSharingDialogSendEmailButton, @NonNull Button contactSharingDialogSignInButton) {
    this.rootView = rootView;
    this.contactSharingDialogClose = contactSharingDialogClose;
    this.contactSharingDialogSendEmailButton = contactSharingDialogSendEmailButton;
    this.contactSharingDialogSignInButton = contactSharingDialogSignInButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContactSharingEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactSharingEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_contact_sharing_email, parent, false);
    // When attachToParent is true the caller's parent now holds root, but bind still returns a
    // binding of root, not of the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactSharingEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go in this fixed order and stop at the first absent view.
      id = R.id.contact_sharing_dialog_close;
      ImageView contactSharingDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingDialogClose == null) {
        break missingId;
      }

      id = R.id.contact_sharing_dialog_send_email_button;
      Button contactSharingDialogSendEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingDialogSendEmailButton == null) {
        break missingId;
      }

      id = R.id.contact_sharing_dialog_sign_in_button;
      Button contactSharingDialogSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (contactSharingDialogSignInButton == null) {
        break missingId;
      }

      return new DialogContactSharingEmailBinding((LinearLayout) rootView, contactSharingDialogClose, contactSharingDialogSendEmailButton, contactSharingDialogSignInButton);
    }
    // getResourceName gives a name of the form package:id/entry, for example ending in
    // id/contact_sharing_dialog_close when the close image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
