/*
 * Binds the search fragment's layout: under a LinearLayout root it holds a toolbar, a search bar,
 * a cart icon, two frame layouts for barcode scanning and photo search, tabs, two pill selectors
 * for search and collection suggestions, a progress bar, a title, the product results list and an
 * empty state view. bind looks up all twelve views by id in field order and builds the binding
 * only when every one is found; inflate creates the layout and calls bind.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.id_SeUQkleo7w.search.R;
import co.belvirex.app.utils.customviews.CartIconView;
import co.belvirex.app.utils.customviews.EmptyStateView;
import co.belvirex.commonui.customviews.InlineSelectorPillView;
import co.belvirex.commonui.customviews.SearchBar;
import com.google.android.material.tabs.TabLayout;

public final class FragmentSearchBinding implements ViewBinding {
    /**
     * The root is private; getRoot exposes it as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar searchToolbar;

    @NonNull
    public final SearchBar searchBar;

    @NonNull
    public final CartIconView cartIconView;

    /**
     * barcodeScannerLayout and photoSearchLayout share the FrameLayout type; only their ids tell
     * them apart in bind.
     */
    @NonNull
    public final FrameLayout barcodeScannerLayout;

    @NonNull
    public final FrameLayout photoSearchLayout;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Both pill views are InlineSelectorPillView, and bind passes them to the constructor by
     * position, so swapping those two arguments would exchange the views without any error.
     */
    @NonNull
    public final InlineSelectorPillView searchRecommendationsView;

    @NonNull
    public final InlineSelectorPillView collectionsRecommendationsView;

    @NonNull
    public final ProgressBar progressIndicator;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final RecyclerView searchProductsRecyclerView;

    @NonNull
    public final EmptyStateView searchEmptyStateView;

    /**
     * Thirteen parameters: the root followed by the twelve child views, each stored in its field
     * unchanged.
     */
    private FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull Toolbar searchToolbar, @NonNull SearchBar searchBar, @NonNull CartIconView cartIconView, @NonNull FrameLayout barcodeScannerLayout, @NonNull FrameLayout photoSearchLayout, @NonNull TabLayout tabLayout, @NonNull InlineSelectorPillView searchRecommendationsView, @NonNull InlineSelectorPillView collectionsRecommendationsView, @NonNull ProgressBar progressIndicator, @NonNull TextView titleTextView, @NonNull RecyclerView searchProductsRecyclerView, @NonNull EmptyStateView searchEmptyStateView) {
        this.rootView = rootView;
        this.searchToolbar = searchToolbar;
        this.searchBar = searchBar;
        this.cartIconView = cartIconView;
        this.barcodeScannerLayout = barcodeScannerLayout;
        this.photoSearchLayout = photoSearchLayout;
        this.tabLayout = tabLayout;
        this.searchRecommendationsView = searchRecommendationsView;
        this.collectionsRecommendationsView = collectionsRecommendationsView;
        this.progressIndicator = progressIndicator;
        this.titleTextView = titleTextView;
        this.searchProductsRecyclerView = searchProductsRecyclerView;
        this.searchEmptyStateView = searchEmptyStateView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout's root rather than the parent;
        // attaching, when asked, happens next.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block so the throw after it can read the last id
        // tried.
        int id;
        missingId: {
            // Each step sets id first, then searches, so on a break id is exactly the view not
            // found.
            id = R.id.searchToolbar;
            Toolbar searchToolbar = ViewBindings.findChildViewById(rootView, id);
            if (searchToolbar == null) {
                break missingId;
            }

            id = R.id.searchBar;
            // The generic return of findChildViewById is cast to the declared type here, so a view
            // of another class under this id fails with ClassCastException.
            SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = R.id.cartIconView;
            CartIconView cartIconView = ViewBindings.findChildViewById(rootView, id);
            if (cartIconView == null) {
                break missingId;
            }

            id = R.id.barcodeScannerLayout;
            FrameLayout barcodeScannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (barcodeScannerLayout == null) {
                break missingId;
            }

            id = R.id.photoSearchLayout;
            FrameLayout photoSearchLayout = ViewBindings.findChildViewById(rootView, id);
            if (photoSearchLayout == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.searchRecommendationsView;
            InlineSelectorPillView searchRecommendationsView = ViewBindings.findChildViewById(rootView, id);
            if (searchRecommendationsView == null) {
                break missingId;
            }

            // Example: if this lookup returns null, the seven earlier ones succeeded and the
            // exception names collectionsRecommendationsView's id.
            id = R.id.collectionsRecommendationsView;
            InlineSelectorPillView collectionsRecommendationsView = ViewBindings.findChildViewById(rootView, id);
            if (collectionsRecommendationsView == null) {
                break missingId;
            }

            id = R.id.progressIndicator;
            ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.searchProductsRecyclerView;
            RecyclerView searchProductsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (searchProductsRecyclerView == null) {
                break missingId;
            }

            // The last lookup; passing it means every field of the binding will be non-null.
            id = R.id.searchEmptyStateView;
            EmptyStateView searchEmptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (searchEmptyStateView == null) {
                break missingId;
            }

            // Arguments follow the constructor's order; the root cast fails unless rootView is a
            // LinearLayout.
            return new FragmentSearchBinding((LinearLayout) rootView, searchToolbar, searchBar, cartIconView, barcodeScannerLayout, photoSearchLayout, tabLayout, searchRecommendationsView, collectionsRecommendationsView, progressIndicator, titleTextView, searchProductsRecyclerView, searchEmptyStateView);
        }
        // Reached only by a break; the message joins the fixed prefix with the resource name of
        // the missing id, in the form package:id/name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
