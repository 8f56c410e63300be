/*
 * Declares StatusCacheManager, an empty class with no state or members.
 */
package com.galsatro.g48t

class StatusCacheManager
