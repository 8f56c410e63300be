/*
 * Settings for one recording: its output format and its target path.
 */
package com.galsatro.record.settings

import com.galsatro.record.enums.RecordStreamType

interface IRecordSetting {

    val liveType: RecordStreamType

    val path: String
}
