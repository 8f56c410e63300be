package com.galbedex.rcsdk.common.upgrade

/**
 * What an upgrade needs besides the file: the camera's address and file name, or the AR8030 side.
 */
class UpgradeParam {
    var c10PC12UpgradeParam: C10PC12UpgradeParam? = null
    var g12AIRLINKUpgradeParam: G12AIRLINKUpgradeParam? = null

    class C10PC12UpgradeParam(var ip: String?, var filename: String? = null)

    class G12AIRLINKUpgradeParam(var isRemote: Boolean)
}
