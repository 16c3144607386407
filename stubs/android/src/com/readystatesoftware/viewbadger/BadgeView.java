/* Stand-in for the ViewBadger library (not served by any registry): a small badge over a target view. */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {
    public static final int POSITION_TOP_RIGHT = 2;

    private final GradientDrawable background = new GradientDrawable();
    private final FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /** Puts the target and the badge into one frame, in the target's place. */
    public BadgeView(Context context, View target) {
        super(context);
        background.setShape(GradientDrawable.OVAL);
        setBackground(background);
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        setMinWidth(size);
        setMinHeight(size);
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, lp);
        container.addView(target);
        container.addView(this, params);
        setVisibility(GONE);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    /**
     * The position argument is ignored in this stub and the badge always sits top-right, unlike
     * ViewBadger, whose setBadgePosition also takes top-left, bottom-left, bottom-right and
     * centre.
     */
    public void setBadgePosition(int position) {
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        setLayoutParams(params);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        params.setMargins(horizontal, vertical, horizontal, vertical);
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
