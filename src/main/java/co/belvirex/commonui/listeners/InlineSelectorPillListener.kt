package co.belvirex.commonui.listeners

/**
 * Receives clicks on inline selector pills, with the pill's text and index.
 */
interface InlineSelectorPillListener {

    /**
     * A pill was clicked (or its remove icon, for removable pills).
     *
     * @param pillText Text of the pill.
     * @param index Position of the pill in its list.
     */
    fun onInlineSelectorPillClicked(pillText: String, index: Int)
}
