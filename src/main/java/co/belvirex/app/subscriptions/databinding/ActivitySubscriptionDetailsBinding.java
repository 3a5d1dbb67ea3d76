/*
 * Binds the subscription details screen to typed references: its root and twenty-eight children
 * covering the image, name, price, quantity, frequency, billing, shipping address, paused and
 * skipped-order states, two action buttons, the loading indicator and the toolbar. Both inflate
 * overloads end in bind, which can also take a view inflated elsewhere. bind looks the children up
 * in alphabetical order of their ids and calls the private constructor only when every one is
 * found. The first missing view stops the search and is reported by its resource name in a
 * NullPointerException.
 */
package co.belvirex.app.subscriptions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.subscriptions.R;
import co.belvirex.app.utils.customviews.ThemedBoundedButton;

/**
 * The top level layout
 */
public final class ActivitySubscriptionDetailsBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout and returned by getRoot; parentLayout is a
   * separate field that bind looks up beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The billing container
   */
  @NonNull
  public final LinearLayout billingLayout;

  /**
   * The button to edit the shipping address
   */
  @NonNull
  public final ImageView editAddress;

  /**
   * The button to edit the frequency
   */
  @NonNull
  public final ImageView editFrequency;

  /**
   * The frequency value
   */
  @NonNull
  public final TextView frequency;

  /**
   * The card for the frequency section
   */
  @NonNull
  public final CardView frequencyCard;

  /**
   * The icon for the frequency section
   */
  @NonNull
  public final ImageView frequencyIcon;

  /**
   * The label for the frequency section
   */
  @NonNull
  public final TextView frequencyLabel;

  /**
   * The image
   */
  @NonNull
  public final ImageView image;

  /**
   * The card for the image
   */
  @NonNull
  public final CardView imageCard;

  /**
   * The container for the image
   */
  @NonNull
  public final ConstraintLayout imageContainer;

  /**
   * The information container
   */
  @NonNull
  public final RelativeLayout infoLayout;

  /**
   *  The subscription name
   */
  @NonNull
  public final TextView nameLabel;

  /**
   * The next billing date label
   */
  @NonNull
  public final TextView nextBillingLabel;

  /**
   * The container for the next billing date
   */
  @NonNull
  public final LinearLayout nextBillingLayout;

  /**
   * The top level parent layout
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   *  The subscription price label
   */
  @NonNull
  public final TextView priceLabel;

  /**
   * The loading indicator
   */
  @NonNull
  public final ProgressBar progressIndicator;

  /**
   * The quantity arrow indicator
   */
  @NonNull
  public final ImageView quantityArrow;

  /**
   * The subscription quantity label
   */
  @NonNull
  public final TextView quantityLabel;

  /**
   * The container for the quantity views (label and arrow indicator)
   */
  @NonNull
  public final LinearLayout quantityLayout;

  /**
   * The button to reactivate the subscription
   */
  @NonNull
  public final ThemedBoundedButton reactivateButton;

  /**
   * The button to save the changes
   */
  @NonNull
  public final ThemedBoundedButton saveButton;

  /**
   * The label for the shipping address container
   */
  @NonNull
  public final TextView shippingAddressLabel;

  /**
   * The container for the shipping address
   */
  @NonNull
  public final CardView shippingAddressLayout;

  /**
   * The label for the shipping info container
   */
  @NonNull
  public final TextView shippingLabel;

  /**
   * The label for a skipped order
   */
  @NonNull
  public final TextView skippedOrderLabel;

  /**
   * The container for paused subscriptions
   */
  @NonNull
  public final LinearLayout subscriptionPausedLayout;

  /**
   * The toolbar container
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind, with arguments in the same alphabetical order as the fields; since many
   * share a type (nine are TextViews), swapping two same-typed arguments would still compile and
   * bind the wrong view.
   */
  private ActivitySubscriptionDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout billingLayout, @NonNull ImageView editAddress,
      @NonNull ImageView editFrequency, @NonNull TextView frequency,
      @NonNull CardView frequencyCard, @NonNull ImageView frequencyIcon,
      @NonNull TextView frequencyLabel, @NonNull ImageView image, @NonNull CardView imageCard,
      @NonNull ConstraintLayout imageContainer, @NonNull RelativeLayout infoLayout,
      @NonNull TextView nameLabel, @NonNull TextView nextBillingLabel,
      @NonNull LinearLayout nextBillingLayout, @NonNull ConstraintLayout parentLayout,
      @NonNull TextView priceLabel, @NonNull ProgressBar progressIndicator,
      @NonNull ImageView quantityArrow, @NonNull TextView quantityLabel,
      @NonNull LinearLayout quantityLayout, @NonNull ThemedBoundedButton reactivateButton,
      @NonNull ThemedBoundedButton saveButton, @NonNull TextView shippingAddressLabel,
      @NonNull CardView shippingAddressLayout, @NonNull TextView shippingLabel,
      @NonNull TextView skippedOrderLabel, @NonNull LinearLayout subscriptionPausedLayout,
      @NonNull Toolbar toolbar) {
    // Every field is final and set once here, so a binding keeps referring to the views found at
    // bind time.
    this.rootView = rootView;
    this.billingLayout = billingLayout;
    this.editAddress = editAddress;
    this.editFrequency = editFrequency;
    this.frequency = frequency;
    this.frequencyCard = frequencyCard;
    this.frequencyIcon = frequencyIcon;
    this.frequencyLabel = frequencyLabel;
    this.image = image;
    this.imageCard = imageCard;
    this.imageContainer = imageContainer;
    this.infoLayout = infoLayout;
    this.nameLabel = nameLabel;
    this.nextBillingLabel = nextBillingLabel;
    this.nextBillingLayout = nextBillingLayout;
    this.parentLayout = parentLayout;
    this.priceLabel = priceLabel;
    this.progressIndicator = progressIndicator;
    this.quantityArrow = quantityArrow;
    this.quantityLabel = quantityLabel;
    this.quantityLayout = quantityLayout;
    this.reactivateButton = reactivateButton;
    this.saveButton = saveButton;
    this.shippingAddressLabel = shippingAddressLabel;
    this.shippingAddressLayout = shippingAddressLayout;
    this.shippingLabel = shippingLabel;
    this.skippedOrderLabel = skippedOrderLabel;
    this.subscriptionPausedLayout = subscriptionPausedLayout;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root cast in bind, which is the view the inflater produced when the binding came
   * from inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back detached and the caller decides where it
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attaching it returns the parent instead
    // of the inflated view, and bind needs the layout's own root; the parent still lets it create
    // fitting layout params.
    View root = inflater.inflate(R.layout.activity_subscription_details, parent, false);
    // When this is true the parent must be non-null, otherwise addView throws before any binding
    // happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so the missing-view check applies to inflated and externally
    // supplied views alike.
    return bind(root);
  }

  /**
   * Returns a binding only when all twenty-eight ids are found under rootView; the first absent
   * one stops the search and causes a NullPointerException naming it.
   */
  @NonNull
  public static ActivitySubscriptionDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in alphabetical order of id name, so with several views absent the reported one
    // is whichever sorts first; if both toolbar and priceLabel are missing, the message names
    // priceLabel and toolbar is never looked up.
    missingId: {
      id = R.id.billingLayout;
      // findChildViewById searches beneath rootView and yields null when nothing carries the id,
      // which is why each result is tested straight after.
      LinearLayout billingLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingLayout == null) {
        // Leaving here skips every later lookup and the constructor call; id still holds
        // R.id.billingLayout for the error below.
        break missingId;
      }

      id = R.id.editAddress;
      ImageView editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.editFrequency;
      ImageView editFrequency = ViewBindings.findChildViewById(rootView, id);
      if (editFrequency == null) {
        break missingId;
      }

      id = R.id.frequency;
      TextView frequency = ViewBindings.findChildViewById(rootView, id);
      if (frequency == null) {
        break missingId;
      }

      id = R.id.frequencyCard;
      CardView frequencyCard = ViewBindings.findChildViewById(rootView, id);
      if (frequencyCard == null) {
        break missingId;
      }

      id = R.id.frequencyIcon;
      ImageView frequencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (frequencyIcon == null) {
        break missingId;
      }

      id = R.id.frequencyLabel;
      TextView frequencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (frequencyLabel == null) {
        break missingId;
      }

      // No view here is optional: a null result aborts the whole bind instead of leaving the field
      // null, which is what lets every field be marked NonNull.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageCard;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      ConstraintLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.nextBillingLabel;
      TextView nextBillingLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextBillingLabel == null) {
        break missingId;
      }

      id = R.id.nextBillingLayout;
      LinearLayout nextBillingLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextBillingLayout == null) {
        break missingId;
      }

      // Found as a descendant of rootView, so this is a separate view from the root even though
      // both are ConstraintLayouts.
      id = R.id.parentLayout;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.quantityArrow;
      ImageView quantityArrow = ViewBindings.findChildViewById(rootView, id);
      if (quantityArrow == null) {
        break missingId;
      }

      id = R.id.quantityLabel;
      TextView quantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantityLabel == null) {
        break missingId;
      }

      id = R.id.quantityLayout;
      LinearLayout quantityLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantityLayout == null) {
        break missingId;
      }

      // reactivateButton and saveButton share the type ThemedBoundedButton, so only their ids tell
      // them apart; reactivateButton is checked first, so if both are missing the message names
      // it.
      id = R.id.reactivateButton;
      ThemedBoundedButton reactivateButton = ViewBindings.findChildViewById(rootView, id);
      if (reactivateButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      ThemedBoundedButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.shippingAddressLabel;
      TextView shippingAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressLabel == null) {
        break missingId;
      }

      id = R.id.shippingAddressLayout;
      CardView shippingAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressLayout == null) {
        break missingId;
      }

      id = R.id.shippingLabel;
      TextView shippingLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingLabel == null) {
        break missingId;
      }

      id = R.id.skippedOrderLabel;
      TextView skippedOrderLabel = ViewBindings.findChildViewById(rootView, id);
      if (skippedOrderLabel == null) {
        break missingId;
      }

      id = R.id.subscriptionPausedLayout;
      LinearLayout subscriptionPausedLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPausedLayout == null) {
        break missingId;
      }

      // Last lookup; getting past this check means all twenty-eight views exist.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // If the view passed to bind is not a ConstraintLayout, this cast throws ClassCastException
      // instead of the missing-view error.
      return new ActivitySubscriptionDetailsBinding((ConstraintLayout) rootView, billingLayout,
          editAddress, editFrequency, frequency, frequencyCard, frequencyIcon, frequencyLabel,
          image, imageCard, imageContainer, infoLayout, nameLabel, nextBillingLabel,
          nextBillingLayout, parentLayout, priceLabel, progressIndicator, quantityArrow,
          quantityLabel, quantityLayout, reactivateButton, saveButton, shippingAddressLabel,
          shippingAddressLayout, shippingLabel, skippedOrderLabel, subscriptionPausedLayout,
          toolbar);
    }
    // getResourceName gives the full name in package:type/entry form, so the message identifies
    // the view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException even though nothing was dereferenced, so code
    // that wants to handle a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
