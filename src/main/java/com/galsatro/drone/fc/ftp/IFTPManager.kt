/*
 * Upload contract: start a file upload reporting progress and events, stop it, or reset all
 * sessions.
 */
package com.galsatro.drone.fc.ftp

interface IFTPManager {

    fun startUploadFile(src: String, ftpCallback: FTPCallback)

    fun stopUploadFile()

    fun resetAllSession()

    interface FTPCallback {
        fun onFTPProgress(progress: Int)
        fun onFTPEvent(event: Int, errorCode: FTPError? = null)
    }

}
