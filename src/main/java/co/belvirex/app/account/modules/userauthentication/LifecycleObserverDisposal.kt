/*
 * Serves as the cleanup result of a Compose DisposableEffect: when the effect leaves composition,
 * the given observer is removed from the owner's lifecycle.
 */
package co.belvirex.app.account.modules.userauthentication

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposal(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        // Removal affects only this exact observer instance; other observers on the lifecycle stay
        // attached.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
