// Stand-in for the AMap location SDK (served versions need the maker's cloud): the device's location, which on this machine is the fix that the system properties amap.adcode and amap.poiname give; without amap.adcode it reports error 12.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Releases the client: later starts report to no listener (a fix already under way still arrives).
     */
    public void onDestroy() {
        listener = null;
    }

    /**
     * Reports one fix to the listener on the main looper.
     */
    public void startLocation() {
        String adCode = System.getProperty("amap.adcode");
        final AMapLocation location = adCode == null
                ? new AMapLocation(12, "缺少定位信息：本机未设置 amap.adcode", "", "")
                : new AMapLocation(0, "success", adCode, System.getProperty("amap.poiname", ""));
        final AMapLocationListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onLocationChanged(location);
                }
            }
        });
    }
}
