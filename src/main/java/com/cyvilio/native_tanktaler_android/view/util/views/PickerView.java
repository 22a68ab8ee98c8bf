/*
 * Shows adapter-supplied item views in a row or column and lets the user drag, fling and tap
 * through them, with one item held at the center. Scrolling uses the view's own scrollX or scrollY
 * along the picker axis. Item positions depend only on the index and the view size, so each frame
 * dispatchDraw reuses views already at the right place and recycles the rest. Touch input moves
 * through TouchState (down, pan, fling, settle, idle), and computeScroll drives two Scrollers.
 * setScroll clamps bounded lists and reports center-item changes. The first measure probes the
 * item size; focus requests made before that are queued in pendingActions.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.Size;
import com.cyvilio.ryd.utils.MathUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Alternative container layout supporting horizontal or vertical scrolling through views.
 */
public class PickerView extends FrameLayout {

    /**
     * Fallback adapter, also used by the layout editor: an unbounded list whose labels show the
     * item index.
     */
    public static final IAdapter defaultAdapter = new IAdapter() {

        @Override
        public final View createView(ViewGroup container) {
            // Each item is a plain black text label with 10 px padding and wrap_content layout
            // params.
            final TextView textView = new TextView(container.getContext());
            textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textView.setPadding(10, 10, 10, 10);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(20);
            return textView;
        }

        @Override
        public final void bindView(View view, int itemIdx) {
            ((TextView) view).setText(" " + itemIdx + " ");
        }

        @Override
        public final void bindPlaceholder(View view) {
            // onMeasure measures this placeholder to get the item size, so every item gets the
            // size of a five-digit label.
            bindView(view, 12345);
        }

        // -1 leaves scrolling unclamped in setScroll and drops the index bounds in dispatchDraw,
        // so negative indices are shown too.
        @Override
        public final int getCount() {
            // unbounded number of items
            return -1;
        }
    };

    /**
     * Supplies item views: createView builds one, bindView fills it for an index, bindPlaceholder
     * fills the single probe view that onMeasure measures for the shared item size.
     */
    public interface IAdapter {

        public View createView(ViewGroup container);

        public void bindView(View view, int itemIdx);

        /** Number of items, or -1 for an unbounded number of items **/
        public int getCount();

        public void bindPlaceholder(View view);
    }

    public static interface IViewTransformer {

        /**
         * percent is the item center's offset from the view center in item sizes (0 when centered,
         * ±1 one item away); alignedPercent reaches ±1 when the item has just fully left the view.
         */
        void transformView(float percent, float alignedPercent, View targetView);
    }

    public static interface IOnSelectionChangedListener {

        /**
         * Called when the logical "active" element of the view changes.
         */
        public void onSelected(int newItemIdx);
    }

    /**
     * Shared between onInterceptTouchEvent, onTouchEvent, computeScroll and focusOnIndex. Every
     * change goes through setTouchState.
     */
    public enum TouchState {
        /** No interaction **/
        IDLE,
        /** Finger just touched down **/
        TOUCHED_DOWN,
        /** Finger moving without a significant fling afterwards **/
        PANNING,
        /** Non-user-controlled kinetic scrolling after finger lift **/
        FLINGING,
        /** Non-user-controlled settling on an item after finger lift **/
        SETTLING,
    }

    /**
     * Obtained lazily on the first tracked event and recycled and set to null on up, on cancel and
     * when a child disallows interception.
     */
    public VelocityTracker velocityTracker;
    public ViewConfiguration viewConfiguration;
    /**
     * Runs the kinetic scroll after a fast finger lift. Its bounds are unlimited, so setScroll
     * does the clamping.
     */
    public Scroller flingScroller;
    /**
     * Animates toward the scroll position that centers an item. focusOnIndex starts it.
     */
    public Scroller settleScroller;

    /**
     * Picks the scroll axis. Every position, size and velocity in this class is read on the y axis
     * when true and the x axis when false.
     */
    public boolean vertical;
    public boolean handleTaps;
    /**
     * Children currently placed for a visible index. dispatchDraw rebuilds this set every frame.
     */
    public final HashSet<View> attachedViews = new HashSet<View>();
    /**
     * Children kept as INVISIBLE for reuse. They stay added to this layout until clearViews
     * removes them.
     */
    public final ArrayList<View> recycledViews = new ArrayList<View>();

    public IAdapter adapter;
    public IViewTransformer transformer;

    /**
     * Index of the item most centered in the view
     */
    public int centerIndex = 0;

    /**
     * TOUCHED_DOWN becomes PANNING once the touch slop is passed. PANNING ends in FLINGING or in a
     * settle, and a finished settle returns to IDLE.
     */
    public TouchState touchState = TouchState.IDLE;
    /**
     * -1 while no gesture is tracked.
     */
    public int activePointerId = -1;
    /**
     * Stores both coordinates of the down event. startPanIfNeeded measures the slop along the
     * scroll axis from it.
     */
    public final PointF touchDownPoint = new PointF();

    /**
     * Stores last pan-scroll position for accurate user scrolling
     */
    public int lastTouchPosition = Integer.MIN_VALUE;

    public IOnSelectionChangedListener selectionListener;

    /** Known after measuring **/
    public Size itemSize = null;

    /** Runnables delayed until measuring finished **/
    public final ArrayList<Runnable> pendingActions = new ArrayList<Runnable>();

    /** Reused rect for internal layouting **/
    public final Rect contentRect = new Rect();

    /** Cache for recycling detection. Only used temporarily in dispatchDraw **/
    public final HashSet<View> viewsToRecycle = new HashSet<View>();

    // ===========================================================
    // Constructors
    // ===========================================================

    public PickerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Supplies the touch slop and the minimum fling velocity in pixels scaled for the display.
        this.viewConfiguration = ViewConfiguration.get(context);
        this.flingScroller = new Scroller(context);
        this.settleScroller = new Scroller(context);

        this.setClickable(true);
        this.setFocusableInTouchMode(true);

        // Runs while adapter and itemSize are still null, so setScroll only resets the scroll to
        // 0.
        this.clearViews();

        final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PickerView);

        // A direction value of 1, also the default when the attribute is absent, means vertical;
        // any other value means horizontal.
        this.vertical = arr.getInt(R.styleable.PickerView_pv_direction, 1) == 1;
        this.handleTaps = arr.getBoolean(R.styleable.PickerView_pv_handleTaps, false);

        arr.recycle();
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public void setAdapter(final IAdapter adapter) {
        this.adapter = adapter;
        // Start at item 0. Clearing itemSize makes the next onMeasure probe the new adapter's item
        // view.
        this.centerIndex = 0;

        this.itemSize = null;
        // Old views belong to the previous adapter and cannot be reused, so all children go and
        // the scroll is reset.
        this.clearViews();
        this.requestLayout();
    }

    public void setOnSelectionChangedListener(final IOnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public void setTransformer(final IViewTransformer viewTransformer) {
        this.transformer = viewTransformer;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Only the layout editor preview gets numbered placeholder items; at runtime an adapter
        // must be set.
        if (this.isInEditMode()) {
            this.setAdapter(defaultAdapter);
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // A disabled view still consumes the touch when it is clickable, which the constructor
        // sets.
        if (!this.isEnabled()) {
            return this.isClickable() || this.isLongClickable();
        }

        // Any touch stops a running fling or settle, so the finger takes control from the current
        // scroll position.
        this.flingScroller.forceFinished(true);
        this.settleScroller.forceFinished(true);

        final int action = event.getAction();

        // VELOCITY
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Pointer 0 is followed for the whole gesture; other fingers are not tracked on
                // their own.
                this.activePointerId = event.getPointerId(0);
                this.touchDownPoint.set(event.getX(), event.getY());

                // Touching down during a fling continues as a pan straight away, without waiting
                // for the touch slop.
                if (this.touchState == TouchState.FLINGING) {
                    // "Catch" flinging/scrolling
                    this.setTouchState(TouchState.PANNING);
                } else {
                    this.setTouchState(TouchState.TOUCHED_DOWN);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // If the tracked pointer has gone, tracking switches to the first pointer of this
                // event.
                int pointerIndex = event.findPointerIndex(this.activePointerId);
                if (pointerIndex == -1) {
                    this.activePointerId = event.getPointerId(0);
                    pointerIndex = 0;
                }

                // current finger position
                final int positionBeforeMove = (int) (this.vertical ? event.getY(pointerIndex) : event.getX(pointerIndex));
                // Before the slop is passed, moves only test for it; after that each move scrolls
                // by the finger's delta.
                if (this.touchState == TouchState.TOUCHED_DOWN) {
                    this.startPanIfNeeded(positionBeforeMove);
                } else {
                    this.scrollByTouch(positionBeforeMove);
                }
            }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops velocity data and the pointer, and no settle is
                // started.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                this.activePointerId = -1;
                break;
            case MotionEvent.ACTION_UP: {
                // no longer think about delegating to parents
                final ViewParent parent = this.getParent();
                if (parent != null) {
                    // Any earlier request to keep the parent from intercepting ends with the
                    // gesture.
                    parent.requestDisallowInterceptTouchEvent(false);
                }

                if (this.touchState == TouchState.PANNING) {
                    // compute velocity and switch to FLINGING
                    this.velocityTracker.computeCurrentVelocity(1000);

                    float possibleVelocity;
                    if (this.vertical) {
                        possibleVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
                    } else {
                        possibleVelocity = this.velocityTracker.getXVelocity(this.activePointerId);
                    }

                    // A slow release snaps to the item nearest the center instead of flinging.
                    final float minimumAbsVelocity = this.viewConfiguration.getScaledMinimumFlingVelocity();
                    if (Math.abs(possibleVelocity) < minimumAbsVelocity) {
                        // minimum velocity not reached: settle
                        this.settle();
                        ViewCompat.postInvalidateOnAnimation(this);
                    } else {
                        // minimum velocity reached: start fling scrolling
                        this.setTouchState(TouchState.FLINGING);

                        final int originX = this.vertical ? 0 : this.getScrollX();
                        final int originY = this.vertical ? this.getScrollY() : 0;
                        // The velocity is negated because scroll runs against the finger: a finger
                        // moving down or right with positive velocity lowers the scroll value.
                        final int velocityX = this.vertical ? 0 : -(int) possibleVelocity;
                        final int velocityY = this.vertical ? -(int) possibleVelocity : 0;

                        // Start and velocity are zero on the cross axis, so the fling only moves
                        // along the picker axis.
                        this.flingScroller.fling(
                                        originX,
                                        originY,
                                        velocityX,
                                        velocityY,
                                        Integer.MIN_VALUE,
                                        Integer.MAX_VALUE,
                                        Integer.MIN_VALUE,
                                        Integer.MAX_VALUE);
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                } else if (this.touchState == TouchState.TOUCHED_DOWN) {
                    // Tap: focus on the tapped item
                    this.setTouchState(TouchState.IDLE);

                    // A release without passing the slop counts as a tap at the lift position.
                    float tapPosition = this.vertical ? event.getY() : event.getX();

                    if (!this.handleTaps) {
                        RydLog.logDebug("Ignoring tap: Not configured to handle it");
                    }

                    // Taps are ignored until the item size is known, because getIndexAtPosition
                    // needs it.
                    if (this.handleTaps && this.itemSize != null) {
                        final int index = this.getIndexAtPosition((int) tapPosition, this.itemSize);
                        this.focusOnIndex(index, true);
                    }
                } else {
                    // Other states (IDLE, FLINGING, SETTLING) are only logged and cause no scroll.
                    RydLog.logError("Unexpected touch state in touch up: " + this.touchState + ". Investigate.");
                }
                // Ending the gesture always clears the pressed state, drops the tracker and
                // forgets the pointer.
                this.setPressed(false);
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                this.activePointerId = -1;
            }
                break;
        }
        return true;
    }

    public final boolean startPanIfNeeded(final int currentPosition) {
        // Distance is measured from the down point on the scroll axis only, so sideways movement
        // never starts a pan.
        final float lastTouchParam = this.vertical ? this.touchDownPoint.y : this.touchDownPoint.x;
        final float distance = currentPosition - lastTouchParam;
        // For example, with a slop of 8 px a move 9 px from the down point starts panning, while 8
        // px does not.
        if (Math.abs(distance) > this.viewConfiguration.getScaledTouchSlop()) {
            RydLog.logDebug("ScaledSlop left -> started scrolling");
            this.setTouchState(TouchState.PANNING);
            final ViewParent parent = this.getParent();
            if (parent != null) {
                // The parent (for example a scroll container) may not steal the rest of this
                // gesture.
                parent.requestDisallowInterceptTouchEvent(true);
            }

            // lastTouchPosition is still unset here, so this call only records the baseline and
            // the slop distance does not make the content jump.
            this.scrollByTouch(currentPosition);
            return true;
        }
        return false;
    }

    /**
     * See if we want to intercept the touch event to begin panning the horizontal picker. To do this, we need to
     * examine whether the touch event moves far enough to be considered a pan
     */
    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent ev) {
        final int action = ev.getAction();

        // Each event that reaches this layout first stops a running fling or settle.
        this.flingScroller.forceFinished(true);
        this.settleScroller.forceFinished(true);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // A move only starts a pan from TOUCHED_DOWN; moves in any other state fall
                // through to the reset below.
                if (this.touchState == TouchState.TOUCHED_DOWN) {
                    int pointerIndex = ev.findPointerIndex(this.activePointerId);
                    if (pointerIndex == -1) {
                        this.activePointerId = ev.getPointerId(0);
                        pointerIndex = 0;
                    }

                    // current finger position
                    final int currentPosition = (int) (this.vertical ? ev.getY(pointerIndex) : ev.getX(pointerIndex));

                    // The tracker may have been recycled after a child disallowed interception, so
                    // it is obtained again.
                    if (this.velocityTracker == null) {
                        this.velocityTracker = VelocityTracker.obtain();
                    }
                    this.velocityTracker.addMovement(ev);

                    // Returning true sends the rest of the gesture to onTouchEvent instead of the
                    // child.
                    if (this.startPanIfNeeded(currentPosition)) {
                        // continue on touch events
                        return true;
                    }
                }
                // no pan started: reset the same way as on up/cancel
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up, cancel and moves that do not start a pan all forget the pointer and recycle
                // the tracker.
                this.activePointerId = -1;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Remember location of down touch
                this.activePointerId = ev.getPointerId(ev.getActionIndex());
                this.touchDownPoint.set(ev.getX(), ev.getY());

                // Create velocity tracker to measure movement from this
                // event
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                this.velocityTracker.addMovement(ev);

                // Reset so the first scrollByTouch of this gesture only sets the baseline.
                this.lastTouchPosition = Integer.MIN_VALUE;

                // During a fling, interception starts at the down event so the touch stops the
                // fling instead of reaching a child.
                if (this.touchState == TouchState.FLINGING) {
                    RydLog.logDebug("Was still flinging. Not giving up touch intercepting.");
                    return true;
                }
                this.setTouchState(TouchState.TOUCHED_DOWN);
                break;
        }

        // No handling of touch event
        return false;
    }

    @Override
    public final void requestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
        // A child that keeps the gesture makes the velocity data useless here, so the tracker is
        // dropped. The request is still passed up to the parent.
        if (disallowIntercept) {
            // Recycle Velocity Tracker since we plan to continue the touch
            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }
        }

        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public final void computeScroll() {
        boolean invalidateRequired = false;
        // Starts with the current scroll, so when neither scroller runs, setScroll is not called.
        int possibleFlingScroll = this.getScroll();

        // Handle fling scrolling
        if (this.flingScroller.computeScrollOffset()) {
            // The fling scroller works in both axes, but only the picker axis is read.
            possibleFlingScroll = this.vertical ? this.flingScroller.getCurrY() : this.flingScroller.getCurrX();

            // Keep on drawin'
            invalidateRequired = true;
        } else if (this.flingScroller.isFinished() && this.touchState == TouchState.FLINGING) {
            // A finished fling turns into a smooth settle on the item now nearest the center.
            this.settle();
        }

        // Handle settle-scrolling
        if (this.settleScroller.computeScrollOffset()) {
            // Settle runs after fling here, so when both produce a value the settle position wins.
            possibleFlingScroll = this.vertical ? this.settleScroller.getCurrY() : this.settleScroller.getCurrX();
            invalidateRequired = true;
        } else if (this.settleScroller.isFinished() && this.touchState == TouchState.SETTLING) {
            // The settle animation has reached its target, so the picker becomes idle.
            this.setTouchState(TouchState.IDLE);
        }

        // setScroll clamps bounded lists and notifies the selection listener when the center item
        // changes.
        if (possibleFlingScroll != this.getScroll()) {
            this.setScroll(possibleFlingScroll);
        }

        if (invalidateRequired) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Without an adapter there is no item to probe, so a 10×10 size is reported.
        if (this.adapter == null) {
            RydLog.logInfo("Not measuring: No adapter yet. Fallback to small arbitrary value.");
            this.setMeasuredDimension(10, 10);
            return;
        }

        if (this.itemSize == null) {
            // probe the size of the adapter item
            final View probeItemSize = this.adapter.createView(this);
            this.adapter.bindPlaceholder(probeItemSize);

            // Unlimited along the scroll axis so the probe gets its natural length; the cross axis
            // uses this view's own spec.
            final int unbound = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            if (this.vertical) {
                probeItemSize.measure(widthMeasureSpec, unbound);
            } else {
                probeItemSize.measure(unbound, heightMeasureSpec);
            }

            // Once the size is known, queued focus requests are posted so they run after this
            // measure pass ends.
            this.itemSize = new Size(probeItemSize.getMeasuredWidth(), probeItemSize.getMeasuredHeight());

            for (final Runnable pending : this.pendingActions) {
                this.post(pending);
            }
            this.pendingActions.clear();
        }

        // determine own size from the item size
        int desiredWidth = this.getPaddingLeft() + this.itemSize.width + this.getPaddingRight();
        // The cross axis ignores its measure spec: it is always the item size plus padding.
        int desiredHeight = this.getPaddingTop() + this.itemSize.height + this.getPaddingBottom();

        if (this.vertical) {
            // Three items high by default; AT_MOST caps that and EXACTLY replaces it. For example,
            // 100 px items with no padding ask for 300 px unless the parent fixes the height.
            desiredHeight = this.getPaddingTop() + this.itemSize.height * 3 + this.getPaddingBottom();

            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                desiredHeight = Math.min(desiredHeight, MeasureSpec.getSize(heightMeasureSpec));
            } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
            }
        } else {
            desiredWidth = this.getPaddingLeft() + this.itemSize.width * 3 + this.getPaddingRight();

            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                desiredWidth = Math.min(desiredWidth, MeasureSpec.getSize(widthMeasureSpec));
            } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
            }
        }

        this.setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    public final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Item positions depend on the view size, so after a resize the current center item is
        // centered again without animation, but only while no gesture or animation runs.
        if (changed) {
            if (this.touchState == TouchState.IDLE) {
                // Posted so focusOnIndex runs after layout, when getWidth and getHeight hold the
                // new size.
                this.post(new Runnable() {

                    @Override
                    public void run() {
                        PickerView.this.focusOnIndex(PickerView.this.centerIndex, false);
                    }
                });
            }
        }
    }

    /**
     * Implicitly called on every scroll tick.
     */
    @Override
    public final void dispatchDraw(final Canvas canvas) {
        // Children are only placed once an adapter is set and the item size is known; the
        // transformer pass below still runs.
        if (this.itemSize == null || this.adapter == null) {
            RydLog.logWarning("Attempted to reposition view before measured and setup. Fallback: No positioning");
        } else {
            // Every view starts as a candidate for recycling and is removed from that set once a
            // visible index claims it.
            if (this.getHeight() > 0 && this.getWidth() > 0) {

                // data structures to temp. iterate attached views
                this.viewsToRecycle.clear();
                this.viewsToRecycle.addAll(this.attachedViews);

                // The range covers the indices at both edges plus one more on each side. For
                // example, 300 px width, 100 px items and scroll 0 give round(-1.5) - 1 = -2
                // through round(1.5) + 1 = 3.
                final int minPosition = this.getIndexAtPosition(0, this.itemSize) - 1;
                final int maxPosition = this
                                .getIndexAtPosition(
                                                this.vertical ? this.getHeight() : this.getWidth(),
                                                this.itemSize) + 1;

                int minVisibleItem = minPosition;
                int maxVisibleItem = maxPosition;

                // limit to the existing items if the count is bounded
                if (this.adapter.getCount() != -1) {
                    // Bounded lists skip negative indices and indices at or past the count.
                    minVisibleItem = Math.max(minVisibleItem, 0);
                    maxVisibleItem = Math.min(maxVisibleItem, this.adapter.getCount() - 1);
                }

                // Only the cross-axis offset (padding) is fixed here; the scroll-axis offset is
                // set for each item by getItemPosition.
                this.contentRect.left = this.vertical ? this.getPaddingLeft() : 0;
                this.contentRect.right = this.contentRect.left + this.itemSize.width;
                this.contentRect.top = this.vertical ? 0 : this.getPaddingTop();
                this.contentRect.bottom = this.contentRect.top + this.itemSize.height;

                // Positions are in content coordinates that ignore scroll, so while scrolling the
                // same index keeps its place and its earlier view can be reused.
                for (int i = minVisibleItem; i <= maxVisibleItem; i++) {
                    final View targetView;

                    // determine correct position of the item
                    final int positionLeft = this.vertical ? this.contentRect.left : this.getItemPosition(i, this.itemSize);
                    final int positionTop = this.vertical ? this.getItemPosition(i, this.itemSize) : this.contentRect.top;

                    // reuse?
                    View viewToReuse = null;
                    // A view placed at exactly this slot already shows this index, so it is reused
                    // without binding again.
                    for (final View possibleViewToReuse : this.attachedViews) {
                        if (possibleViewToReuse.getTop() == positionTop
                                        && possibleViewToReuse.getLeft() == positionLeft
                                        && possibleViewToReuse.getRight() == positionLeft + this.contentRect.width()
                                        && possibleViewToReuse.getHeight() == this.contentRect.height()) {
                            viewToReuse = possibleViewToReuse;
                            break;
                        }
                    }

                    // 1. matching view from attached views
                    if (viewToReuse != null) {
                        // An exact position match needs no new binding or layout.
                        targetView = viewToReuse;
                    } // 2. use recycleable view (if exists)
                    else if (this.recycledViews.size() > 0) {
                        // A recycled view has to be made visible again and bound to its new index.
                        targetView = this.recycledViews.remove(this.recycledViews.size() - 1);
                        targetView.setVisibility(View.VISIBLE);
                        this.layoutItem(targetView, i, this.itemSize, this.adapter);
                    } else {// 3. create new view
                        // Newly created views are added as children, measured to exactly the item
                        // size, then bound and placed.
                        targetView = this.adapter.createView(this);

                        this.addView(targetView);
                        // Layout params match the item size so later layout passes of this
                        // FrameLayout keep the same size.
                        targetView.setLayoutParams(new FrameLayout.LayoutParams(this.contentRect.width(), this.contentRect.height()));
                        targetView.measure(MeasureSpec.makeMeasureSpec(this.itemSize.width, MeasureSpec.EXACTLY), MeasureSpec
                                        .makeMeasureSpec(this.itemSize.height, MeasureSpec.EXACTLY));
                        this.layoutItem(targetView, i, this.itemSize, this.adapter);
                    }

                    // Any view claimed for an index stays attached and is kept out of recycling.
                    this.attachedViews.add(targetView);
                    this.viewsToRecycle.remove(targetView);
                }

                // Views with no visible index left are hidden and kept for later indices instead
                // of being removed.
                for (final View absoluteRecycleableView : this.viewsToRecycle) {
                    this.recycledViews.add(absoluteRecycleableView);
                    this.attachedViews.remove(absoluteRecycleableView);
                    absoluteRecycleableView.setVisibility(View.INVISIBLE);
                }

                this.viewsToRecycle.clear();
            } else {
                RydLog.logInfo("Not yet layouted.");
            }
        }

        // Runs every frame, even if placement above was skipped, so transforms follow the scroll.
        if (this.transformer != null && this.itemSize != null) {
            final int space = this.vertical ? this.getHeight() : this.getWidth();
            final float alignSpace = space / 2f;
            // The view center in content coordinates, where item centers are compared.
            final float center = this.getScroll() + alignSpace;
            for (final View child : this.attachedViews) {
                final int position = this.vertical ? child.getTop() : child.getLeft();
                final int index = (position + 1)
                                / (this.vertical ? this.itemSize.height : this.itemSize.width);

                // The item center's distance from the view center in pixels; negative when the
                // item is before the center.
                final float oneViewScroll = position + (this.vertical ? this.itemSize.height / 2 : this.itemSize.width / 2) - center;

                final float referenceWidth = (this.vertical ? this.itemSize.height : this.itemSize.width) * 1f;
                // For example, with 100 px items, an item whose center is 50 px before the center
                // gets -0.5.
                final float relativeScroll = oneViewScroll / referenceWidth;
                // Dividing by half of (view length + item length) gives ±1 at the point where the
                // item has just left the view: with 300 px width and 100 px items that is 200 px
                // from the center.
                final float alignedRelativeScroll = oneViewScroll / ((space + referenceWidth) / 2f);

                this.transformer.transformView(relativeScroll, alignedRelativeScroll, child);
            }
        }

        super.dispatchDraw(canvas);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * Binds the item from the data set and lays it out at its position.
     */
    public final void layoutItem(final View view, final int index, final Size itemSize, final IAdapter adapter) {
        // The view is bound first, then moved to its slot; its size is the item size held in
        // contentRect.
        adapter.bindView(view, index);

        final int positionTop = this.vertical ? this.getItemPosition(index, itemSize) : this.contentRect.top;
        final int positionLeft = this.vertical ? this.contentRect.left : this.getItemPosition(index, itemSize);
        // Only the scroll-axis offset changes. The cross-axis offset stays the same, so
        // contentRect can be shared by every item in dispatchDraw.
        this.contentRect.offsetTo(positionLeft, positionTop);
        view.layout(this.contentRect.left, this.contentRect.top, this.contentRect.right, this.contentRect.bottom);
    }

    /**
     * Clears all current views (e.g. when adapter is exchanged)
     */
    public final void clearViews() {
        // Attached and recycled views are both children, so both lists are removed from the
        // layout.
        for (final View v : this.attachedViews) {
            this.removeView(v);
        }
        this.attachedViews.clear();

        for (final View v : this.recycledViews) {
            this.removeView(v);
        }
        this.recycledViews.clear();
        // Returns to scroll 0, where item 0 is centered.
        this.setScroll(0);
    }

    private void setScroll(int newScrollPos) {
        // Clamping is skipped for unbounded adapters and before the item size is known.
        if (this.adapter != null && this.itemSize != null) {
            final int count = this.adapter.getCount();
            if (count != -1) {
                final int itemSizeInPixels = this.vertical ? this.itemSize.height : this.itemSize.width;
                // Scroll 0 centers item 0 and (count - 1) × item size centers the last one. For
                // example, 5 items of 100 px allow 0 to 400; an empty list allows only 0.
                newScrollPos = MathUtils.clampInt(newScrollPos, 0, Math.max(0, count - 1) * itemSizeInPixels);
            }
        }

        if (this.vertical) {
            this.setScrollY(newScrollPos);
        } else {
            this.setScrollX(newScrollPos);
        }

        // Every scroll change, whether from touch, fling, settle or a direct focus, reports a new
        // center item to the listener once.
        final int newIndexOfCenterItem = this.getIndexOfCenterItemView();
        if (newIndexOfCenterItem != this.centerIndex) {
            this.centerIndex = newIndexOfCenterItem;
            if (this.selectionListener != null) {
                this.selectionListener.onSelected(newIndexOfCenterItem);
            }
        }
    }

    private void setTouchState(final TouchState touchState) {
        this.touchState = touchState;
    }

    /**
     * Index of the item at the center of the view's width or height.
     */
    private int getIndexOfCenterItemView() {

        // Before measuring, index 0 is reported as the center.
        if (this.itemSize == null) {
            return 0;
        }

        // The index whose slot contains the midpoint of the visible area.
        final int space = this.vertical ? this.getHeight() : this.getWidth();
        final int alignLeft = space / 2;

        return this.getIndexAtPosition(alignLeft, this.itemSize);
    }

    public final void scrollByTouch(final int currentLeft) {
        if (this.touchState != TouchState.PANNING) {
            RydLog.logError("scrolling although not in panning mode! This is probably a bug! Aborted!");
            return;
        }

        // The first move after a reset only records the baseline. After that, moving the finger 10
        // px forward lowers the scroll by 10 px.
        if (this.lastTouchPosition != Integer.MIN_VALUE) {
            this.setScroll(this.getScroll() - (currentLeft - this.lastTouchPosition));
        }
        this.lastTouchPosition = currentLeft;
    }

    private int getScroll() {
        return this.vertical ? this.getScrollY() : this.getScrollX();
    }

    public final void settle() {
        // Snaps to the item nearest the center, with animation.
        final int indexOfCenterItemView = this.getIndexOfCenterItemView();
        RydLog.logDebug(this, "Settling on index: " + indexOfCenterItemView);
        this.focusOnIndex(indexOfCenterItemView, true);
    }

    /**
     * Scrolls to item idx so that it is in the center of the view.
     */
    public final void focusOnIndex(final int index, final boolean smoothly) {
        // Any running animation is cancelled, so only this focus request moves the scroll.
        this.settleScroller.forceFinished(true);
        this.flingScroller.forceFinished(true);
        this.setTouchState(TouchState.IDLE);

        // Before the size is known the request is queued; onMeasure posts it once the probe is
        // done.
        if (this.itemSize == null) {
            RydLog.logInfo("Can not focus on index: No measurements known yet. Delayed until measured.");
            this.pendingActions.add(new Runnable() {

                @Override
                public void run() {
                    PickerView.this.focusOnIndex(index, smoothly);
                }
            });
            return;
        }

        // The item's leading edge in content coordinates.
        final int positionLeft = this.getItemPosition(index, this.itemSize);

        final int viewCenter = this.vertical ?
                        this.getHeight() / 2
                        : this.getWidth() / 2;

        final int itemCenter = this.vertical ? this.itemSize.height / 2 : this.itemSize.width / 2;

        // The scroll that puts the item's center on the view center. With 300 px width and 100 px
        // items, item 2 sits at 300 and needs scroll 300 - (150 - 50) = 200.
        final int target = positionLeft - (viewCenter - itemCenter);

        // A smooth focus enters SETTLING; computeScroll applies each step and switches back to
        // IDLE at the end.
        if (smoothly) {
            this.setTouchState(TouchState.SETTLING);
            if (this.vertical) {
                this.settleScroller.startScroll(0, this.getScroll(), 0, target - this.getScroll());
            } else {
                this.settleScroller.startScroll(this.getScroll(), 0, target - this.getScroll(), 0);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Sets the scroll at once; for bounded lists setScroll clamps the target.
            this.setScroll(target);
        }
    }

    /**
     * Index of item at certain position in local coordinates.
     * 
     * @param position Position in local coordinates
     * @return Computed index
     */
    public final int getIndexAtPosition(final int position, final Size itemSize) {
        // Reverses getItemPosition: the scroll-adjusted position is measured from the view center
        // and divided by the item length, then rounded. For example, 300 px width, 100 px items
        // and scroll 200 give index 2 at position 150.
        final int space = this.vertical ? this.getHeight() : this.getWidth();
        final int alignLeft = space / 2;
        // The 0.001 floor keeps the divisor non-zero for an empty item size.
        return Math.round((position + this.getScroll() - alignLeft) / Math.max(this.vertical ? itemSize.height : itemSize.width, 0.001f));
    }

    /**
     * Underlying local coordinate system position of certain index.
     */
    public final int getItemPosition(final int index, final Size itemSize) {
        final int space = this.vertical ? this.getHeight() : this.getWidth();
        final int alignLeft = space / 2;
        final int itemCenter = this.vertical ? itemSize.height / 2 : itemSize.width / 2;
        // Item 0 is centered at scroll 0 and each later index is one item length further. For
        // example, 300 px width and 100 px items give 100 + 100 × index.
        return alignLeft - itemCenter + index * (this.vertical ? itemSize.height : itemSize.width);
    }

}
