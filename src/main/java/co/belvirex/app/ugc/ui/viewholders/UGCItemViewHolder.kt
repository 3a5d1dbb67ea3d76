/*
 * Binds one user-generated media item into a list cell. It shows the main image, then asks Glide
 * only for that image's decoded dimensions so it can place tappable product markers over it. The
 * markers follow one of two layouts, chosen by UGCRepository.isFourSixtyEnabled(): each product's
 * own anchor coordinates scaled to the screen width, or fixed horizontal slots picked by how many
 * products there are. Every bind clears the pending dimension request and the old markers before
 * adding new ones. Tapping a marker posts a delayed popup for that product, and tapping the
 * popup's content passes the product to the listener.
 */
package co.belvirex.app.ugc.ui.viewholders

import android.graphics.BitmapFactory
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import co.belvirex.app.ugc.R
import co.belvirex.app.ugc.data.UGCRepository
import co.belvirex.app.ugc.data.integrations.yotpo.models.YotpoAnchorPosition
import co.belvirex.app.ugc.databinding.ItemUgcBinding
import co.belvirex.app.ugc.databinding.ViewEmbeddedPopupContentBinding
import co.belvirex.app.utils.customviews.ProductMarkerView
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.glide.BitmapOptionsCustomTarget
import co.belvirex.app.utils.listeners.UGCListener
import co.belvirex.commonandroid.extensions.view.getScreenWidth
import co.belvirex.commonandroid.extensions.view.setMultiplier
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commondomain.models.ugc.UGCItem
import co.belvirex.commonui.viewholders.BaseViewHolder
import co.belvirex.datamodel.models.ugc.UGCImage
import co.belvirex.datamodel.models.ugc.UGCProduct
import co.belvirex.utilities.extensions.kotlin.generics.safeLet
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * This is the view holder to be used for a Yotpo / 460HQ media item.
 */
class UGCItemViewHolder(
    parent: ViewGroup,
    private val inflater: LayoutInflater = LayoutInflater.from(parent.context),
    private val binding: ItemUgcBinding = ItemUgcBinding.inflate(inflater, parent, false),
    val listener: UGCListener,
    val glideManager: RequestManager
) : BaseViewHolder<UGCItem>(binding.root) {

    companion object {
        /**
         * Lives in the companion object, so all instances of this holder share this one flag
         * rather than keeping one per item.
         */
        private var isShowingPopup = false

        /**
         * Wait in milliseconds between a marker tap and the popup appearing, passed to
         * postDelayed.
         */
        private const val DEFAULT_DELAY = 1000L

        private const val DEFAULT_MULTIPLIER = 1f
        /**
         * Marker side in dp, turned into pixels in addAnchor; at a density of 2 it becomes 120 px,
         * with a half size of 60.
         */
        private const val DEFAULT_MARKER_SIZE = 60f
    }

    /**
     * The Glide target of the current dimension request, kept so the next bind can clear it before
     * starting another.
     */
    private var anchorsTarget: BitmapOptionsCustomTarget? = null

    /**
     * Only Model items are drawn; for any other kind the views keep whatever an earlier bind left
     * in them.
     */
    override fun bind(item: UGCItem) {
        if (item is UGCItem.Model) {
            configurePrimaryImage(item.image)
        }
    }

    private fun configurePrimaryImage(ugcImage: UGCImage) {
        // A null URL becomes an empty string, which feeds both the image load and the dimension
        // load.
        val imageUrl = ugcImage.imageUrl ?: ""
        val products = ugcImage.products

        binding.ugcImage.apply {
            setMultiplier(DEFAULT_MULTIPLIER)
            setImageScale()
            setUrlWithOwner(glideManager, imageUrl)
        }

        configureAnchors(products, imageUrl)
    }

    private fun configureAnchors(products: List<UGCProduct>, mainImageUrl: String) {
        // The old request is cleared before the old markers are removed, so its callback cannot
        // add markers for an earlier item after this bind.
        anchorsTarget?.let { glideManager.clear(it) }
        binding.anchorsLayout.removeAllViews()
        if (products.isNotEmpty()) {
            addAnchors(mainImageUrl, products)
        }
    }

    /**
     * Load dimensions of main image to correctly map product coordinates.
     */
    private fun addAnchors(mainImageUrl: String, products: List<UGCProduct>) {
        // Loads BitmapFactory.Options instead of a bitmap, giving only outWidth and outHeight. The
        // memory cache is skipped and the disk cache keeps the source data, so the bytes already
        // fetched for the visible image can be reused. Markers are laid out when this callback
        // fires.
        anchorsTarget = glideManager
            .`as`(BitmapFactory.Options::class.java)
            .apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA))
            .load(mainImageUrl)
            .into(BitmapOptionsCustomTarget { resource ->
                if (UGCRepository.isFourSixtyEnabled()) {
                    calculateFourSixtyAnchorPositions(products, resource)
                } else {
                    calculateYotpoAnchorPositions(products, resource)
                }
            })
    }

    /**
     * Places each product at its own anchor; a missing anchor or coordinate counts as 0, which
     * puts the marker at the top-left corner.
     */
    private fun calculateFourSixtyAnchorPositions(
        products: List<UGCProduct>,
        resource: BitmapFactory.Options
    ) {
        for (product in products) {
            val anchor = product.anchor
            // Both axes are scaled against the screen width. For a 1080x1350 image on a 720 px
            // screen, anchor (540, 675) becomes (360, 360).
            val (anchorX, anchorY) = calculateScaledAnchorPosition(
                dimension = itemView.getScreenWidth(),
                resource = resource,
                anchorX = anchor?.x.orZero(),
                anchorY = anchor?.y.orZero()
            )

            addAnchor(product, Point(anchorX, anchorY))
        }
    }

    /**
     * Yotpo products carry no coordinates, so their positions come only from how many products
     * there are.
     */
    private fun calculateYotpoAnchorPositions(
        products: List<UGCProduct>,
        resource: BitmapFactory.Options
    ) {
        val productCount = products.size
        // Scaling the image's own size gives roughly the displayed size; on a 1080 px screen both
        // values are about 1080, allowing for float truncation.
        val (anchorX, anchorY) = calculateScaledAnchorPosition(
            dimension = itemView.getScreenWidth(),
            resource = resource,
            anchorX = resource.outWidth,
            anchorY = resource.outHeight
        )

        // Markers sit 70% of the way down, for example 756 when the height is 1080.
        val belowCenterY = (anchorY * 0.7).toInt()
        val middleX = (anchorX / 2).toInt()
        val oneThirdLocation = (anchorX / 3).toInt()
        // anchorX is an Int, so this and the halves and thirds above use integer division; 1080
        // gives 360 and 720.
        val twoThirdsLocation = (anchorX * 2 / 3)
        val quarterLocation = (anchorX * 0.25).toInt()
        val threeFourthsLocation = (anchorX * 0.75).toInt()
        // The eighth offsets 1/8, 3/8, 5/8 and 7/8 give 135, 405, 675 and 945 for a width of 1080.
        val x1 = (anchorX * 0.125).toInt()
        val x2 = (anchorX * 0.375).toInt()
        val x3 = (anchorX * 0.625).toInt()
        val x4 = (anchorX * 0.875).toInt()

        // The branch is picked by comparing the product count with each YotpoAnchorPosition value.
        if (productCount == YotpoAnchorPosition.CENTER.value) {
            val product = products[0]
            addAnchor(product, Point(middleX, belowCenterY))
        } else if (productCount == YotpoAnchorPosition.THIRDS.value) {
            val product1 = products[0]
            val product2 = products[1]
            addAnchor(product1, Point(oneThirdLocation, belowCenterY))
            addAnchor(product2, Point(twoThirdsLocation, belowCenterY))
        } else if (productCount == YotpoAnchorPosition.QUARTERS.value) {
            val product1 = products[0]
            val product2 = products[1]
            val product3 = products[2]
            addAnchor(product1, Point(quarterLocation, belowCenterY))
            addAnchor(product2, Point(middleX, belowCenterY))
            addAnchor(product3, Point(threeFourthsLocation, belowCenterY))
        } else if (productCount == YotpoAnchorPosition.CUSTOM.value) {
            // Use predetermined offsets
            val product1 = products[0]
            val product2 = products[1]
            val product3 = products[2]
            val product4 = products[3]
            addAnchor(product1, Point(x1, belowCenterY))
            addAnchor(product2, Point(x2, belowCenterY))
            addAnchor(product3, Point(x3, belowCenterY))
            addAnchor(product4, Point(x4, belowCenterY))
        } else {
            // Default case
            // Use predetermined offsets
            val product1 = products[0]
            // Places only the first four products and reads index 3, so it needs at least four
            // products.
            val product2 = products[1]
            val product3 = products[2]
            val product4 = products[3]
            addAnchor(product1, Point(x1, belowCenterY))
            addAnchor(product2, Point(x2, belowCenterY))
            addAnchor(product3, Point(x3, belowCenterY))
            addAnchor(product4, Point(x4, belowCenterY))
        }
    }

    /**
     * Scales image-pixel coordinates to screen pixels, using separate factors for width and
     * height.
     */
    private fun calculateScaledAnchorPosition(
        dimension: Int,
        resource: BitmapFactory.Options,
        anchorX: Int,
        anchorY: Int
    ): Pair<Int, Int> {
        val factorX = dimension.toFloat() / resource.outWidth
        val factorY = dimension.toFloat() / resource.outHeight

        return Pair((anchorX * factorX).toInt(), (anchorY * factorY).toInt())
    }

    private fun addAnchor(product: UGCProduct, anchor: Point) {
        val anchorsLayout = binding.anchorsLayout
        val context = anchorsLayout.context
        val size =
            DimensionHelper.convertDpToPixel(DEFAULT_MARKER_SIZE, itemView.context).toInt()
        // Half the marker size, subtracted from the margins so the marker is centred on the point.
        val halfSize = (size / 2)

        safeLet(anchor.x, anchor.y, anchor) { anchorX, anchorY, anchorPoint ->
            ProductMarkerView(context)
                .apply {
                    // The view is added before its layoutParams are read, so the parent has
                    // already given it RelativeLayout params for the cast below.
                    anchorsLayout.addView(this, 0)

                    val markerView = this

                    val params = markerView.layoutParams as RelativeLayout.LayoutParams
                    // Margins place the top-left corner, so with the point (540, 756) and a half
                    // size of 60 they come to 480 and 696.
                    params.setMargins(anchorX - halfSize, anchorY - halfSize, 0, 0)
                    params.height = size
                    params.width = size
                    markerView.layoutParams = params

                    markerView.setSafeOnClickListener {
                        showProductPopup(product, anchorPoint, halfSize)
                    }
                    // Added at index 0 and then moved to the front, so the newest marker draws
                    // above the earlier ones.
                    markerView.bringToFront()
                    markerView.startAnimation()
                }
        }
    }

    private fun showProductPopup(product: UGCProduct, anchor: Point, markerSize: Int) {
        // Runs on the view's handler after DEFAULT_DELAY and reads the item's width and height
        // when it runs, not when the marker is tapped.
        itemView.handler.postDelayed({
            binding.popup.show(
                itemView.width,
                itemView.height,
                anchor,
                markerSize,
                makeEmbeddedPopupContent(product)
            )
        }, DEFAULT_DELAY)
        // Set straight away, before the delayed popup is actually shown.
        isShowingPopup = true
    }

    private fun makeEmbeddedPopupContent(product: UGCProduct): View {
        val inflater = LayoutInflater.from(itemView.context)
        // Inflated with no parent, so the root's XML layout params are not applied; the popup
        // decides where the content goes.
        val contentView = inflater.inflate(R.layout.view_embedded_popup_content, null)
        val contentBinding = ViewEmbeddedPopupContentBinding.bind(contentView).apply {
            imageView.setUrlWithOwner(itemView.context, product.imageUrl ?: "")
            productNameLabel.text = product.name ?: ""
            // The price is formatted as currency via BigDecimal, and a missing price shows as an
            // empty label.
            productPriceLabel.text = product.price?.toBigDecimal()?.asCurrency() ?: ""

            contentView.setSafeOnClickListener {
                listener.onProductClicked(product)
            }
        }

        return contentBinding.root
    }
}
