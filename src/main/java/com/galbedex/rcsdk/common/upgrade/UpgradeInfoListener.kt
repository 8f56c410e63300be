/*
 * Receives upgrade progress, completion or failure as UpgradeInfo values.
 */
package com.galbedex.rcsdk.common.upgrade

interface UpgradeInfoListener {
    fun onUpdated(upgradeInfo: UpgradeInfo)
}
