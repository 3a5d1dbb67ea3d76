package co.belvirex.utilities.annotations

/**
 * Marks a class whose name is looked up by reflection, so it must keep its name.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class DoNotRename
