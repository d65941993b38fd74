/*
 * Fills a LinearLayout with one child view per item, driven by an RxJava pipeline on the Android
 * main thread. bindData drops the previous subscription and views, streams the list, and appends a
 * header, message or empty view built by createItemView for each emitted item. The shared
 * CompositeDisposable ties the pipeline's lifetime to the adapter, and onDestroy clears it so no
 * later emissions add views.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ServiceChangeScrollAdapter {
    /**
     * Holds only the latest bindData subscription, so at most one pipeline is appending views at a
     * time.
     */
    private final CompositeDisposable disposable;
    private final LinearLayout container;

    public ServiceChangeScrollAdapter(LinearLayout container) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        this.container = container;
        this.disposable = new CompositeDisposable();
    }

    /**
     * Picks the view by runtime type: ItemHeader gives a header view, ItemServiceMessage an item
     * view, and any other object an empty view with no data bound.
     */
    private View createItemView(Object data) {
        Context context = this.container.getContext();
        if (data instanceof ItemHeader) {
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            PlannedServiceMessageHeaderView headerView = new PlannedServiceMessageHeaderView(context, null, 0, 6, null);
            headerView.onBind$app_switzerlandRelease((ItemHeader) data);
            return headerView;
        } else if (data instanceof ItemServiceMessage) {
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            PlannedServiceMessageItemView itemView = new PlannedServiceMessageItemView(context, null, 0, 6, null);
            itemView.onBind$app_switzerlandRelease((ItemServiceMessage) data);
            return itemView;
        } else {
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            return new PlannedServiceMessageEmptyView(context, null, 0, 6, null);
        }
    }

    public final void bindData(List<? extends Object> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Clearing first stops a still-running earlier pipeline from appending stale views after
        // the new ones.
        this.disposable.clear();
        this.container.removeAllViews();
        // concatMap keeps the inner results in list order, so views are appended in sequence.
        Disposable disposable =
                Observable.fromIterable(data)
                        .concatMap(ServiceChangeScrollAdapter$bindData$1.INSTANCE)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public final void accept(Object it) {
                                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                container.addView(createItemView(it));
                            }

                        }, ServiceChangeScrollAdapter$bindData$3.INSTANCE);

        this.disposable.add(disposable);
    }

    /**
     * clear rather than dispose leaves the composite usable, so bindData still works afterwards.
     */
    public final void onDestroy() {
        this.disposable.clear();
    }
}
