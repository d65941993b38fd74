/*
 * Renders place-search results in a RecyclerView. Each RequestPoiResult is mapped to a view type:
 * a delimiter, a loading row, a no-result row, a powered-by footer, a place row, or a user row
 * with my-location, home and work tabs. onCreateViewHolder and onBindViewHolder then build and
 * fill the matching holder. Assigning placesSearchResults diffs the previous list against the new
 * one, so only changed rows rebind. The stored user location feeds both the distance text and the
 * diff's distance check, and taps on place rows and user tabs are forwarded to
 * onItemClickListener.
 */
package com.cyletec.jp.ui.results.journeys.search

import android.annotation.SuppressLint
import android.location.Location
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoiResult
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoiType
import com.cyletec.core.vibeclient.sojorouting.model.UserRequestPoi
import com.cyletec.jp.R
import com.cyletec.jp.extensions.distanceText
import com.cyletec.jp.extensions.distanceTo
import com.cyletec.jp.extensions.getPlaceSearchServiceIconsSpannable
import com.cyletec.jp.extensions.poiIconRes
import com.cyletec.jp.views.OnItemClickListener
import com.cyletec.utils.extensions.common.inflateChild
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.common.setViewStateAlpha
import com.cyletec.utils.extensions.common.shouldGone
import com.cyletec.utils.extensions.common.toVisibility

@Suppress("ForbiddenComment")
class PlacesSearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var placesSearchResults: List<RequestPoiResult> = listOf()
        set(value) {
            // The diff is calculated while field still holds the old list, synchronously on the
            // calling thread.
            val diffCallback = DiffCallback(field, value)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            field = value
            // Dispatch happens after field is replaced because the resulting notify calls make
            // RecyclerView read getItemCount and onBindViewHolder, which must already see the new
            // list.
            diffResult.dispatchUpdatesTo(this)
        }

    /**
     * Receives the tapped RequestPoi from place rows and the myLocation, home or work value from
     * user tabs; the `in` projection lets a listener typed for a supertype be assigned.
     */
    var onItemClickListener: OnItemClickListener<in RequestPoi>? = null

    @Suppress("MagicNumber")
    override fun getItemViewType(position: Int): Int {
        // RequestPoiResult has two subtypes: anything that is not a RequestPoi is a UserRequestPoi.
        return when (val item = placesSearchResults[position]) {
            is RequestPoi -> {
                // Only these four poi types get special rows; every other RequestPoiType renders
                // as a normal place row.
                when (item.poiType) {
                    RequestPoiType.GAP -> VIEW_TYPE_DELIMITER
                    RequestPoiType.SEARCHING -> VIEW_TYPE_LOAD_MORE
                    RequestPoiType.NO_RESULT -> VIEW_TYPE_NO_RESULT
                    RequestPoiType.POWERED_BY -> VIEW_TYPE_POWERED_BY
                    else -> VIEW_TYPE_PLACE
                }
            }
            else -> VIEW_TYPE_USER
        }
    }

    override fun getItemCount(): Int {
        return placesSearchResults.size
    }

    /**
     * The else fallback is not reached by the values getItemViewType returns, since each of its
     * six constants has its own branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DELIMITER -> DelimiterViewHolder(parent)
            VIEW_TYPE_LOAD_MORE -> LoadMoreProgressViewHolder(parent)
            VIEW_TYPE_NO_RESULT -> NoResultViewHolder(parent)
            VIEW_TYPE_USER -> UserTabViewHolder(parent)
            VIEW_TYPE_PLACE -> PlacesSearchViewHolder(parent)
            VIEW_TYPE_POWERED_BY -> PoweredByViewHolder(parent)
            else -> PlacesSearchViewHolder(parent)
        }
    }

    /**
     * Only place and user holders receive data; delimiter, loading, no-result and powered-by rows
     * are static layouts left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val result = placesSearchResults[position]
        when (holder) {
            is PlacesSearchViewHolder -> {
                // This cast holds because a PlacesSearchViewHolder is created only for
                // VIEW_TYPE_PLACE, which getItemViewType returns only for RequestPoi items.
                result as RequestPoi
                holder.config(result)
                // The listener is replaced on every bind so a recycled row captures the item at
                // its new position rather than the one it showed before.
                holder.itemView.setOnClickListener {
                    onItemClickListener?.onItemClick(result)
                }
            }
            is UserTabViewHolder -> {
                result as UserRequestPoi
                holder.bindData(result)
            }
        }
    }

    /**
     * Only stores the location, and nothing is notified; rows already on screen keep their
     * distance text until they are rebound.
     */
    fun updateUserLocation(userLocation: Location?) {
        this.userLocation = userLocation
    }

    @SuppressLint("InflateParams")
    inner class PoweredByViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateChild(R.layout.item_power_by_google))

    @SuppressLint("InflateParams")
    inner class LoadMoreProgressViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateChild(R.layout.item_load_more_progress))

    @SuppressLint("InflateParams")
    inner class DelimiterViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateChild(R.layout.item_places_search_delimiter_journey))

    @SuppressLint("InflateParams")
    inner class NoResultViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateChild(R.layout.item_places_search_no_result))

    @SuppressLint("InflateParams")
    inner class PlacesSearchViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateChild(R.layout.item_places_search_journey)) {
        fun config(requestPoi: RequestPoi) {
            bindStationName(requestPoi)
            itemView.findViewById<ImageView>(R.id.iv_favorite).shouldGone(!requestPoi.isStarred)
            itemView.findViewById<TextView>(R.id.tv_distance).apply {
                text = requestPoi.distanceText(
                    location = userLocation,
                    context = context
                )
            }
            itemView.findViewById<ImageView>(R.id.iv_category).setImageResource(requestPoi.poiIconRes())

            // A disabled row stays visible, but Android does not fire the click listener set in
            // onBindViewHolder on a disabled view.
            itemView.isEnabled = requestPoi.isEnable
            itemView.setViewStateAlpha()
        }

        /**
         * The title is the address, followed by a space and the service-icon spannable when one
         * exists. Trimming is scheduled only when icons were appended; a plain address is set as
         * is.
         */
        private fun bindStationName(requestPoi: RequestPoi) {
            val placeTitle = requestPoi.address
            val stringBuilder = SpannableStringBuilder(placeTitle)
            val spannableIcons: Spannable? = requestPoi.getPlaceSearchServiceIconsSpannable()
            spannableIcons?.let { stringBuilder.append(" ").append(it) }
            itemView.findViewById<TextView>(R.id.tv_station_name).apply {
                text = stringBuilder
            }
            spannableIcons?.let {
                itemView.findViewById<TextView>(R.id.tv_station_name).adjustEllipsize(stringBuilder)
            }
        }

        /**
         * The view width is known only after layout, so the work waits for the next global layout
         * pass. The listener removes itself on its first call, so each bind trims once.
         */
        private fun TextView.adjustEllipsize(stringBuilder: SpannableStringBuilder) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // TextUtils.ellipsize returns the text cut to fit the width with a trailing
                    // ellipsis when it was too long. For example, a 40-character builder cut to 25
                    // characters ending in the ellipsis makes the next line replace indices 24 to
                    // 40 of the builder with one ellipsis.
                    val ellipsize = TextUtils.ellipsize(stringBuilder, paint, width.toFloat(), TextUtils.TruncateAt.END)
                    if (ellipsize.endsWith(ELLIPSIS_TEXT)) {
                        // The builder itself is edited rather than the ellipsize result, so the
                        // spans on the kept text stay attached.
                        stringBuilder.replace(ellipsize.lastIndex, stringBuilder.length, "\u2026")
                    }
                    this@adjustEllipsize.text = stringBuilder
                }
            })
        }
    }

    @SuppressLint("InflateParams")
    inner class UserTabViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateChild(R.layout.layout_user_place_search)) {

        /**
         * Each tab forwards its own value only when it is non-null, so tapping a tab whose value
         * is null does nothing.
         */
        fun bindData(userRequestPoi: UserRequestPoi) {

            val flMyLocationTab = itemView.findViewById<ConstraintLayout>(R.id.cl_my_location_tab)
            flMyLocationTab.setThrottleClickListener {
                userRequestPoi.myLocation?.let {
                    onItemClickListener?.onItemClick(it)
                }
            }
            val flHomeTab = itemView.findViewById<ConstraintLayout>(R.id.cl_home_tab)
            flHomeTab.setThrottleClickListener {
                userRequestPoi.home?.let {
                    onItemClickListener?.onItemClick(it)
                }
            }
            val flWorkTab = itemView.findViewById<ConstraintLayout>(R.id.cl_work_tab)
            flWorkTab.setThrottleClickListener {
                userRequestPoi.work?.let {
                    onItemClickListener?.onItemClick(it)
                }
            }
            // With neither home nor work set, both tabs are forced GONE; otherwise each tab's
            // visibility comes from toVisibility on its own non-null check.
            if (userRequestPoi.home == null && userRequestPoi.work == null) {
                itemView.findViewById<ConstraintLayout>(R.id.cl_home_tab).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.cl_work_tab).visibility = View.GONE
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.cl_home_tab).visibility = (userRequestPoi.home != null).toVisibility()
                itemView.findViewById<ConstraintLayout>(R.id.cl_work_tab).visibility = (userRequestPoi.work != null).toVisibility()
            }
            // A missing home or work value makes `?.hasAddress == true` false, so its subtitle
            // gets the same visibility as one without an address.
            itemView.findViewById<TextView>(R.id.tv_home_subtitle).apply {
                visibility = (userRequestPoi.home?.hasAddress == true).toVisibility()
            }
            itemView.findViewById<TextView>(R.id.tv_work_subtitle).apply {
                visibility = (userRequestPoi.work?.hasAddress == true).toVisibility()
            }
            // When hasAddress is false the subtitle text is left unchanged; the visibility step
            // above already decides whether it shows.
            val home = userRequestPoi.home
            if (home?.hasAddress == true) {
                itemView.findViewById<TextView>(R.id.tv_home_subtitle).apply {
                    text = home.address
                }
            }
            val work = userRequestPoi.work
            if (work?.hasAddress == true) {
                itemView.findViewById<TextView>(R.id.tv_work_subtitle).apply {
                    text = work.address
                }
            }

            // A tab whose value is null is disabled, because `null == true` is false.
            itemView.findViewById<ConstraintLayout>(R.id.cl_my_location_tab).applyUserTabState(isEnable = userRequestPoi.myLocation?.isEnable == true)
            itemView.findViewById<ConstraintLayout>(R.id.cl_home_tab).applyUserTabState(isEnable = userRequestPoi.home?.isEnable == true)
            itemView.findViewById<ConstraintLayout>(R.id.cl_work_tab).applyUserTabState(isEnable = userRequestPoi.work?.isEnable == true)
        }

        private fun View.applyUserTabState(isEnable: Boolean) {
            this.isEnabled = isEnable
            this.setViewStateAlpha()
        }
    }

    /**
     * Reads the adapter's userLocation at diff time, which is why it is an inner class.
     */
    inner class DiffCallback(
        private val oldList: List<RequestPoiResult>,
        private val newList: List<RequestPoiResult>
    ) :
        DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * Identity is plain equals on the whole result, so an item whose equals differs is handled
         * as a removal plus an insertion rather than a change.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList[oldItemPosition]
            val new = newList[newItemPosition]
            return old == new
        }

        /**
         * Called only for pairs already judged the same item. Contents count as unchanged only
         * when both are RequestPoi with equal address, starred flag, enabled flag and whole-number
         * distance, so user rows always rebind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList[oldItemPosition]
            val new = newList[newItemPosition]
            val areTitleSame = old is RequestPoi && new is RequestPoi && old.address == new.address
            val areFavoriteSame = old is RequestPoi && new is RequestPoi && old.isStarred == new.isStarred
            val areEnableSame = old is RequestPoi && new is RequestPoi && old.isEnable == new.isEnable
            // The && chain stops before the casts unless both items are RequestPoi, so the casts
            // cannot fail here.
            return areTitleSame && areFavoriteSame && areEnableSame && areDistanceSame(old as RequestPoi, new as RequestPoi)
        }

        // Compares distances truncated to whole numbers; equal when no user location is known
        private fun areDistanceSame(old: RequestPoi, new: RequestPoi): Boolean {
            // Both items are measured against the same current location. For example, 120.7 and
            // 120.2 both truncate to 120 and count as equal, and two null distances are also
            // equal.
            return userLocation?.let {
                new.distanceTo(it)?.toInt() == old.distanceTo(it)?.toInt()
            } ?: true
        }
    }

    /**
     * Read at bind time by place rows and at diff time by DiffCallback; null means no location is
     * known yet.
     */
    private var userLocation: Location? = null

    companion object {
        /**
         * Used only to detect whether TextUtils.ellipsize cut the title.
         */
        private const val ELLIPSIS_TEXT = "\u2026"

        /**
         * These are returned by getItemViewType and matched again in onCreateViewHolder; they only
         * need to be distinct from one another.
         */
        private const val VIEW_TYPE_DELIMITER = 1
        private const val VIEW_TYPE_PLACE = 2
        private const val VIEW_TYPE_NO_RESULT = 3
        private const val VIEW_TYPE_LOAD_MORE = 4
        private const val VIEW_TYPE_POWERED_BY = 5
        private const val VIEW_TYPE_USER = 6
    }
}
