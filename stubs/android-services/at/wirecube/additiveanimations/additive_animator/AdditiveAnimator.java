/*
 * Stand-in for at.wirecube.additiveanimations.additive_animator.AdditiveAnimator (additive
 * animations library, not served): a small replacement built on Android's ObjectAnimator. It
 * animates scrollX and translationX of one view from their current values to the targets. It is
 * not additive: starting a new animation on a view first cancels the one running there, and the
 * new one starts from where the view is. withLayer puts the view on a hardware layer while it
 * animates. Use from the main thread.
 */
package at.wirecube.additiveanimations.additive_animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class AdditiveAnimator {
    private static final WeakHashMap<View, Animator> runningAnimators = new WeakHashMap<>();

    private final View view;
    private final List<PropertyValuesHolder> properties = new ArrayList<>();
    private boolean withLayer = false;
    private TimeInterpolator interpolator;
    private long duration = 300;

    private AdditiveAnimator(View view) {
        this.view = view;
    }

    public static AdditiveAnimator animate(View view) {
        return new AdditiveAnimator(view);
    }

    public static void cancelAnimations(View view) {
        Animator animator = runningAnimators.remove(view);
        if (animator != null) {
            animator.cancel();
        }
    }

    public AdditiveAnimator scrollX(int x) {
        properties.add(PropertyValuesHolder.ofInt("scrollX", x));
        return this;
    }

    public AdditiveAnimator translationX(float translationX) {
        properties.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translationX));
        return this;
    }

    public AdditiveAnimator withLayer() {
        withLayer = true;
        return this;
    }

    public AdditiveAnimator setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AdditiveAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        cancelAnimations(view);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                properties.toArray(new PropertyValuesHolder[0]));
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        final int previousLayerType = view.getLayerType();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (withLayer) {
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (withLayer) {
                    view.setLayerType(previousLayerType, null);
                }
                if (runningAnimators.get(view) == animation) {
                    runningAnimators.remove(view);
                }
            }
        });
        runningAnimators.put(view, animator);
        animator.start();
    }
}
