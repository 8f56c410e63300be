package com.galsatro.mapkit.plot

/**
 * Editing modes; PREVIEW and ONLY_POINT have no matching PlotType.
 */
enum class PlotMode {
    //预览模式
    PREVIEW,
    //仅仅展示点模式
    ONLY_POINT,
    //点模式
    POINT,
    //线模式
    LINE,
    //面模式
    POLYGON,

    CIRCLE
}
