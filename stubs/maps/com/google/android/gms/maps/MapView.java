// Stand-in for Google Maps' MapView (not served here): the app only declares a field of it.
package com.google.android.gms.maps;

public class MapView {
}
