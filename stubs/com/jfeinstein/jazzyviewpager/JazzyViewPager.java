// Stand-in for JazzyViewPager (no registry serves it): a ViewPager whose pages flip in place about the horizontal axis.
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import java.util.HashMap;

public class JazzyViewPager extends ViewPager {
    /**
     * Only FlipVertical exists in this stub, while the JazzyViewPager library also offers effects
     * such as Standard, Tablet, CubeIn, Stack and ZoomIn.
     */
    public enum TransitionEffect { FlipVertical }

    private final HashMap<Integer, Object> objs = new HashMap<>();
    private boolean fadeEnabled;
    private TransitionEffect effect;

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public void setObjectForPosition(Object obj, int position) {
        objs.put(position, obj);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (effect == TransitionEffect.FlipVertical) {
            flip(objs.get(position), offset < 0.5f, offsetPixels, 180f * offset, 1 - offset);
            flip(objs.get(position + 1), offset >= 0.5f, offsetPixels - getWidth(), -180f * (1 - offset), offset);
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }

    private void flip(Object page, boolean visible, float translation, float rotation, float alpha) {
        if (!(page instanceof View)) return;
        View view = (View) page;
        view.setVisibility(visible ? VISIBLE : INVISIBLE);
        view.setTranslationX(translation);
        view.setRotationX(rotation);
        if (fadeEnabled) view.setAlpha(alpha);
    }
}
