package com.galbedex.rcsdk.common.upgrade

/**
 * Progress of an upgrade in percent; done when finished, error set when it failed.
 */
data class UpgradeInfo(val component: ComponentType, val progress: Int, val done: Boolean = false, val error: String? = null)
