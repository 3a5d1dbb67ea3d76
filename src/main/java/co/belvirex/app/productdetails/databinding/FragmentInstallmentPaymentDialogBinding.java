/*
 * Holds typed references to the views of the fragment_installment_payment_dialog layout, whose
 * root is a ConstraintLayout. Callers get an instance from one of the two inflate methods, which
 * build the view tree, or from bind, which wraps a tree that already exists. Both routes end in
 * bind, the only caller of the private constructor. bind looks up the thirteen child views by
 * resource id and stops at the first one that is absent, throwing a NullPointerException that
 * names its id. An instance therefore exists only when every field refers to a real view.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.productdetails.R;

public final class FragmentInstallmentPaymentDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView choosePaymentDescriptionTextView;

  @NonNull
  public final TextView choosePaymentTitleTextView;

  @NonNull
  public final ImageView closeDialogImageView;

  @NonNull
  public final TextView howToPayDescriptionTextView;

  @NonNull
  public final TextView howToPayTitleTextView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView installmentPaymentLogoImageView;

  @NonNull
  public final TextView paymentDescriptionTextView;

  @NonNull
  public final TextView paymentTitleTextView;

  @NonNull
  public final TextView whenToPayDescriptionTextView;

  @NonNull
  public final TextView whenToPayTitleTextView;

  /**
   * Private so that instances come only from bind after each argument has been null-checked; the
   * constructor itself stores the references without checking them.
   */
  private FragmentInstallmentPaymentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView choosePaymentDescriptionTextView,
      @NonNull TextView choosePaymentTitleTextView, @NonNull ImageView closeDialogImageView,
      @NonNull TextView howToPayDescriptionTextView, @NonNull TextView howToPayTitleTextView,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull ImageView installmentPaymentLogoImageView,
      @NonNull TextView paymentDescriptionTextView, @NonNull TextView paymentTitleTextView,
      @NonNull TextView whenToPayDescriptionTextView, @NonNull TextView whenToPayTitleTextView) {
    this.rootView = rootView;
    this.choosePaymentDescriptionTextView = choosePaymentDescriptionTextView;
    this.choosePaymentTitleTextView = choosePaymentTitleTextView;
    this.closeDialogImageView = closeDialogImageView;
    this.howToPayDescriptionTextView = howToPayDescriptionTextView;
    this.howToPayTitleTextView = howToPayTitleTextView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.installmentPaymentLogoImageView = installmentPaymentLogoImageView;
    this.paymentDescriptionTextView = paymentDescriptionTextView;
    this.paymentTitleTextView = paymentTitleTextView;
    this.whenToPayDescriptionTextView = whenToPayDescriptionTextView;
    this.whenToPayTitleTextView = whenToPayTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstallmentPaymentDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes get no parent to build layout
    // parameters from, and nothing is attached; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstallmentPaymentDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so LayoutInflater returns the layout root rather than parent.
    // parent, when given, only supplies layout parameters, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_installment_payment_dialog, parent, false);
    // With attachToParent true, parent must be non-null: a null parent makes addView throw a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in field order, from choosePaymentDescriptionTextView to
   * whenToPayTitleTextView. The first null result ends the search, so if several views are absent,
   * only the first one in this order is reported.
   */
  @NonNull
  public static FragmentInstallmentPaymentDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // id is reassigned before every lookup, so when a break leaves this labelled block it still
    // holds the id that was just found missing. Each break follows an assignment, which is why the
    // use after the block compiles.
    missingId: {
      id = R.id.choosePaymentDescriptionTextView;
      // findChildViewById returns null when no view with this id exists under rootView. A view
      // with this id but of another class fails instead with ClassCastException at this generic
      // assignment.
      TextView choosePaymentDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (choosePaymentDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.choosePaymentTitleTextView;
      TextView choosePaymentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (choosePaymentTitleTextView == null) {
        break missingId;
      }

      id = R.id.closeDialogImageView;
      ImageView closeDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImageView == null) {
        break missingId;
      }

      id = R.id.howToPayDescriptionTextView;
      TextView howToPayDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (howToPayDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.howToPayTitleTextView;
      TextView howToPayTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (howToPayTitleTextView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.installmentPaymentLogoImageView;
      ImageView installmentPaymentLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (installmentPaymentLogoImageView == null) {
        break missingId;
      }

      id = R.id.paymentDescriptionTextView;
      TextView paymentDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.paymentTitleTextView;
      TextView paymentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitleTextView == null) {
        break missingId;
      }

      id = R.id.whenToPayDescriptionTextView;
      TextView whenToPayDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (whenToPayDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.whenToPayTitleTextView;
      TextView whenToPayTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (whenToPayTitleTextView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. A layout whose root is not a
      // ConstraintLayout passes every lookup and then fails here with ClassCastException.
      return new FragmentInstallmentPaymentDialogBinding((ConstraintLayout) rootView,
          choosePaymentDescriptionTextView, choosePaymentTitleTextView, closeDialogImageView,
          howToPayDescriptionTextView, howToPayTitleTextView, imageView2, imageView3, imageView4,
          installmentPaymentLogoImageView, paymentDescriptionTextView, paymentTitleTextView,
          whenToPayDescriptionTextView, whenToPayTitleTextView);
    }
    // getResourceName gives the id in package:id/name form, so a missing close icon produces
    // "Missing required view with ID: " followed by a name ending in id/closeDialogImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
