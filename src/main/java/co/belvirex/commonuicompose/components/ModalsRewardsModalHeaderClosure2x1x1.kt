package co.belvirex.commonuicompose.components

internal class ModalsRewardsModalHeaderClosure2x1x1(
    private val onLoyaltyBalanceClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onLoyaltyBalanceClicked()
    }
}
