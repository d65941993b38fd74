/*
 * Swipe handling for the timeline list. ItemTouchHelper calls this callback, which forwards each
 * completed swipe, with the holder's adapter position, to the listener. For TimelineAdapterImpl
 * item rows it moves, draws and resets only the child with id layout_foreground, not the whole
 * row, so the rest of the row stays in place while the foreground slides. Rows of any other holder
 * type get no drawing from these overrides.
 */
package com.cyletec.sojo.timeline.adapter;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.sojo.timeline.R;

/**
 * ItemTouchHelper callback.
 */
public final class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    /**
     * Listener for on swiped event.
     */
    private final RecyclerItemTouchHelperListener listener;

    /**
     * Base constructor.
     *
     * @param dragDirs      directions
     * @param swipeDirs     directions
     * @param recyclerItemTouchHelperListener listener for updates.
     */
    public RecyclerItemTouchHelper(final int dragDirs, final int swipeDirs,
                                   final RecyclerItemTouchHelperListener recyclerItemTouchHelperListener) {
        super(dragDirs, swipeDirs);
        listener = recyclerItemTouchHelperListener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
        // Returning true accepts every drag, but nothing reorders the list here; drags only start
        // if dragDirs is non-zero.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
        // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) if the item was removed or
        // the data changed before layout, and the listener receives that value unchecked.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {

        if (viewHolder instanceof TimelineAdapterImpl.ItemViewHolder) {
            final RelativeLayout foregroundView = viewHolder.itemView.findViewById(R.id.layout_foreground);

            // Resets the translation applied during the swipe, so a recycled holder does not
            // reappear offset.
            ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundView);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
        // ItemTouchHelper passes a null holder when a swipe or drag ends, so this check is needed
        // before itemView is read.
        if (viewHolder != null) {
            if (viewHolder instanceof TimelineAdapterImpl.ItemViewHolder) {
                final RelativeLayout foregroundView = viewHolder.itemView.findViewById(R.id.layout_foreground);

                ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundView);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChildDraw(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {

        if (viewHolder instanceof TimelineAdapterImpl.ItemViewHolder) {
            final RelativeLayout foregroundView = viewHolder.itemView.findViewById(R.id.layout_foreground);

            // Passing the foreground view instead of itemView makes dX and dY translate only that
            // child; super is not called, so the whole row never moves.
            ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChildDrawOver(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {

        if (viewHolder instanceof TimelineAdapterImpl.ItemViewHolder) {
            final RelativeLayout foregroundView = viewHolder.itemView.findViewById(R.id.layout_foreground);
            // Draw-over uses the same foreground view, so both drawing passes stay in step.
            ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Callback interface for on swiped event.
     */
    public interface RecyclerItemTouchHelperListener {
        /**
         * What to do when on swiped event comes.
         *
         * @param direction swiped direction
         * @param position  swiped position.
         * @param viewHolder view holder.
         */
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
