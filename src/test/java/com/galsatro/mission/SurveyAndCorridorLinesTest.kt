/*
 * Checks the two pass generators against simple shapes: SurveyUtil.drawFlyLines over a square
 * field and CorridorUtil.getLines along a straight centre line. Each returns a flat list of
 * points, which the tests pair with chunked(2) into the start and end of each pass and then
 * measure in metres.
 */
package com.galsatro.mission

import com.galsatro.drone.commom.LocationCoordinate2D
import org.junit.Assert.assertEquals
import org.junit.Test

class SurveyAndCorridorLinesTest {
    /**
     * Metres between two coordinates, used to turn latitude gaps into spacings between passes.
     */
    private fun metres(a: LocationCoordinate2D, b: LocationCoordinate2D) = SurveyUtil.calculateLineDistance(a, b)

    @Test
    fun squareFieldIsCoveredBySnakeLinesOneSpacingApart() {
        val d = 0.002 // about 222 m of latitude
        val field = listOf(
            LocationCoordinate2D(30.0, 120.0), LocationCoordinate2D(30.0, 120.0 + d),
            LocationCoordinate2D(30.0 - d, 120.0 + d), LocationCoordinate2D(30.0 - d, 120.0)
        )
        val lines = SurveyUtil.drawFlyLines(field, 20.0, 0, 0.0).chunked(2)

        assertEquals(12, lines.size) // ceil(222 m / 20 m): the last partial strip gets a line too
        // The first pass lies within 10 m of the north edge at latitude 30.0, and the last within
        // 10 m of the south edge.
        assertEquals(0.0, metres(LocationCoordinate2D(30.0, 120.0), LocationCoordinate2D(lines.first()[0].latitude, 120.0)), 10.0)
        assertEquals(0.0, metres(LocationCoordinate2D(30.0 - d, 120.0), LocationCoordinate2D(lines.last()[0].latitude, 120.0)), 10.0)
        lines.forEachIndexed { i, (start, end) ->
            assertEquals(start.latitude, end.latitude, 1e-9) // east-west passes
            assertEquals(if (i % 2 == 0) 120.0 + d else 120.0, start.longitude, 1e-9) // from edge to edge,
            assertEquals(if (i % 2 == 0) 120.0 else 120.0 + d, end.longitude, 1e-9) // turning each time
            // Both points are taken at one longitude, so only the north-south gap between
            // neighbouring passes counts, and it must be 20 m within 0.5 m.
            if (i > 0) assertEquals(20.0, metres(LocationCoordinate2D(lines[i - 1][0].latitude, 120.0), LocationCoordinate2D(start.latitude, 120.0)), 0.5)
        }
    }

    @Test
    fun corridorIsFlownInPassesAcrossItsWidth() {
        val centre = listOf(LocationCoordinate2D(30.0, 120.0), LocationCoordinate2D(30.0, 120.005))
        // A corridor 100 m wide with passes 25 m apart, along a centre line running east at
        // latitude 30.0.
        val passes = CorridorUtil.getLines(centre, 100.0, 25.0, 0.0).chunked(2)

        assertEquals(5, passes.size) // one edge plus width / space passes
        // The signed offset of each pass from the centre line: positive north of latitude 30.0,
        // negative south of it.
        val offsets = passes.map { (start, _) ->
            Math.signum(start.latitude - 30.0) * metres(LocationCoordinate2D(start.latitude, start.longitude), LocationCoordinate2D(30.0, start.longitude))
        }
        offsets.zipWithNext().forEach { (a, b) -> assertEquals(25.0, Math.abs(b - a), 0.5) }
        assertEquals(100.0, Math.abs(offsets.last() - offsets.first()), 0.5)
        // Offsets of -50, -25, 0, 25 and 50 sum to zero, while a set shifted to one side would
        // not.
        assertEquals(0.0, offsets.sum(), 0.5) // centred on the line
        // The direction alternates: a pass flown east is followed by one flown west, and the
        // reverse.
        passes.zipWithNext().forEach { (a, b) -> assertEquals(a[0].longitude < a[1].longitude, b[0].longitude > b[1].longitude) }
    }
}
