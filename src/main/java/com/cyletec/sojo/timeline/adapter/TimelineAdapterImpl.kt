/*
 * Drives a RecyclerView timeline of date headers, journey rows and footers, plus one extra row
 * past the end of the list that shows a loading spinner. Each item's type picks its view holder,
 * and binding casts the item to the matching model class. Journey rows send their clicks to the
 * ListCallback with the row's current position. Callers replace the whole list with
 * setTimelineItems and toggle the spinner with setLoadingMore; the onItem methods only forward
 * change notifications and never edit timelineItems, so the list must already hold the change.
 */
package com.cyletec.sojo.timeline.adapter

import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyletec.core.data.model.JourneyItem
import com.cyletec.core.data.model.ListTimelineItem
import com.cyletec.model.domain.profile.Feedback
import com.cyletec.sojo.timeline.R
import com.cyletec.sojo.timeline.model.FooterItem
import com.cyletec.sojo.timeline.model.HeaderItem
import com.cyletec.sojo.timeline.widget.TimeLineRouteLayout
import com.cyletec.utils.extensions.common.getString

import java.util.Date

class TimelineAdapterImpl : RecyclerView.Adapter<RecyclerView.ViewHolder>(), TimelineAdapter {

    /**
     * Keeps the list reference given to setTimelineItems. Positions 0 to size-1 map straight onto
     * it, and position size is the loading row.
     */
    private var timelineItems: List<ListTimelineItem> = arrayListOf()
    /**
     * Read only when the loading row is bound, to choose the spinner's visibility.
     */
    private var loadingMore = false

    private var listCallback: ListCallback? = null

    override fun getListCallback(): ListCallback? = listCallback

    override fun setListCallback(listCallback: ListCallback?) {
        this.listCallback = listCallback
    }

    // Counts only journey entries (view type 1)
    override fun getDataItemCount(): Int = timelineItems.asSequence().filter { it.type == 1 }.count()

    override fun setTimelineItems(timelineItems: List<ListTimelineItem>) {
        this.timelineItems = timelineItems
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ListTimelineItem? {
        // Returns null for any negative position but throws for a position at or past size.
        // ItemViewHolder relies on this to get null for the row above position 0.
        return if (position >= 0) timelineItems[position] else null
    }

    override fun getItemCount(): Int {
        // The extra row is the loading indicator, so an empty list still has one row.
        return timelineItems.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The extra last row is the loading indicator
        if (position == timelineItems.size) {
            return 2
        }

        // Any type other than 0, 2 or 3 falls through to the journey layout in onCreateViewHolder.
        return timelineItems[position].type
    }

    override fun isDataItem(position: Int): Boolean =
        timelineItems.getOrNull(position) is JourneyItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.item_profile_journey_date, parent, false)
                HeaderSectionViewHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.item_loading_more, parent, false)
                LoadingMoreViewHolder(view)
            }
            3 -> {
                val view = inflater.inflate(R.layout.item_profile_footer, parent, false)
                FooterViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_profile_journey, parent, false)
                ItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast assumes the item's type matches its class. For example, an item with type 0
        // that is not a HeaderItem throws ClassCastException here.
        when (holder) {
            is HeaderSectionViewHolder -> holder.display((timelineItems[position] as HeaderItem).date)
            is ItemViewHolder -> {
                val model = timelineItems[position] as JourneyItem
                holder.display(model, position)
            }
            is LoadingMoreViewHolder -> holder.display(loadingMore)
            is FooterViewHolder -> holder.display(timelineItems[position] as FooterItem)
        }
    }

    override fun onItemChanged(position: Int) {
        notifyItemChanged(position)
    }

    override fun onItemInserted(position: Int) {
        notifyItemInserted(position)
    }

    override fun onItemRemoved(position: Int) {
        notifyItemRemoved(position)
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        notifyItemRangeRemoved(positionStart, itemCount)
    }

    override fun onDataSetChanged() {
        notifyDataSetChanged()
    }

    override fun setLoadingMore(loadingMore: Boolean) {
        this.loadingMore = loadingMore
        // The loading row always sits at index size. With 5 items, row 5 is refreshed.
        notifyItemChanged(timelineItems.size)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun display(journeyItem: JourneyItem, position: Int) {
            itemView.findViewById<TimeLineRouteLayout>(R.id.layout_time_line_route)
                .setDataToView(journeyItem)

            val feedback: Feedback? = journeyItem.feedback

            // Journeys with no feedback yet are dimmed to 30% opacity and show the feedback
            // buttons. Once feedback exists, the row is fully opaque and the buttons are hidden.
            when (feedback) {
                null -> {
                    itemView.findViewById<TimeLineRouteLayout>(R.id.layout_time_line_route).alpha = 0.3f
                    itemView.findViewById<LinearLayout>(R.id.ll_feedback_action).visibility = View.VISIBLE
                }
                else -> {
                    itemView.findViewById<TimeLineRouteLayout>(R.id.layout_time_line_route).alpha = 1.0f
                    itemView.findViewById<LinearLayout>(R.id.ll_feedback_action).visibility = View.GONE
                }
            }

            // The badge shows only when feedback exists and is marked incorrect.
            itemView.findViewById<TimeLineRouteLayout>(R.id.layout_time_line_route)
                .setBadgeVisible(feedback != null && !feedback.isCorrect)

            // The position passed to the callbacks is the row's current adapter position at click time.
            itemView.findViewById<RelativeLayout>(R.id.layout_foreground).setOnClickListener {
                val current = adapterPosition
                if (current != RecyclerView.NO_POSITION) {
                    listCallback?.openJourneyDetailScreen(journeyItem, current)
                }
            }

            // Views are recycled, so the selected state is cleared on every bind. A tap then marks
            // the icon selected until the row is bound again.
            itemView.findViewById<ImageView>(R.id.iv_correct_feedback).isSelected = false
            itemView.findViewById<ImageView>(R.id.iv_correct_feedback).setOnClickListener {
                val current = adapterPosition
                if (current != RecyclerView.NO_POSITION) {
                    listCallback?.onCorrectFeedbackClicked(journeyItem, current)
                }
                // The icon is selected even when the position is NO_POSITION and no callback is
                // made.
                it.isSelected = true
            }

            itemView.findViewById<ImageView>(R.id.iv_wrong_feedback).setOnClickListener {
                val current = adapterPosition
                if (current != RecyclerView.NO_POSITION) {
                    listCallback?.onWrongFeedbackClicked(journeyItem, current)
                }
            }

            // Looks at the item one position earlier. At position 0 this is null, so no background
            // is set and the recycled view keeps its previous one.
            val below = getItem(position - 1)

            if (below != null) {
                when (below) {
                    // If the upper element is a section header, do not display top border
                    is HeaderItem -> itemView.findViewById<RelativeLayout>(R.id.layout_foreground).setBackgroundResource(R.drawable.bg_item_journey_no_border)
                    else -> itemView.findViewById<RelativeLayout>(R.id.layout_foreground).setBackgroundResource(R.drawable.bg_item_journey)
                }
            }
        }
    }

    inner class HeaderSectionViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        fun display(date: Date) {
            val dateText: String

            // Today's date shows the localized "today" string. Other dates use the device's short
            // date format for this view's context.
            if (DateUtils.isToday(date.time)) {
                dateText = getString(R.string.general_today)
            } else {
                dateText = DateFormat.getDateFormat(itemView.context).format(date)
            }

            itemView.findViewById<TextView>(R.id.tv_profile_journey_date).text = dateText
        }
    }

    inner class FooterViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        fun display(footer: FooterItem) {
            // The resource string is used as a format pattern, with footer.toString() as its
            // argument.
            itemView.findViewById<TextView>(R.id.tv_footer).text =
                itemView.context.getString(R.string.profile_screen_time_line_journey_footer_android)
                    .format(footer.toString())
        }
    }

    inner class LoadingMoreViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        fun display(loadingMore: Boolean) {
            // GONE hides the spinner without reserving its space in the row.
            itemView.findViewById<ProgressBar>(R.id.pb_loading_more).visibility =
                if (loadingMore) View.VISIBLE else View.GONE
        }
    }
}
