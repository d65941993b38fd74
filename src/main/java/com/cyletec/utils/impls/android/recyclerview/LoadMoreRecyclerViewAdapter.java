/*
 * Lets callers count data rows and tell them from other adapter positions.
 */
package com.cyletec.utils.impls.android.recyclerview;

public interface LoadMoreRecyclerViewAdapter {
    int getDataItemCount();

    boolean isDataItem(int position);
}
