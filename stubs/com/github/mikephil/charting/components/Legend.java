// Stand-in for MPAndroidChart (com.github.mikephil.charting): legend settings (the plain chart draws no legend).
package com.github.mikephil.charting.components;

/**
 * These settings are only stored; unlike MPAndroidChart, this chart never draws a legend.
 */
public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE, LINE }

    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f, formLineWidth = 3f;
    private boolean wordWrap, drawInside;

    public LegendForm getForm() { return form; }
    public void setForm(LegendForm form) { this.form = form; }
    public float getFormSize() { return formSize; }
    public void setFormSize(float size) { formSize = size; }
    public float getFormLineWidth() { return formLineWidth; }
    public void setFormLineWidth(float width) { formLineWidth = width; }
    public boolean isWordWrapEnabled() { return wordWrap; }
    public void setWordWrapEnabled(boolean enabled) { wordWrap = enabled; }
    public void setDrawInside(boolean inside) { drawInside = inside; }
}
