// Stand-in for the AMap location SDK (served versions need the maker's cloud): receives the fixes of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
