package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import g.a.Observable;
import g.a.k0.b.AndroidSchedulers;
import g.a.l0.CompositeDisposable;
import g.a.l0.Disposable;
import g.a.o0.Consumer;

import i.a0.d.Intrinsics;

import java.util.List;

/**
 * Fills a LinearLayout with one view per list entry, adding them one at a time.
 */
public final class ServiceChangeScrollAdapter {
    private final CompositeDisposable disposable;
    private final LinearLayout container;

    public ServiceChangeScrollAdapter(LinearLayout container) {
        Intrinsics.b(container, "container");
        this.container = container;
        this.disposable = new CompositeDisposable();
    }

    /**
     * Headers and service messages get bound views; any other object yields an unbound empty-state
     * view.
     */
    private View createItemView(Object data) {
        Context context = this.container.getContext();
        if (data instanceof ItemHeader) {
            Intrinsics.a(context, "context");
            PlannedServiceMessageHeaderView headerView = new PlannedServiceMessageHeaderView(context, null, 0, 6, null);
            headerView.onBind$app_switzerlandRelease((ItemHeader) data);
            return headerView;
        } else if (data instanceof ItemServiceMessage) {
            Intrinsics.a(context, "context");
            PlannedServiceMessageItemView itemView = new PlannedServiceMessageItemView(context, null, 0, 6, null);
            itemView.onBind$app_switzerlandRelease((ItemServiceMessage) data);
            return itemView;
        } else {
            Intrinsics.a(context, "context");
            PlannedServiceMessageEmptyView emptyView = new PlannedServiceMessageEmptyView(context, null, 0, 6, null);
            return emptyView;
        }
    }

    public final void bindData(List<? extends Object> data) {
        Intrinsics.b(data, "data");
        // Old rows are removed before the new list starts appearing.
        this.container.removeAllViews();
        // Entries arrive in list order, 500 ms apart; four entries take about 2 s. Views are added
        // on the main thread, as the view tree requires.
        Disposable disposable =
                Observable.fromIterable(data)
                        .concatMap(ServiceChangeScrollAdapter$bindData$1.INSTANCE)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public final void accept(Object it) {
                                LinearLayout linearLayout = container;
                                Intrinsics.a(it, "it");
                                linearLayout.addView(createItemView(it));
                            }

                        }, ServiceChangeScrollAdapter$bindData$3.INSTANCE);

        // Kept so onDestroy can cancel rows still waiting to be added.
        this.disposable.b(disposable);
    }

    public final void onDestroy() {
        this.disposable.a();
    }
}
