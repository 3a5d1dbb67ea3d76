/*
 * Wraps store-provided HTML into a complete page for display. The page starts with a style block
 * holding base font, list, media and heading rules plus the theme's own CSS. A script block with
 * the theme's JavaScript follows, then a head with a viewport tag and a body holding the HTML.
 * Theme options are read from the global configuration on every access, so each call reflects the
 * current settings.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.themeoptions.ThemeOptions
import co.belvirex.utilities.extensions.kotlin.orFalse

object HtmlHelper {

  private val themeOptions: ThemeOptions?
    get() = BelvirexConfiguration.settings?.themeOptions

  private val rawCssCode: String
    get() = themeOptions?.css ?: ""

  private val rawJsCode: String
    get() = themeOptions?.javascript ?: ""

  // Media keeps its own height only when vertical media is enabled
  private val mediaHeightCss
    get() = if (themeOptions?.hasVerticalMediaInDescription.orFalse()) "" else "height:auto !important;"

  /**
   * Theme CSS comes last, so its rules override base rules of equal specificity. With no theme
   * options, orFalse makes media heights auto.
   */
  private val cssCode
    get() = """
                <style>
                  @font-face {
                    font-family: 'custom-font';
                    src: url('file:///android_res/font/custom_font_regular.ttf')
                  }

                  body {
                    font-family: 'custom-font';
                    font-size: 14px;
                  }

                  ul, ol {
                    padding-left: 17px
                  }

                  img,
                  iframe,
                  video {
                    max-width: 100%;
                    $mediaHeightCss
                  }

                  p,
                  h1,
                  h2,
                  h3,
                  h4,
                  h5 {
                    font-weight: 200 !important;
                    text-align: left !important
                  }

                  a,
                  a * {
                    text-decoration: none;
                    border: none;
                  }

                  $rawCssCode
                </style>
        """

  private val jsCode
    get() = "<script>$rawJsCode</script>"

  fun formatCustomHtml(htmlCode: String): String =
    """
        <head>
          <meta name='viewport' content='width=device-width, initial-scale=1'>
        </head>

        <body>
          <div>${enforceHttps(htmlCode)}</div>
        </body>
        """.let { "$cssCode$jsCode$it" }

  /**
   * Rewrites every occurrence of the scheme text, plain text included; only the caller's HTML
   * passes through it, not the theme CSS or JavaScript.
   */
  fun enforceHttps(htmlCode: String): String =
    htmlCode.replace("http://", "https://")
}
