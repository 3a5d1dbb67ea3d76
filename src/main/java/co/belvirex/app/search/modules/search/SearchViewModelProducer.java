/*
 * Supplies the search view model for a fragment owner through a ViewModelProvider, so repeated
 * calls share the instance held in that fragment's store.
 */
package co.belvirex.app.search.modules.search;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SearchViewModelProducer extends Lambda<SearchViewModel> implements Function0<SearchViewModel> {
    private final Object owner;

    SearchViewModelProducer(Object owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final SearchViewModel invoke() {
        // The owner must be a Fragment, and anything else fails this cast when invoked.
        Fragment fragment = (Fragment) this.owner;
        return new ViewModelProvider(fragment).get(SearchViewModel.class);
    }
}
