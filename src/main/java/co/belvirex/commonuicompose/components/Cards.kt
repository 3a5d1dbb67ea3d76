package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.theme.BelvirexTheme

// Lays out the rating overview, review title and review body inside the shared card.
@Composable
fun RatingCard(
    reviewer: String,
    reviewTitle: String,
    reviewBody: String,
    modifier: Modifier = Modifier,
    ratingCount: String? = null,
) {

        BelvirexCard(
            modifier = modifier
        ) {
                Column(
                    modifier = Modifier
                        .padding(
                            horizontal = BelvirexTheme.spacing.grid.medium,
                            vertical = BelvirexTheme.spacing.grid.small
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    RatingOverview(
                        ratingCount,
                        reviewer
                    )

                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .size(BelvirexTheme.spacing.grid.medium)
                    )

                    Text(
                        text = reviewTitle,
                        modifier = Modifier.fillMaxWidth(),
                        color = BelvirexTheme.colors.textColors.primaryText,
                        style = BelvirexTheme.typography.mainText
                    )

                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .size(BelvirexTheme.spacing.grid.small)
                    )

                    Text(
                        text = reviewBody,
                        modifier = Modifier.fillMaxWidth(),
                        color = BelvirexTheme.colors.textColors.secondaryText,
                        style = BelvirexTheme.typography.supportingText
                    )
                }
            }
        }
