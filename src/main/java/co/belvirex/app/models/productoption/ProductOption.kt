package co.belvirex.app.models.productoption

import com.shopify.buy3.Storefront

/** One option of a product (e.g. "Size") with its [values]. */
open class ProductOption(val name: String, open val values: List<ProductOptionValue>)

/** One value of a product option (e.g. "M"). */
open class ProductOptionValue(val name: String)

/** An option whose values are other products of the same style in other colours ([ColoredProductOptionValue]). */
class ColoredProductOption(name: String, private val coloredValues: List<ColoredProductOptionValue>) : ProductOption(name, coloredValues) {
    /**
     * Narrows the inherited values to the coloured type over the same list, so callers of this
     * class get each value's product and image without a cast.
     */
    override val values: List<ColoredProductOptionValue>
        get() = coloredValues
}

/** A colour of a [ColoredProductOption]: the [product] in that colour, shown by [imageUrl]. */
class ColoredProductOptionValue(name: String, val product: Storefront.Product, val imageUrl: String?) : ProductOptionValue(name)
