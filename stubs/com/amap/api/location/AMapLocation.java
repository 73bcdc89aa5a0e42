// Stand-in for the AMap location SDK (served versions need the maker's cloud): a fix with its address fields, or an error code (0 = fix).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;
    private final String adCode;
    private final String poiName;

    AMapLocation(int errorCode, String errorInfo, String adCode, String poiName) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.adCode = adCode;
        this.poiName = poiName;
        setTime(System.currentTimeMillis());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * The six-digit area code (province, city and district in two digits each).
     */
    public String getAdCode() {
        return adCode;
    }

    public String getPoiName() {
        return poiName;
    }

    /**
     * Not known on this machine.
     */
    public String getProvince() {
        return "";
    }

    /**
     * Not known on this machine (0).
     */
    public int getLocationType() {
        return 0;
    }
}
