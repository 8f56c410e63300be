/*
 * Wraps a camera file with a mutable selection flag for the gallery.
 */
package com.galsatro.gallery.bean

import com.galsatro.drone.camera.bean.HEQCameraFile

class HEQGalleryFile(val file: HEQCameraFile) {
    var select = false
}
