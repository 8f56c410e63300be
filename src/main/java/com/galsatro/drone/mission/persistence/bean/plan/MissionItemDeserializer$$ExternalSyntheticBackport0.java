/*
 * Declares an empty final class with no fields or methods.
 */
package com.galsatro.drone.mission.persistence.bean.plan;

public final class MissionItemDeserializer$$ExternalSyntheticBackport0
{
}
