/*
 * Builds the activity's BrandDetailViewModel when its Lazy delegate is first read, through
 * ViewModelProviders and the activity's injected factory. Because the view model is stored in the
 * owner's ViewModelStore, a recreated activity gets back the same instance rather than a new one.
 */
package com.cyletec.affiliate.ui.branddetail;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * [BrandDetailViewModel] lazy provider.
 */
public final class BrandDetailViewModelProvider extends Lambda implements Function0 {

    final BrandDetailActivity activity;
    final FragmentActivity owner;

    /**
     * Constructor
     *
     * @param owner the [FragmentActivity] owner of the [BrandDetailViewModel].
     * @param activity the [BrandDetailActivity]
     */
    public BrandDetailViewModelProvider(FragmentActivity owner, BrandDetailActivity activity) {
        // Zero is the function's arity; invoke takes no arguments.
        super(0);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final ViewModel invoke() {
        // The owner scopes the view model, while activity is only used to reach its protected
        // factory; BrandDetailActivity passes itself for both.
        return ViewModelProviders.of(owner, BrandDetailActivity.access$getFactory$p(this.activity)).get(BrandDetailViewModel.class);
    }
}
