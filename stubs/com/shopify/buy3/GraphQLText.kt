// Part of the stand-in for Shopify's Mobile Buy SDK (see GraphClient.kt): answers a Storefront API request sent as
// text over HTTP (`{"query": "query @inContext(country:CA){...}"}`, as the Belvirex CDN forwards it) from the local
// storefront. It reads the GraphQL that the stand-in's query builders print; the platform stand-in serves it.
package com.shopify.buy3

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

object GraphQLText {

    /** The GraphQL response (`{"data": ...}`) of [query] against the local storefront of [shopDomain]. */
    fun execute(shopDomain: String, query: String): JsonObject {
        val reader = Reader(query.trim())
        // Only the operation type is read, so a named operation or variable definitions after it
        // fail the '{' check in selection(), where a GraphQL server accepts them.
        val mutation = reader.word() == "mutation"
        val context = HashMap<String, Any?>()
        if (reader.skip("@inContext")) {
            reader.arguments().forEach { (key, value) -> context[key] = (value as? JsonPrimitive)?.asString }
        }
        return LocalStorefront.forShop(shopDomain).execute(reader.selection(), mutation, context)
    }

    private class Reader(private val text: String) {
        private var at = 0

        private fun blank() {
            while (at < text.length && (text[at].isWhitespace() || text[at] == ',')) at++
        }

        fun skip(token: String): Boolean {
            blank()
            return text.startsWith(token, at).also { if (it) at += token.length }
        }

        private fun expect(char: Char) = check(skip(char.toString())) { "'$char' expected at $at of $text" }

        fun word(): String {
            blank()
            val start = at
            while (at < text.length && (text[at].isLetterOrDigit() || text[at] == '_')) at++
            return text.substring(start, at)
        }

        fun selection(): Storefront.Selection {
            val selection = Storefront.Selection()
            expect('{')
            while (!skip("}")) {
                // Only inline fragments are read: a named fragment spread, which is valid GraphQL,
                // fails the check for 'on'.
                if (skip("...")) {
                    check(word() == "on")
                    val type = word()
                    selection.fragments[type] = selection()
                    continue
                }
                var name = word()
                var alias: String? = null
                if (skip(":")) {
                    val field = word()
                    alias = name.removePrefix("${field}__")
                    name = field
                }
                if (name == "__typename") continue
                val args = if (text.startsWith("(", at.also { blank() })) arguments() else LinkedHashMap()
                blank()
                val sub = if (at < text.length && text[at] == '{') selection() else null
                selection.fields += Storefront.Field(name, alias, LinkedHashMap<String, Any>(args), sub)
            }
            return selection
        }

        fun arguments(): Map<String, JsonElement> {
            val args = LinkedHashMap<String, JsonElement>()
            expect('(')
            while (!skip(")")) {
                val key = word()
                expect(':')
                args[key] = value()
            }
            return args
        }

        /**
         * Only literal values are read; a $variable, which a GraphQL server fills from the
         * request's variables, is not.
         */
        private fun value(): JsonElement {
            blank()
            return when (text[at]) {
                '"' -> {
                    val start = at++
                    while (text[at] != '"') at += if (text[at] == '\\') 2 else 1
                    JsonParser.parseString(text.substring(start, ++at))
                }
                '[' -> JsonArray().also { array ->
                    at++
                    while (!skip("]")) array.add(value())
                }
                '{' -> JsonObject().also { objectValue ->
                    at++
                    while (!skip("}")) {
                        val key = word()
                        expect(':')
                        objectValue.add(key, value())
                    }
                }
                else -> {
                    val start = at
                    while (at < text.length && (text[at].isLetterOrDigit() || text[at] in "_.-+")) at++
                    when (val token = text.substring(start, at)) {
                        "null" -> JsonNull.INSTANCE
                        "true", "false" -> JsonPrimitive(token.toBoolean())
                        else -> token.toBigDecimalOrNull()?.let { JsonPrimitive(it) } ?: JsonPrimitive(token)
                    }
                }
            }
        }
    }
}
