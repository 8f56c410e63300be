// Stand-in for MPAndroidChart (com.github.mikephil.charting): what legend, description and axes share.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor = 0xFF000000;
    private float textSize = 10f;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { textColor = color; }
    public float getTextSize() { return textSize; }
    /**
     * Kept unclamped here; MPAndroidChart limits it to 6 to 24.
     */
    public void setTextSize(float size) { textSize = size; }
}
