// Stand-in for MPAndroidChart (com.github.mikephil.charting): a line's entries (kept by reference), its style, and
// the x/y range computed over the entries.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private List<Entry> values;
    private final String label;
    private float xMin, xMax, yMin, yMax;
    /**
     * The line width defaults to 1 here, where MPAndroidChart uses 2.5 dp and its setter clamps to
     * 0 to 10 dp.
     */
    private float lineWidth = 1f, highlightLineWidth = 0.5f;
    private int color = 0xFF8CEAFF, highLightColor = 0xFFBBAB73;
    private boolean drawCircles = true, drawValues = true, drawFilled, drawIcons = true, highlightEnabled = true;
    private boolean drawHorizontalHighlight = true, drawVerticalHighlight = true;
    private IFillFormatter fillFormatter;
    private Drawable fillDrawable;

    public LineDataSet(List<Entry> values, String label) {
        this.label = label;
        setValues(values);
    }

    public List<Entry> getValues() { return values; }

    /** Keeps the given list itself (callers clear and refill it) and recomputes the range. */
    public void setValues(List<Entry> values) {
        this.values = values == null ? new ArrayList<>() : values;
        notifyDataSetChanged();
    }

    /** Recomputes the x/y range over the current entries. */
    public void notifyDataSetChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (Entry e : values) {
            xMin = Math.min(xMin, e.getX()); xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY()); yMax = Math.max(yMax, e.getY());
        }
    }

    @Override public int getEntryCount() { return values.size(); }
    @Override public Entry getEntryForIndex(int index) { return values.get(index); }
    @Override public float getXMin() { return xMin; }
    @Override public float getXMax() { return xMax; }
    @Override public float getYMin() { return yMin; }
    @Override public float getYMax() { return yMax; }

    public String getLabel() { return label; }
    /**
     * Always the default color here, as the line color cannot be changed; fill and circles use it
     * too.
     */
    public int getColor() { return color; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float width) { lineWidth = width; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setDrawCircles(boolean draw) { drawCircles = draw; }
    /**
     * Value labels, icons and the horizontal highlight line are never drawn, unlike in
     * MPAndroidChart, so these flags are only stored.
     */
    public void setDrawValues(boolean draw) { drawValues = draw; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawFilled(boolean draw) { drawFilled = draw; }
    public void setDrawIcons(boolean draw) { drawIcons = draw; }
    public boolean isHighlightEnabled() { return highlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public int getHighLightColor() { return highLightColor; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public float getHighlightLineWidth() { return highlightLineWidth; }
    public void setHighlightLineWidth(float width) { highlightLineWidth = width; }
    public void setDrawHighlightIndicators(boolean draw) { drawHorizontalHighlight = drawVerticalHighlight = draw; }
    public void setDrawHorizontalHighlightIndicator(boolean draw) { drawHorizontalHighlight = draw; }
    public boolean isVerticalHighlightIndicatorEnabled() { return drawVerticalHighlight; }
    public void setDrawVerticalHighlightIndicator(boolean draw) { drawVerticalHighlight = draw; }
    public IFillFormatter getFillFormatter() { return fillFormatter; }
    public void setFillFormatter(IFillFormatter formatter) { fillFormatter = formatter; }
    public Drawable getFillDrawable() { return fillDrawable; }
    public void setFillDrawable(Drawable drawable) { fillDrawable = drawable; }
}
