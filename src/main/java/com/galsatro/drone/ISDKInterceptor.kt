/*
 * An interceptor hook with one method that takes no arguments and returns nothing.
 */
package com.galsatro.drone

interface ISDKInterceptor {
    fun onInterceptor()
}
