package com.galbedex.rcsdk.common

/**
 * The receiver's serial port a pipeline reaches.
 */
enum class Uart { UART0, UART1 }
