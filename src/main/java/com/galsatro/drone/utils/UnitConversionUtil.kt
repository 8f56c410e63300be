/*
 * Holds the unit choices stored as integers in preferences and the plain arithmetic that converts
 * metres, speeds and temperatures for display.
 */
package com.galsatro.drone.utils

/**
 * Display units and the conversions between them. Each unit's value() is the number stored in the
 * preferences; find() maps it back, falling back to the first unit.
 */
object UnitConversionUtil {

    enum class UnitType {
        METRIC, IMPERIAL;

        /**
         * The stored number is the enum position, so reordering or inserting entries changes what
         * saved values mean.
         */
        fun value() = ordinal

        companion object {
            /**
             * Any out-of-range number falls back to the first entry: find(2) or find(-1) gives
             * METRIC.
             */
            fun find(value: Int) = entries.getOrElse(value) { METRIC }
        }
    }

    enum class SpeedMetricUnitType {
        METERS_PER_SECOND, KM_PER_HOUR;

        fun value() = ordinal

        companion object {
            fun find(value: Int) = entries.getOrElse(value) { METERS_PER_SECOND }
        }
    }

    enum class TemperatureUnitType(val stringSymbol: String) {
        CELSIUS("℃"), FAHRENHEIT("℉"), KELVIN("K");

        fun value() = ordinal

        companion object {
            fun find(value: Int) = entries.getOrElse(value) { CELSIUS }
        }
    }

    enum class AreaUnitType {
        SQUARE_METER, HECTARE, MU;

        fun value() = ordinal

        companion object {
            fun find(value: Int) = entries.getOrElse(value) { SQUARE_METER }
        }
    }

    private const val FEET_PER_METER = 3.28084

    /**
     * Computed in Double because the factor is Double, then narrowed: 10 m gives 32.8084 ft.
     */
    fun convertMetersToFeet(meters: Float) = (meters * FEET_PER_METER).toFloat()

    fun convertMetersToFeet(meters: Double) = meters * FEET_PER_METER

    fun convertFeetToMeters(feet: Float) = (feet / FEET_PER_METER).toFloat()

    /**
     * 10 m/s gives 36 km/h; the mph version below gives 22.36936.
     */
    fun convertMetersPerSecToKmPerHr(speed: Float) = speed * 3.6f

    fun convertMetersPerSecToMilesPerHr(speed: Float) = (speed * 2.236936).toFloat()

    /**
     * 100 °C gives 212 °F. celsiusToKelvin(0) gives 273.15.
     */
    fun celsiusToFahrenheit(celsius: Float) = celsius * 9f / 5f + 32f

    fun celsiusToKelvin(celsius: Float) = celsius + 273.15f
}
