/*
 * Draws a sticky section header over the top of a RecyclerView and stops touches there from
 * reaching the rows underneath. Each draw pass asks the adapter, through StickyHeaderInterface,
 * which header belongs to the first visible row. It then rebinds the cached header view or
 * inflates and measures a new one, and shifts it up as the next header row scrolls into it.
 * headerHeight is written during drawing and read by the touch listener, so touch blocking only
 * covers the header area after a first draw.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.events.list.adapter.EventsAdapter;
import com.cyvilio.ryd.utils.MathUtils;

public class HeaderItemDecoration extends RecyclerView.ItemDecoration
{
    // External
    public StickyHeaderInterface stickyHeaders;

    // Internal
    public View headerView;
    /**
     * Adapter position the cached headerView was built for; NO_POSITION until the first header is
     * made.
     */
    public int headerPosition = RecyclerView.NO_POSITION;
    public int headerHeight;

    public HeaderItemDecoration(final RecyclerView recyclerView, final EventsAdapter stickyHeaders)
    {
        this.stickyHeaders = stickyHeaders;

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener()
        {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
            {
                // Claims any touch at or above the header's bottom edge; before the first draw
                // headerHeight is 0, so only touches at y 0 or less are claimed.
                return e.getY() <= headerHeight;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e)
            {
                // Do nothing - we will just consume the event
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
            {

            }
        });
    }

    @Override
    public void onDrawOver(final Canvas canvas, final RecyclerView parent)
    {
        final View topChild = parent.getChildAt(0);
        if (topChild == null)
        {
            return;
        }

        final int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION)
        {
            return;
        }

        final int headerPosition = stickyHeaders.getHeaderPositionForItem(topChildPosition);
        final View currentHeader;

        // The header view is reused only while the header position stays the same; a new section
        // leads to clearHeader and a fresh inflate.
        if (headerView != null && headerPosition == this.headerPosition)
        {
            stickyHeaders.bindHeader(headerView, headerPosition);
            currentHeader = headerView;
        }
        else
        {
            stickyHeaders.clearHeader();

            headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event_header, parent, false);
            this.headerPosition = headerPosition;
            stickyHeaders.bindHeader(headerView, headerPosition);
            currentHeader = headerView;

            // The header is never added to the parent, so it is measured and laid out by hand:
            // width exactly the parent's, height unbounded, with the parent's padding taken off by
            // getChildMeasureSpec.
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

            final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                                                                     parent.getPaddingLeft() + parent.getPaddingRight(),
                                                                     currentHeader.getLayoutParams().width);
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                                                                      parent.getPaddingTop() + parent.getPaddingBottom(),
                                                                      currentHeader.getLayoutParams().height);

            currentHeader.measure(childWidthSpec, childHeightSpec);
            // Laid out at 0,0, so its bottom equals its measured height and serves as contactPoint
            // below.
            currentHeader.layout(0, 0, currentHeader.getMeasuredWidth(), currentHeader.getMeasuredHeight());

            this.headerHeight = headerView.getMeasuredHeight();
        }

        int contactPoint = currentHeader.getBottom();
        int minBottom = Integer.MAX_VALUE; // if there are no following headers, then no check will clip the header
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            final View child = parent.getChildAt(i);

            // The top row is skipped, so its own header row cannot push the sticky header away.
            if (parent.getChildAdapterPosition(child) == topChildPosition)
            {
                continue;
            }

            if (stickyHeaders.isHeaderPosition(parent.getChildAdapterPosition(child)))
            {
                minBottom = Math.min(minBottom, child.getTop());
            }
        }

        // Overlap of the sticky header with the nearest following header row. Example: a 100 px
        // header with the next header row's top at 60 gives 40, within the bounds 0 and 100, so
        // the header is drawn 40 px higher; with no following header the difference is far below
        // 0.
        final int offsetY = MathUtils.clampInt(contactPoint - minBottom, 0, currentHeader.getHeight());

        canvas.save();
        canvas.translate(parent.getPaddingLeft(), parent.getPaddingTop() - offsetY);
        currentHeader.draw(canvas);
        canvas.restore();
    }

    public interface StickyHeaderInterface
    {
        boolean isHeaderPosition(int position);

        int getHeaderPositionForItem(int itemPosition);

        void bindHeader(View header, int position);

        void clearHeader();
    }
}
