// Stand-in for Shopify's Mobile Buy SDK (com.shopify.mobilebuysdk:buy3), which Maven Central does not serve: the
// storefront that GraphClient answers from instead of Shopify's servers. It loads the shop, countries, languages,
// catalog, discounts and customers of shopify/storefront.json (the file named by the system property
// buy3.storefront, else the classpath resource, else stubs/shopify/storefront.json under the working folder),
// answers each recorded selection field by field from that data, and keeps carts, customers and access tokens in
// memory, changed by the mutations. A field it does not know answers null.
package com.shopify.buy3

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID

internal class LocalStorefront private constructor(data: JsonObject, private val shopDomain: String) {

    companion object {
        private const val DATA_RESOURCE = "/shopify/storefront.json"
        private const val DATA_FILE = "stubs/shopify/storefront.json"
        /**
         * Carts, customers, tokens, stock changes and orders live only in this process's memory
         * and start over from the data file in a new process, whereas Shopify keeps them on its
         * servers.
         */
        private val stores = HashMap<String, LocalStorefront>()

        /** One storefront per shop domain, so that every client of the same shop sees the same carts and customers. */
        fun forShop(shopDomain: String): LocalStorefront = synchronized(stores) {
            stores.getOrPut(shopDomain.lowercase()) { LocalStorefront(loadData(), shopDomain) }
        }

        private fun loadData(): JsonObject {
            val text = System.getProperty("buy3.storefront")?.let { File(it).readText() }
                ?: LocalStorefront::class.java.getResourceAsStream(DATA_RESOURCE)?.use { it.reader().readText() }
                ?: File(DATA_FILE).takeIf { it.isFile }?.readText()
                ?: throw IllegalStateException(
                    "No storefront data: put shopify/storefront.json on the classpath, name it in -Dbuy3.storefront " +
                        "or run from the project folder ($DATA_FILE)"
                )
            return JsonParser.parseString(text).asJsonObject
        }
    }

    private class Ctx(val country: String, val language: String, val currency: String)

    private class LineState(
        val id: String,
        var variantId: String,
        var quantity: Int,
        var attributes: List<Pair<String, String>>,
        var sellingPlanId: String?,
    )

    private class CartState(val id: String, val token: String, var country: String, val createdAt: String) {
        val lines = mutableListOf<LineState>()
        var note: String? = null
        var attributes: List<Pair<String, String>> = emptyList()
        var discountCodes: List<String> = emptyList()
        var email: String? = null
        var phone: String? = null
        var customerId: String? = null
        var updatedAt: String = createdAt
        var deliveryOptionHandle: String? = null
        var paymentSessionId: String? = null
        var freePayment: Boolean = false
    }

    /** A submitted checkout: done with its order, or waiting for the card's challenge. */
    private class AttemptState(val id: String, val cart: CartState, val challengeUrl: String?) {
        var orderId: String? = null
    }

    private class CustomerState(
        val id: String,
        var email: String,
        val salt: String,
        var passwordHash: String,
        var firstName: String?,
        var lastName: String?,
        var phone: String?,
        var acceptsMarketing: Boolean,
    ) {
        val addresses = mutableListOf<JsonObject>()
        var defaultAddressId: String? = null
        val orders = mutableListOf<JsonObject>()
        var recoveryEmailsSent = 0
    }

    private class TokenState(val customerId: String, val expiresAt: Instant, val id: String)

    private val random = SecureRandom()
    private val shop: JsonObject = data.getAsJsonObject("shop")
    private val shopCurrency: String = shop.str("currencyCode") ?: "USD"
    private val shopCountry: String = shop.str("countryCode") ?: "US"
    private val shopLanguage: String = shop.str("language") ?: "EN"
    private val languages: Map<String, JsonObject> = data.objects("languages").associateBy { it.str("isoCode")!! }
    private val countries: Map<String, JsonObject> = LinkedHashMap<String, JsonObject>().apply {
        data.objects("countries").forEach { put(it.str("isoCode")!!, it) }
    }
    private val rates: Map<String, BigDecimal> = HashMap<String, BigDecimal>().apply {
        put(shopCurrency, BigDecimal.ONE)
        countries.values.forEach { c ->
            val currency = c.getAsJsonObject("currency")
            currency.get("rate")?.takeUnless { it.isJsonNull }?.let { put(currency.str("isoCode")!!, it.asBigDecimal) }
        }
    }

    private val products = mutableListOf<JsonObject>()
    private val productsById = HashMap<String, JsonObject>()
    private val productsByHandle = HashMap<String, JsonObject>()
    private val variantsById = HashMap<String, JsonObject>()
    private val sellingPlans = HashMap<String, Pair<JsonObject, String>>() // id -> (plan, product id)
    private val collections = mutableListOf<JsonObject>()
    private val collectionsById = HashMap<String, JsonObject>()
    private val collectionsByHandle = HashMap<String, JsonObject>()
    private val collectionsOfProduct = HashMap<String, MutableList<JsonObject>>()
    private val codeDiscounts = HashMap<String, JsonObject>()
    private val automaticDiscounts = mutableListOf<JsonObject>()

    private val carts = HashMap<String, CartState>()
    private val attempts = HashMap<String, AttemptState>()
    private val shippingRates: List<JsonObject> = data.objects("shippingRates")
    private var nextOrderNumber = 1001
    private val customers = LinkedHashMap<String, CustomerState>()
    private val tokens = HashMap<String, TokenState>()
    private var nextCustomerNumber = 1L
    private var nextTokenNumber = 1L

    init {
        data.objects("products").forEachIndexed { index, p -> addProduct(p, index) }
        data.objects("collections").forEach { addCollection(it) }
        data.objects("discounts").forEach { d ->
            if (d.get("automatic")?.asBoolean == true) automaticDiscounts += d
            else codeDiscounts[d.str("code")!!.uppercase()] = d
        }
        data.objects("customers").forEach { addCustomer(it) }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Loading the catalog into views: JSON objects shaped as the schema types, with their __typename
    // ---------------------------------------------------------------------------------------------------------------

    private fun addProduct(p: JsonObject, index: Int) {
        val id = p.str("id")!!
        val handle = p.str("handle")!!
        val images = p.objects("images").map { image ->
            obj("Image", "id" to image.str("id"), "url" to image.str("url"), "altText" to image.str("altText"))
        }
        val imagesById = images.associateBy { it.str("id") }
        val options = p.objects("options")
        val variants = p.objects("variants").map { v ->
            val selected = v.getAsJsonObject("options")?.entrySet().orEmpty()
                .map { (name, value) -> obj("SelectedOption", "name" to name, "value" to value.asString) }
            val quantity = v.get("quantityAvailable")?.asInt
            val available = v.get("availableForSale")?.asBoolean ?: (quantity == null || quantity > 0)
            val view = obj(
                "ProductVariant",
                "id" to v.str("id"),
                "title" to (selected.joinToString(" / ") { it.str("value")!! }.ifEmpty { "Default Title" }),
                "sku" to v.str("sku"),
                "availableForSale" to available,
                "quantityAvailable" to quantity,
                "price" to money(v.get("price").asBigDecimal),
                "compareAtPrice" to v.get("compareAtPrice")?.takeUnless { it.isJsonNull }?.let { money(it.asBigDecimal) },
                "selectedOptions" to JsonArray().apply { selected.forEach { add(it) } },
                "image" to v.str("image")?.let { imagesById[it] },
                "_productId" to id,
                "_metafields" to metafields(v),
            )
            variantsById[v.str("id")!!] = view
            view
        }
        val prices = variants.map { it.getAsJsonObject("price").get("amount").asBigDecimal }
        val compareAtPrices = variants.map {
            it.get("compareAtPrice").takeUnless { c -> c.isJsonNull }?.asJsonObject?.get("amount")?.asBigDecimal
                ?: BigDecimal.ZERO
        }
        val view = obj(
            "Product",
            "id" to id,
            "handle" to handle,
            "title" to p.str("title"),
            "description" to p.str("description"),
            "descriptionHtml" to (p.str("descriptionHtml") ?: p.str("description")?.let { "<p>$it</p>" }),
            "vendor" to p.str("vendor"),
            "productType" to p.str("productType"),
            "tags" to (p.getAsJsonArray("tags") ?: JsonArray()),
            "onlineStoreUrl" to "${shop.getAsJsonObject("primaryDomain").str("url")}/products/$handle",
            "availableForSale" to variants.any { it.get("availableForSale").asBoolean },
            "priceRange" to obj("ProductPriceRange", "minVariantPrice" to money(prices.min()), "maxVariantPrice" to money(prices.max())),
            "compareAtPriceRange" to obj(
                "ProductPriceRange",
                "minVariantPrice" to money(compareAtPrices.min()),
                "maxVariantPrice" to money(compareAtPrices.max()),
            ),
            "options" to JsonArray().apply {
                options.forEach { o ->
                    add(obj("ProductOption", "id" to o.str("id"), "name" to o.str("name"), "values" to o.getAsJsonArray("values")))
                }
            },
            "_variants" to JsonArray().apply { variants.forEach { add(it) } },
            "_images" to JsonArray().apply { images.forEach { add(it) } },
            "_metafields" to metafields(p),
            "_createdAt" to p.str("createdAt"),
            "_shipsTo" to p.get("shipsTo"),
            "_bestSellingRank" to (p.get("bestSellingRank")?.asInt ?: (index + 1)),
        )
        p.objects("sellingPlans").forEach { plan -> sellingPlans[plan.str("id")!!] = plan to id }
        products += view
        productsById[id] = view
        productsByHandle[handle] = view
    }

    private fun metafields(owner: JsonObject) = JsonArray().apply {
        owner.objects("metafields").forEach { m ->
            add(obj("Metafield", "id" to m.str("id"), "namespace" to m.str("namespace"), "key" to m.str("key"),
                "value" to m.str("value"), "type" to m.str("type")))
        }
    }

    private fun addCollection(c: JsonObject) {
        val productIds = c.getAsJsonArray("products").map { handle ->
            (productsByHandle[handle.asString] ?: error("Collection ${c.str("handle")} names unknown product $handle"))
                .str("id")!!
        }
        val view = obj(
            "Collection",
            "id" to c.str("id"),
            "handle" to c.str("handle"),
            "title" to c.str("title"),
            "description" to c.str("description"),
            "image" to c.getAsJsonObject("image")?.let { obj("Image", "id" to it.str("id"), "url" to it.str("url"), "altText" to it.str("altText")) },
            "_productIds" to JsonArray().apply { productIds.forEach { add(it) } },
            "_metafields" to metafields(c),
        )
        collections += view
        collectionsById[view.str("id")!!] = view
        collectionsByHandle[view.str("handle")!!] = view
        productIds.forEach { collectionsOfProduct.getOrPut(it) { mutableListOf() } += view }
    }

    private fun addCustomer(c: JsonObject) {
        val salt = newSecret(8)
        val customer = CustomerState(
            id = c.str("id")!!,
            email = c.str("email")!!,
            salt = salt,
            passwordHash = hash(salt, c.str("password")!!),
            firstName = c.str("firstName"),
            lastName = c.str("lastName"),
            phone = c.str("phone"),
            acceptsMarketing = c.get("acceptsMarketing")?.asBoolean ?: false,
        )
        c.objects("addresses").forEach { a ->
            val country = countries[a.str("countryCode")]
            customer.addresses += obj(
                "MailingAddress",
                "id" to a.str("id"), "firstName" to (a.str("firstName") ?: customer.firstName),
                "lastName" to (a.str("lastName") ?: customer.lastName), "address1" to a.str("address1"),
                "address2" to a.str("address2"), "city" to a.str("city"), "province" to a.str("province"),
                "provinceCode" to a.str("provinceCode"), "country" to (country?.str("name") ?: a.str("country")),
                "countryCodeV2" to a.str("countryCode"), "zip" to a.str("zip"), "phone" to a.str("phone"),
            )
        }
        customer.defaultAddressId = c.str("defaultAddress") ?: customer.addresses.firstOrNull()?.str("id")
        c.objects("orders").forEach { o ->
            val lines = o.objects("lines").map { l ->
                val variant = variantsById[l.str("variant")] ?: error("Order ${o.str("name")} names unknown variant")
                val product = productsById[variant.str("_productId")]!!
                obj("OrderLineItem", "title" to product.str("title"), "quantity" to l.get("quantity").asInt, "variant" to variant)
            }
            val total = lines.fold(BigDecimal.ZERO) { sum, l ->
                sum + amountOf(l.getAsJsonObject("variant").getAsJsonObject("price")) * l.get("quantity").asBigDecimal
            }
            customer.orders += obj(
                "Order", "id" to o.str("id"), "name" to o.str("name"), "orderNumber" to o.get("orderNumber")?.asInt,
                "processedAt" to o.str("processedAt"),
                "statusUrl" to "https://$shopDomain/account/orders/${o.str("id")?.substringAfterLast('/')}",
                "totalPrice" to money(total), "_lines" to JsonArray().apply { lines.forEach { add(it) } },
            )
        }
        customers[customer.id] = customer
        customer.id.substringAfterLast('/').toLongOrNull()?.let { nextCustomerNumber = maxOf(nextCustomerNumber, it + 1) }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Running an operation
    // ---------------------------------------------------------------------------------------------------------------

    /** Answers a query or a mutation as a GraphQL response: `{"data": {...}}`. */
    @Synchronized
    fun execute(selection: Storefront.Selection, mutation: Boolean, context: Map<String, Any?>): JsonObject {
        val country = context["country"]?.toString()?.takeIf { countries.containsKey(it) } ?: shopCountry
        val language = context["language"]?.toString() ?: shopLanguage
        val ctx = Ctx(country, language, currencyOf(country))
        val root = JsonObject().apply { addProperty("__typename", if (mutation) "Mutation" else "QueryRoot") }
        for (field in selection.fields) {
            val value = if (mutation) mutate(field, ctx) else queryRoot(field, ctx)
            root.add(field.responseKey(), select(value, field.selection, ctx))
        }
        // The answer holds only data, never the top-level errors list the real API uses for a bad
        // query; a step that fails here throws out of execute instead.
        return JsonObject().apply { add("data", root) }
    }

    /** Keeps of an answer what the selection asks, field by field. */
    private fun select(value: JsonElement?, selection: Storefront.Selection?, ctx: Ctx): JsonElement {
        if (value == null || value.isJsonNull) return JsonNull.INSTANCE
        if (value.isJsonArray) return JsonArray().apply { value.asJsonArray.forEach { add(select(it, selection, ctx)) } }
        if (!value.isJsonObject) return value
        // An object field asked without a sub-selection answers null here, where a GraphQL server
        // rejects such a query as invalid.
        if (selection == null) return JsonNull.INSTANCE
        var source = value.asJsonObject
        val type = source.str("__typename")
        var inner = ctx
        when (type) {
            "MoneyV2" -> source = convert(source, ctx.currency)
            // A cart's prices are in the currency of its buyer's country.
            "Cart" -> source.str("_country")?.let { inner = Ctx(it, ctx.language, currencyOf(it)) }
        }
        val out = JsonObject()
        // Every object carries __typename whether the query asks for it or not; a GraphQL server
        // returns it only where the query selects it.
        out.addProperty("__typename", type)
        for (field in selection.fieldsFor(type)) {
            out.add(field.responseKey(), select(resolve(source, type, field), field.selection, inner))
        }
        return out
    }

    /** The value of a field of a view: computed for the fields with arguments or connections, else stored. */
    private fun resolve(source: JsonObject, type: String?, field: Storefront.Field): JsonElement? {
        val args = field.argsJson()
        when ("$type.${field.name}") {
            "Product.variants" -> return connection("ProductVariant", source.array("_variants"), args)
            "Product.images" -> return connection("Image", source.array("_images"), args)
            "Product.collections" ->
                return connection("Collection", collectionsOfProduct[source.str("id")].orEmpty(), args)
            "Product.metafield", "ProductVariant.metafield", "Collection.metafield" -> return metafield(source, args)
            "ProductVariant.product" -> return productsById[source.str("_productId")]
            "Collection.products" -> return collectionProducts(source, args)
            "Cart.lines" -> return connection("BaseCartLine", source.array("_lines"), args)
            "Customer.addresses" -> return connection("MailingAddress", source.array("_addresses"), args)
            "Customer.orders" -> return connection("Order", source.array("_orders"), args)
            "Order.lineItems" -> return connection("OrderLineItem", source.array("_lines"), args)
        }
        if (field.name.startsWith("_")) return null
        // Any other field answers what the view stores under its name, or null, and its arguments
        // are ignored (an Image url's transform, say), where the real API computes each field of
        // its schema and rejects a name outside it.
        return source.get(field.name)
    }

    private fun queryRoot(field: Storefront.Field, ctx: Ctx): JsonElement? {
        val args = field.argsJson()
        return when (field.name) {
            "shop" -> shopView()
            "localization" -> obj(
                "Localization",
                "availableCountries" to JsonArray().apply { countries.keys.forEach { add(countryView(it)) } },
                "country" to countryView(ctx.country),
                "language" to languageView(ctx.language),
            )
            "product" -> args.str("id")?.let { productsById[it] } ?: args.str("handle")?.let { productsByHandle[it] }
            "collection" -> args.str("id")?.let { collectionsById[it] } ?: args.str("handle")?.let { collectionsByHandle[it] }
            "products" -> {
                val matched = products.filter { ProductSearch.matches(it, args.str("query"), this) }
                connection("Product", sortProducts(matched, args.str("sortKey"), args.bool("reverse")), args)
            }
            "node" -> node(args.str("id"))
            "nodes" -> JsonArray().apply { args.array("ids").forEach { add(node(it.asString) ?: JsonNull.INSTANCE) } }
            "search" -> search(args)
            "predictiveSearch" -> predictiveSearch(args)
            "cart" -> args.str("id")?.let { findCart(it) }?.let { cartView(it) }
            "customer" -> args.str("customerAccessToken")?.let { customerOfToken(it) }?.let { customerView(it) }
            "cartCompletionAttempt" -> args.str("attemptId")?.let { attempts[it] }?.let { attemptResult(it) }
            else -> null
        }
    }

    /**
     * Only products, variants and collections resolve as nodes; the real node field also resolves
     * other types with ids, such as articles, pages and blogs.
     */
    private fun node(id: String?): JsonObject? =
        id?.let { productsById[it] ?: variantsById[it] ?: collectionsById[it] }

    // ---------------------------------------------------------------------------------------------------------------
    // Catalog answers
    // ---------------------------------------------------------------------------------------------------------------

    private fun shopView(): JsonObject {
        val domain = shop.getAsJsonObject("primaryDomain")
        return obj(
            "Shop",
            "name" to shop.str("name"),
            "primaryDomain" to obj("Domain", "host" to domain.str("host"), "url" to domain.str("url")),
            "paymentSettings" to obj(
                "PaymentSettings",
                "countryCode" to shopCountry,
                "currencyCode" to shopCurrency,
                "enabledPresentmentCurrencies" to JsonArray().apply {
                    countries.values.map { it.getAsJsonObject("currency").str("isoCode")!! }.distinct().forEach { add(it) }
                },
            ),
            "shipsToCountries" to JsonArray().apply { countries.keys.forEach { add(it) } },
        )
    }

    private fun countryView(isoCode: String): JsonObject? {
        val country = countries[isoCode] ?: return null
        val currency = country.getAsJsonObject("currency")
        return obj(
            "Country",
            "isoCode" to isoCode,
            "name" to country.str("name"),
            "currency" to obj("Currency", "isoCode" to currency.str("isoCode"), "name" to currency.str("name"),
                "symbol" to currency.str("symbol")),
            "availableLanguages" to JsonArray().apply {
                country.getAsJsonArray("languages")?.forEach { code -> languageView(code.asString)?.let { add(it) } }
            },
        )
    }

    private fun languageView(isoCode: String): JsonObject? {
        val language = languages[isoCode] ?: return null
        return obj("Language", "isoCode" to isoCode, "name" to language.str("name"), "endonymName" to language.str("endonymName"))
    }

    private fun currencyOf(country: String): String =
        countries[country]?.getAsJsonObject("currency")?.str("isoCode")?.takeIf { rates.containsKey(it) } ?: shopCurrency

    private fun metafield(owner: JsonObject, args: JsonObject): JsonElement? =
        owner.array("_metafields").map { it.asJsonObject }.firstOrNull {
            it.str("namespace") == args.str("namespace") && it.str("key") == args.str("key")
        }

    private fun collectionProducts(collection: JsonObject, args: JsonObject): JsonObject {
        val all = collection.array("_productIds").mapNotNull { productsById[it.asString] }
        val filters = args.array("filters").map { it.asJsonObject }
        val sorted = sortCollectionProducts(ProductFilters.keep(all, filters), args.str("sortKey"), args.bool("reverse"))
        return connection("Product", sorted, args).apply { add("filters", ProductFilters.facets(all, filters)) }
    }

    private fun sortCollectionProducts(list: List<JsonObject>, sortKey: String?, reverse: Boolean): List<JsonObject> {
        val sorted = when (sortKey) {
            "TITLE" -> list.sortedBy { it.str("title")?.lowercase() }
            "PRICE" -> list.sortedBy { minPrice(it) }
            "BEST_SELLING" -> list.sortedBy { it.get("_bestSellingRank").asInt }
            "CREATED" -> list.sortedBy { it.str("_createdAt") }
            "ID" -> list.sortedBy { it.str("id")!!.substringAfterLast('/').toLongOrNull() }
            else -> list // MANUAL, COLLECTION_DEFAULT, RELEVANCE: the collection's own order
        }
        return if (reverse) sorted.reversed() else sorted
    }

    private fun sortProducts(list: List<JsonObject>, sortKey: String?, reverse: Boolean): List<JsonObject> {
        // UPDATED_AT sorts by creation time, as no update time is held, and RELEVANCE keeps
        // catalog order, while Shopify sorts these by last update and by match with the query.
        val sorted = when (sortKey) {
            "TITLE" -> list.sortedBy { it.str("title")?.lowercase() }
            "PRODUCT_TYPE" -> list.sortedBy { it.str("productType")?.lowercase() }
            "VENDOR" -> list.sortedBy { it.str("vendor")?.lowercase() }
            "CREATED_AT", "UPDATED_AT" -> list.sortedBy { it.str("_createdAt") }
            "BEST_SELLING" -> list.sortedBy { it.get("_bestSellingRank").asInt }
            "PRICE" -> list.sortedBy { minPrice(it) }
            "ID" -> list.sortedBy { it.str("id")!!.substringAfterLast('/').toLongOrNull() }
            else -> list
        }
        return if (reverse) sorted.reversed() else sorted
    }

    private fun minPrice(product: JsonObject): BigDecimal =
        amountOf(product.getAsJsonObject("priceRange").getAsJsonObject("minVariantPrice"))

    /**
     * Only products are searched; the real search also returns pages and articles, which the
     * SearchResultItem union can hold.
     */
    private fun search(args: JsonObject): JsonObject {
        val terms = ProductSearch.words(args.str("query").orEmpty())
        val scored = products.mapNotNull { p -> ProductSearch.score(p, terms)?.let { p to it } }
        var matched = when (args.str("sortKey")) {
            "PRICE" -> scored.map { it.first }.sortedBy { minPrice(it) }
            else -> scored.sortedByDescending { it.second }.map { it.first }
        }
        if (args.bool("reverse")) matched = matched.reversed()
        val filters = args.array("productFilters").map { it.asJsonObject }
        var found = ProductFilters.keep(matched, filters)
        found = when (args.str("unavailableProducts") ?: "LAST") {
            "HIDE" -> found.filter { it.get("availableForSale").asBoolean }
            "LAST" -> found.sortedBy { !it.get("availableForSale").asBoolean }
            else -> found
        }
        return connection("SearchResultItem", found, args).apply {
            add("productFilters", ProductFilters.facets(matched, filters))
            addProperty("totalCount", found.size)
        }
    }

    /**
     * Predictive search: the products whose words start with the query's words (best first), the tags and product types
     * of those products that do too (the most frequent first) and the collections holding them; an empty query
     * suggests from all products.
     */
    private fun predictiveSearch(args: JsonObject): JsonObject {
        val limit = args.get("limit")?.takeIf { !it.isJsonNull }?.asInt ?: 10
        val terms = ProductSearch.words(args.str("query").orEmpty())
        val matched = if (terms.isEmpty()) products.toList() else products
            .mapNotNull { p -> ProductSearch.score(p, terms)?.let { p to it } }.sortedByDescending { it.second }.map { it.first }
        val queries = matched.flatMap { p -> p.array("tags").map { it.asString } + listOfNotNull(p.str("productType")) }
            .filter { text -> terms.isEmpty() || ProductSearch.words(text).any { word -> terms.any { word.startsWith(it) } } }
            .groupingBy { it.lowercase() }.eachCount().entries.sortedByDescending { it.value }.take(limit)
            .map { obj("SearchQuerySuggestion", "text" to it.key) }
        val holding = matched.flatMap { collectionsOfProduct[it.str("id")].orEmpty() }.distinct().take(limit)
        // The result has no pages or articles, which the real PredictiveSearchResult also holds,
        // so asking for them answers null here.
        return obj(
            "PredictiveSearchResult",
            "queries" to JsonArray().apply { queries.forEach { add(it) } },
            "products" to JsonArray().apply { matched.take(limit).forEach { add(it) } },
            "collections" to JsonArray().apply { holding.forEach { add(it) } },
        )
    }

    /** A Relay connection over a list: first/after/last/before and reverse, with cursors that are list positions. */
    private fun connection(name: String, items: Iterable<JsonElement>, args: JsonObject): JsonObject {
        val list = items.toList()
        var from = args.str("after")?.let { decodeCursor(it) + 1 } ?: 0
        var until = args.str("before")?.let { decodeCursor(it) } ?: list.size
        from = from.coerceIn(0, list.size)
        until = until.coerceIn(from, list.size)
        // With neither first nor last, every item comes back and no page size is capped; the
        // Storefront API rejects a connection asked without first or last, and caps a page at 250
        // items.
        args.int("first")?.let { until = minOf(until, from + it) }
        args.int("last")?.let { from = maxOf(from, until - it) }
        val edges = JsonArray()
        val nodes = JsonArray()
        for (i in from until until) {
            edges.add(obj("${name}Edge", "cursor" to encodeCursor(i), "node" to list[i]))
            nodes.add(list[i])
        }
        return obj(
            "${name}Connection",
            "edges" to edges,
            "nodes" to nodes,
            "pageInfo" to obj(
                "PageInfo",
                "hasNextPage" to (until < list.size),
                "hasPreviousPage" to (from > 0),
                "startCursor" to if (from < until) encodeCursor(from) else null,
                "endCursor" to if (from < until) encodeCursor(until - 1) else null,
            ),
        )
    }

    private fun encodeCursor(index: Int) = Base64.getEncoder().encodeToString("position:$index".toByteArray())

    private fun decodeCursor(cursor: String): Int =
        runCatching { String(Base64.getDecoder().decode(cursor)).substringAfter("position:").toInt() }.getOrDefault(-1)

    // ---------------------------------------------------------------------------------------------------------------
    // Mutations
    // ---------------------------------------------------------------------------------------------------------------

    private fun mutate(field: Storefront.Field, ctx: Ctx): JsonElement? {
        val args = field.argsJson()
        return when (field.name) {
            "cartCreate" -> cartCreate(args.getAsJsonObject("input") ?: JsonObject(), ctx)
            "cartLinesAdd" -> withCart("CartLinesAddPayload", args) { cart, errors -> addLines(cart, args.array("lines"), "lines", errors) }
            "cartLinesUpdate" -> withCart("CartLinesUpdatePayload", args) { cart, errors -> updateLines(cart, args.array("lines"), errors) }
            "cartLinesRemove" -> withCart("CartLinesRemovePayload", args) { cart, errors -> removeLines(cart, args.array("lineIds"), errors) }
            "cartNoteUpdate" -> withCart("CartNoteUpdatePayload", args) { cart, _ -> cart.note = args.str("note") }
            "cartAttributesUpdate" -> withCart("CartAttributesUpdatePayload", args) { cart, _ ->
                cart.attributes = attributesOf(args.array("attributes"))
            }
            "cartDiscountCodesUpdate" -> withCart("CartDiscountCodesUpdatePayload", args) { cart, _ ->
                cart.discountCodes = args.array("discountCodes").map { it.asString.trim() }.filter { it.isNotEmpty() }
                    .distinctBy { it.uppercase() }
            }
            "cartSelectedDeliveryOptionsUpdate" -> withCart("CartSelectedDeliveryOptionsUpdatePayload", args) { cart, errors ->
                args.array("selectedDeliveryOptions").forEach { selected ->
                    val handle = selected.asJsonObject.str("deliveryOptionHandle")
                    if (deliveryOptionsOf(cart).any { it.str("handle") == handle }) cart.deliveryOptionHandle = handle
                    else errors.add(cartError("INVALID_DELIVERY_OPTION", listOf("selectedDeliveryOptions"), "The delivery option $handle is not available."))
                }
            }
            "cartPaymentUpdate" -> withCart("CartPaymentUpdatePayload", args) { cart, _ ->
                val payment = args.getAsJsonObject("payment") ?: JsonObject()
                cart.paymentSessionId = payment.str("sessionId")
                cart.freePayment = payment.get("freePayment")?.asBoolean == true
            }
            "cartSubmitForCompletion" -> submitForCompletion(args)
            "cartBuyerIdentityUpdate" -> withCart("CartBuyerIdentityUpdatePayload", args) { cart, errors ->
                updateBuyerIdentity(cart, args.getAsJsonObject("buyerIdentity") ?: JsonObject(), errors)
            }
            "customerCreate" -> customerCreate(args.getAsJsonObject("input") ?: JsonObject())
            "customerAccessTokenCreate" -> customerAccessTokenCreate(args.getAsJsonObject("input") ?: JsonObject())
            "customerAccessTokenDelete" -> customerAccessTokenDelete(args.str("customerAccessToken"))
            "customerRecover" -> customerRecover(args.str("email"))
            else -> null
        }
    }

    private fun cartError(code: String, field: List<String>, message: String) =
        obj("CartUserError", "code" to code, "field" to JsonArray().apply { field.forEach { add(it) } }, "message" to message)

    private fun withCart(payload: String, args: JsonObject, change: (CartState, JsonArray) -> Unit): JsonObject {
        val errors = JsonArray()
        val cart = args.str("cartId")?.let { findCart(it) }
        if (cart == null) {
            errors.add(cartError("INVALID", listOf("cartId"), "The specified cart does not exist."))
            return obj(payload, "cart" to null, "userErrors" to errors)
        }
        change(cart, errors)
        cart.updatedAt = Instant.now().toString()
        return obj(payload, "cart" to cartView(cart), "userErrors" to errors)
    }

    private fun findCart(id: String): CartState? = carts[id.substringBefore('?')]

    private fun cartCreate(input: JsonObject, ctx: Ctx): JsonObject {
        val token = "c1-" + newSecret(16)
        val cart = CartState("gid://shopify/Cart/$token", token, ctx.country, Instant.now().toString())
        val errors = JsonArray()
        input.getAsJsonObject("buyerIdentity")?.let { updateBuyerIdentity(cart, it, errors) }
        addLines(cart, input.array("lines"), "input", errors)
        if (errors.any { it.asJsonObject.str("code") in setOf("INVALID", "INVALID_MERCHANDISE_LINE") }) {
            return obj("CartCreatePayload", "cart" to null, "userErrors" to errors)
        }
        cart.note = input.str("note")
        cart.attributes = attributesOf(input.array("attributes"))
        // A cart stays until its order is placed or the process ends, whereas Shopify's carts
        // expire after some days.
        carts[cart.id] = cart
        return obj("CartCreatePayload", "cart" to cartView(cart), "userErrors" to errors)
    }

    /** Adds lines after checking them all; a line of the same merchandise, attributes and plan grows instead. */
    private fun addLines(cart: CartState, lines: JsonArray, path: String, errors: JsonArray) {
        val checked = lines.mapIndexedNotNull { index, element ->
            val line = element.asJsonObject
            val where = if (path == "input") listOf("input", "lines", "$index") else listOf("lines", "$index")
            val variantId = line.str("merchandiseId")
            val variant = variantId?.let { variantsById[it] }
            val quantity = line.int("quantity") ?: 1
            val plan = line.str("sellingPlanId")
            when {
                variant == null -> {
                    errors.add(cartError("INVALID_MERCHANDISE_LINE", where + "merchandiseId",
                        "The merchandise with id $variantId does not exist."))
                    null
                }
                quantity < 1 -> {
                    errors.add(cartError("INVALID", where + "quantity", "The quantity must be greater than 0."))
                    null
                }
                plan != null && sellingPlans[plan]?.second != variant.str("_productId") -> {
                    errors.add(cartError("INVALID", where + "sellingPlanId", "The selling plan with id $plan does not exist."))
                    null
                }
                else -> LineState("", variantId!!, quantity, attributesOf(line.array("attributes")), plan)
            }
        }
        if (checked.size != lines.size()) return
        for (line in checked) {
            val same = cart.lines.firstOrNull {
                it.variantId == line.variantId && it.attributes == line.attributes && it.sellingPlanId == line.sellingPlanId
            }
            val wanted = (same?.quantity ?: 0) + line.quantity
            val quantity = allowedQuantity(line.variantId, wanted, cart, same, errors) ?: continue
            if (same != null) same.quantity = quantity
            else cart.lines += LineState("gid://shopify/CartLine/${UUID.randomUUID()}", line.variantId, quantity, line.attributes, line.sellingPlanId)
        }
    }

    /** The quantity of a variant the stock allows for a line, reporting what it cut; null when none is left. */
    private fun allowedQuantity(variantId: String, wanted: Int, cart: CartState, line: LineState?, errors: JsonArray): Int? {
        val variant = variantsById[variantId]!!
        val title = productsById[variant.str("_productId")]!!.str("title")
        if (!variant.get("availableForSale").asBoolean) {
            errors.add(cartError("MERCHANDISE_OUT_OF_STOCK", listOf("lines"), "The product '$title' is already sold out."))
            return null
        }
        val stock = variant.get("quantityAvailable")?.takeUnless { it.isJsonNull }?.asInt ?: return wanted
        val inOtherLines = cart.lines.filter { it !== line && it.variantId == variantId }.sumOf { it.quantity }
        val left = stock - inOtherLines
        if (left <= 0) {
            errors.add(cartError("MERCHANDISE_OUT_OF_STOCK", listOf("lines"), "The product '$title' is already sold out."))
            return null
        }
        if (wanted > left) {
            errors.add(cartError("MERCHANDISE_NOT_ENOUGH_STOCK", listOf("lines"),
                "Only $left items of '$title' could be added to your cart due to availability."))
            return left
        }
        return wanted
    }

    private fun updateLines(cart: CartState, lines: JsonArray, errors: JsonArray) {
        lines.forEachIndexed { index, element ->
            val input = element.asJsonObject
            val id = input.str("id")
            val line = cart.lines.firstOrNull { it.id.substringBefore('?') == id?.substringBefore('?') }
            if (line == null) {
                errors.add(cartError("INVALID_MERCHANDISE_LINE", listOf("lines", "$index", "id"),
                    "The merchandise line with id $id does not exist."))
                return@forEachIndexed
            }
            input.str("merchandiseId")?.let { variantId ->
                if (variantsById.containsKey(variantId)) line.variantId = variantId
                else errors.add(cartError("INVALID_MERCHANDISE_LINE", listOf("lines", "$index", "merchandiseId"),
                    "The merchandise with id $variantId does not exist."))
            }
            if (input.has("attributes")) line.attributes = attributesOf(input.array("attributes"))
            input.str("sellingPlanId")?.let { plan ->
                if (sellingPlans[plan]?.second == variantsById[line.variantId]!!.str("_productId")) line.sellingPlanId = plan
                else errors.add(cartError("INVALID", listOf("lines", "$index", "sellingPlanId"),
                    "The selling plan with id $plan does not exist."))
            }
            val quantity = input.int("quantity")
            when {
                quantity == null -> Unit
                quantity == 0 -> cart.lines.remove(line)
                quantity < 0 -> errors.add(cartError("LESS_THAN", listOf("lines", "$index", "quantity"),
                    "The quantity must be greater than or equal to 0."))
                else -> {
                    val allowed = allowedQuantity(line.variantId, quantity, cart, line, errors)
                    if (allowed == null) cart.lines.remove(line) else line.quantity = allowed
                }
            }
        }
    }

    private fun removeLines(cart: CartState, ids: JsonArray, errors: JsonArray) {
        ids.forEachIndexed { index, element ->
            val id = element.asString.substringBefore('?')
            if (!cart.lines.removeIf { it.id.substringBefore('?') == id }) {
                errors.add(cartError("INVALID_MERCHANDISE_LINE", listOf("lineIds", "$index"),
                    "The merchandise line with id ${element.asString} does not exist."))
            }
        }
    }

    private fun updateBuyerIdentity(cart: CartState, input: JsonObject, errors: JsonArray) {
        input.str("email")?.let { email ->
            if (EMAIL.matches(email)) cart.email = email
            else errors.add(cartError("INVALID", listOf("buyerIdentity", "email"), "Email is invalid"))
        }
        input.str("phone")?.let { cart.phone = it }
        input.str("countryCode")?.let { country ->
            if (countries.containsKey(country)) cart.country = country
            else errors.add(cartError("INVALID", listOf("buyerIdentity", "countryCode"), "The country $country is not supported."))
        }
        if (input.has("customerAccessToken")) {
            val token = input.str("customerAccessToken")
            val customer = token?.let { customerOfToken(it) }
            if (token != null && customer == null) {
                errors.add(cartError("INVALID", listOf("buyerIdentity", "customerAccessToken"), "Customer access token is invalid."))
            } else {
                cart.customerId = customer?.id
                if (customer != null && cart.email == null) cart.email = customer.email
            }
        }
    }

    private fun attributesOf(array: JsonArray): List<Pair<String, String>> =
        array.map { it.asJsonObject }.map { it.str("key")!! to (it.str("value") ?: "") }

    private fun attributesView(attributes: List<Pair<String, String>>) = JsonArray().apply {
        attributes.forEach { (key, value) -> add(obj("Attribute", "key" to key, "value" to value)) }
    }

    /** The cart with its costs worked out from its lines, selling plans and discounts. */
    private fun cartView(cart: CartState): JsonObject {
        class Priced(val line: LineState, val variant: JsonObject, val base: BigDecimal) {
            val allocations = mutableListOf<JsonObject>()
            var discounted: BigDecimal = base
        }
        val priced = cart.lines.map { line ->
            val variant = variantsById[line.variantId]!!
            var unit = amountOf(variant.getAsJsonObject("price"))
            line.sellingPlanId?.let { sellingPlans[it] }?.first?.let { plan ->
                unit = unit.subtract(unit.multiply(plan.get("percentageOff").asBigDecimal).movePointLeft(2)).setScale(2, RoundingMode.HALF_UP)
            }
            Priced(line, variant, unit.multiply(BigDecimal(line.quantity)))
        }
        fun allocate(p: Priced, typename: String, label: Pair<String, String>, amount: BigDecimal) {
            val cut = amount.setScale(2, RoundingMode.HALF_UP).min(p.discounted)
            if (cut.signum() <= 0) return
            p.discounted -= cut
            p.allocations += obj(typename, label.first to label.second, "discountedAmount" to money(cut))
        }
        // Automatic discounts on the lines of their collection.
        for (discount in automaticDiscounts) {
            val collection = discount.str("collection")?.let { collectionsByHandle[it]?.str("id") }
            for (p in priced) {
                val productId = p.variant.str("_productId")!!
                if (collection != null && collectionsOfProduct[productId].orEmpty().none { it.str("id") == collection }) continue
                allocate(p, "CartAutomaticDiscountAllocation", "title" to discount.str("title")!!,
                    p.discounted.multiply(discount.get("value").asBigDecimal).movePointLeft(2))
            }
        }
        // Discount codes: a percentage goes to the lines, a fixed amount to the cart.
        val cartAllocations = JsonArray()
        val codes = JsonArray()
        for (code in cart.discountCodes) {
            val discount = codeDiscounts[code.uppercase()]
            val subtotal = priced.fold(BigDecimal.ZERO) { sum, p -> sum + p.discounted }
            val minimum = discount?.get("minimumSubtotal")?.asBigDecimal ?: BigDecimal.ZERO
            val applicable = discount != null && priced.isNotEmpty() && subtotal >= minimum
            codes.add(obj("CartDiscountCode", "code" to code, "applicable" to applicable))
            if (!applicable) continue
            val value = discount!!.get("value").asBigDecimal
            if (discount.str("type") == "percentage") {
                priced.forEach { p -> allocate(p, "CartCodeDiscountAllocation", "code" to code, p.discounted.multiply(value).movePointLeft(2)) }
            } else {
                val cartLevel = cartAllocations.sumOf { amountOf(it.asJsonObject.getAsJsonObject("discountedAmount")) }
                val cut = value.min(subtotal - cartLevel)
                if (cut.signum() > 0) cartAllocations.add(obj("CartCodeDiscountAllocation", "code" to code, "discountedAmount" to money(cut)))
            }
        }
        val subtotal = priced.fold(BigDecimal.ZERO) { sum, p -> sum + p.discounted }
        val cartLevel = cartAllocations.sumOf { amountOf(it.asJsonObject.getAsJsonObject("discountedAmount")) }
        val lines = JsonArray()
        priced.forEach { p ->
            lines.add(obj(
                "CartLine",
                "id" to p.line.id,
                "quantity" to p.line.quantity,
                "merchandise" to p.variant,
                "attributes" to attributesView(p.line.attributes),
                "discountAllocations" to JsonArray().apply { p.allocations.forEach { add(it) } },
                "sellingPlanAllocation" to p.line.sellingPlanId?.let { planId ->
                    val plan = sellingPlans[planId]!!.first
                    obj(
                        "SellingPlanAllocation",
                        "sellingPlan" to obj("SellingPlan", "id" to planId, "name" to plan.str("name")),
                        "priceAdjustments" to JsonArray().apply {
                            add(obj("SellingPlanAllocationPriceAdjustment", "price" to money(p.base.divide(BigDecimal(p.line.quantity), 2, RoundingMode.HALF_UP))))
                        },
                    )
                },
                "cost" to obj("CartLineCost", "totalAmount" to money(p.discounted), "subtotalAmount" to money(p.base)),
            ))
        }
        val customer = cart.customerId?.let { customers[it] }
        val deliveryOptions = deliveryOptionsOf(cart)
        val selectedDelivery = deliveryOptions.firstOrNull { it.str("handle") == cart.deliveryOptionHandle }
        val shipping = selectedDelivery?.let { amountOf(it.getAsJsonObject("estimatedCost")) } ?: BigDecimal.ZERO
        return obj(
            "Cart",
            "id" to cart.id,
            "checkoutUrl" to "https://$shopDomain/cart/c/${cart.token}",
            "note" to cart.note,
            "createdAt" to cart.createdAt,
            "updatedAt" to cart.updatedAt,
            "totalQuantity" to cart.lines.sumOf { it.quantity },
            "attributes" to attributesView(cart.attributes),
            "discountCodes" to codes,
            "discountAllocations" to cartAllocations,
            "deliveryGroups" to JsonArray().apply {
                if (cart.lines.isNotEmpty()) add(obj(
                    "CartDeliveryGroup", "id" to "gid://shopify/CartDeliveryGroup/${cart.token}",
                    "deliveryOptions" to JsonArray().apply { deliveryOptions.forEach { add(it) } },
                    "selectedDeliveryOption" to selectedDelivery,
                ))
            },
            "buyerIdentity" to obj(
                "CartBuyerIdentity",
                "email" to cart.email,
                "phone" to cart.phone,
                "countryCode" to cart.country,
                "customer" to customer?.let { customerView(it) },
                "deliveryAddressPreferences" to JsonArray().apply {
                    customer?.let { c -> c.addresses.sortedBy { it.str("id") != c.defaultAddressId }.forEach { add(it) } }
                },
            ),
            "cost" to obj(
                "CartCost",
                "subtotalAmount" to money(subtotal),
                "checkoutChargeAmount" to money(subtotal),
                "totalAmount" to money((subtotal - cartLevel).max(BigDecimal.ZERO) + shipping),
                // Taxes and duties are worked out at checkout, which is not part of this storefront.
                "totalTaxAmount" to null,
                "totalDutyAmount" to null,
            ),
            "_lines" to lines,
            "_country" to cart.country,
        )
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Checkout: delivery options, payment by the card vault stand-in, orders
    // ---------------------------------------------------------------------------------------------------------------

    /** The shop's rates for the cart's country that every product of the cart ships with (its `shipsTo` countries). */
    private fun deliveryOptionsOf(cart: CartState): List<JsonObject> {
        val productsShip = cart.lines.all { line ->
            val product = productsById[variantsById[line.variantId]?.str("_productId")]
            product?.get("_shipsTo")?.takeIf { it.isJsonArray }?.asJsonArray?.any { it.asString == cart.country } ?: true
        }
        if (!productsShip) return emptyList()
        return shippingRates.filter { rate -> rate.array("countries").any { it.asString == cart.country } }.map { rate ->
            obj(
                "CartDeliveryOption", "handle" to rate.str("handle"), "title" to rate.str("title"),
                // The estimated delivery date, [days] after today.
                "description" to java.time.LocalDate.now().plusDays(rate.get("days").asLong).toString(),
                "estimatedCost" to money(rate.get("price").asBigDecimal),
            )
        }
    }

    private fun submitForCompletion(args: JsonObject): JsonObject {
        val cart = args.str("cartId")?.let { findCart(it) }
            ?: return obj("CartSubmitForCompletionPayload", "result" to null,
                "userErrors" to JsonArray().apply { add(cartError("INVALID", listOf("cartId"), "The specified cart does not exist.")) })
        fun failed(code: String, field: List<String>, message: String) = obj("CartSubmitForCompletionPayload",
            "result" to obj("SubmitFailed", "errors" to JsonArray().apply { add(cartError(code, field, message)) }),
            "userErrors" to JsonArray())
        val soldOut = cart.lines.filter { it.quantity > (variantsById[it.variantId]?.get("quantityAvailable")?.asInt ?: 0) }
        if (soldOut.isNotEmpty()) {
            return failed("MERCHANDISE_OUT_OF_STOCK", listOf("lines") + soldOut.map { it.variantId }, "Some items are no longer available.")
        }
        val total = amountOf(cartView(cart).getAsJsonObject("cost").getAsJsonObject("totalAmount"))
        val attempt = when {
            total.signum() == 0 && cart.freePayment -> AttemptState("attempt-${cart.token}", cart, null)
            cart.paymentSessionId != null -> when (CardVault.charge(cart.paymentSessionId!!, total)) {
                CardVault.Answer.ACCEPT -> AttemptState("attempt-${cart.token}", cart, null)
                CardVault.Answer.CHALLENGE ->
                    AttemptState("attempt-${cart.token}", cart, "https://$shopDomain/3ds/challenge/${cart.paymentSessionId}")
                CardVault.Answer.DECLINE -> return failed("PAYMENT_FAILED", listOf("payment"), "Your card was declined.")
            }
            else -> return failed("PAYMENT_METHOD_NOT_APPLICABLE", listOf("payment"), "A payment is needed.")
        }
        attempts[attempt.id] = attempt
        if (attempt.challengeUrl == null) placeOrder(attempt)
        return obj("CartSubmitForCompletionPayload",
            "result" to obj("SubmitSuccess", "attemptId" to attempt.id, "redirectUrl" to attempt.challengeUrl),
            "userErrors" to JsonArray())
    }

    private fun attemptResult(attempt: AttemptState): JsonObject {
        if (attempt.orderId == null && CardVault.isChallengePassed(attempt.cart.paymentSessionId)) placeOrder(attempt)
        return attempt.orderId?.let { obj("CartCompletionSuccess", "attemptId" to attempt.id, "orderId" to it) }
            ?: obj("CartCompletionActionRequired", "attemptId" to attempt.id, "redirectUrl" to attempt.challengeUrl)
    }

    /** Turns the cart into an order: takes its items from stock, gives the order to its customer, ends the cart. */
    private fun placeOrder(attempt: AttemptState) {
        val cart = attempt.cart
        val number = nextOrderNumber++
        val id = "gid://shopify/Order/$number"
        val lines = cart.lines.map { line ->
            val variant = variantsById[line.variantId]!!
            variant.addProperty("quantityAvailable", variant.get("quantityAvailable").asInt - line.quantity)
            obj("OrderLineItem", "title" to productsById[variant.str("_productId")]?.str("title"), "quantity" to line.quantity, "variant" to variant)
        }
        val total = cartView(cart).getAsJsonObject("cost").getAsJsonObject("totalAmount")
        cart.customerId?.let { customers[it] }?.orders?.add(0, obj(
            "Order", "id" to id, "name" to "#$number", "orderNumber" to number, "processedAt" to Instant.now().toString(),
            "statusUrl" to "https://$shopDomain/account/orders/$number", "totalPrice" to total,
            "_lines" to JsonArray().apply { lines.forEach { add(it) } },
        ))
        attempt.orderId = id
        carts.remove(cart.id)
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Customers
    // ---------------------------------------------------------------------------------------------------------------

    private fun customerError(code: String, field: List<String>?, message: String) = obj(
        "CustomerUserError", "code" to code,
        "field" to field?.let { JsonArray().apply { it.forEach { f -> add(f) } } }, "message" to message,
    )

    private fun customerCreate(input: JsonObject): JsonObject {
        val email = input.str("email")?.trim().orEmpty()
        val password = input.str("password").orEmpty()
        val errors = JsonArray()
        when {
            email.isEmpty() -> errors.add(customerError("BLANK", listOf("input", "email"), "Email can't be blank"))
            !EMAIL.matches(email) -> errors.add(customerError("INVALID", listOf("input", "email"), "Email is invalid"))
            customers.values.any { it.email.equals(email, ignoreCase = true) } ->
                errors.add(customerError("TAKEN", listOf("input", "email"), "Email has already been taken"))
        }
        when {
            password.isEmpty() -> errors.add(customerError("BLANK", listOf("input", "password"), "Password can't be blank"))
            password.length < 5 -> errors.add(customerError("TOO_SHORT", listOf("input", "password"),
                "Password is too short (minimum is 5 characters)"))
            password.length > 40 -> errors.add(customerError("TOO_LONG", listOf("input", "password"),
                "Password is too long (maximum is 40 characters)"))
        }
        if (errors.size() > 0) return obj("CustomerCreatePayload", "customer" to null, "customerUserErrors" to errors)
        val salt = newSecret(8)
        val customer = CustomerState(
            id = "gid://shopify/Customer/${nextCustomerNumber++}",
            email = email,
            salt = salt,
            passwordHash = hash(salt, password),
            firstName = input.str("firstName"),
            lastName = input.str("lastName"),
            phone = input.str("phone"),
            acceptsMarketing = input.bool("acceptsMarketing"),
        )
        customers[customer.id] = customer
        return obj("CustomerCreatePayload", "customer" to customerView(customer), "customerUserErrors" to errors)
    }

    private fun customerAccessTokenCreate(input: JsonObject): JsonObject {
        val email = input.str("email")?.trim().orEmpty()
        val customer = customers.values.firstOrNull { it.email.equals(email, ignoreCase = true) }
        if (customer == null || hash(customer.salt, input.str("password").orEmpty()) != customer.passwordHash) {
            return obj(
                "CustomerAccessTokenCreatePayload",
                "customerAccessToken" to null,
                "customerUserErrors" to JsonArray().apply {
                    add(customerError("UNIDENTIFIED_CUSTOMER", listOf("input"), "Unidentified customer"))
                },
            )
        }
        val token = newSecret(16)
        val expiresAt = Instant.now().plus(30, ChronoUnit.DAYS)
        tokens[token] = TokenState(customer.id, expiresAt, "gid://shopify/CustomerAccessToken/${nextTokenNumber++}")
        return obj(
            "CustomerAccessTokenCreatePayload",
            "customerAccessToken" to obj("CustomerAccessToken", "accessToken" to token, "expiresAt" to expiresAt.toString()),
            "customerUserErrors" to JsonArray(),
        )
    }

    private fun customerAccessTokenDelete(token: String?): JsonObject {
        val removed = token?.let { tokens.remove(it) }
        if (removed == null) {
            return obj(
                "CustomerAccessTokenDeletePayload",
                "deletedAccessToken" to null,
                "deletedCustomerAccessTokenId" to null,
                "userErrors" to JsonArray().apply {
                    add(obj("UserError", "field" to JsonArray().apply { add("customerAccessToken") },
                        "message" to "Access token does not exist"))
                },
            )
        }
        return obj("CustomerAccessTokenDeletePayload", "deletedAccessToken" to token,
            "deletedCustomerAccessTokenId" to removed.id, "userErrors" to JsonArray())
    }

    /**
     * No email is sent: the customer's recoveryEmailsSent count rises instead, where Shopify mails
     * the customer a password-reset link.
     */
    private fun customerRecover(email: String?): JsonObject {
        val customer = customers.values.firstOrNull { it.email.equals(email?.trim(), ignoreCase = true) }
        val errors = JsonArray()
        if (customer == null) errors.add(customerError("UNIDENTIFIED_CUSTOMER", listOf("email"), "Could not find customer"))
        else customer.recoveryEmailsSent++
        return obj("CustomerRecoverPayload", "customerUserErrors" to errors)
    }

    private fun customerOfToken(token: String): CustomerState? {
        val state = tokens[token] ?: return null
        if (state.expiresAt.isBefore(Instant.now())) {
            tokens.remove(token)
            return null
        }
        return customers[state.customerId]
    }

    private fun customerView(customer: CustomerState): JsonObject = obj(
        "Customer",
        "id" to customer.id,
        "email" to customer.email,
        "firstName" to customer.firstName,
        "lastName" to customer.lastName,
        "displayName" to listOfNotNull(customer.firstName, customer.lastName).joinToString(" ").ifEmpty { customer.email },
        "phone" to customer.phone,
        "acceptsMarketing" to customer.acceptsMarketing,
        "defaultAddress" to customer.addresses.firstOrNull { it.str("id") == customer.defaultAddressId },
        "_addresses" to JsonArray().apply { customer.addresses.forEach { add(it) } },
        "_orders" to JsonArray().apply { customer.orders.forEach { add(it) } },
    )

    private fun newSecret(bytes: Int): String =
        ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun hash(salt: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest("$salt:$password".toByteArray()).joinToString("") { "%02x".format(it) }

    // ---------------------------------------------------------------------------------------------------------------
    // Money
    // ---------------------------------------------------------------------------------------------------------------

    private fun money(amount: BigDecimal, currency: String = shopCurrency) =
        obj("MoneyV2", "amount" to format(amount), "currencyCode" to currency)

    private fun format(amount: BigDecimal): String {
        val rounded = amount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
        return (if (rounded.scale() < 1) rounded.setScale(1) else rounded).toPlainString()
    }

    /** A shop-currency amount shown in another currency, by the rates of storefront.json. */
    private fun convert(money: JsonObject, currency: String): JsonObject {
        val from = money.str("currencyCode")
        if (from == currency) return money
        val rate = rates[currency] ?: return money
        val fromRate = rates[from] ?: return money
        val amount = amountOf(money).multiply(rate).divide(fromRate, 2, RoundingMode.HALF_UP)
        return money(amount, currency)
    }

    private fun amountOf(money: JsonObject): BigDecimal = BigDecimal(money.str("amount"))

    internal fun collectionsOf(productId: String): List<JsonObject> = collectionsOfProduct[productId].orEmpty()
}

private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

// ---------------------------------------------------------------------------------------------------------------
// Search & Discovery filters and facets
// ---------------------------------------------------------------------------------------------------------------

private object ProductFilters {

    private fun variants(product: JsonObject) = product.array("_variants").map { it.asJsonObject }

    private fun metafieldValue(owner: JsonObject, filter: JsonObject): String? =
        owner.array("_metafields").map { it.asJsonObject }
            .firstOrNull { it.str("namespace") == filter.str("namespace") && it.str("key") == filter.str("key") }
            ?.str("value")

    /** The facet a filter belongs to: filters of one facet are OR'ed, the facets AND'ed. */
    private fun group(filter: JsonObject): String = when {
        filter.has("available") -> "filter.v.availability"
        filter.has("price") -> "filter.v.price"
        filter.has("productType") -> "filter.p.product_type"
        filter.has("productVendor") -> "filter.p.vendor"
        filter.has("tag") -> "filter.p.tag"
        filter.has("variantOption") -> "filter.v.option." + filter.getAsJsonObject("variantOption").str("name")!!.lowercase()
        filter.has("productMetafield") -> filter.getAsJsonObject("productMetafield").let { "filter.p.m.${it.str("namespace")}.${it.str("key")}" }
        filter.has("variantMetafield") -> filter.getAsJsonObject("variantMetafield").let { "filter.v.m.${it.str("namespace")}.${it.str("key")}" }
        else -> "unknown"
    }

    private fun matches(product: JsonObject, filter: JsonObject): Boolean = when {
        filter.has("available") -> product.get("availableForSale").asBoolean == filter.get("available").asBoolean
        filter.has("price") -> {
            val range = filter.getAsJsonObject("price")
            val min = range.get("min")?.takeUnless { it.isJsonNull }?.asBigDecimal
            val max = range.get("max")?.takeUnless { it.isJsonNull }?.asBigDecimal
            variants(product).any { v ->
                val price = BigDecimal(v.getAsJsonObject("price").str("amount"))
                (min == null || price >= min) && (max == null || price <= max)
            }
        }
        filter.has("productType") -> product.str("productType").equals(filter.str("productType"), ignoreCase = true)
        filter.has("productVendor") -> product.str("vendor").equals(filter.str("productVendor"), ignoreCase = true)
        filter.has("tag") -> product.array("tags").any { it.asString.equals(filter.str("tag"), ignoreCase = true) }
        filter.has("variantOption") -> {
            val option = filter.getAsJsonObject("variantOption")
            variants(product).any { v ->
                v.array("selectedOptions").map { it.asJsonObject }.any {
                    it.str("name").equals(option.str("name"), true) && it.str("value").equals(option.str("value"), true)
                }
            }
        }
        filter.has("productMetafield") -> filter.getAsJsonObject("productMetafield").let { metafieldValue(product, it) == it.str("value") }
        filter.has("variantMetafield") -> filter.getAsJsonObject("variantMetafield").let { f ->
            variants(product).any { metafieldValue(it, f) == f.str("value") }
        }
        else -> false
    }

    private fun keep(products: List<JsonObject>, filters: List<JsonObject>, except: String?): List<JsonObject> {
        val groups = filters.groupBy { group(it) }.filterKeys { it != except }
        return products.filter { p -> groups.values.all { group -> group.any { matches(p, it) } } }
    }

    fun keep(products: List<JsonObject>, filters: List<JsonObject>) = keep(products, filters, null)

    /** The facets of a product list; each facet counts the products that the other facets' filters keep. */
    fun facets(products: List<JsonObject>, active: List<JsonObject>): JsonArray {
        val out = JsonArray()
        fun facet(id: String, label: String, type: String, values: List<Triple<String, String, JsonObject>>) {
            val kept = keep(products, active, id)
            val valueViews = values.mapNotNull { (valueId, valueLabel, input) ->
                val n = kept.count { matches(it, input) }
                if (n == 0 && type == "LIST") null
                else obj("FilterValue", "id" to valueId, "label" to valueLabel, "count" to n, "input" to input.toString())
            }
            if (valueViews.isNotEmpty()) {
                out.add(obj("Filter", "id" to id, "label" to label, "type" to type,
                    "values" to JsonArray().apply { valueViews.forEach { add(it) } }))
            }
        }
        fun input(key: String, value: Any) = JsonObject().apply {
            when (value) {
                is Boolean -> addProperty(key, value)
                is JsonObject -> add(key, value)
                else -> addProperty(key, value.toString())
            }
        }
        fun slug(value: String) = value.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')

        facet("filter.v.availability", "Availability", "LIST", listOf(
            Triple("filter.v.availability.1", "In stock", input("available", true)),
            Triple("filter.v.availability.0", "Out of stock", input("available", false)),
        ))
        val maxPrice = products.flatMap { variants(it) }.maxOfOrNull { BigDecimal(it.getAsJsonObject("price").str("amount")) }
        if (maxPrice != null) {
            val range = JsonObject().apply { addProperty("min", 0); addProperty("max", maxPrice) }
            facet("filter.v.price", "Price", "PRICE_RANGE", listOf(Triple("filter.v.price", "Price", input("price", range))))
        }
        facet("filter.p.product_type", "Product type", "LIST",
            products.mapNotNull { it.str("productType") }.distinct().sorted()
                .map { Triple("filter.p.product_type.${slug(it)}", it, input("productType", it)) })
        facet("filter.p.vendor", "Brand", "LIST",
            products.mapNotNull { it.str("vendor") }.distinct().sorted()
                .map { Triple("filter.p.vendor.${slug(it)}", it, input("productVendor", it)) })
        val options = LinkedHashMap<String, LinkedHashSet<String>>()
        products.flatMap { variants(it) }.flatMap { it.array("selectedOptions") }.map { it.asJsonObject }.forEach {
            // Shopify leaves a product's default "Title" option out of the filters.
            if (it.str("value") != "Default Title") options.getOrPut(it.str("name")!!) { LinkedHashSet() } += it.str("value")!!
        }
        options.forEach { (name, values) ->
            val key = name.lowercase()
            facet("filter.v.option.$key", name, "LIST", values.map { value ->
                val option = JsonObject().apply { addProperty("name", key); addProperty("value", value) }
                Triple("filter.v.option.$key.${slug(value)}", value, input("variantOption", option))
            })
        }
        facet("filter.p.tag", "Tags", "LIST",
            products.flatMap { p -> p.array("tags").map { it.asString } }.distinct().sorted()
                .map { Triple("filter.p.tag.${slug(it)}", it, input("tag", it)) })
        return out
    }
}

// ---------------------------------------------------------------------------------------------------------------
// Product search: the `query` of products() in Shopify's search syntax, and the words of search()
// ---------------------------------------------------------------------------------------------------------------

private object ProductSearch {

    fun words(text: String): List<String> = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

    private fun text(product: JsonObject): Map<String, List<String>> = mapOf(
        "title" to words(product.str("title").orEmpty()),
        "tags" to product.array("tags").flatMap { words(it.asString) },
        "other" to words(listOfNotNull(product.str("vendor"), product.str("productType"), product.str("description")).joinToString(" ")) +
            product.array("_variants").flatMap { words(it.asJsonObject.str("sku").orEmpty() + " " + it.asJsonObject.str("title")) },
    )

    /** A relevance score when every word of the query starts a word of the product; null when one does not. */
    fun score(product: JsonObject, terms: List<String>): Int? {
        if (terms.isEmpty()) return null
        val text = text(product)
        var score = 0
        for (term in terms) {
            val hits = text.mapValues { (_, words) -> words.count { it.startsWith(term) } }
            if (hits.values.sum() == 0) return null
            score += 3 * hits.getValue("title") + 2 * hits.getValue("tags") + hits.getValue("other")
        }
        return score
    }

    private fun tokens(query: String): List<String> {
        val out = mutableListOf<String>()
        val current = StringBuilder()
        var quoted = false
        for (c in query) {
            when {
                c == '"' -> quoted = !quoted
                (c.isWhitespace() || c == '(' || c == ')') && !quoted -> {
                    if (current.isNotEmpty()) out += current.toString()
                    current.clear()
                }
                else -> current.append(c)
            }
        }
        if (current.isNotEmpty()) out += current.toString()
        return out
    }

    private fun like(actual: String?, pattern: String): Boolean {
        if (actual == null) return false
        if (!pattern.contains('*')) return actual.equals(pattern, ignoreCase = true)
        val regex = pattern.split('*').joinToString(".*") { Regex.escape(it) }
        return Regex(regex, RegexOption.IGNORE_CASE).matches(actual)
    }

    private fun term(product: JsonObject, term: String, store: LocalStorefront): Boolean {
        val colon = term.indexOf(':')
        if (colon <= 0) {
            val terms = words(term.replace("*", ""))
            return terms.isEmpty() || score(product, terms) != null
        }
        val field = term.substring(0, colon).lowercase()
        val value = term.substring(colon + 1)
        val variants = product.array("_variants").map { it.asJsonObject }
        // Only these search fields are known, and any other field matches no product, while
        // Shopify's products query also takes fields such as created_at and updated_at.
        return when (field) {
            "title" -> like(product.str("title"), if (value.contains('*')) value else "*$value*")
            "handle" -> like(product.str("handle"), value)
            "id" -> product.str("id")!!.substringAfterLast('/') == value.substringAfterLast('/')
            "tag" -> product.array("tags").any { like(it.asString, value) }
            "tag_not" -> product.array("tags").none { like(it.asString, value) }
            "product_type" -> like(product.str("productType"), value)
            "vendor" -> like(product.str("vendor"), value)
            "sku" -> variants.any { like(it.str("sku"), value) }
            "variants.price" -> variants.any { compare(BigDecimal(it.getAsJsonObject("price").str("amount")), value) }
            "available_for_sale" -> product.get("availableForSale").asBoolean == value.toBoolean()
            "collection" -> store.collectionsOf(product.str("id")!!).any { like(it.str("handle"), value) || it.str("id")!!.endsWith("/$value") }
            else -> false
        }
    }

    private fun compare(actual: BigDecimal, condition: String): Boolean {
        val op = Regex("^(<=|>=|<|>)?(.*)$").find(condition)!!
        val number = op.groupValues[2].toBigDecimalOrNull() ?: return false
        return when (op.groupValues[1]) {
            "<" -> actual < number
            "<=" -> actual <= number
            ">" -> actual > number
            ">=" -> actual >= number
            else -> actual.compareTo(number) == 0
        }
    }

    /** Terms joined by AND (or nothing) bind before OR; NOT or a leading - negates a term. */
    fun matches(product: JsonObject, query: String?, store: LocalStorefront): Boolean {
        if (query.isNullOrBlank()) return true
        val groups = mutableListOf(mutableListOf<Pair<Boolean, String>>())
        var negate = false
        for (token in tokens(query)) {
            when (token.uppercase()) {
                "OR" -> groups += mutableListOf<Pair<Boolean, String>>()
                "AND" -> Unit
                "NOT" -> negate = true
                else -> {
                    val dash = token.startsWith("-") && token.length > 1
                    groups.last() += (negate || dash) to (if (dash) token.substring(1) else token)
                    negate = false
                }
            }
        }
        return groups.filter { it.isNotEmpty() }.any { group -> group.all { (negated, t) -> term(product, t, store) != negated } }
    }
}

// ---------------------------------------------------------------------------------------------------------------
// JSON helpers
// ---------------------------------------------------------------------------------------------------------------

private fun obj(typename: String, vararg fields: Pair<String, Any?>): JsonObject = JsonObject().apply {
    addProperty("__typename", typename)
    for ((key, value) in fields) {
        when (value) {
            null -> add(key, JsonNull.INSTANCE)
            is JsonElement -> add(key, value)
            is String -> addProperty(key, value)
            is Number -> addProperty(key, value)
            is Boolean -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }
}

private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

private fun JsonObject.int(key: String): Int? = get(key)?.takeUnless { it.isJsonNull }?.asInt

private fun JsonObject.bool(key: String): Boolean = get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: false

private fun JsonObject.array(key: String): JsonArray = get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

private fun JsonObject.objects(key: String): List<JsonObject> = array(key).map { it.asJsonObject }
