package co.belvirex.app.search.modules.photosearch.viewobjects

import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchProduct

/** The marker of an object found in the photo: the object ([reference]), its [label] and its place in the list. */
data class DotMarker(
    val reference: PhotoSearchProduct,
    val label: String,
    val index: Int,
) {
    /**
     * id is the list index, so two markers with the same index share an id.
     */
    val id: Int
        get() = index

    /**
     * title is just label, under the name the marker uses.
     */
    val title: String
        get() = label

    /** The object's centre, as fractions of the photo's width and height. */
    val centerCoordinate: Pair<Double, Double>
        get() = reference.center
}
