package co.belvirex.app.modules.base

/**
 * The base of the fragments that show user-generated content (UGC) blocks.
 */
open class BaseUGCFragment : BaseFragment()
