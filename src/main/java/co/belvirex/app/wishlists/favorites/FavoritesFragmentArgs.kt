/*
 * Carries the four navigation arguments of the favorites screen and converts them to and from a
 * Bundle or a SavedStateHandle. Each to-method writes every field under a fixed string key, and
 * the matching from-method reads those keys back. When a key is absent, the from-method
 * substitutes the constructor default. The wishlistViewSource value is stored as Parcelable or
 * Serializable, depending on which interface WishlistViewSource implements at runtime. Reading it
 * back rejects a stored null instead of falling back to the default.
 */
package co.belvirex.app.wishlists.favorites

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.belvirex.tracker.events.WishlistViewSource

import java.io.Serializable

/**
 * Both from-methods fall back on these same defaults (null, true, navigation, null) when a key is
 * missing, so a change here must be repeated there.
 */
data class FavoritesFragmentArgs(
  val wishlistId: String? = null,
  val deletable: Boolean = true,
  val wishlistViewSource: WishlistViewSource = WishlistViewSource.navigation,
  val sourceId: String? = null
) : NavArgs {
  /**
   * Each cast runs only after isAssignableFrom has confirmed the interface, so only the branch
   * whose cast can hold is taken; if WishlistViewSource implements neither interface, the key is
   * left out and fromBundle then yields navigation.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("wishlistId", this.wishlistId)
    result.putBoolean("deletable", this.deletable)
    // Parcelable is tested first, so a type implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(WishlistViewSource::class.java)) {
      result.putParcelable("wishlistViewSource", this.wishlistViewSource as
          Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(WishlistViewSource::class.java)) {
      result.putSerializable("wishlistViewSource", this.wishlistViewSource as
          Serializable)
    }
    result.putString("sourceId", this.sourceId)
    return result
  }

  /**
   * Mirrors toBundle key for key; a null wishlistId or sourceId is still stored, so contains() is
   * true and the read gives back null, the same result as an absent key.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("wishlistId", this.wishlistId)
    result.set("deletable", this.deletable)
    if (Parcelable::class.java.isAssignableFrom(WishlistViewSource::class.java)) {
      result.set("wishlistViewSource", this.wishlistViewSource as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(WishlistViewSource::class.java)) {
      result.set("wishlistViewSource", this.wishlistViewSource as Serializable)
    }
    result.set("sourceId", this.sourceId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FavoritesFragmentArgs {
      // The loader is set before any read so Parcelable or Serializable values are unmarshalled
      // with this app's classes.
      bundle.classLoader = FavoritesFragmentArgs::class.java.classLoader
      val __wishlistId : String?
      if (bundle.containsKey("wishlistId")) {
        __wishlistId = bundle.getString("wishlistId")
      } else {
        __wishlistId = null
      }
      val __deletable : Boolean
      if (bundle.containsKey("deletable")) {
        // getBoolean returns false rather than null for a stored null or non-boolean value, so
        // this path has no null check, unlike fromSavedStateHandle.
        __deletable = bundle.getBoolean("deletable")
      } else {
        __deletable = true
      }
      val __wishlistViewSource : WishlistViewSource?
      if (bundle.containsKey("wishlistViewSource")) {
        if (Parcelable::class.java.isAssignableFrom(WishlistViewSource::class.java) ||
            Serializable::class.java.isAssignableFrom(WishlistViewSource::class.java)) {
          // Either interface allows the generic get plus cast; a key stored with a null value
          // throws here instead of becoming navigation.
          __wishlistViewSource = bundle.get("wishlistViewSource") as WishlistViewSource?
          if (__wishlistViewSource == null) {
            throw IllegalArgumentException("Argument \"wishlistViewSource\" is marked as non-null but was passed a null value.")
          }
        } else {
          // Reached only when the key is present and WishlistViewSource implements neither
          // interface.
          throw UnsupportedOperationException(WishlistViewSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __wishlistViewSource = WishlistViewSource.navigation
      }
      val __sourceId : String?
      if (bundle.containsKey("sourceId")) {
        __sourceId = bundle.getString("sourceId")
      } else {
        __sourceId = null
      }
      return FavoritesFragmentArgs(__wishlistId, __deletable, __wishlistViewSource, __sourceId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FavoritesFragmentArgs {
      val __wishlistId : String?
      if (savedStateHandle.contains("wishlistId")) {
        __wishlistId = savedStateHandle["wishlistId"]
      } else {
        __wishlistId = null
      }
      val __deletable : Boolean?
      if (savedStateHandle.contains("deletable")) {
        __deletable = savedStateHandle["deletable"]
        // A present but null deletable is rejected because the Boolean field cannot be null,
        // whereas an absent key gives true.
        if (__deletable == null) {
          throw IllegalArgumentException("Argument \"deletable\" of type boolean does not support null values")
        }
      } else {
        __deletable = true
      }
      val __wishlistViewSource : WishlistViewSource?
      if (savedStateHandle.contains("wishlistViewSource")) {
        if (Parcelable::class.java.isAssignableFrom(WishlistViewSource::class.java) ||
            Serializable::class.java.isAssignableFrom(WishlistViewSource::class.java)) {
          __wishlistViewSource = savedStateHandle["wishlistViewSource"]
          if (__wishlistViewSource == null) {
            throw IllegalArgumentException("Argument \"wishlistViewSource\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(WishlistViewSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __wishlistViewSource = WishlistViewSource.navigation
      }
      val __sourceId : String?
      if (savedStateHandle.contains("sourceId")) {
        __sourceId = savedStateHandle["sourceId"]
      } else {
        __sourceId = null
      }
      return FavoritesFragmentArgs(__wishlistId, __deletable, __wishlistViewSource, __sourceId)
    }
  }
}
