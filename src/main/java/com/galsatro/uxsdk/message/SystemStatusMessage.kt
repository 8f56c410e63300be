/*
 * Holds one status message with its level and display flags; MessageHandler keys its queue on msg
 * and acts on disposable and atOnce.
 */
package com.galsatro.uxsdk.message

import com.galsatro.uxsdk.enums.SystemStatusLevel

class SystemStatusMessage(var level:SystemStatusLevel,var msg:String,var disposable:Boolean = true,var atOnce:Boolean = false,
                          var isClear: Boolean = false, var isDelay: Boolean = false,
                          var shouldPlaySound: Boolean = true, var isImportant: Boolean = false){
    /**
     * Compares by text only, the same key MessageHandler uses for deduplication and removal.
     */
    fun exist(msg:String) = this.msg == msg
}
