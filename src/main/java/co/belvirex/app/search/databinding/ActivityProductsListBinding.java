/*
 * Binds the product list layout, whose root is a CoordinatorLayout, to thirteen typed child
 * references: a toolbar, a search bar, a cart icon, filter and sort labels, an active-filter pill
 * view, two recycler views, two empty-state views, a progress bar and two constraint layouts.
 * inflate creates the tree and passes it to bind. bind looks up every child by id in a fixed order
 * and calls the private constructor only when all of them are found. If any id is missing, bind
 * stops at the first one and throws a NullPointerException naming it. Callers use getRoot as the
 * content view and the public fields to drive each child.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.id_SeUQkleo7w.search.R;
import co.belvirex.app.utils.customviews.CartIconView;
import co.belvirex.app.utils.customviews.EmptyStateView;
import co.belvirex.commonui.customviews.InlineSelectorPillView;
import co.belvirex.commonui.customviews.SearchBar;

public final class ActivityProductsListBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ConstraintLayout actionsCard;

    @NonNull
    public final InlineSelectorPillView activeFilters;

    @NonNull
    public final CartIconView cartIconView;

    /**
     * Bound to its own id, separate from errorStateSearch. The two fields are distinct views of
     * the same class.
     */
    @NonNull
    public final EmptyStateView errorState;

    @NonNull
    public final EmptyStateView errorStateSearch;

    @NonNull
    public final TextView filterBy;

    @NonNull
    public final Toolbar productListToolbar;

    @NonNull
    public final ProgressBar progressIndicator;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Not the root. This is a ConstraintLayout found by id beneath the CoordinatorLayout, and it
     * is distinct from rootView, which getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView rvRelatedCategories;

    @NonNull
    public final SearchBar searchBar;

    @NonNull
    public final TextView sortByTextView;

    /**
     * Private, so instances exist only after bind has confirmed that all thirteen child views are
     * non-null.
     */
    private ActivityProductsListBinding(@NonNull CoordinatorLayout rootView,
                                        @NonNull ConstraintLayout actionsCard,
                                        @NonNull InlineSelectorPillView activeFilters,
                                        @NonNull CartIconView cartIconView, @NonNull EmptyStateView errorState,
                                        @NonNull EmptyStateView errorStateSearch, @NonNull TextView filterBy,
                                        @NonNull Toolbar productListToolbar,
                                        @NonNull ProgressBar progressIndicator, @NonNull RecyclerView recyclerView,
                                        @NonNull ConstraintLayout rootLayout,
                                        @NonNull RecyclerView rvRelatedCategories, @NonNull SearchBar searchBar,
                                        @NonNull TextView sortByTextView) {
        this.rootView = rootView;
        this.actionsCard = actionsCard;
        this.activeFilters = activeFilters;
        this.cartIconView = cartIconView;
        this.errorState = errorState;
        this.errorStateSearch = errorStateSearch;
        this.filterBy = filterBy;
        this.productListToolbar = productListToolbar;
        this.progressIndicator = progressIndicator;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.rvRelatedCategories = rvRelatedCategories;
        this.searchBar = searchBar;
        this.sortByTextView = sortByTextView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProductsListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent discards the root's layout parameters from the layout file. Use
        // the three-argument overload when the container is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProductsListBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done by hand below, so a true attachToParent requires a non-null parent,
        // or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_products_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProductsListBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that the id of the failing lookup is still
        // readable at the throw.
        int id;
        // Each null result breaks straight to the throw after this block. For example, if
        // actionsCard, activeFilters and cartIconView resolve but errorState does not, id holds
        // R.id.errorState and the message names it. The remaining nine lookups are skipped.
        missingId: {
            id = R.id.actionsCard;
            ConstraintLayout actionsCard = ViewBindings.findChildViewById(rootView, id);
            if (actionsCard == null) {
                break missingId;
            }

            id = R.id.activeFilters;
            // The generic return type follows this variable. A view with this id of another class
            // throws ClassCastException here instead of yielding null.
            InlineSelectorPillView activeFilters = ViewBindings.findChildViewById(rootView, id);
            if (activeFilters == null) {
                break missingId;
            }

            id = R.id.cartIconView;
            CartIconView cartIconView = ViewBindings.findChildViewById(rootView, id);
            if (cartIconView == null) {
                break missingId;
            }

            id = R.id.errorState;
            EmptyStateView errorState = ViewBindings.findChildViewById(rootView, id);
            if (errorState == null) {
                break missingId;
            }

            id = R.id.errorStateSearch;
            EmptyStateView errorStateSearch = ViewBindings.findChildViewById(rootView, id);
            if (errorStateSearch == null) {
                break missingId;
            }

            id = R.id.filterBy;
            TextView filterBy = ViewBindings.findChildViewById(rootView, id);
            if (filterBy == null) {
                break missingId;
            }

            id = R.id.productListToolbar;
            Toolbar productListToolbar = ViewBindings.findChildViewById(rootView, id);
            if (productListToolbar == null) {
                break missingId;
            }

            id = R.id.progressIndicator;
            ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rootLayout;
            ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) {
                break missingId;
            }

            id = R.id.rvRelatedCategories;
            RecyclerView rvRelatedCategories = ViewBindings.findChildViewById(rootView, id);
            if (rvRelatedCategories == null) {
                break missingId;
            }

            id = R.id.searchBar;
            SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = R.id.sortByTextView;
            TextView sortByTextView = ViewBindings.findChildViewById(rootView, id);
            if (sortByTextView == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast requires the inflated root to be
            // a CoordinatorLayout.
            return new ActivityProductsListBinding((CoordinatorLayout) rootView, actionsCard,
                    activeFilters, cartIconView, errorState, errorStateSearch, filterBy,
                    productListToolbar, progressIndicator, recyclerView, rootLayout,
                    rvRelatedCategories, searchBar, sortByTextView);
        }
        // Only a break from the block above reaches here. The message carries the resource name of
        // the first id that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
