/*
 * Base class for slide-in modal fragments. It forwards user actions and animation events to one
 * callback, tagging each with the subclass's modal type. onAttach picks the callback: the parent
 * fragment if it implements the interface, otherwise the host context if it does, otherwise null.
 * Each forwarding method checks for null first, so events with no callback are dropped.
 * onCreateAnimation slides up on enter and down on exit, then reports shown or hidden when the
 * animation ends.
 */
package com.cyletec.jp.ui.nudgemodal;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseFragment;
import com.cyletec.jp.R;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.utils.impls.android.SimpleAnimationListener;

public abstract class ModalFragment extends BaseFragment {

  public abstract ModalFragmentType getModalType();

  private ModalFragmentCallback callback;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Prefer the parent fragment as callback, fall back to the hosting context
    Fragment parentFragment = getParentFragment();
    if (!(parentFragment instanceof ModalFragmentCallback)) {
      parentFragment = null;
    }

    // A null reference passes the cast, so no exception is thrown when no parent fragment
    // qualifies.
    ModalFragmentCallback modalCallback = (ModalFragmentCallback) parentFragment;
    if (modalCallback == null) {
      // Clearing the context here makes the cast below give null instead of throwing
      // ClassCastException.
      if (!(context instanceof ModalFragmentCallback)) {
        context = null;
      }

      modalCallback = (ModalFragmentCallback) context;
    }

    callback = modalCallback;
  }

  @Override
  public Boolean onBackPressed() {
    if (callback != null) callback.closeModalFragment(getModalType());

    // Returns false whether or not a callback was notified.
    return false;
  }

  /**
   * Only the enter flag chooses the animation; transit and nextAnim are ignored.
   */
  @Override public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
    int animRes = enter ? R.anim.slide_up : R.anim.slide_down;
    Animation anim = AnimationUtils.loadAnimation(requireContext(), animRes);
    anim.setAnimationListener(new SimpleAnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        if (enter) onModalShown();
        else onModalHidden();
      }
    });
    return anim;
  }

  /**
   * One shared instance, exposed to subclasses through getListAlternativeJourneyCallback, routes
   * adapter clicks the same way as onVibeJourneyClicked.
   */
  private final ListJourneyAdapter.ListCallback listAlternativeJourneyCallback = new ListJourneyAdapter.ListCallback() {
    @Override
    public void onItemClicked(VibeJourney vibeJourney) {
      if (callback != null) callback.onAlternativeJourneySelected(vibeJourney, getModalType());
    }
  };
  public void onModalShown() {
    if (callback != null) callback.onModalShown(getModalType());
  }

  public void onModalHidden() {
    if (callback != null) callback.onModalHidden(getModalType());
  }

  public void onCloseModalClicked() {
    if (callback != null) {
      callback.closeModalFragment(getModalType());
    }

  }

  public void onStopJourneyClicked() {
    if (callback != null) {
      callback.stopCurrentBookmark(getModalType());
    }

  }

  public void onReplanJourneyClicked() {
    if (callback != null) {
      callback.replanJourney(getModalType());
    }

  }

  public void onVibeJourneyClicked(VibeJourney journey) {
    if (callback != null) {
      callback.onAlternativeJourneySelected(journey, getModalType());
    }

  }

  protected final ListJourneyAdapter.ListCallback getListAlternativeJourneyCallback() {
    return listAlternativeJourneyCallback;
  }

  /**
   * Sent with every callback so a host that shows several modals can tell which one raised the
   * event.
   */
  public enum ModalFragmentType {
    MOBILITY, OCCUPANCY
  }

  public interface ModalFragmentCallback {
    void closeModalFragment(ModalFragmentType type);

    void onAlternativeJourneySelected(VibeJourney journey, ModalFragmentType type);

    void replanJourney(ModalFragmentType type);

    void stopCurrentBookmark(ModalFragmentType type);

    void onModalShown(ModalFragmentType type);

    void onModalHidden(ModalFragmentType type);
  }
}
