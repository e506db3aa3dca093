// Stand-in for the Baidu location SDK (not served by any registry). Only the scan span changes
// what the stand-in does; the other options are taken and have no effect here.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * Ignored, so fixes stay in Android's WGS84 coordinates; the Baidu SDK converts them.
     */
    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setProdName(String name) {
    }

    public void setOpenGps(boolean open) {
    }
}
