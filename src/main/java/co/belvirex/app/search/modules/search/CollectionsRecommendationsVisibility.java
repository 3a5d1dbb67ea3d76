/*
 * Exposes one view's visibility as a Kotlin mutable property reference, so reading and writing it
 * forward to the isVisible extension for that bound view.
 */
package co.belvirex.app.search.modules.search;

import android.view.View;

import co.belvirex.commonandroid.extensions.view.ViewVisibilityKt;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

// Reference to the View.isVisible extension property of the bound view.
final class CollectionsRecommendationsVisibility extends MutablePropertyReference0Impl {
    CollectionsRecommendationsVisibility(Object view) {
        super(view, ViewVisibilityKt.class, "isVisible", "isVisible(Landroid/view/View;)Z", 1);
    }

    @Override
    public Object get() {
        return ViewVisibilityKt.isVisible((View) this.receiver);
    }

    @Override
    public void set(Object value) {
        // The value must be a non-null Boolean, or the cast or unboxing fails.
        ViewVisibilityKt.setVisible((View) this.receiver, (Boolean) value);
    }
}
