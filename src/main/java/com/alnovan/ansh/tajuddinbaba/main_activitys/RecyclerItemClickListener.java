/*
 * Turns taps and long presses on RecyclerView rows into callbacks that carry the row view and its
 * adapter position. Each intercepted event is fed to a GestureDetector. A single tap makes
 * onInterceptTouchEvent report a click and consume the event; a long press is reported from inside
 * the detector. Either callback fires only when a child lies under the touch point and a listener
 * is set.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
        public void onLongItemClick(View view, int position);

    }
    //create an object of gesture detector
    GestureDetector gestureDetector;


    /**
     * The long-press handler captures recyclerView, because onLongPress receives only the event
     * and must find the row itself.
     */
    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView,OnItemClickListener listener) {

        mListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the up event
                // of a tap, which is what triggers onItemClick below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && mListener != null) {
                    // getChildAdapterPosition can be RecyclerView.NO_POSITION (-1) for a row whose
                    // adapter position is not known.
                    mListener.onLongItemClick(childView,recyclerView.getChildAdapterPosition(childView));
                }

            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // The child and listener checks short-circuit, so the detector sees only events that land
        // over a row. Returning true consumes the tap's up event so the row itself does not also
        // get it.
        if (childView != null && mListener != null && gestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            return true;
        }


        // Any other event, including scrolls and the down event of a tap, is left to the
        // RecyclerView.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }



}
