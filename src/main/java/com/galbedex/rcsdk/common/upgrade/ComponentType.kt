package com.galbedex.rcsdk.common.upgrade

/**
 * Parts that can be upgraded offline.
 */
enum class ComponentType { S10, C10P_C12, G12AIRLINK }
