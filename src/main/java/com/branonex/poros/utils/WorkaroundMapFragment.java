/*
 * Shows a Google map and reports each touch-down and touch-up on it to one registered listener,
 * while the map handles touches as usual. onCreateView lays a transparent, full-size
 * TouchableWrapper over the map fragment's view, and the wrapper calls the fragment's listener
 * before it passes each event on. setListener has to be called before the first touch, because the
 * wrapper calls the listener without checking it.
 */
package com.branonex.poros.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class WorkaroundMapFragment extends SupportMapFragment
{
    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Transparent overlay on top of the map that reports touches to the listener
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup)v).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    public void setListener(OnTouchListener listener)
    {
        mListener = listener;
    }

    public interface OnTouchListener
    {
        void onTouch();
    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {

            // Only ACTION_DOWN and ACTION_UP call the listener. A drag calls it twice, once at the
            // start and once at the end, and the moves in between do not call it.
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    mListener.onTouch();
                    break;

                case MotionEvent.ACTION_UP:
                    mListener.onTouch();
                    break;
            }
            // Every event is still passed on, so the map keeps panning and zooming.
            return super.dispatchTouchEvent(event);
        }
    }
}
