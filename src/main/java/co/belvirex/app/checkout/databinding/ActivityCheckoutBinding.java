package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.checkout.R;

/**
 * ViewBinding implementation for the {@code activity_checkout.xml} layout.
 * This class provides direct, type-safe access to the views within that layout.
 */
public final class ActivityCheckoutBinding implements ViewBinding {

    // The root layout of the activity_checkout.xml file (a ConstraintLayout)
    private final ConstraintLayout rootView;

    // RecyclerView holding the checkout list
    @NonNull
    public final RecyclerView checkoutRecyclerView;

    // Button that submits the order
    @NonNull
    public final AppCompatButton submitOrder;

    // Toolbar of the checkout screen
    @NonNull
    public final Toolbar toolbar;

    /**
     * Constructor used internally to create an instance of the binding class.
     *
     * @param rootView           The root layout of the XML file.
     * @param checkoutRecyclerView The RecyclerView displaying the checkout list.
     * @param submitOrder        The button that triggers order submission.
     * @param toolbar            The toolbar of the checkout screen.
     */
    private ActivityCheckoutBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull RecyclerView checkoutRecyclerView,
                                    @NonNull AppCompatButton submitOrder,
                                    @NonNull Toolbar toolbar) {
        // All four references are set once here and never change. bind() only calls this after
        // each lookup returned non-null, which is what backs the @NonNull fields.
        this.rootView = rootView;
        this.checkoutRecyclerView = checkoutRecyclerView;
        this.submitOrder = submitOrder;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the binding from the layout resource.
     *
     * @param inflater LayoutInflater to use.
     * @return new binding instance.
     */
    @NonNull
    public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes have no parent to resolve LayoutParams
        // against, and the view is not attached anywhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the binding with optional attachment to a parent ViewGroup.
     *
     * @param inflater LayoutInflater to use.
     * @param parent   ViewGroup into which the layout is optionally attached.
     * @param attachToParent true if the inflated layout should be attached to {@code parent}.
     * @return new binding instance.
     */
    @NonNull
    public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // so bind() gets the view it expects. Attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_checkout, parent, false);
        // parent is @Nullable, but attachToParent true with a null parent throws
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind an existing view to this binding class.
     *
     * @param rootView The root view (ConstraintLayout) of the layout file.
     * @return new binding instance containing references to all key views.
     * @throws NullPointerException if any required view ID is missing from the layout.
     */
    @NonNull
    public static ActivityCheckoutBinding bind(@NonNull View rootView) {
        // id always holds the ID of the latest lookup, so after a break it names the view that was
        // missing.
        int id;
        // Lookups run in this order and stop at the first null. Only that first missing ID is
        // reported.
        missingId: {
            // RecyclerView for checkout items
            id = R.id.checkoutRecyclerView;
            // The explicit cast throws ClassCastException if a view with this ID exists but is not
            // a RecyclerView.
            RecyclerView checkoutRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (checkoutRecyclerView == null) {
                break missingId;
            }

            // Submit button
            id = R.id.submitOrder;
            AppCompatButton submitOrder = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (submitOrder == null) {
                break missingId;
            }

            // Toolbar
            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast only after all children are found. A root that is not a
            // ConstraintLayout throws ClassCastException here, not the missing-view error.
            ConstraintLayout checkoutActivityRoot = (ConstraintLayout) rootView;

            // Build and return the binding instance using the references pulled from the XML.
            return new ActivityCheckoutBinding(
                    checkoutActivityRoot,
                    checkoutRecyclerView,
                    submitOrder,
                    toolbar
            );
        }

        // Error handling if any view is missing
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives "package:type/entry", for example ending in "id/toolbar", so the
        // message names the layout ID rather than its integer value.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
