/*
 * Declares an empty final class that has no members or behavior.
 */
package com.galsatro.drone.andserver.plugin.generator;

public final class PluginGeneratorStub {
}
