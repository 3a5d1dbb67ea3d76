package co.belvirex.app.subscriptions.modules.subscriptiondetails

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubscriptionDetailsActivityViewModelClosure2(receiver: Any?) :
    FunctionReferenceImpl(
        0,
        receiver,
        // File facade classes cannot be named directly from Kotlin source
        Class.forName("co.belvirex.commonandroid.AppCompatActivityExtensionsKt"),
        "getViewModel",
        "getViewModel(Landroidx/appcompat/app/AppCompatActivity;)Landroidx/lifecycle/ViewModel;",
        1
    ), Function0<SubscriptionDetailsViewModel> {
    // Inlined body of the getViewModel extension
    override fun invoke(): SubscriptionDetailsViewModel {
        val activity = this.receiver as AppCompatActivity
        return ViewModelProvider(activity).get(SubscriptionDetailsViewModel::class.java)
    }
}
