/*
 * Camera and overlap settings for transect-style items, with defaults and bean accessors. Gson
 * serializes the private fields by their names, so the capitalized field names become the JSON
 * keys.
 */
package com.galsatro.drone.mission.persistence.bean.plan;

public class QGCCameraCalc {

    /**
     * Both footprints start at 0 and nothing in this class computes them; whatever is set is
     * stored and serialized unchanged.
     */
    private double AdjustedFootprintFrontal = 0.0;
    private double AdjustedFootprintSide = 0.0;
    /**
     * Defaults to an empty string rather than null, so Gson still writes the key, because it skips
     * only null fields by default.
     */
    private String CameraName = "";
    private double DistanceToSurface = 0.0;
    private boolean FixedOrientation = false;
    /**
     * The defaults describe one camera: a 5456 x 3632 image and a 23.2 x 15.4 sensor, whose ratios
     * (about 1.502 and 1.506) nearly match.
     */
    private double FocalLength = 16;
    /**
     * The overlaps are ints, so Gson reads 70.0 as 70 but fails on a fractional value such as
     * 70.5.
     */
    private int FrontalOverlap = 70;
    /**
     * A plain double default with no checks; any value set or read from JSON is kept as is.
     */
    private double ImageDensity = 25;
    private double ImageHeight = 3632;
    private double ImageWidth = 5456;
    private boolean Landscape = true;
    /**
     * Zero by default; the setter accepts any double, including negative values.
     */
    private double MinTriggerInterval = 0.0;
    private double SensorHeight = 15.4;
    private double SensorWidth = 23.2;
    private int SideOverlap = 70;
    /**
     * Stored and serialized as a plain flag; no code in this class reads it to choose between
     * values.
     */
    private boolean ValueSetIsDistance = true;

    /**
     * DistanceMode has no accessors, so only Gson reflection reads or writes it; version is
     * exposed through getVersion and setVersion.
     */
    private int DistanceMode = 2;
    private int version = 1;


    public double getAdjustedFootprintFrontal() {
        return AdjustedFootprintFrontal;
    }

    public void setAdjustedFootprintFrontal(double adjustedFootprintFrontal) {
        AdjustedFootprintFrontal = adjustedFootprintFrontal;
    }

    public double getAdjustedFootprintSide() {
        return AdjustedFootprintSide;
    }

    public void setAdjustedFootprintSide(double adjustedFootprintSide) {
        AdjustedFootprintSide = adjustedFootprintSide;
    }

    public String getCameraName() {
        return CameraName;
    }

    public void setCameraName(String cameraName) {
        CameraName = cameraName;
    }

    public double getDistanceToSurface() {
        return DistanceToSurface;
    }

    public void setDistanceToSurface(double distanceToSurface) {
        DistanceToSurface = distanceToSurface;
    }

    public boolean isFixedOrientation() {
        return FixedOrientation;
    }

    public void setFixedOrientation(boolean fixedOrientation) {
        FixedOrientation = fixedOrientation;
    }

    public double getFocalLength() {
        return FocalLength;
    }

    public void setFocalLength(double focalLength) {
        FocalLength = focalLength;
    }

    public int getFrontalOverlap() {
        return FrontalOverlap;
    }

    public void setFrontalOverlap(int frontalOverlap) {
        FrontalOverlap = frontalOverlap;
    }

    public double getImageDensity() {
        return ImageDensity;
    }

    public void setImageDensity(double imageDensity) {
        ImageDensity = imageDensity;
    }

    public double getImageHeight() {
        return ImageHeight;
    }

    public void setImageHeight(double imageHeight) {
        ImageHeight = imageHeight;
    }

    public double getImageWidth() {
        return ImageWidth;
    }

    public void setImageWidth(double imageWidth) {
        ImageWidth = imageWidth;
    }

    public boolean isLandscape() {
        return Landscape;
    }

    public void setLandscape(boolean landscape) {
        Landscape = landscape;
    }

    public double getMinTriggerInterval() {
        return MinTriggerInterval;
    }

    public void setMinTriggerInterval(double minTriggerInterval) {
        MinTriggerInterval = minTriggerInterval;
    }

    public double getSensorHeight() {
        return SensorHeight;
    }

    public void setSensorHeight(double sensorHeight) {
        SensorHeight = sensorHeight;
    }

    public double getSensorWidth() {
        return SensorWidth;
    }

    public void setSensorWidth(double sensorWidth) {
        SensorWidth = sensorWidth;
    }

    public int getSideOverlap() {
        return SideOverlap;
    }

    public void setSideOverlap(int sideOverlap) {
        SideOverlap = sideOverlap;
    }

    public boolean isValueSetIsDistance() {
        return ValueSetIsDistance;
    }

    public void setValueSetIsDistance(boolean valueSetIsDistance) {
        ValueSetIsDistance = valueSetIsDistance;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
