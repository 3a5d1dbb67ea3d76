package co.belvirex.app.search.modules.search;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import co.belvirex.commonandroid.FragmentViewModelKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class SearchFragmentViewModelClosure2 extends FunctionReferenceImpl implements Function0<SearchViewModel> {
    SearchFragmentViewModelClosure2(Object receiver) {
        super(0, receiver, FragmentViewModelKt.class, "getViewModel", "getViewModel(Landroidx/fragment/app/Fragment;)Landroidx/lifecycle/ViewModel;", 1);
    }

    @Override
    public final SearchViewModel invoke() {
        Fragment fragment = (Fragment) this.receiver;
        return new ViewModelProvider(fragment).get(SearchViewModel.class);
    }
}
