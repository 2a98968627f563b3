/*
 * Returns a MapWrapperLayout holding the map's own view as the fragment's view, so every touch on
 * the map passes through the wrapper's drag listener before the map handles it.
 */
package com.jalleria.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapFragment;
import com.jalleria.me.MapWrapperLayout;

/**
 * The map fragment with its view inside a MapWrapperLayout, so the home screen hears drags.
 */
public class CustomMapFragment extends MapFragment {

    private MapWrapperLayout mMapWrapperLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        mMapWrapperLayout = new MapWrapperLayout(getActivity());
        mMapWrapperLayout.addView(mapView);
        return mMapWrapperLayout;
    }

    public void setOnDragListener(MapWrapperLayout.OnDragListener onDragListener) {
        // Works only after onCreateView; before then the wrapper is null and this throws a
        // NullPointerException.
        mMapWrapperLayout.setOnDragListener(onDragListener);
    }
}
