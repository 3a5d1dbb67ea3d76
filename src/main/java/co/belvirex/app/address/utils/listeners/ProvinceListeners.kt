/*
 * Callbacks for a tapped province row and a picker's nullable choice.
 */
package co.belvirex.app.address.utils.listeners

interface ProvinceClickListener {
    fun onProvinceClicked(province: String)
}

interface ProvincePickerListener {
    fun onProvinceSelected(province: String?)
}
