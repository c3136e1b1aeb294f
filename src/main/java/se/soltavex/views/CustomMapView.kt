/*
 * Wraps a Google MapView whose size and camera come from style attributes and a VMMap. The
 * attributes read at construction set the width rule, the width-to-height ratio and whether a
 * marker is drawn, and onAttachedToWindow sizes the view from them. bind creates the map on first
 * use and resumes it on later calls, then setMapLocation positions the camera. onLayout reapplies
 * the stored bounds after each layout, and clear blanks the map until the next bind.
 */
package se.soltavex.views

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.Dimen
import se.soltavex.compose.toPixels
import se.soltavex.features.darkmode.isInDarkMode
import se.soltavex.features.newsfeed.VMMap
import se.soltavex.utils.processScope
import kotlin.LazyThreadSafetyMode

class CustomMapView : MapView {

    private companion object {
        /**
         * Launched on the main dispatcher when the class is first initialized, so Maps
         * initialization is requested once per process rather than once per view.
         */
        private val init = processScope.launch(Dispatchers.Main) {
            MapsInitializer.initialize(App.instance)
        }
    }

    /**
     * Decides in onAttachedToWindow whether screen-width maps use the capped content width instead
     * of the full display width.
     */
    val useCards by lazy(LazyThreadSafetyMode.NONE) { resources.getBoolean(R.bool.use_card_view) }

    var setScreenWidth = false
    var addMarker = false
    /**
     * Width divided by height; with the default of 2, a map 1080 pixels wide is 540 pixels tall.
     */
    var ratio = 2f
    var map: GoogleMap? = null
    /**
     * Set by bind only when all four corners are present, otherwise the earlier value stays; when
     * set, it overrides the centre-and-zoom camera.
     */
    var bounds: LatLngBounds? = null

    constructor(context: Context) : super(context) {
        init(context.obtainStyledAttributes(null, R.styleable.CustomMapView, 0, 0))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context.obtainStyledAttributes(attrs, R.styleable.CustomMapView, 0, 0))
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context.obtainStyledAttributes(attrs, R.styleable.CustomMapView, defStyleAttr, 0))
    }

    constructor(context: Context, googleMapOptions: GoogleMapOptions?, styleId: Int?) : super(context, googleMapOptions) {
        // A null or -1 style leaves the attribute fields at their defaults.
        if (styleId != null && styleId != -1) {
            init(context.obtainStyledAttributes(styleId, R.styleable.CustomMapView))
        }
    }

    fun init(typedArray: TypedArray?) {
        if (typedArray != null) {
            with(typedArray) {
                setScreenWidth = getBoolean(R.styleable.CustomMapView_setScreenWidth, false)
                addMarker = getBoolean(R.styleable.CustomMapView_addMarker, false)
                ratio = getFloat(R.styleable.CustomMapView_ratio, ViewConstants.DEFAULT_RATIO)
                // The array is recycled here, so callers must not use it after init.
                recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        with(layoutParams) {
            val newWidth = when {
                setScreenWidth -> if(useCards) { Dimen.mainContentMaxWidth.toPixels() } else { Resources.getSystem().displayMetrics.widthPixels }
                else -> (parent as View).width
            }
            // A zero width, as from a parent not yet laid out, leaves the layout params untouched.
            if (newWidth == 0) return
            width = newWidth
            height = (newWidth / ratio).toInt()
            layoutParams = this
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Bounds are reapplied with zero padding after every layout, since fitting bounds depends
        // on the view's current size.
        bounds?.let { map?.moveCamera(CameraUpdateFactory.newLatLngBounds(it, 0)) }
    }

    fun bind(vmMap: VMMap?, clickListener: GoogleMap.OnMapClickListener? = null) {
        if (vmMap?.neLat != null && vmMap.neLng != null && vmMap.swLat != null && vmMap.swLng != null) {
            bounds = LatLngBounds(LatLng(vmMap.swLat, vmMap.swLng), LatLng(vmMap.neLat, vmMap.neLng))
        }
        if (map == null) {
            // The first bind creates the map with an empty state bundle; later binds only resume
            // it.
            onCreate(Bundle.EMPTY)
            getMapAsync { googleMap ->
                map = googleMap
                // Remove the map toolbar
                map?.uiSettings?.isMapToolbarEnabled = false
                // Set dark mode if applicable
                val context = context
                if (isInDarkMode(context)) {
                    map?.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_dark_mode))
                }
                clickListener?.let { map?.setOnMapClickListener(it) }
                // The view is clickable only while a click listener is supplied.
                isClickable = clickListener != null
                setMapLocation(vmMap)
            }
        } else {
            onResume()
            clickListener?.let { map?.setOnMapClickListener(it) }
            isClickable = clickListener != null
            setMapLocation(vmMap)
        }
    }

    private fun setMapLocation(vmMap: VMMap?) {
        if (vmMap?.lat != null && vmMap.lng != null && vmMap.zoom != null) {
            // Zoom is truncated to a whole level, so 12.7 becomes 12, and any stored bounds then
            // replace that camera.
            map?.let { map ->
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(vmMap.lat, vmMap.lng), vmMap.zoom.toInt().toFloat()))
                bounds?.let {  map.moveCamera(CameraUpdateFactory.newLatLngBounds(it, 0)) }
                // Restores the normal type that clear switched off.
                if (map.mapType != GoogleMap.MAP_TYPE_NORMAL) map.mapType = GoogleMap.MAP_TYPE_NORMAL
                if (addMarker) map.addMarker(MarkerOptions().position(LatLng(vmMap.lat, vmMap.lng)))
            }
        }
    }

    fun clear() {
        map?.clear()
        // Type NONE hides the tiles until setMapLocation switches back to normal.
        if (map?.mapType != GoogleMap.MAP_TYPE_NONE) map?.mapType = GoogleMap.MAP_TYPE_NONE
    }
}
