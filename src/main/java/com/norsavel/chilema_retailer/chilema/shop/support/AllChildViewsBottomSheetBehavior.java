/*
 * At each ACTION_DOWN it searches the sheet's view tree for a visible nested-scrolling view under
 * the finger. At each nested-scroll start it takes the scroll target. Either view is written by
 * reflection into the superclass's scrolling-child reference before the superclass handles the
 * event, so the superclass's drag checks use that view. The reflected Field is cached in a static
 * shared by all instances. If the lookup or write fails, only a stack trace is printed and the
 * stock choice remains.
 */
package com.norsavel.chilema_retailer.chilema.shop.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * A hideable BottomSheetBehavior whose sheet may hold several scrolling lists. The stock behaviour
 * keeps the first scrolling child it finds at layout and ignores the others; this one takes the
 * list under the finger (and the target of each nested scroll) as that child.
 */
public class AllChildViewsBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Looked up on first use and then reused by every instance.
     */
    private static Field scrollingChildField;

    /**
     * Both constructors make the sheet hideable, so it can be swiped fully away.
     */
    public AllChildViewsBottomSheetBehavior() {
        setHideable(true);
    }

    public AllChildViewsBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHideable(true);
    }

    /**
     * The subclass counterpart of BottomSheetBehavior.from. It throws IllegalArgumentException
     * unless the view's CoordinatorLayout params carry this exact behaviour type.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> AllChildViewsBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof AllChildViewsBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with AllChildViewsBottomSheetBehavior");
        }
        return (AllChildViewsBottomSheetBehavior<V>) behavior;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // Only the down event picks the list. Moves keep that choice, so a drag that slides onto
        // another list still uses the first one.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View touched = findScrollingChildAt(parent, child, (int) event.getX(), (int) event.getY());
            if (touched != null) {
                setScrollingChild(touched);
            }
        }
        // Always defers to the superclass, which now reads the updated reference.
        return super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // The target replaces any view picked at ACTION_DOWN before the superclass decides whether
        // to accept the scroll.
        setScrollingChild(target);
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    /**
     * The visible nested-scrolling view under (x, y) inside the sheet, or null.
     */
    private View findScrollingChildAt(CoordinatorLayout parent, View view, int x, int y) {
        // Depth-first in child order. For example, a non-scrolling container holding two
        // side-by-side lists, touched inside the right list: the left list fails the bounds check,
        // and the right one is returned.
        if (view.getVisibility() != View.VISIBLE || !parent.isPointInChildBounds(view, x, y)) {
            return null;
        }
        // Returns at once, so children of a nested-scrolling view are never searched and an outer
        // scroller wins over inner ones.
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingChildAt(parent, group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The design library keeps the scrolling child in a package-private field.
     */
    private void setScrollingChild(View view) {
        try {
            if (scrollingChildField == null) {
                scrollingChildField = BottomSheetBehavior.class.getDeclaredField("nestedScrollingChildRef");
                scrollingChildField.setAccessible(true);
            }
            // A new WeakReference matches the field's type, so the sheet holds no strong reference
            // to the list.
            scrollingChildField.set(this, new WeakReference<>(view));
        } catch (Exception e) {
            // If the field is not found or cannot be set, only the trace is printed, and the stock
            // scrolling child stays in use.
            e.printStackTrace();
        }
    }
}
