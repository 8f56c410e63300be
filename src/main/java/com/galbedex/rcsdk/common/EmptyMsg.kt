package com.galbedex.rcsdk.common

/**
 * The value of a command that carries none.
 */
class EmptyMsg
