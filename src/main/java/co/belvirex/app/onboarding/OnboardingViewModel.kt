/*
 * Exposes the onboarding background image url, which it reads from the theme options once, at
 * construction.
 */
package co.belvirex.app.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.global.BelvirexConfigurationInterface

/**
 * The onboarding page: its background image comes from the theme options.
 */
class OnboardingViewModel(
    belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
) : ViewModel() {

    val bgImgUrlLiveData: LiveData<String> = MutableLiveData<String>().apply {
        // A missing or blank url leaves the LiveData without a value, so observers are never
        // called.
        belvirexConfiguration.themeOptions?.onboardingBackground?.takeIf { it.isNotBlank() }?.let { value = it }
    }
}
