/*
 * Holds a province's name, code and description text as mutable strings.
 */
package com.galsatro.mapkit.offline

class HEQOfflineMapProvince {
    var provinceName = ""
    var code = ""
    var describeContents = ""
}
