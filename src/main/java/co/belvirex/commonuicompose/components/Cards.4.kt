package co.belvirex.commonuicompose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import co.belvirex.commonuicompose.R
import co.belvirex.commonuicompose.data.Product
import co.belvirex.commonuicompose.theme.BelvirexTheme

@Composable
private fun RewardHeader(
    image: Int,
    balance: String,
    modifier: Modifier = Modifier
) {
    BelvirexSurface(modifier = modifier) {
        Image(
            painter = painterResource(id = image),
            contentDescription = null,
            modifier = Modifier
                .height(136.dp)
                .fillMaxWidth()
        )
        Spacer(modifier = Modifier.size(BelvirexTheme.spacing.grid.medium))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier.fillMaxWidth()
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_loyalty),
                contentDescription = null,
                tint = BelvirexTheme.colors.fixedColors.secondaryIcon,
                modifier = Modifier.size(BelvirexTheme.dimensions.icons.medium)
            )
            Spacer(
                modifier = Modifier
                    .size(BelvirexTheme.spacing.grid.small)
                    .fillMaxWidth()
            )

            Text(
                text = stringResource(R.string.card_subscription_balance, balance),
                style = BelvirexTheme.typography.h2,
                color = BelvirexTheme.colors.textColors.primaryText
            )
        }
    }
}

@DevicePreviews
@Composable
fun RegularCardPreview() {
    BelvirexPreview {
        BelvirexCard(modifier = Modifier.size(300.dp, 300.dp)) {
            Text(text = "this is a sample card")
        }
    }
}

@DevicePreviews
@Composable
fun ElevatedCardPreview() {
    BelvirexPreview {
        BelvirexCard(modifier = Modifier.size(300.dp, 300.dp), elevated = true) {
            Text(text = "this is a sample card")
        }
    }
}

@Composable
fun OrderSummary(
    subtotal: String,
    shipping: String,
    tax: String,
    discount: String,
    discountCode: String,
    count: Int,
    total: String,
    products: List<Product>,
    modifier: Modifier = Modifier,
    onProductClicked: () -> Unit
) {
    BelvirexCard(modifier = modifier) {
        TextLineOption(
            text = stringResource(id = R.string.checkout_notes_add_order_notes),
            modifier = Modifier.padding(
                vertical = BelvirexTheme.spacing.grid.medium,
                horizontal = BelvirexTheme.spacing.grid.medium
            ),
            drawableEndId = R.drawable.ic_right_arrow,
            drawableEndTint = BelvirexTheme.colors.textColors.secondaryText
        )

        BelvirexDSLDivider()

        PaymentSummary(
            label = subtotal,
            fee = shipping,
            tax = tax,
            discount = discount,
            discountCode = discountCode,
            discountCount = count,
            total = total,
            modifier = Modifier.padding(
                horizontal = BelvirexTheme.spacing.grid.medium,
                vertical = BelvirexTheme.spacing.grid.medium
            )
        )

        BelvirexDSLDivider()

        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(BelvirexTheme.spacing.gutter),
            modifier = Modifier.padding(
                horizontal = BelvirexTheme.spacing.grid.medium,
                vertical = BelvirexTheme.spacing.grid.medium
            )
        ) {
            items(products) {
                Product(
                    modifier = Modifier
                        .size(BelvirexTheme.dimensions.product.width, BelvirexTheme.dimensions.product.height)
                        .clickable {
                            onProductClicked.invoke()
                        },
                    product = it
                )
            }
        }
    }
}

@DevicePreviews
@Composable
private fun OrderSummaryPreview() {
    BelvirexPreview {
        OrderSummary(
            subtotal = "80.00", shipping = "8.00", tax = "0.00", discount = "12.32", discountCode = "Promo Code", count = 2, total = "100.00", products = listOf(
                Product(
                    0, "", "Kitchen Equipment", "$839.99", "$1299.99", "35% off. Today only!"
                ),
                Product(
                    0, "", "Gucci Pregnancy Profile", "$300.00", "$1339.99", "Pay 200% less Today!"
                ),
                Product(
                    0, "", "iPhone 30.0", "$389.99", "$2399.99", "X2 up on red phone!"
                ),
                Product(
                    0, "", "Samsung Fridge 4.90m", "$403.99", "$4367.99", "Save 340$ today!"
                )
            )
        ) {
            // no-op
        }
    }
}
