/*
 * Holds typed references to the child views of one item_products_grid layout, for example a single
 * cell that an adapter fills. The inflate overloads inflate the layout and hand the root to bind.
 * bind resolves each child by id and builds the binding only when all of them exist; otherwise it
 * throws with the name of the first missing id.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.R;

import com.varunest.sparkbutton.SparkButton;

public final class ItemProductsGridBinding implements ViewBinding {
    /**
     * Private; getRoot exposes it, and bind casts the given root to this type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout descriptionLayout;

    @NonNull
    public final SparkButton favoriteButton;

    @NonNull
    public final ImageView image;

    @NonNull
    public final CardView imageCard;

    @NonNull
    public final TextView itemName;

    @NonNull
    public final TextView itemPrice;

    @NonNull
    public final TextView promoBannerImageOverlay;

    @NonNull
    public final TextView promoBannerTitleText;

    @NonNull
    public final TextView quickAddLabel;

    @NonNull
    public final TextView soldOut;

    @NonNull
    public final ImageView vendorLogo;

    /**
     * Reached only from bind once every lookup has succeeded, so no field can be null.
     */
    private ItemProductsGridBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull LinearLayout descriptionLayout,
                                    @NonNull SparkButton favoriteButton, @NonNull ImageView image,
                                    @NonNull CardView imageCard, @NonNull TextView itemName,
                                    @NonNull TextView itemPrice, @NonNull TextView promoBannerImageOverlay,
                                    @NonNull TextView promoBannerTitleText, @NonNull TextView quickAddLabel,
                                    @NonNull TextView soldOut, @NonNull ImageView vendorLogo) {
        this.rootView = rootView;
        this.descriptionLayout = descriptionLayout;
        this.favoriteButton = favoriteButton;
        this.image = image;
        this.imageCard = imageCard;
        this.itemName = itemName;
        this.itemPrice = itemPrice;
        this.promoBannerImageOverlay = promoBannerImageOverlay;
        this.promoBannerTitleText = promoBannerTitleText;
        this.quickAddLabel = quickAddLabel;
        this.soldOut = soldOut;
        this.vendorLogo = vendorLogo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the root detached and without parent-derived layout params. When the root will live
     * in a container, the overload that takes the container is the one that gives it fitting
     * params.
     */
    @NonNull
    public static ItemProductsGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent makes addView throw NullPointerException. When the
     * caller attaches the root itself later, false is the value to pass.
     */
    @NonNull
    public static ItemProductsGridBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the item root rather than the parent. The
        // parent is still used to derive layout params.
        View root = inflater.inflate(R.layout.item_products_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of the lookups sets which id the error reports. With soldOut and vendorLogo both
     * absent, the message names soldOut, because it is checked first.
     */
    @NonNull
    public static ItemProductsGridBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that could not be found.
        int id;
        missingId: {
            id = R.id.descriptionLayout;
            LinearLayout descriptionLayout = (LinearLayout) rootView.findViewById(id);
            if (descriptionLayout == null) {
                break missingId;
            }

            id = R.id.favoriteButton;
            // A view with this id that is not a SparkButton fails here with ClassCastException,
            // not at the null check.
            SparkButton favoriteButton = (SparkButton) rootView.findViewById(id);
            if (favoriteButton == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = (ImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.imageCard;
            CardView imageCard = (CardView) rootView.findViewById(id);
            if (imageCard == null) {
                break missingId;
            }

            id = R.id.itemName;
            TextView itemName = (TextView) rootView.findViewById(id);
            if (itemName == null) {
                break missingId;
            }

            id = R.id.itemPrice;
            TextView itemPrice = (TextView) rootView.findViewById(id);
            if (itemPrice == null) {
                break missingId;
            }

            id = R.id.promoBannerImageOverlay;
            TextView promoBannerImageOverlay = (TextView) rootView.findViewById(id);
            if (promoBannerImageOverlay == null) {
                break missingId;
            }

            id = R.id.promoBannerTitleText;
            TextView promoBannerTitleText = (TextView) rootView.findViewById(id);
            if (promoBannerTitleText == null) {
                break missingId;
            }

            id = R.id.quickAddLabel;
            TextView quickAddLabel = (TextView) rootView.findViewById(id);
            if (quickAddLabel == null) {
                break missingId;
            }

            id = R.id.soldOut;
            TextView soldOut = (TextView) rootView.findViewById(id);
            if (soldOut == null) {
                break missingId;
            }

            id = R.id.vendorLogo;
            ImageView vendorLogo = (ImageView) rootView.findViewById(id);
            if (vendorLogo == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException for any other root
            // type, even after all children were found.
            return new ItemProductsGridBinding((ConstraintLayout) rootView, descriptionLayout,
                    favoriteButton, image, imageCard, itemName, itemPrice, promoBannerImageOverlay,
                    promoBannerTitleText, quickAddLabel, soldOut, vendorLogo);
        }
        // Only a break leads here, so id is the lookup that failed. getResourceName turns it into
        // a readable package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
