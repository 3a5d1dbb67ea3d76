/*
 * A reward's state in a selection: selected, selectable or not.
 */
package co.belvirex.commondomain.enums.rewardtypes

enum class RewardSelectionStateType {
    SELECTED,
    SELECTABLE,
    NOT_SELECTABLE,
}
