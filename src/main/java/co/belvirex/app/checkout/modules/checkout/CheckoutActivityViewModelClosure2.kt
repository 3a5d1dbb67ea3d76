package co.belvirex.app.checkout.modules.checkout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.commonandroid.AppCompatActivityExtensionsKt
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CheckoutActivityViewModelClosure2(receiver: Any) : FunctionReferenceImpl(0, receiver, AppCompatActivityExtensionsKt::class.java, "getViewModel", "getViewModel(Landroidx/appcompat/app/AppCompatActivity;)Landroidx/lifecycle/ViewModel;", 1), Function0<CheckoutViewModel> {
    override fun invoke() = ViewModelProvider(this.receiver as AppCompatActivity).get(CheckoutViewModel::class.java)

}
