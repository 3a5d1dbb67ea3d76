/*
 * Draws stores as markers on a Google map that lives in a child SupportMapFragment, using the same
 * activity-scoped StoreLocatorViewModel as the list. The map arrives asynchronously: setupView
 * requests it, and onMapReady stores it and draws the stores already loaded. storesObserver does
 * nothing until then, because map is null. Each redraw clears the map, rebuilds every marker with
 * a favorite flag serialized as JSON in its snippet, and reopens the info window that was open. A
 * tap on an info window is matched back to a store by its title, then either clears the favorite
 * or selects that store.
 */
package co.belvirex.app.storeLocator.modules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.models.app.StoreLocation
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.storeLocator.R
import co.belvirex.app.storeLocator.databinding.FragmentStoreLocatorMapBinding
import co.belvirex.app.storeLocator.models.InfoWindowData
import co.belvirex.app.storeLocator.utils.adapters.MapInfoWindowAdapter
import co.belvirex.commonandroid.setupNullableObserver
import co.belvirex.commonandroid.setupObserver
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson

class StoreLocatorMapFragment : BaseFragmentBinding<FragmentStoreLocatorMapBinding>(), OnMapReadyCallback,
    GoogleMap.OnInfoWindowClickListener {

    private lateinit var viewModel: StoreLocatorViewModel
    private var map: GoogleMap? = null

    /**
     * Lets setupView reuse a map fragment already held by childFragmentManager instead of adding a
     * second one.
     */
    private val fragmentTag = "mapFragment"
    /**
     * Holds the markers currently drawn. It is emptied together with googleMap.clear() on each
     * redraw and is used to find the marker whose info window is open.
     */
    private val markers = ArrayList<Marker?>()

    /**
     * Read by onMapReady for the info window adapter and by onInfoWindowClick, so it must be set
     * before the map is ready.
     */
    var showFavorite = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStoreLocatorMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        (activity as? AppCompatActivity)?.let {
            ViewModelProvider(it).get(StoreLocatorViewModel::class.java).let {
                viewModel = it

                setupView()
                setupObservers()
            }
        }
    }

    private fun setupView() {
        val mapFragment = (childFragmentManager.findFragmentByTag(fragmentTag) as? SupportMapFragment) ?: SupportMapFragment().also {
            childFragmentManager.beginTransaction().add(R.id.fragmentMapContainer, it, fragmentTag).commit()
            // Runs the add right away, so the new map fragment is attached before getMapAsync is
            // called on it.
            childFragmentManager.executePendingTransactions()
        }

        mapFragment.getMapAsync(this)
    }

    private fun setupObservers() {
        setupObserver(viewModel.storesLiveData to ::storesObserver)
        setupNullableObserver(viewModel.favoritedStoreLiveData to ::favoritedStoreObserver)
    }

    private fun storesObserver(stores: List<StoreLocation>?) {
        map?.let { googleMap ->
            // Save active marker to recover selection status
            val activeMarker = markers.find { it?.isInfoWindowShown == true }

            markers.clear()
            googleMap.clear()

            googleMap.setOnInfoWindowClickListener(this@StoreLocatorMapFragment)

            val markerResId = viewModel.markerResId

            stores?.forEach {
                // Null when no favorite is stored; otherwise true only for the store equal to the
                // favorite.
                val isFavorite = viewModel.favoritedStoreLiveData.value?.let {favorited -> favorited == it }
                val data = InfoWindowData(it.readableAddress, isFavorite)

                // A store with no position gets no marker and is left out of markers.
                it.position?.let { pos ->
                    val marker = googleMap.addMarker(
                        MarkerOptions()
                            .position(pos)
                            .icon(BitmapDescriptorFactory.fromResource(markerResId))
                            .title(it.name)
                            .snippet(Gson().toJson(data))
                    )

                    // Show the info window again if the user was last interacting with this marker
                    if (marker?.position == activeMarker?.position) {
                        marker?.showInfoWindow()
                    }

                    markers.add(marker)
                }
            }

            // The camera moves only to the first store in the list, at zoom 12. If that store has
            // no position, the camera stays put; it does not fall back to the next store.
            stores?.firstOrNull()?.position?.let {
                googleMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(it, 12f)
                )
            }
        }
    }

    /**
     * The new value is not used directly. Redrawing all markers re-reads favoritedStoreLiveData,
     * so each snippet's favorite flag is updated.
     */
    private fun favoritedStoreObserver(store: StoreLocation?) {
        viewModel.storesLiveData.value?.let { storesObserver(it) }
    }

    override fun onMapReady(map: GoogleMap) {
        this.map = map
        // Set here rather than in setupView, because the GoogleMap instance exists only from this
        // callback on.
        map.setInfoWindowAdapter(MapInfoWindowAdapter(layoutInflater, showFavorite))

        // Catches up on stores that arrived before the map was ready, since storesObserver skipped
        // them while map was null.
        viewModel.storesLiveData.value?.let { storesObserver(it) }
    }

    override fun onInfoWindowClick(marker: Marker) {
        // Matches by name only, so the first store whose name equals the marker title is used. The
        // result is null if no store matches.
        val store = viewModel.storesLiveData.value?.find { it.name == marker.title }
        // When no store matches and no favorite is set, both sides are null and this is true.
        val favorited = viewModel.favoritedStoreLiveData.value == store

        // With favorites shown, tapping the current favorite's window clears the favorite. Any
        // other tap selects the store, which may be null.
        if (showFavorite && favorited) {
            viewModel.updateFavoritedStore(null)
        } else {
            viewModel.updateSelectedStore(store)
        }
    }
}
