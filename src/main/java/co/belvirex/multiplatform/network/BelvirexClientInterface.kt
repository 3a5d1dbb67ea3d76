/*
 * Declares the one HttpClient property that services read.
 */
package co.belvirex.multiplatform.network

import io.ktor.client.HttpClient

interface BelvirexClientInterface {
    val client: HttpClient
}
