// Stand-in for Google Maps' CameraUpdate: a camera move, applied to the current camera and the
// map's size in pixels.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight);
}
