package com.cyletec.jp.views;

/**
 * A Custom click listener for adapter items
 * */
public interface OnItemClickListener<T> {
    /**
     * Receives the item that was tapped, typed as T by the adapter.
     */
    void onItemClick(T item);
}
