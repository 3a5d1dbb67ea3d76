/*
 * Closed set of dashboard launch pop-ups; two carry data, while contact sharing and SMS opt-in are
 * stateless singletons.
 */
package co.belvirex.app.models.dashboard.sealeds

import co.belvirex.app.utils.pokos.AbandonedDialogData

public sealed class LaunchPopUp {

    public data class Abandoned(val dialogData: AbandonedDialogData) : LaunchPopUp()

    public data class PushNotificationPermission(val titleText: String) : LaunchPopUp()

    public object ContactSharing : LaunchPopUp()

    public object SmsOptIn : LaunchPopUp()
}
