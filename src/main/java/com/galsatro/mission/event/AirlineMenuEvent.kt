/*
 * Callbacks for the airline menu buttons. Every method passes the clicked View except
 * onLocationChange, which receives an integer direction instead.
 */
package com.galsatro.mission.event

import android.view.View

interface AirlineMenuEvent {
    //导入文件
    fun onFileImport(view: View)

    //添加航点
    fun onWaypointAdd(view: View)

    //移动位置
    fun onLocationChange(direction: Int)

    //上传
    fun onUpload(view: View)

    //下载
    fun onDownload(view: View);

    //保存
    fun onSave(view: View)

    //执行
    fun onExecute(view: View)

    //暂停
    fun onMissionPauseResume(view: View)

    //停止
    fun onMissionStop(view: View)

    fun onMoreClick(view: View)

    fun onClear(view: View)
}
