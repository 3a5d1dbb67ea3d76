package co.belvirex.multiplatform.models.components

/**
 * A block of a page. Deserialized polymorphically by its "type"; unknown types become [UnknownComponent].
 */
interface Component

/**
 * The fallback for unknown block types; it carries no data.
 */
@kotlinx.serialization.Serializable
data object UnknownComponent : Component
