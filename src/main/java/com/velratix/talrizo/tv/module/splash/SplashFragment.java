/*
 * Plays the fallback launch animation used when no ad is shown. First an icon animation loaded
 * from resources runs, then the saying view widens to its parent's width, and then the host
 * activity is told the splash is done. Each step starts from the previous animation's end
 * listener, so the activity hears back only after both animations finish.
 */
package com.velratix.talrizo.tv.module.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.fragment.app.FragmentActivity;

import app.res.AnimIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.velratix.talrizo.tv.app.BaseFragmentTV;
import com.talrizo.core.app.DataModel;

public class SplashFragment extends BaseFragmentTV {

    @Override
    protected void prepareBeforeModel() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.splash, container, false);
    }

    @Override
    protected void reloadUi(DataModel data) {
    }

    @Override
    protected void initWithArguments(Bundle arguments) {
        this.startAnimations(getView());
    }

    private void startAnimations(View rootView) {
        playIconAnimation(rootView);
    }

    private void playIconAnimation(final View rootView) {
        View iconLabel = rootView.findViewById(ViewIds.icon);
        iconLabel.setVisibility(View.VISIBLE);
        Animation iconAnimation = AnimationUtils.loadAnimation(getContext(), AnimIds.splash_icon);
        iconAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The second animation is chained here rather than started alongside, so the text
                // grows only after the icon animation ends.
                playSayingAnimation(rootView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        iconLabel.startAnimation(iconAnimation);
    }

    private void playSayingAnimation(View rootView) {
        final View saying = rootView.findViewById(ViewIds.saying);
        Animation sayingAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The layout width is set on every frame. Example: with a parent 1280 px wide, an
                // interpolated time of 0.5 gives 640 px, and requestLayout applies it.
                saying.getLayoutParams().width = (int) (interpolatedTime * (float) ((ViewGroup) saying.getParent()).getWidth());
                saying.requestLayout();
            }
        };
        // Waits 200 ms, then grows over 1000 ms, fast at first and slowing toward full width.
        sayingAnimation.setStartOffset(200);
        sayingAnimation.setDuration(1000);
        sayingAnimation.setInterpolator(new DecelerateInterpolator());
        sayingAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FragmentActivity activity = getActivity();
                // Only a host that implements SplashFinishListener is notified. When the fragment
                // is detached or the host is some other activity, the animation ends silently.
                if (activity instanceof SplashFinishListener) {
                    ((SplashFinishListener) activity).onSplashFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        saying.startAnimation(sayingAnimation);
    }

    public interface SplashFinishListener {
        void onSplashFinished();
    }
}
