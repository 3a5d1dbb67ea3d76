package co.belvirex.commonuicompose.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle

/**
 * Matches http or https up to the next whitespace, so a trailing period or closing parenthesis
 * becomes part of the link.
 */
private val URL_REGEX = Regex("""https?://[^\s]+""")

/**
 * Text whose web addresses are clickable links.
 *
 * @param text The text, with its web addresses written out.
 * @param style Style of the plain text.
 * @param linkStyle Style of the web addresses.
 * @param textStyle Style of the whole text.
 * @param onUrlClick Called with the web address the user clicked.
 */
@Composable
fun ClickableTextWithUrl(
    text: String,
    style: SpanStyle,
    linkStyle: SpanStyle,
    textStyle: TextStyle,
    onUrlClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The annotated string is remembered without onUrlClick as a key. Reading the callback through
    // this state lets a new lambda take effect without rebuilding the links.
    val currentOnUrlClick = rememberUpdatedState(onUrlClick)
    val annotatedText = remember(text, style, linkStyle) {
        buildAnnotatedString {
            var start = 0
            URL_REGEX.findAll(text).forEach { match ->
                withStyle(style) { append(text.substring(start, match.range.first)) }
                val url = match.value
                withLink(
                    LinkAnnotation.Clickable(
                        tag = url,
                        styles = TextLinkStyles(style = linkStyle),
                        linkInteractionListener = { currentOnUrlClick.value(url) }
                    )
                ) {
                    append(url)
                }
                // match.range.last is inclusive, hence the +1 to resume right after the URL.
                start = match.range.last + 1
            }
            // This is the text after the last match, or the whole text when nothing matched. Empty
            // text gives an empty string.
            withStyle(style) { append(text.substring(start)) }
        }
    }
    Text(
        text = annotatedText,
        modifier = modifier,
        style = textStyle
    )
}
