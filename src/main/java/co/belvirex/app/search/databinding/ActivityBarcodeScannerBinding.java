/*
 * Binds the barcode scanner screen's layout to typed references. inflate builds the view tree from
 * the layout resource, and bind looks up the scanner view and the toolbar by id, throwing as soon
 * as either is absent. The private constructor stores the results in final fields. Callers pass
 * getRoot to the screen as its content and reach the two children through the public fields.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.id_SeUQkleo7w.search.R;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityBarcodeScannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DecoratedBarcodeView barcodeView;

    @NonNull
    public final Toolbar toolbar;

    private ActivityBarcodeScannerBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull DecoratedBarcodeView barcodeView,
                                          @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.barcodeView = barcodeView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // The parent is passed so the root gets layout parameters from it, but attaching is left
        // to the next step. When attachToParent is true, parent must be non-null or addView throws
        // a NullPointerException.
        View root = inflater.inflate(R.layout.activity_barcode_scanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBarcodeScannerBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.barcodeView;
        // findChildViewById searches only beneath the root, so the scanner must be a descendant. A
        // null result means the inflated tree has no view with this id.
        DecoratedBarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
        if (barcodeView == null) {
            throw nullPointer(rootView, id);
        }

        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw nullPointer(rootView, id);
        }

        // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException here instead of returning a binding.
        return new ActivityBarcodeScannerBinding((ConstraintLayout) rootView, barcodeView, toolbar);
    }

    @NonNull
    private static NullPointerException nullPointer(@NonNull View rootView, int id) {
        // getResourceName turns the integer id into its package:type/name form, so the exception
        // text names the missing view rather than a bare number.
        return new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
