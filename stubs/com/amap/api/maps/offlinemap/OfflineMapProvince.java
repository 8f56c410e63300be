// Stand-in for AMap's com.amap.api.maps.offlinemap.OfflineMapProvince (the stand-in knows no province
// catalogue, so its list is empty).
package com.amap.api.maps.offlinemap;

public class OfflineMapProvince {
    private final String provinceName;
    private final String provinceCode;

    OfflineMapProvince(String provinceName, String provinceCode) {
        this.provinceName = provinceName;
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }
}
