/*
 * Lists thermal temperature measurement modes: spot, region and central point.
 */
package com.galsatro.drone.camera.enums

enum class ThermalTemperatureMeasureMode (value:Int){
    SPOT(0),                        //点测温
    REGION(1),                      //区域测温
    CENTRAL_POINT_METERING(2)        //中心点测温
}
