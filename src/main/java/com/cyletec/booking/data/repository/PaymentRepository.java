/*
 * Wraps the upstream client's callback-based payment-option calls in RxJava Singles and keeps a
 * default-payment marker in the booking preference repository. The marker is the toMD5Key form of
 * an option's card alias, not the option itself. getAllPaymentMethods fetches the list, resets the
 * marker when it is unset or matches no option, and then flags each option as default or not.
 * getDefaultPaymentMethod builds on that list. savePaymentMethodAsDefault overwrites the marker,
 * so later fetches flag the chosen option.
 */
package com.cyletec.booking.data.repository;

import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.cyletec.utils.extensions.common.RxKt;
import com.cyletec.utils.extensions.common.StringKt;
import com.cyletec.utils.impls.Optional;
import com.cyletec.utils.utils.OpenForTesting;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@OpenForTesting
public final class PaymentRepository
{
    /**
     * Source of payment options; the calls below hand it a Single emitter through RxKt's callback
     * adapter.
     */
    private final UpstreamClient upStreamClient;

    /**
     * Holds the stored default key, which the list fetch both writes and then reads back while
     * flagging options.
     */
    private final BookingPreferenceRepository bookingRepo;

    public PaymentRepository(UpstreamClient upStreamClient, BookingPreferenceRepository bookingRepo) {
        Intrinsics.checkNotNullParameter(upStreamClient, "upStreamClient");
        Intrinsics.checkNotNullParameter(bookingRepo, "bookingRepo");
        this.upStreamClient = upStreamClient;
        this.bookingRepo = bookingRepo;
    }

    // First payment option that has a masked card number.
    private final UpstreamPaymentOption getDefaultPayment(List<UpstreamPaymentOption> methods) {
        // Returns null on an empty list or when no option has a masked card. List order decides
        // which option wins.
        UpstreamPaymentOption option;
        Iterator<UpstreamPaymentOption> it = methods.iterator();
        while (true) {
            if (it.hasNext()) {
                option = it.next();
                if (option.getMaskedCC() != null) {
                    break;
                }
            } else {
                option = null;
                break;
            }
        }
        return option;
    }

    /**
     * A plain read that is called once per option in the flagging step, so it sees any key written
     * by doOnSuccess earlier in the same chain.
     */
    private final String getDefaultPaymentAliasInMd5() {
        return this.bookingRepo.getDefaultPayment();
    }

    public final Single<UpstreamPaymentOption> createPaymentMethod(UpstreamPaymentOption paymentOption) {
        Intrinsics.checkNotNullParameter(paymentOption, "paymentOption");
        // The upstream create call runs only when the Single is subscribed, and again on every
        // subscription.
        Single<UpstreamPaymentOption> create = Single.create(new SingleOnSubscribe() {
            public final void subscribe(SingleEmitter emitter) {
                Intrinsics.checkNotNullParameter(emitter, "emitter");
                upStreamClient.createPaymentOption(paymentOption, RxKt.toCoreApiCallback(emitter));
            }
        });
        Intrinsics.checkNotNullExpressionValue(create, "Single.create { emitter \u2026eApiCallback())\n        }");
        return create;
    }

    public final Single<List<UpstreamPaymentOption>> getAllPaymentMethods() {
        // The chain fetches the list, resets the stored default, emits the options one by one,
        // flags each, and gathers them again. Any error, including a failed fetch, yields an empty
        // list, so subscribers never receive an error.
        Single<List<UpstreamPaymentOption>> onErrorReturnItem = Single.create(new SingleOnSubscribe()
        {
            public final void subscribe(SingleEmitter it) {
                Intrinsics.checkNotNullParameter(it, "it");
                upStreamClient.getPaymentOptions(RxKt.toCoreApiCallback(it));
            }
        })
                .doOnSuccess(new Consumer<List<UpstreamPaymentOption>>()
                {
                    // Stores a default payment when none is saved or the saved one is no longer present.
                    public void accept(List<UpstreamPaymentOption> list) {
                        Intrinsics.checkNotNullExpressionValue(list, "methods");
                        // The capacity hint is the list size, or 10 when the size is unknown. Each
                        // option's alias is turned into a key for comparison.
                        List<String> aliasKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                        for (UpstreamPaymentOption option : list) {
                            aliasKeys.add(StringKt.toMD5Key(option.getAliasCC()));
                        }
                        boolean isDefaultMissing = !CollectionsKt.contains(aliasKeys, bookingRepo.getDefaultPayment());
                        // The explicit null test catches an unset key even if some alias maps to a
                        // null key and makes contains succeed.
                        if (bookingRepo.getDefaultPayment() == null || isDefaultMissing) {
                            BookingPreferenceRepository repository = bookingRepo;
                            String aliasCC;
                            String defaultPayment;
                            // Falls back to the first option with a masked card, or stores null if
                            // there is none. For example, an empty list with a stale key clears
                            // the key.
                            UpstreamPaymentOption upstreamPaymentOption = getDefaultPayment(list);
                            if (upstreamPaymentOption != null) {
                                aliasCC = upstreamPaymentOption.getAliasCC();
                            } else {
                                aliasCC = null;
                            }
                            if (aliasCC != null) {
                                defaultPayment = StringKt.toMD5Key(aliasCC);
                            } else {
                                defaultPayment = null;
                            }
                            repository.setDefaultPayment(defaultPayment);
                        }
                    }
                })
                .toObservable()
                .flatMapIterable(new Function<List<UpstreamPaymentOption>, Iterable<UpstreamPaymentOption>>()
                {
                    // Identity mapping: emits each option in list order so the next step handles
                    // them one at a time.
                    public final Iterable<UpstreamPaymentOption> apply(List<UpstreamPaymentOption> it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        return it;
                    }
                })
                .map(new Function<UpstreamPaymentOption, UpstreamPaymentOption>()
                {
                    public final UpstreamPaymentOption apply(UpstreamPaymentOption it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        // Only an option whose alias key equals the stored key is flagged. With
                        // stored key K and options keyed K and L, only the first is flagged. The
                        // option object itself is changed and passed on.
                        boolean isDefault = true;
                        if (!Intrinsics.areEqual(getDefaultPaymentAliasInMd5(), StringKt.toMD5Key(it.getAliasCC()))) {
                            isDefault = false;
                        }
                        it.setDefaultPaymentMethod(isDefault);
                        return it;
                    }
                })
                .toList()
                .onErrorReturnItem(Collections.<UpstreamPaymentOption>emptyList());
        Intrinsics.checkNotNullExpressionValue(onErrorReturnItem, "Single.create<List<Upstr\u2026(Collections.emptyList())");
        return onErrorReturnItem;
    }

    public final Single<Optional<UpstreamPaymentOption>> getDefaultPaymentMethod() {
        // Each call triggers a fresh fetch, including its side effect on the stored key.
        Single<Optional<UpstreamPaymentOption>> map = getAllPaymentMethods().map(new Function<List<UpstreamPaymentOption>, Optional<UpstreamPaymentOption>>()
        {
            @Override
            public Optional<UpstreamPaymentOption> apply(List<UpstreamPaymentOption> methods) {
                Intrinsics.checkNotNullParameter(methods, "methods");
                Iterator<UpstreamPaymentOption> optionIterator = methods.iterator();
                UpstreamPaymentOption matchingOption = null;
                // Takes the first option whose alias key equals the stored key.
                while (true) {
                    if (!optionIterator.hasNext()) {
                        break;
                    }
                    UpstreamPaymentOption next = optionIterator.next();
                    if (Intrinsics.areEqual(StringKt.toMD5Key(next.getAliasCC()),
                            getDefaultPaymentAliasInMd5())) {
                        matchingOption = next;
                        break;
                    }
                }

                // When nothing matches, falls back to the first masked-card option. An empty list,
                // such as the one returned after a fetch error, passes null to
                // Optional.ofNullable.
                return Optional.ofNullable(matchingOption != null ? matchingOption : getDefaultPayment(methods));
            }
        });
        Intrinsics.checkNotNullExpressionValue(map, "allPaymentMethods.map { \u2026faultPayment())\n        }");
        return map;
    }

    public final void savePaymentMethodAsDefault(UpstreamPaymentOption paymentOption) {
        Intrinsics.checkNotNullParameter(paymentOption, "paymentOption");
        // Stores only the key derived from the alias. It shows up on the next fetch, unless that
        // fetch finds no option with this key and replaces it.
        bookingRepo.setDefaultPayment(StringKt.toMD5Key(paymentOption.getAliasCC()));
    }
}
