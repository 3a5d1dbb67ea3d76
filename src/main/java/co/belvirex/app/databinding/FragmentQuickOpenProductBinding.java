/*
 * Wraps a fragment_quick_open_product view tree and keeps a final, typed reference to each child
 * view the code uses, so callers read fields instead of searching the tree. Both inflate overloads
 * end in bind, which looks up each required child by id in a fixed order. It then either calls the
 * private constructor or throws, naming the first id it could not find.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.R;

public final class FragmentQuickOpenProductBinding implements ViewBinding {
    /**
     * Private so callers reach the top-level view only through getRoot, which returns the same
     * object bind received.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton baseDoneButton;

    @NonNull
    public final ProgressBar dialogProgressBar;

    @NonNull
    public final View dividerView;

    @NonNull
    public final CardView imageCard;

    @NonNull
    public final ConstraintLayout itemDetailsLayout;

    @NonNull
    public final TextView itemName;

    @NonNull
    public final TextView priceTextView;

    @NonNull
    public final ImageView productImage;

    @NonNull
    public final TextView promoBannerTitleText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView viewProduct;

    private FragmentQuickOpenProductBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull AppCompatButton baseDoneButton, @NonNull ProgressBar dialogProgressBar,
                                            @NonNull View dividerView, @NonNull CardView imageCard,
                                            @NonNull ConstraintLayout itemDetailsLayout, @NonNull TextView itemName,
                                            @NonNull TextView priceTextView, @NonNull ImageView productImage,
                                            @NonNull TextView promoBannerTitleText, @NonNull RecyclerView recyclerView,
                                            @NonNull TextView viewProduct) {
        this.rootView = rootView;
        this.baseDoneButton = baseDoneButton;
        this.dialogProgressBar = dialogProgressBar;
        this.dividerView = dividerView;
        this.imageCard = imageCard;
        this.itemDetailsLayout = itemDetailsLayout;
        this.itemName = itemName;
        this.priceTextView = priceTextView;
        this.productImage = productImage;
        this.promoBannerTitleText = promoBannerTitleText;
        this.recyclerView = recyclerView;
        this.viewProduct = viewProduct;
    }

    /**
     * Returns the stored reference, not a copy. Adding it to a container is the caller's job
     * unless inflate was asked to attach it.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument overload with null and false: the root is left detached, and its
     * layout attributes have no parent to turn them into layout params.
     */
    @NonNull
    public static FragmentQuickOpenProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true. Otherwise addView throws
     * NullPointerException after the layout has already been inflated.
     */
    @NonNull
    public static FragmentQuickOpenProductBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater build layout params from
        // it. It also returns the inflated root itself rather than the parent, which is what bind
        // needs.
        View root = inflater.inflate(R.layout.fragment_quick_open_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a tree from any source. findViewById searches rootView and its descendants, so the
     * order below decides which id is reported when several are absent: with both itemName and
     * recyclerView missing, the error names itemName.
     */
    @NonNull
    public static FragmentQuickOpenProductBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that could not be found.
        int id;
        missingId: {
            id = R.id.baseDoneButton;
            AppCompatButton baseDoneButton = (AppCompatButton) rootView.findViewById(id);
            if (baseDoneButton == null) {
                break missingId;
            }

            id = R.id.dialogProgressBar;
            ProgressBar dialogProgressBar = (ProgressBar) rootView.findViewById(id);
            if (dialogProgressBar == null) {
                break missingId;
            }

            id = R.id.dividerView;
            // Kept as a plain View with no cast, so a view of any class with this id is accepted.
            View dividerView = rootView.findViewById(id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.imageCard;
            CardView imageCard = (CardView) rootView.findViewById(id);
            if (imageCard == null) {
                break missingId;
            }

            id = R.id.itemDetailsLayout;
            ConstraintLayout itemDetailsLayout = (ConstraintLayout) rootView.findViewById(id);
            if (itemDetailsLayout == null) {
                break missingId;
            }

            id = R.id.itemName;
            TextView itemName = (TextView) rootView.findViewById(id);
            if (itemName == null) {
                break missingId;
            }

            id = R.id.priceTextView;
            TextView priceTextView = (TextView) rootView.findViewById(id);
            if (priceTextView == null) {
                break missingId;
            }

            id = R.id.productImage;
            ImageView productImage = (ImageView) rootView.findViewById(id);
            if (productImage == null) {
                break missingId;
            }

            id = R.id.promoBannerTitleText;
            TextView promoBannerTitleText = (TextView) rootView.findViewById(id);
            if (promoBannerTitleText == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.viewProduct;
            TextView viewProduct = (TextView) rootView.findViewById(id);
            if (viewProduct == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, even when
            // every child was found.
            return new FragmentQuickOpenProductBinding((ConstraintLayout) rootView, baseDoneButton,
                    dialogProgressBar, dividerView, imageCard, itemDetailsLayout, itemName,
                    priceTextView, productImage, promoBannerTitleText, recyclerView, viewProduct);
        }
        // Reached only through a break, so id still holds the failed lookup. getResourceName gives
        // it in package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
