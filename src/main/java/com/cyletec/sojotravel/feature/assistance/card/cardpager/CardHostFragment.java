/*
 * Hosts a pager of assistance cards inside a bottom sheet and keeps the pager, its page indicator
 * and the title-bar header in step with card data, card focus and the sheet's movement. Card
 * models arrive by local broadcast or from onReloadCardDataModel. They go into one PublishSubject,
 * are debounced and are then handed to the adapter on the main thread. Focus broadcasts swipe the
 * pager to the matching card, and page changes tell cards when they are presented or hidden. Slide
 * and state callbacks from the sheet are forwarded to the adapter with the current page.
 * onViewCreated must build the adapter before initAssistance runs, and assistanceClient must be
 * set before then because initAssistance reads it straight away.
 */
package com.cyletec.sojotravel.feature.assistance.card.cardpager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.cyletec.assistance.AssistanceClient;
import com.cyletec.assistance.models.AssistanceFocusState;
import com.cyletec.assistance.models.CardDataItem;
import com.cyletec.assistance.models.CardFocus;
import com.cyletec.assistance.models.CardsDataModel;
import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment;
import com.cyletec.core.achitecture.fragment.bottom.BottomSheetStateController;
import com.cyletec.core.achitecture.fragment.nav.ConsumeBackPressed;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.feature.widget.renderview.LockableViewPager;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class CardHostFragment extends BottomBaseFragment {
    /**
     * Upper bound for the pager's offscreen page limit: 6 cards give a limit of 4, and 2 cards
     * give 2.
     */
    private static final int MAX_THRESHOLD_NUM_CARD_PAGE = 4;
    public static final Companion Companion = new Companion();
    /**
     * Set through setAssistanceClient and read with no null check by the reload, the page listener
     * and showCardContent.
     */
    public AssistanceClient assistanceClient;
    private CardPageAdapter cardPageAdapter;
    /**
     * Written by the page-change listener with each selected position.
     */
    private int currentIndexCard;
    /**
     * True while the expanded header background is applied. onBottomSheetSlide flips it at the 0.9
     * offset, and it is passed to new cards so their header state matches.
     */
    private boolean hasSetExpandedBg;
    /**
     * Single funnel for card models from both the broadcast and the reload, so that both go
     * through the same debounce before rendering.
     */
    private final PublishSubject<CardsDataModel> populateCard = PublishSubject.create();
    /**
     * Holds the render subscription and is cleared in onDestroyView.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Loaded on first use and then reused for every later switch to the expanded header.
     */
    private final Lazy<Drawable> expandedHeaderBackgroundDelegate = LazyKt.lazy(new Function0<Drawable>() {
        @Override
        public final Drawable invoke() {
            return ResourcesKt.getDrawableCompat(R.drawable.bg_drawer_assistance_full_header);
        }
    });
    private final Lazy<Drawable> defaultHeaderBackgroundDelegate = LazyKt.lazy(new Function0<Drawable>() {
        @Override
        public final Drawable invoke() {
            return ResourcesKt.getDrawableCompat(R.drawable.bg_drawer_here_now_header);
        }
    });
    /**
     * These three offsets are handed to the base sheet fragment through their getters.
     */
    private final float hiddenOffset = 0.3f;
    private final float shownOffset = 0.3f;
    private final float marginChangedOffset = 0.3f;
    /**
     * Returned by getHalfExpandedHeightResId and converted in setupBottomBehavior to set the
     * sheet's half-expanded height.
     */
    private final Integer halfExpandedHeightResId = Integer.valueOf(R.dimen.dp_180);
    private final LockableViewPager.CustomOnPageChangeListener simpleOnPageChangeListener = new LockableViewPager.CustomOnPageChangeListener() {
        // Starts at 0, so the first move to page 2 hides the card at page 0.
        private int lastSelectedPosition;

        @Override
        public void onPageSelected(int position, boolean overrideFocus) {
            CardHostFragment.this.currentIndexCard = position;
            CardPageAdapter.CardPagerFragment selectedCard = CardHostFragment.this.cardPageAdapter.safeGetItem(position);
            if (selectedCard != null) {
                selectedCard.onCardPresent();
                // Only selections flagged with overrideFocus push the chosen card back to the
                // client as the focused card.
                if (overrideFocus) {
                    CardHostFragment.this.getAssistanceClient().overrideCardFocus(selectedCard.getCardDataItem());
                }
            }
            // The previous card is hidden only when the page really changed, so reselecting a page
            // leaves its card shown. Going from 1 to 3 presents card 3 and hides card 1.
            if (this.lastSelectedPosition != position) {
                CardPageAdapter.CardPagerFragment previousCard = CardHostFragment.this.cardPageAdapter.safeGetItem(this.lastSelectedPosition);
                if (previousCard != null) {
                    previousCard.onCardHidden();
                }
            }
            this.lastSelectedPosition = position;
        }
    };

    private final Drawable getDefaultHeaderBackground() {
        return (Drawable) this.defaultHeaderBackgroundDelegate.getValue();
    }

    private final Drawable getExpandedHeaderBackground() {
        return (Drawable) this.expandedHeaderBackgroundDelegate.getValue();
    }

    /**
     * Subscribes to two named broadcasts, starts the debounced render pipeline, and then asks for
     * the current model.
     */
    private final void initAssistance() {
        LocalBroadcastCenter.INSTANCE.register(this, "AssistanceCardsUpdated", new Function1<CardsDataModel, Unit>() {
            @Override
            public Unit invoke(CardsDataModel it) {
                // Goes through the subject rather than rendering directly, so a burst of updates
                // renders only the last model once 100 ms have passed with no new one.
                CardHostFragment.this.populateCard.onNext(it);
                return Unit.INSTANCE;
            }
        });
        LocalBroadcastCenter.INSTANCE.register(this, "AssistanceCardFocusUpdated", new Function1<CardFocus, Unit>() {
            @Override
            public Unit invoke(CardFocus it) {
                // A focus change from the client moves the pager to that card, and the page
                // listener then presents it.
                CardHostFragment.this.swipeTo(it.getCardDataItem());
                return Unit.INSTANCE;
            }
        });
        // Debounce bursts of card updates before rendering them on the main thread.
        Disposable disposable = this.populateCard.debounce(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CardsDataModel>() {
            @Override
            public final void accept(CardsDataModel cardsDataModel) {
                CardHostFragment cardHostFragment = CardHostFragment.this;
                cardHostFragment.showCardContent(cardsDataModel);
            }
        });
        // Tracked so the subscription ends with the view.
        this.compositeDisposable.add(disposable);
        // Runs after subscribing because a PublishSubject does not replay, so an emission made
        // earlier would be lost.
        onReloadCardDataModel();
    }

    /**
     * The adapter uses the child fragment manager, so the card fragments belong to this fragment.
     * The indicator is attached to the same pager by its id.
     */
    private final void initViewPager() {
        LockableViewPager lockableViewPager = getView().findViewById(R.id.vp_content);
        FragmentManager childFragmentManager = getChildFragmentManager();
        this.cardPageAdapter = new CardPageAdapter(childFragmentManager);
        lockableViewPager.setAdapter(this.cardPageAdapter);
        lockableViewPager.addOnPageChangeListener(this.simpleOnPageChangeListener);
        CardPageIndicatorView cardPageIndicatorView = getView().findViewById(R.id.page_indicator);
        LockableViewPager lockableViewPager2 = getView().findViewById(R.id.vp_content);
        cardPageIndicatorView.attachWithViewPager(lockableViewPager2);
    }

    /**
     * The adapter applies the model and calls back with whether it was a new data set or an update
     * to the current one.
     */
    private final void showCardContent(CardsDataModel cardsDataModel) {
        CardPageAdapter cardPageAdapter = this.cardPageAdapter;
        cardPageAdapter.setOrUpdate(cardsDataModel, new Function1<CardPageAdapter.DataSetUpdatedCallbackHolder, Unit>() {
            @Override
            public Unit invoke(CardPageAdapter.DataSetUpdatedCallbackHolder holder) {
                if (holder.isNewDataSet()) {
                    // Start at the automatically focused card, or at the first one.
                    int index = 0;
                    AssistanceFocusState focusState = CardHostFragment.this.getAssistanceClient().getFocusState();
                    CardFocus autoCardFocus;
                    CardDataItem cardDataItem;
                    // The start index stays 0 when there is no focus state, no automatic focus, or
                    // when the focused card is not in the adapter.
                    if (focusState != null && (autoCardFocus = focusState.getAutoCardFocus()) != null) {
                        cardDataItem = autoCardFocus.getCardDataItem();
                    } else {
                        cardDataItem = null;
                    }
                    if (cardDataItem != null) {
                        Integer indexOfCardItem = CardHostFragment.this.cardPageAdapter.indexOfCardItem(cardDataItem);
                        if (indexOfCardItem != null) {
                            index = indexOfCardItem;
                        }
                    }
                    ((LockableViewPager) getView().findViewById(R.id.vp_content)).setCurrentItem(index, true);
                    ((CardPageIndicatorView) getView().findViewById(R.id.page_indicator))
                            .populateIndicator(holder.getVibeLegs(), index);
                    // Marks the starting card as presented here directly instead of relying on the
                    // page listener.
                    CardPageAdapter.CardPagerFragment fragment = CardHostFragment.this.cardPageAdapter.safeGetItem(index);
                    if (fragment != null) {
                        fragment.onCardPresent();
                    }
                    // Passes the current header state and start page so the new cards match the
                    // header already shown.
                    CardHostFragment.this.cardPageAdapter.onShowExpandedHeaderBackground(CardHostFragment.this.hasSetExpandedBg, index);
                    // New cards get the sheet controller so they can drive the sheet.
                    CardHostFragment.this.cardPageAdapter.setUpBottomSheetController(getBottomSheetStateController());
                    LockableViewPager lockableViewPager = getView().findViewById(R.id.vp_content);
                    // Keeps every card alive up to the cap: 3 cards give a limit of 3, and 7 cards
                    // give 4.
                    lockableViewPager.setOffscreenPageLimit(Math.min(MAX_THRESHOLD_NUM_CARD_PAGE, holder.getSize()));
                } else {
                    // On an update the pager stays on its page and only the indicator is rebuilt
                    // around the current item.
                    CardPageIndicatorView cardPageIndicatorView = getView().findViewById(R.id.page_indicator);
                    List<VibeLeg> vibeLegs = holder.getVibeLegs();
                    LockableViewPager lockableViewPager = getView().findViewById(R.id.vp_content);
                    cardPageIndicatorView.populateIndicator(vibeLegs, lockableViewPager.getCurrentItem());
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Does nothing when the card is not found in the adapter.
     */
    private final void swipeTo(CardDataItem cardDataItem) {
        CardPageAdapter cardPageAdapter = this.cardPageAdapter;
        Integer indexOfCardItem = cardPageAdapter.indexOfCardItem(cardDataItem);
        if (indexOfCardItem != null) {
            ((LockableViewPager) getView().findViewById(R.id.vp_content)).setCurrentItem(indexOfCardItem.intValue(), true);
        }
    }

    public final AssistanceClient getAssistanceClient() {
        return this.assistanceClient;
    }

    /**
     * Mirrors onBackPressed. Back is claimed when the current card can go back or when the sheet
     * is fully expanded.
     */
    @Override
    public boolean getCanGoBack() {
        CardPageAdapter cardPageAdapter = this.cardPageAdapter;
        LockableViewPager lockableViewPager = getView().findViewById(R.id.vp_content);
        CardPageAdapter.CardPagerFragment safeGetItem = cardPageAdapter.safeGetItem(lockableViewPager.getCurrentItem());
        // The card is treated as a back handler only if it implements ConsumeBackPressed;
        // otherwise this is null.
        ConsumeBackPressed consumeBackPressed = (ConsumeBackPressed) (!(safeGetItem instanceof ConsumeBackPressed) ? null : safeGetItem);
        BottomSheetStateController bottomSheetStateController = getBottomSheetStateController();
        if ((consumeBackPressed != null && consumeBackPressed.getCanGoBack())
                || (bottomSheetStateController != null && bottomSheetStateController.getState() == BottomSheetBehavior.STATE_EXPANDED)) {
            return true;
        }
        return false;
    }

    @Override
    public Integer getHalfExpandedHeightResId() {
        return this.halfExpandedHeightResId;
    }

    @Override
    public float getHiddenOffset() {
        return this.hiddenOffset;
    }

    @Override
    public float getMarginChangedOffset() {
        return this.marginChangedOffset;
    }

    @Override
    public float getShownOffset() {
        return this.shownOffset;
    }

    /**
     * The current card gets the press first, then an expanded sheet is collapsed. Otherwise false
     * lets the caller handle it.
     */
    @Override
    public Boolean onBackPressed() {
        boolean consumed;
        CardPageAdapter cardPageAdapter = this.cardPageAdapter;
        LockableViewPager lockableViewPager = getView().findViewById(R.id.vp_content);
        CardPageAdapter.CardPagerFragment safeGetItem = cardPageAdapter.safeGetItem(lockableViewPager.getCurrentItem());
        ConsumeBackPressed consumeBackPressed = (ConsumeBackPressed) (!(safeGetItem instanceof ConsumeBackPressed) ? null : safeGetItem);
        if (consumeBackPressed != null && consumeBackPressed.getCanGoBack()) {
            return consumeBackPressed.onBackPressed();
        }
        BottomSheetStateController bottomSheetStateController = getBottomSheetStateController();
        // Collapse an expanded sheet (3) to half expanded (6).
        if (bottomSheetStateController != null && bottomSheetStateController.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            BottomSheetStateController bottomSheetStateController2 = getBottomSheetStateController();
            if (bottomSheetStateController2 != null) {
                bottomSheetStateController2.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
            }
            consumed = true;
        } else {
            consumed = false;
        }
        return Boolean.valueOf(consumed);
    }

    /**
     * Runs on every slide step. It fades the indicator, swaps the header at a threshold and
     * forwards the movement to the cards.
     */
    @Override
    public void onBottomSheetSlide(float slideOffset) {
        super.onBottomSheetSlide(slideOffset);
        // Fade the page indicator out over the last part of the slide.
        float alpha = 1.0f;
        if (slideOffset > 0.98f) {
            // Linear fade from 0.98 to 1.0: an offset of 0.99 gives 1 − 0.01/0.02 = 0.5, and 1.0
            // gives 0. Offsets of 0.98 or less keep alpha at 1.
            alpha = 1.0f - ((slideOffset - 0.98f) / (1.0f - 0.98f));
        }
        CardPageIndicatorView cardPageIndicatorView = getView().findViewById(R.id.page_indicator);
        cardPageIndicatorView.setAlpha(alpha);
        // The flag makes the background swap happen once per crossing of 0.9 instead of on every
        // slide event, in both directions.
        if (slideOffset >= 0.9d) {
            if (!this.hasSetExpandedBg) {
                this.hasSetExpandedBg = true;
                ConstraintLayout constraintLayout = getView().findViewById(R.id.cl_title_bar);
                constraintLayout.setBackground(getExpandedHeaderBackground());
                CardPageAdapter cardPageAdapter = this.cardPageAdapter;
                boolean expanded = this.hasSetExpandedBg;
                LockableViewPager lockableViewPager = getView().findViewById(R.id.vp_content);
                cardPageAdapter.onShowExpandedHeaderBackground(expanded, lockableViewPager.getCurrentItem());
            }
        } else if (this.hasSetExpandedBg) {
            this.hasSetExpandedBg = false;
            ConstraintLayout constraintLayout = getView().findViewById(R.id.cl_title_bar);
            constraintLayout.setBackground(getDefaultHeaderBackground());
            CardPageAdapter cardPageAdapter = this.cardPageAdapter;
            boolean expanded = this.hasSetExpandedBg;
            LockableViewPager lockableViewPager = getView().findViewById(R.id.vp_content);
            cardPageAdapter.onShowExpandedHeaderBackground(expanded, lockableViewPager.getCurrentItem());
        }
        // Height left for card content below the title bar. It is the host's height from the
        // bottom minus the title bar height, so 900 and 120 give 780. Without a behavior it falls
        // back to the title bar height, which gives 0.
        BottomSheetStateController bottomSheetStateController = getBottomSheetStateController();
        MultipleScrollableBTSBehavior<View> bottomHostBehavior;
        int viewHeightFromBottom;
        if (bottomSheetStateController != null
                && (bottomHostBehavior = bottomSheetStateController.getBottomHostBehavior()) != null) {
            viewHeightFromBottom = bottomHostBehavior.getViewHeightFromBottom();
        } else {
            ConstraintLayout constraintLayout = getView().findViewById(R.id.cl_title_bar);
            viewHeightFromBottom = constraintLayout.getHeight();
        }
        ConstraintLayout constraintLayout = getView().findViewById(R.id.cl_title_bar);
        int height = viewHeightFromBottom - constraintLayout.getHeight();
        CardPageAdapter cardPageAdapter = this.cardPageAdapter;
        LockableViewPager lockableViewPager = getView().findViewById(R.id.vp_content);
        int currentItem = lockableViewPager.getCurrentItem();
        // Cards get the raw offset, the page being shown and the computed content height.
        cardPageAdapter.onBottomSheetSlide(slideOffset, currentItem, height);
    }

    /**
     * Swiping between cards is locked while the sheet is fully expanded and unlocked in every
     * other state. The state is then passed on to the cards.
     */
    @Override
    public void onBottomSheetStateChanged(int state) {
        if (state == BottomSheetBehavior.STATE_EXPANDED) {
            ((LockableViewPager) getView().findViewById(R.id.vp_content)).setSwipeLocked(true);
        } else {
            ((LockableViewPager) getView().findViewById(R.id.vp_content)).setSwipeLocked(false);
        }
        CardPageAdapter cardPageAdapter = this.cardPageAdapter;
        LockableViewPager lockableViewPager = getView().findViewById(R.id.vp_content);
        cardPageAdapter.onBottomSheetStateChanged(state, lockableViewPager.getCurrentItem());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_assistance_drawer, viewGroup, false);
    }

    /**
     * clear disposes the subscription but leaves the container usable, so a recreated view can add
     * a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.compositeDisposable.clear();
    }

    /**
     * Triggers refresh only when the client has no model yet, then reads again. If there is still
     * none, nothing is emitted and rendering waits for an AssistanceCardsUpdated broadcast.
     */
    public final void onReloadCardDataModel() {
        if (getAssistanceClient().getCardsDataModel() == null) {
            getAssistanceClient().refresh();
        }
        CardsDataModel cardsDataModel = getAssistanceClient().getCardsDataModel();
        if (cardsDataModel != null) {
            this.populateCard.onNext(cardsDataModel);
        }
    }

    /**
     * Hands the current sheet controller to the adapter again each time the fragment is shown
     * again.
     */
    @Override
    public void onRepresent() {
        super.onRepresent();
        CardPageAdapter cardPageAdapter = this.cardPageAdapter;
        cardPageAdapter.setUpBottomSheetController(getBottomSheetStateController());
    }

    /**
     * The pager and adapter must exist before initAssistance, because a model emitted by the
     * reload is rendered through the adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initViewPager();
        initAssistance();
    }

    /**
     * Must be called before the view is created, since onViewCreated reads the client at once.
     */
    public final void setAssistanceClient(AssistanceClient assistanceClient) {
        this.assistanceClient = assistanceClient;
    }

    /**
     * Sets the expanded offset to 0, the half-expanded height from getHalfExpandedHeightResId and
     * a fixed peek height. Each setting is skipped when no behavior is given.
     */
    @Override
    public void setupBottomBehavior(MultipleScrollableBTSBehavior<View> multipleScrollableBTSBehavior) {
        super.setupBottomBehavior(multipleScrollableBTSBehavior);
        if (multipleScrollableBTSBehavior != null) {
            multipleScrollableBTSBehavior.setExpandedOffset(0);
        }
        if (multipleScrollableBTSBehavior != null) {
            Integer halfExpandedHeightResId = getHalfExpandedHeightResId();
            multipleScrollableBTSBehavior.setHalfExpandedHeight((int) ResourcesKt.dpToPx(halfExpandedHeightResId.intValue()));
        }
        if (multipleScrollableBTSBehavior != null) {
            multipleScrollableBTSBehavior.setPeekHeight((int) ResourcesKt.dpToPx(R.dimen.dp_120));
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
