package co.belvirex.app.search.modules.search;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SearchFragmentViewModelClosure2 extends Lambda<SearchViewModel> implements Function0<SearchViewModel> {
    private final Object receiver;

    SearchFragmentViewModelClosure2(Object receiver) {
        super(0);
        this.receiver = receiver;
    }

    @Override
    public final SearchViewModel invoke() {
        Fragment fragment = (Fragment) this.receiver;
        return new ViewModelProvider(fragment).get(SearchViewModel.class);
    }
}
