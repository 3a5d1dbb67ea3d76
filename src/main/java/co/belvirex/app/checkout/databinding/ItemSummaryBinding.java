/*
 * Binds the order summary item, whose FrameLayout root holds thirty-one required child views:
 * nineteen text views, eight RelativeLayouts, two plain Views, one ImageView and one RecyclerView.
 * inflate builds the item_summary layout and passes the root to bind. bind fetches each child by
 * ID in the same order as the fields, and the first null result ends the search and throws with
 * that ID's resource name. A binding therefore exists only when all thirty-one views were found,
 * and its final fields then keep pointing to those same view objects.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.checkout.R;

public final class ItemSummaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView discountCode;

  @NonNull
  public final TextView discountLabel;

  @NonNull
  public final RelativeLayout discountLayout;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final TextView dutiesLabel;

  @NonNull
  public final RelativeLayout dutiesLayout;

  @NonNull
  public final TextView dutiesValue;

  @NonNull
  public final ImageView editNotes;

  /**
   * Typed as plain View, like secondDivider, so any view class under this ID passes the lookup.
   * The other fields throw ClassCastException on assignment if their view has a different class.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final TextView freeShippingLabel;

  @NonNull
  public final TextView giftCardLabel;

  @NonNull
  public final RelativeLayout giftCardLayout;

  @NonNull
  public final TextView giftCardValue;

  @NonNull
  public final TextView itemsCount;

  @NonNull
  public final RelativeLayout notesLayout;

  @NonNull
  public final TextView orderNotes;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final TextView shippingLabel;

  @NonNull
  public final RelativeLayout shippingLayout;

  @NonNull
  public final TextView shippingValue;

  @NonNull
  public final TextView subtotalLabel;

  @NonNull
  public final RelativeLayout subtotalLayout;

  @NonNull
  public final TextView subtotalValue;

  @NonNull
  public final TextView summaryLabel;

  @NonNull
  public final TextView taxLabel;

  @NonNull
  public final RelativeLayout taxLayout;

  @NonNull
  public final TextView taxValue;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final RelativeLayout totalLayout;

  @NonNull
  public final TextView totalValue;

  /**
   * Private, so instances come only from bind. Many parameters share the TextView type, so a
   * swapped pair in bind's argument list would still compile. bind's arguments must stay in
   * exactly this order.
   */
  private ItemSummaryBinding(@NonNull FrameLayout rootView, @NonNull TextView discountCode,
      @NonNull TextView discountLabel, @NonNull RelativeLayout discountLayout,
      @NonNull TextView discountValue, @NonNull TextView dutiesLabel,
      @NonNull RelativeLayout dutiesLayout, @NonNull TextView dutiesValue,
      @NonNull ImageView editNotes, @NonNull View firstDivider, @NonNull TextView freeShippingLabel,
      @NonNull TextView giftCardLabel, @NonNull RelativeLayout giftCardLayout,
      @NonNull TextView giftCardValue, @NonNull TextView itemsCount,
      @NonNull RelativeLayout notesLayout, @NonNull TextView orderNotes,
      @NonNull RecyclerView recyclerView, @NonNull View secondDivider,
      @NonNull TextView shippingLabel, @NonNull RelativeLayout shippingLayout,
      @NonNull TextView shippingValue, @NonNull TextView subtotalLabel,
      @NonNull RelativeLayout subtotalLayout, @NonNull TextView subtotalValue,
      @NonNull TextView summaryLabel, @NonNull TextView taxLabel,
      @NonNull RelativeLayout taxLayout, @NonNull TextView taxValue, @NonNull TextView totalLabel,
      @NonNull RelativeLayout totalLayout, @NonNull TextView totalValue) {
    this.rootView = rootView;
    this.discountCode = discountCode;
    this.discountLabel = discountLabel;
    this.discountLayout = discountLayout;
    this.discountValue = discountValue;
    this.dutiesLabel = dutiesLabel;
    this.dutiesLayout = dutiesLayout;
    this.dutiesValue = dutiesValue;
    this.editNotes = editNotes;
    this.firstDivider = firstDivider;
    this.freeShippingLabel = freeShippingLabel;
    this.giftCardLabel = giftCardLabel;
    this.giftCardLayout = giftCardLayout;
    this.giftCardValue = giftCardValue;
    this.itemsCount = itemsCount;
    this.notesLayout = notesLayout;
    this.orderNotes = orderNotes;
    this.recyclerView = recyclerView;
    this.secondDivider = secondDivider;
    this.shippingLabel = shippingLabel;
    this.shippingLayout = shippingLayout;
    this.shippingValue = shippingValue;
    this.subtotalLabel = subtotalLabel;
    this.subtotalLayout = subtotalLayout;
    this.subtotalValue = subtotalValue;
    this.summaryLabel = summaryLabel;
    this.taxLabel = taxLabel;
    this.taxLayout = taxLayout;
    this.taxValue = taxValue;
    this.totalLabel = totalLabel;
    this.totalLayout = totalLayout;
    this.totalValue = totalValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout on every call; ViewBinding callers use it as the view to place
    // in their hierarchy.
    return rootView;
  }

  @NonNull
  public static ItemSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to create layout params and returns the inflated root, which
    // bind needs. Attaching is done with addView below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before searching, so a break leaves id naming the missing
    // view. With several views absent, only the first in this order is reported.
    missingId: {
      id = R.id.discountCode;
      // The search covers the views under rootView, not rootView itself, and returns the first
      // match in child order when an ID appears more than once. A root that is not a ViewGroup
      // makes this lookup return null, so discountCode is reported missing.
      TextView discountCode = ViewBindings.findChildViewById(rootView, id);
      if (discountCode == null) {
        break missingId;
      }

      id = R.id.discountLabel;
      TextView discountLabel = ViewBindings.findChildViewById(rootView, id);
      if (discountLabel == null) {
        break missingId;
      }

      id = R.id.discountLayout;
      RelativeLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.discountValue;
      TextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.dutiesLabel;
      TextView dutiesLabel = ViewBindings.findChildViewById(rootView, id);
      if (dutiesLabel == null) {
        break missingId;
      }

      id = R.id.dutiesLayout;
      RelativeLayout dutiesLayout = ViewBindings.findChildViewById(rootView, id);
      if (dutiesLayout == null) {
        break missingId;
      }

      id = R.id.dutiesValue;
      TextView dutiesValue = ViewBindings.findChildViewById(rootView, id);
      if (dutiesValue == null) {
        break missingId;
      }

      id = R.id.editNotes;
      ImageView editNotes = ViewBindings.findChildViewById(rootView, id);
      if (editNotes == null) {
        break missingId;
      }

      id = R.id.firstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.freeShippingLabel;
      TextView freeShippingLabel = ViewBindings.findChildViewById(rootView, id);
      if (freeShippingLabel == null) {
        break missingId;
      }

      id = R.id.giftCardLabel;
      TextView giftCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (giftCardLabel == null) {
        break missingId;
      }

      id = R.id.giftCardLayout;
      RelativeLayout giftCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftCardLayout == null) {
        break missingId;
      }

      id = R.id.giftCardValue;
      TextView giftCardValue = ViewBindings.findChildViewById(rootView, id);
      if (giftCardValue == null) {
        break missingId;
      }

      id = R.id.itemsCount;
      TextView itemsCount = ViewBindings.findChildViewById(rootView, id);
      if (itemsCount == null) {
        break missingId;
      }

      id = R.id.notesLayout;
      RelativeLayout notesLayout = ViewBindings.findChildViewById(rootView, id);
      if (notesLayout == null) {
        break missingId;
      }

      id = R.id.orderNotes;
      TextView orderNotes = ViewBindings.findChildViewById(rootView, id);
      if (orderNotes == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      // Looked up only inside this tree. The shipping item binding's field of the same name refers
      // to a view in its own layout, unrelated to this one.
      id = R.id.shippingLabel;
      TextView shippingLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingLabel == null) {
        break missingId;
      }

      id = R.id.shippingLayout;
      RelativeLayout shippingLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingLayout == null) {
        break missingId;
      }

      id = R.id.shippingValue;
      TextView shippingValue = ViewBindings.findChildViewById(rootView, id);
      if (shippingValue == null) {
        break missingId;
      }

      id = R.id.subtotalLabel;
      TextView subtotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtotalLabel == null) {
        break missingId;
      }

      id = R.id.subtotalLayout;
      RelativeLayout subtotalLayout = ViewBindings.findChildViewById(rootView, id);
      if (subtotalLayout == null) {
        break missingId;
      }

      id = R.id.subtotalValue;
      TextView subtotalValue = ViewBindings.findChildViewById(rootView, id);
      if (subtotalValue == null) {
        break missingId;
      }

      id = R.id.summaryLabel;
      TextView summaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (summaryLabel == null) {
        break missingId;
      }

      id = R.id.taxLabel;
      TextView taxLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxLabel == null) {
        break missingId;
      }

      id = R.id.taxLayout;
      RelativeLayout taxLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxLayout == null) {
        break missingId;
      }

      id = R.id.taxValue;
      TextView taxValue = ViewBindings.findChildViewById(rootView, id);
      if (taxValue == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.totalLayout;
      RelativeLayout totalLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalLayout == null) {
        break missingId;
      }

      id = R.id.totalValue;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      // Reached only after all thirty-one lookups returned non-null. Arguments follow the
      // constructor's parameter order, and the cast throws ClassCastException if the root is not a
      // FrameLayout.
      return new ItemSummaryBinding((FrameLayout) rootView, discountCode, discountLabel,
          discountLayout, discountValue, dutiesLabel, dutiesLayout, dutiesValue, editNotes,
          firstDivider, freeShippingLabel, giftCardLabel, giftCardLayout, giftCardValue, itemsCount,
          notesLayout, orderNotes, recyclerView, secondDivider, shippingLabel, shippingLayout,
          shippingValue, subtotalLabel, subtotalLayout, subtotalValue, summaryLabel, taxLabel,
          taxLayout, taxValue, totalLabel, totalLayout, totalValue);
    }
    // Reached only by a break. For example, if every view but totalValue is found, id still holds
    // R.id.totalValue and the message ends in package:id/totalValue. A NullPointerException is
    // thrown rather than returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
