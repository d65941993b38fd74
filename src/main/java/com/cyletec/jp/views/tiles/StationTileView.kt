/*
 * Shows a station tile built from a layout: when attached, it fills in the name, a coloured
 * background and a remote picture, and it lets the user toggle the starred state, which it reports
 * to an optional listener. Moves are staged in tempPos and tempIndex. saveAllChangedValues commits
 * them to pos and stationTile, and resetValues discards them. equals and hashCode use the staged
 * values, so they reflect uncommitted edits.
 */
package com.cyletec.jp.views.tiles

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.cyletec.jp.R
import com.cyletec.jp.data.model.StationTile
import com.cyletec.jp.extensions.clone
import com.cyletec.jp.extensions.toPictureName
import com.cyletec.jp.utils.CloudinaryUtils
import com.cyletec.jp.views.tiles.base.TileType
import com.cyletec.jp.views.tiles.base.TileView
import com.cyletec.utils.extensions.common.disableAlpha
import com.cyletec.utils.extensions.common.highlightAlpha
import com.cyletec.utils.extensions.common.normalAlpha
import com.cyletec.utils.extensions.common.setImageRemoteUrl

@SuppressLint("ViewConstructor")
class StationTileView(context: Context, val stationTile: StationTile, val pos: Point) : RelativeLayout(context), TileView {


    /**
     * Read once at construction, so getDisplayName keeps the value from that moment, while
     * bindDataToViews reads stationTile.displayName again.
     */
    private val capturedDisplayName = stationTile.displayName
    override fun getDisplayName() = capturedDisplayName
    override fun getStationName() = stationTile.stationName
    override fun getLocation() = stationTile.location
    override fun getType() = TileType.STATION
    override fun getSourceId() = stationTile.sourceId
    /**
     * Offset from the model index, so index 0 reports 5.
     */
    override fun getAnalyticIndex() = stationTile.index + 5
    /**
     * Point(pos) copies the coordinates, so staged moves leave pos untouched until
     * saveAllChangedValues.
     */
    var tempPos = Point(pos)
    var tempIndex = stationTile.index

    init {
        inflateViews()
    }

    private fun inflateViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_station_tile, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binding runs on every attach, so a detach and reattach rebinds the views and replaces
        // the star click listener.
        bindDataToViews()
    }

    private fun bindDataToViews() {
        val nameWithoutDiacritic = stationTile.displayName.clone()
        val stationNameWithoutDiacritic = stationTile.stationName.clone()

        findViewById<AppCompatTextView>(R.id.tv_station_name).text = nameWithoutDiacritic
        findViewById<ImageView>(R.id.iv_station).setColorFilter(ContextCompat.getColor(context, R.color.jp_station_tile_shadow_color))
        // Color.parseColor throws IllegalArgumentException when colorCode is not a parseable
        // colour.
        findViewById<ImageView>(R.id.iv_station).setBackgroundColor(Color.parseColor(stationTile.colorCode))
        findViewById<ImageView>(R.id.iv_station).setImageRemoteUrl(CloudinaryUtils.INSTANCE.getCloudinaryUrl(stationNameWithoutDiacritic.toPictureName()))

        updateStarredTileUI()
        // The model is toggled first, so both the icon and the listener receive the new state.
        findViewById<ImageView>(R.id.iv_star).setOnClickListener {
            stationTile.toggleStarredState()
            updateStarredTileUI()
            tileStarredStateChangeListener?.onStarredStateChanged(this, stationTile.isStarred)
        }
    }


    private fun updateStarredTileUI() {
        findViewById<ImageView>(R.id.iv_star).setImageResource(if (stationTile.isStarred) R.drawable.jp_icon_filled_star else R.drawable.jp_icon_unfilled_star)
    }

    fun setEditMode(editMode: Boolean) {
        // Disabling the star stops taps from changing the starred state while editing, and the
        // alpha change shows this.
        findViewById<ImageView>(R.id.iv_star).isEnabled = !editMode
        if (editMode) {
            findViewById<ImageView>(R.id.iv_star).disableAlpha()
        } else {
            findViewById<ImageView>(R.id.iv_star).normalAlpha()
        }
        toggleShadow(editMode)
    }

    private fun toggleShadow(show: Boolean) {
        findViewById<View>(R.id.shadow_left).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<View>(R.id.shadow_bottom).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun isActiveTile(): Boolean {
        // A tile counts as active only when stationName is neither null nor empty.
        return stationName.isNullOrEmpty().not()
    }

    override fun updateFocusingStatus(focus: Boolean) {
        if (focus) highlightAlpha() else normalAlpha()
    }

    fun toggleStarVisibility(show: Boolean) {
        findViewById<ImageView>(R.id.iv_star).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun saveAllChangedValues() {
        // Point.set mutates pos in place, so anything holding the same Point instance sees the
        // committed position.
        pos.set(tempPos.x, tempPos.y)
        stationTile.index = tempIndex
    }

    override fun refreshViews() {}

    fun resetValues() {
        tempPos.set(pos.x, pos.y)
        tempIndex = stationTile.index
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as StationTileView
        // Only staged values and type are compared, so two different stations with the same
        // tempIndex and tempPos are equal.
        return tempIndex == other.tempIndex && type == other.type && tempPos == other.tempPos
    }

    override fun hashCode(): Int {
        // This stays consistent with equals because equal tiles share tempIndex and type, and
        // every tile with tempIndex 0 hashes to 0.
        return tempIndex * type.hashCode()
    }

    var tileStarredStateChangeListener: OnTileStarredStateChangeListener? = null

    /**
     * A tile that is INVISIBLE or GONE both count as not visible.
     */
    fun isVisible() = visibility == View.VISIBLE

    fun interface OnTileStarredStateChangeListener {
        fun onStarredStateChanged(tileView: TileView, isTileStarred: Boolean)
    }
}
