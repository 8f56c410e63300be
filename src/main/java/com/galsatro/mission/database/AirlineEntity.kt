/*
 * Room row for one saved airline: name, mission type, location, file and thumbnail paths, and
 * creation and change times in epoch milliseconds.
 */
package com.galsatro.mission.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "airline")
class AirlineEntity {
    /**
     * Left at 0, Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var airlineId: Int = 0
    var name: String = ""
    var missionType: Int = 0
    /**
     * 创建时间
     */
    var createTime: Long = 0

    /**
     * 修改时间
     */
    var updateTime: Long = 0

    var location = ""

    /**
     * 航线文件路径
     */
    var filePath = ""

    var thumbPath = ""

    /**
     * Rows read back by Room get these times overwritten with stored values.
     */
    init {
        createTime = System.currentTimeMillis()
        updateTime = System.currentTimeMillis()
    }
}
