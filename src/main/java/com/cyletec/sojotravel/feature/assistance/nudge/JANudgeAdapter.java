package com.cyletec.sojotravel.feature.assistance.nudge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.cyletec.assistance.models.AssistanceNudgeItem;
import com.cyletec.sojotravel.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The adapter used for presenting nudge items in the nudge list.
 */
public final class JANudgeAdapter extends ListAdapter<JANudgeItem, JANudgeViewHolder> {

  @NonNull
  private final Function1<JANudgeItem, Unit> closeButtonTappedCallback;

  @NonNull
  private final Function1<AssistanceNudgeItem, Unit> nudgeTappedCallback;

  @NonNull
  private final Animation fadeOutAnimation;

  @NonNull
  private final Map<JANudgeItem, Runnable> pendingFadeOutActions = new LinkedHashMap<>();

  private void runPendingFadeOutActions() {
    List<Runnable> actions = new ArrayList<>(pendingFadeOutActions.values());
    pendingFadeOutActions.clear();
    for (Runnable action : actions) {
      action.run();
    }
  }

  /**
   * Instantiates a new List adapter.
   *
   * @param closeButtonTappedCallback the close button tapped callback
   * @param nudgeTappedCallback the nudge tapped callback
   * @param fadeOutAnimation the fade out animation
   */
  public JANudgeAdapter(
      @NonNull Function1<? super JANudgeItem, Unit> closeButtonTappedCallback,
      @NonNull Function1<? super AssistanceNudgeItem, Unit> nudgeTappedCallback,
      @NonNull Animation fadeOutAnimation
  ) {
    super(new NudgeItemDiffCallback());

    // The casts drop the ? super wildcard; a function accepting a supertype also accepts these
    // exact item types.
    this.closeButtonTappedCallback = (Function1<JANudgeItem, Unit>) closeButtonTappedCallback;
    this.nudgeTappedCallback = (Function1<AssistanceNudgeItem, Unit>) nudgeTappedCallback;
    this.fadeOutAnimation = fadeOutAnimation;
  }

  /**
   * Gets close button tapped callback.
   *
   * @return The close button tapped callback.
   */
  @NonNull
  public Function1<JANudgeItem, Unit> getCloseButtonTappedCallback() {
    return closeButtonTappedCallback;
  }

  /**
   * Gets fade out animation.
   *
   * @return The fade out animation.
   */
  @NonNull
  public Animation getFadeOutAnimation() {
    return fadeOutAnimation;
  }

  /**
   * Gets nudge tapped callback.
   *
   * @return The nudge tapped callback.
   */
  @NonNull
  public Function1<AssistanceNudgeItem, Unit> getNudgeTappedCallback() {
    return nudgeTappedCallback;
  }

  @Override
  public void onBindViewHolder(@NonNull JANudgeViewHolder holder, int position) {
    JANudgeItem viewModel = getItem(position);

    // The first lambda reports the nudge item, the second the close button's JANudgeItem; each
    // callback fires only when the fade-out ends, so the row has faded before the item is handled.
    holder.bind(viewModel,
        vm -> {
          // One Animation instance is shared by every row, so its listener is replaced on each tap
          // before the animation starts; pending row actions are kept until the fade-out ends.
          pendingFadeOutActions.put(viewModel,
              () -> getNudgeTappedCallback().invoke(vm.getNudgeItem()));
          fadeOutAnimation.setAnimationListener(
              new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                  // The tap callback receives the wrapped AssistanceNudgeItem, not the
                  // JANudgeItem.
                  runPendingFadeOutActions();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
              }
          );
          holder.itemView.startAnimation(fadeOutAnimation);
          return Unit.INSTANCE;
        },
        vm -> {
          pendingFadeOutActions.put(viewModel, () -> getCloseButtonTappedCallback().invoke(vm));
          fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
              runPendingFadeOutActions();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
          });
          holder.itemView.startAnimation(fadeOutAnimation);
          return Unit.INSTANCE;
        });
  }

  @NonNull
  @Override
  public JANudgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the item view to the parent itself.
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_assistance_nudge, parent, false);
    return new JANudgeViewHolder(view);
  }

}
