package bravoro.sbrc.gesture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends a fade-out of a menu overlay: the view is hidden, and its alpha and scale are set back so
 * that it shows normally the next time it is made visible.
 */
final class FadeOutListener extends AnimatorListenerAdapter {
    private final View view;

    FadeOutListener(SoundMenuHandler handler, View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        view.setAlpha(1.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
    }
}
