/*
 * Keeps the payment options for a payment menu and publishes them through one LiveData as an
 * ApiResult that moves from Loading to Success or Error. fetchPaymentMethods loads options from
 * the repository and passes them to setPaymentMethods, which drops any option whose Datatrans
 * method the PaymentProvider does not offer. createNewPaymentMethod and setDefaultPaymentMethod
 * then edit that same in-memory list and post it again. The default choice is a flag on each
 * option, and getDefaultPaymentMethod returns the first flagged one.
 */
package com.cyletec.booking.feature.payment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyletec.booking.data.repository.PaymentRepository;
import com.cyletec.booking.feature.payment.provider.PaymentProvider;
import com.cyletec.core.achitecture.arch.BaseViewModel;
import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.cyletec.utils.extensions.common.CollectionsKt;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.impls.ApiResult;

import ch.datatrans.payment.PaymentMethodWrapper;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PaymentMenuViewModel extends BaseViewModel {
    private final PaymentRepository paymentRepo;
    private final LiveData<ApiResult<List<UpstreamPaymentOption>>> paymentMethods;
    /**
     * Each Success wraps this same list object, not a copy, so an observer holding an earlier
     * value sees later in-place changes.
     */
    private final List<UpstreamPaymentOption> internalPaymentMethods;
    
    public final void createNewPaymentMethod(UpstreamPaymentOption payment) {
        Disposable disposable = paymentRepo.createPaymentMethod(payment)
                .compose(RxKt.applySingleSchedulers())
                .doOnSubscribe(subscription -> {
                    // This uses postValue, which passes the value to the main thread, while
                    // fetchPaymentMethods calls setValue directly and so has to subscribe on the
                    // main thread.
                    MutableLiveData liveData = LiveDataKt.asMutable(getPaymentMethods());
                    if (liveData != null) {
                        liveData.postValue(ApiResult.Loading.INSTANCE);
                    }
                })
                .doOnSuccess(created -> paymentRepo.savePaymentMethodAsDefault(payment))
                .subscribe(created -> {
                    // The newly created method becomes the only default one
                    for (UpstreamPaymentOption option : internalPaymentMethods) {
                        option.setDefaultPaymentMethod(false);
                    }
                    // The flag goes on the object the repository returned, while
                    // savePaymentMethodAsDefault above was given the caller's payment argument.
                    created.setDefaultPaymentMethod(true);
                    internalPaymentMethods.add(created);
                    MutableLiveData liveData = LiveDataKt.asMutable(getPaymentMethods());
                    if (liveData != null) {
                        liveData.postValue(new ApiResult.Success<>(internalPaymentMethods));
                    }
                }, error -> {
                    MutableLiveData liveData = LiveDataKt.asMutable(getPaymentMethods());
                    if (liveData != null) {
                        liveData.postValue(new ApiResult.Error(error));
                    }
                });
        // The subscription is handed to untilCleared from BaseViewModel rather than kept here.
        untilCleared(disposable);
    }
    
    public final void fetchPaymentMethods() {
        // On success the list goes through setPaymentMethods, so filtering and the Success post
        // both happen there.
        Disposable disposable = paymentRepo.getAllPaymentMethods()
                .compose(RxKt.applySingleSchedulers())
                .doOnSubscribe(subscription -> {
                    MutableLiveData liveData = LiveDataKt.asMutable(getPaymentMethods());
                    if (liveData != null) {
                        liveData.setValue(ApiResult.Loading.INSTANCE);
                    }
                })
                .subscribe(list -> setPaymentMethods(list), error -> {
                    MutableLiveData liveData = LiveDataKt.asMutable(getPaymentMethods());
                    if (liveData != null) {
                        liveData.setValue(new ApiResult.Error(error));
                    }
                });
        untilCleared(disposable);
    }
    
    /**
     * This returns the internal list itself, so a caller that changes it also changes what later
     * Success posts carry.
     */
    public final List<UpstreamPaymentOption> getAllPaymentMethods() {
        return internalPaymentMethods;
    }
    
    /**
     * Returns null when the list is empty or no option is flagged, for example before the first
     * fetch finishes.
     */
    public final UpstreamPaymentOption getDefaultPaymentMethod() {
        for (UpstreamPaymentOption option : internalPaymentMethods) {
            if (option.isDefaultPaymentMethod()) {
                return option;
            }
        }
        return null;
    }
    
    public final LiveData<ApiResult<List<UpstreamPaymentOption>>> getPaymentMethods() {
        return paymentMethods;
    }
    
    public final void setDefaultPaymentMethod(UpstreamPaymentOption payment) {
        paymentRepo.savePaymentMethodAsDefault(payment);
        for (UpstreamPaymentOption option : internalPaymentMethods) {
            // Intrinsics.areEqual is a null-safe equals, so when payment has a null aliasCC, every
            // option with a null alias is flagged as default too.
            option.setDefaultPaymentMethod(Intrinsics.areEqual(option.getAliasCC(), payment.getAliasCC()));
        }
        MutableLiveData liveData = LiveDataKt.asMutable(paymentMethods);
        if (liveData != null) {
            liveData.postValue(new ApiResult.Success<>(internalPaymentMethods));
        }
    }
    
    public final void setPaymentMethods(List<UpstreamPaymentOption> paymentMethods) {
        // Keep only the options whose payment method the provider supports
        Collection supported = new ArrayList<>();
        for (UpstreamPaymentOption option : paymentMethods) {
            // The provider's method list is fetched and mapped again for each option, so three
            // options with two provider methods build the type list three times.
            Iterable providerMethods = PaymentProvider.Companion.getPaymentMethods();
            // The initial capacity is the provider list's size, or 10 if it is not a Collection.
            ArrayList types = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(providerMethods, 10));
            for (PaymentMethodWrapper method : (Iterable<PaymentMethodWrapper>) providerMethods) {
                types.add(method.getPaymentMethod());
            }
            if (types.contains(option.getDatatransPaymentMethod())) {
                supported.add(option);
            }
        }
        // The filtered options are written into internalPaymentMethods through assignValues, and
        // the final field keeps the same list object.
        CollectionsKt.assignValues(internalPaymentMethods, supported);
        MutableLiveData liveData = LiveDataKt.asMutable(this.paymentMethods);
        if (liveData != null) {
            liveData.setValue(new ApiResult.Success<>(internalPaymentMethods));
        }
    }
    
    @javax.inject.Inject
    public PaymentMenuViewModel(@org.jetbrains.annotations.NotNull
    PaymentRepository paymentRepo) {
        super();
        this.paymentRepo = paymentRepo;
        this.internalPaymentMethods = new ArrayList<>();
        // The field is declared as LiveData but created as MutableLiveData, and each publish goes
        // through asMutable and skips the update when that returns null.
        this.paymentMethods = new MutableLiveData<>();
    }
}
