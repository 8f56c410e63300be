// Stand-in for AMap's com.amap.api.maps.offlinemap.OfflineMapCity: one city's offline map and how much
// of it is downloaded.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private final String city;
    private final String code;
    int completeCode;

    OfflineMapCity(String city, String code) {
        this.city = city;
        this.code = code;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }
}
