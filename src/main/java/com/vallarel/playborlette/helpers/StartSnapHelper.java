/*
 * Snap helper that settles a linear RecyclerView list so an item's start edge lines up with the
 * padded start of the list, rather than with its centre. findSnapView picks the first visible item
 * when at least half of it shows, or else the next one. calculateDistanceToFinalSnap returns the
 * pixel offset that brings that item's start to the edge. Once the last item is fully visible, no
 * snap view is returned, so the end of the list is not pulled back.
 */
package com.vallarel.playborlette.helpers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StartSnapHelper extends LinearSnapHelper {

    /**
     * Each helper is created on first use for the layout manager passed then, and reused on later
     * calls.
     */
    private OrientationHelper mVerticalHelper;
    private OrientationHelper mHorizontalHelper;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Index 0 holds the horizontal offset and index 1 the vertical one; an axis the layout
        // cannot scroll gets 0.
        int[] result = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            result[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            result[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            result[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            result[1] = 0;
        }
        return result;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Layout managers that are not linear fall back to the parent's centre snapping.
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()){
                return getStartView(layoutManager, getHorizontalHelper(layoutManager));
            }
            else {
                return getStartView(layoutManager, getVerticalHelper(layoutManager));
            }
        }

        return super.findSnapView(layoutManager);
    }

    private int distanceToStart(View targetView, final OrientationHelper helper){
        // Negative when the item starts before the padded edge, so the list scrolls back to reveal
        // it.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private View getStartView(RecyclerView.LayoutManager layoutManager, final OrientationHelper helper){
        if (layoutManager instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            boolean isLastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    == layoutManager.getItemCount() - 1;
            // No snap while nothing is laid out or once the last item is fully visible.
            if (firstVisibleItemPosition == RecyclerView.NO_POSITION || isLastItem) {
                return null;
            }
            else{
                View firstChild = layoutManager.findViewByPosition(firstVisibleItemPosition);
                // Keeps the first item if at least half of it still shows. With a 200 px item
                // whose end sits at 120 px, 120 ≥ 100, so it is kept; at 60 px the next item is
                // chosen instead.
                if (helper.getDecoratedEnd(firstChild) >= helper.getDecoratedMeasurement(firstChild) / 2
                        && helper.getDecoratedEnd(firstChild) > 0) {
                    return firstChild;
                } else {
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition()
                            == layoutManager.getItemCount() - 1) {
                        //If we are at the end, don't snap
                        return null;
                    } else {
                        return layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
                    }
                }
            }
        }else {
            return super.findSnapView(layoutManager);
        }
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
