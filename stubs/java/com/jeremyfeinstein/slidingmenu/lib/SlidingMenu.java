// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (the SlidingMenu library, not served by
// Maven Central): a small working replacement. It holds the menu ("behind") view, an optional secondary
// menu and the content above them; opening a menu shifts the content aside by the behind width (own width
// minus the behind offset) and shows that menu. A horizontal drag, starting where the touch mode allows,
// moves the content and settles open or shut; a tap on the content while a menu shows closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Extends FrameLayout, while the library's SlidingMenu extends RelativeLayout.
 */
public class SlidingMenu extends FrameLayout {

    /** Modes: which sides hold a menu (RIGHT puts the menu on the right; LEFT_RIGHT adds the secondary menu). */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    /** Where a drag may start to open a menu: the edge margin, anywhere, or nowhere. */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnSecondaryOpenListener {
        void onOpen();
    }

    private static final int SHOWING_CONTENT = 0;
    private static final int SHOWING_MENU = 1;
    private static final int SHOWING_SECONDARY = 2;

    // The content comes first so that ids it shares with a menu are found in it; it is drawn last.
    private final FrameLayout contentFrame;
    private final FrameLayout menuFrame;
    private final FrameLayout secondaryFrame;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean slidingEnabled = true;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private Drawable secondaryShadowDrawable;
    private float fadeDegree;
    private float behindScrollScale;
    private OnOpenListener onOpenListener;
    private OnSecondaryOpenListener onSecondaryOpenListener;

    private int showing = SHOWING_CONTENT;
    private float contentX;
    private boolean dragging;

    private final int touchSlop;
    private final int marginWidth;
    private float downX, downY, dragStartX;
    private boolean mayDrag;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        marginWidth = (int) (48 * density);
        behindOffset = (int) (60 * density);
        contentFrame = new FrameLayout(context);
        menuFrame = new FrameLayout(context);
        secondaryFrame = new FrameLayout(context);
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        contentFrame.setBackground(a.getDrawable(0));
        a.recycle();
        menuFrame.setVisibility(INVISIBLE);
        secondaryFrame.setVisibility(INVISIBLE);
        addView(contentFrame);
        addView(menuFrame);
        addView(secondaryFrame);
        setChildrenDrawingOrderEnabled(true);
    }

    // ---------------------------------------------------------------- views

    public void setContent(View view) {
        put(contentFrame, view);
    }

    public void setMenu(View view) {
        put(menuFrame, view);
    }

    public void setSecondaryMenu(View view) {
        put(secondaryFrame, view);
    }

    private static void put(FrameLayout frame, View view) {
        frame.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // ---------------------------------------------------------------- settings

    public void setMode(int mode) {
        // Any int is taken without a check, where the library's setMode throws
        // IllegalStateException for a value other than LEFT, RIGHT or LEFT_RIGHT.
        if (mode != this.mode) {
            this.mode = mode;
            showContent();
            requestLayout();
        }
    }

    public void setTouchModeAbove(int touchMode) {
        // Also unchecked here; the library throws IllegalStateException for a touch mode other
        // than the three TOUCHMODE constants.
        touchModeAbove = touchMode;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadowDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /** How much a menu is dimmed while the content still covers it (0 none, 1 black). */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** How far a menu moves along with the content as it opens (0 stays put, 1 moves with it). */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setSecondaryOnOpenListner(OnSecondaryOpenListener listener) {
        onSecondaryOpenListener = listener;
    }

    // ---------------------------------------------------------------- opening and closing

    public void showMenu() {
        show(SHOWING_MENU);
    }

    public void showSecondaryMenu() {
        if (mode == LEFT_RIGHT) {
            show(SHOWING_SECONDARY);
        }
    }

    public void showContent() {
        show(SHOWING_CONTENT);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    /** True while either menu shows. */
    public boolean isMenuShowing() {
        return showing != SHOWING_CONTENT;
    }

    /**
     * Puts the content at its end position at once, without the slide that the library animates
     * for showMenu, showSecondaryMenu, showContent and toggle.
     */
    private void show(int what) {
        int before = showing;
        showing = what;
        dragging = false;
        moveContent(targetX());
        if (what != before) {
            if (what == SHOWING_MENU && onOpenListener != null) {
                onOpenListener.onOpen();
            } else if (what == SHOWING_SECONDARY && onSecondaryOpenListener != null) {
                onSecondaryOpenListener.onOpen();
            }
        }
    }

    private int behindWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    /** The view on the left / right side, or null where the mode has none. */
    private View leftView() {
        return mode == RIGHT ? null : menuFrame;
    }

    private View rightView() {
        return mode == RIGHT ? menuFrame : mode == LEFT_RIGHT && secondaryFrame.getChildCount() > 0 ? secondaryFrame : null;
    }

    private float targetX() {
        if (showing == SHOWING_CONTENT) {
            return 0;
        }
        boolean right = showing == SHOWING_SECONDARY || mode == RIGHT;
        return right ? -behindWidth() : behindWidth();
    }

    /** Puts the content at x (positive: the left menu shows), shows the uncovered menu, dims and shifts it. */
    private void moveContent(float x) {
        contentX = x;
        contentFrame.setTranslationX(x);
        float width = Math.max(1, behindWidth());
        View left = leftView();
        View right = rightView();
        for (View side : new View[]{menuFrame, secondaryFrame}) {
            boolean open = (side == left && x > 0) || (side == right && x < 0);
            side.setVisibility(open ? VISIBLE : INVISIBLE);
            if (open) {
                float closed = 1 - Math.abs(x) / width;
                // Dims by lowering the menu's alpha, so whatever lies beneath it shows through;
                // the library instead paints a black layer over the menu.
                side.setAlpha(1 - fadeDegree * closed);
                side.setTranslationX((side == left ? -1 : 1) * closed * width * behindScrollScale);
            }
        }
        invalidate();
    }

    // ---------------------------------------------------------------- layout and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int behind = MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY);
        int full = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int tall = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        contentFrame.measure(full, tall);
        menuFrame.measure(behind, tall);
        secondaryFrame.measure(behind, tall);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int behind = behindWidth();
        contentFrame.layout(0, 0, width, height);
        if (mode == RIGHT) {
            menuFrame.layout(width - behind, 0, width, height);
        } else {
            menuFrame.layout(0, 0, behind, height);
        }
        secondaryFrame.layout(width - behind, 0, width, height);
        moveContent(dragging ? contentX : targetX());
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // menu, secondary menu, then the content on top
        return (i + 1) % childCount;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == contentFrame && shadowWidth > 0) {
            if (contentX > 0 && shadowDrawable != null) {
                shadowDrawable.setBounds((int) contentX - shadowWidth, 0, (int) contentX, getHeight());
                shadowDrawable.draw(canvas);
            } else if (contentX < 0 && secondaryShadowDrawable != null) {
                int right = getWidth() + (int) contentX;
                secondaryShadowDrawable.setBounds(right, 0, right + shadowWidth, getHeight());
                secondaryShadowDrawable.draw(canvas);
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    // ---------------------------------------------------------------- touch

    private boolean onContent(float x) {
        return x >= contentX && x <= contentX + getWidth();
    }

    /** With the content showing, whether a drag may start at x. */
    private boolean dragMayStartAt(float x) {
        switch (touchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            case TOUCHMODE_MARGIN:
                return (leftView() != null && x < marginWidth) || (rightView() != null && x > getWidth() - marginWidth);
            default:
                return false;
        }
    }

    /** Starts the drag once the touch has moved sideways past the slop towards a side that has a menu. */
    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            if (showing == SHOWING_CONTENT && (dx > 0 ? leftView() : rightView()) == null) {
                mayDrag = false;
                return false;
            }
            dragging = true;
            downX = ev.getX();
            dragStartX = contentX;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        if (Math.abs(dy) > touchSlop && showing == SHOWING_CONTENT) {
            mayDrag = false;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (showing != SHOWING_CONTENT) {
                    // the content beside an open menu takes no touches of its own
                    mayDrag = onContent(downX);
                    return mayDrag;
                }
                mayDrag = dragMayStartAt(downX);
                return false;
            case MotionEvent.ACTION_MOVE:
                return mayDrag && !dragging && startDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mayDrag;
            case MotionEvent.ACTION_MOVE:
                if (mayDrag && !dragging) {
                    startDrag(ev);
                }
                if (dragging) {
                    float min = rightView() != null ? -behindWidth() : 0;
                    float max = leftView() != null ? behindWidth() : 0;
                    moveContent(Math.max(min, Math.min(max, dragStartX + ev.getX() - downX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Settles by position alone: past half the behind width (over 150 px of a 300
                    // px width) the menu opens, and otherwise the content shows; the library also
                    // weighs the fling's velocity and distance.
                    float half = behindWidth() / 2f;
                    if (contentX > half) {
                        show(SHOWING_MENU);
                    } else if (contentX < -half) {
                        show(mode == RIGHT ? SHOWING_MENU : SHOWING_SECONDARY);
                    } else {
                        show(SHOWING_CONTENT);
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && showing != SHOWING_CONTENT
                        && onContent(ev.getX())) {
                    showContent();
                }
                mayDrag = false;
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
