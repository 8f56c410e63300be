/*
 * Holds one waypoint row and converts it to and from text. parseFromText() overwrites all twelve
 * fields from a line, and toText() writes them back in the same order. The getters and setters
 * touch only their own field, so the two text methods are the only code that ties the fields to
 * the column order. Rows built in code start with autoContinue at 1 and every other field at zero.
 */
package com.galsatro.drone.mission.persistence.bean.wpl;

import java.util.Locale;

/**
 * One line of a WPL waypoint file: index, current flag, frame, command, param1-4, latitude,
 * longitude, altitude and auto-continue, separated by tabs.
 */
public class WPLItem {
    private int index;
    private int currentWP;
    private int coordFrame;
    private int command;
    private float param1;
    private float param2;
    private float param3;
    private float param4;
    /**
     * Latitude and longitude are kept as double so that the eight decimal places written by toText
     * survive.
     */
    private double param5;
    private double param6;
    private float param7;
    private int autoContinue = 1;

    /**
     * Reads the twelve fields of a line; fields may be separated by tabs or spaces.
     */
    public void parseFromText(String line) {
        // Fields are read by position and extras are ignored. Fewer than twelve fields throws
        // ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException. In
        // both cases the fields before the failing one have already been overwritten.
        String[] f = line.trim().split("\\s+");
        index = Integer.parseInt(f[0]);
        currentWP = Integer.parseInt(f[1]);
        coordFrame = Integer.parseInt(f[2]);
        command = Integer.parseInt(f[3]);
        param1 = Float.parseFloat(f[4]);
        param2 = Float.parseFloat(f[5]);
        param3 = Float.parseFloat(f[6]);
        param4 = Float.parseFloat(f[7]);
        param5 = Double.parseDouble(f[8]);
        param6 = Double.parseDouble(f[9]);
        param7 = Float.parseFloat(f[10]);
        autoContinue = Integer.parseInt(f[11]);
    }

    /**
     * The line as written to a file, ending with a line break.
     */
    public String toText() {
        // Locale.US keeps the decimal point a dot. Latitude 22.5 is written as 22.50000000. The
        // float fields go through %s, so 50 is written as 50.0, and parseFromText reads either
        // form back.
        return String.format(Locale.US, "%d\t%d\t%d\t%d\t%s\t%s\t%s\t%s\t%.8f\t%.8f\t%s\t%d\n", index, currentWP,
                coordFrame, command, param1, param2, param3, param4, param5, param6, param7, autoContinue);
    }

    public int getIndex() { return index; }

    public void setIndex(int index) { this.index = index; }

    public int getCurrentWP() { return currentWP; }

    public void setCurrentWP(int currentWP) { this.currentWP = currentWP; }

    public int getCoordFrame() { return coordFrame; }

    public void setCoordFrame(int coordFrame) { this.coordFrame = coordFrame; }

    public int getCommand() { return command; }

    public void setCommand(int command) { this.command = command; }

    public float getParam1() { return param1; }

    public void setParam1(float param1) { this.param1 = param1; }

    public float getParam2() { return param2; }

    public void setParam2(float param2) { this.param2 = param2; }

    public float getParam3() { return param3; }

    public void setParam3(float param3) { this.param3 = param3; }

    public float getParam4() { return param4; }

    public void setParam4(float param4) { this.param4 = param4; }

    public double getParam5() { return param5; }

    public void setParam5(double param5) { this.param5 = param5; }

    public double getParam6() { return param6; }

    public void setParam6(double param6) { this.param6 = param6; }

    public float getParam7() { return param7; }

    public void setParam7(float param7) { this.param7 = param7; }

    public int getAutoContinue() { return autoContinue; }

    public void setAutoContinue(int autoContinue) { this.autoContinue = autoContinue; }
}
