/*
 * Stand-in for the Google Maps map, whose renderer can't be had here: it keeps the map type and
 * the camera, shows both as text on its fragment's view, and tells the camera-change listener of
 * every camera move.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private TextView view;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2.0F);
    private OnCameraChangeListener onCameraChangeListener;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    void showOn(TextView view) {
        this.view = view;
        show();
    }

    private void show() {
        if (view != null) {
            LatLng target = cameraPosition.target;
            view.setText((mapType == MAP_TYPE_SATELLITE ? "Satellite" : "Normal") + " map\n"
                    + target.latitude + ", " + target.longitude);
        }
    }

    public void setMapType(int type) {
        mapType = type;
        show();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        show();
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    // The stand-in draws no markers or shapes, so there is nothing to remove.
    public void clear() {
    }
}
