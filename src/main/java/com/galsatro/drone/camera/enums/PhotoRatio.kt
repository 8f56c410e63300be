/*
 * Lists photo aspect ratios: 4:3, 16:9, 3:2, 1:1 and 18:9.
 */
package com.galsatro.drone.camera.enums

enum class PhotoRatio{
    RATIO_4COLON3, //4:3
    RATIO_16COLON9, //16:9
    RATIO_3COLON2, //3:2
    RATIO_SQUARE, //1:1
    RATIO_18COLON9, //18:9
}
