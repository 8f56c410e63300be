/*
 * Declares MinioManager as a class with no members or constructor parameters.
 */
package com.galsatro.drone.cloud.storage

class MinioManager
