// Stand-in for MPAndroidChart (com.github.mikephil.charting): an axis range, fixed by the caller or taken from the data.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private float min, max = 1f, granularity = 1f;
    private boolean customMin, customMax, drawAxisLine = true, drawGridLines = true, drawLabels = true;

    public float getAxisMinimum() { return min; }
    public void setAxisMinimum(float value) { customMin = true; min = value; }
    public float getAxisMaximum() { return max; }
    public void setAxisMaximum(float value) { customMax = true; max = value; }
    public float getGranularity() { return granularity; }
    public void setGranularity(float value) { granularity = value; }
    public void setDrawAxisLine(boolean draw) { drawAxisLine = draw; }
    public void setDrawGridLines(boolean draw) { drawGridLines = draw; }
    public void setDrawLabels(boolean draw) { drawLabels = draw; }

    /** Takes the range of the data for each end the caller has not fixed; an empty range is widened by one. */
    public void calculate(float dataMin, float dataMax) {
        if (!customMin) min = dataMin;
        if (!customMax) max = dataMax;
        if (max - min == 0f) { if (!customMax) max += 1f; else if (!customMin) min -= 1f; }
    }
}
