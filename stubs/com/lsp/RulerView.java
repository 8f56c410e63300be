// Stand-in for RulerView (com.lsp): a horizontal ruler from 0 to 100 scrolled by dragging; it reports the scale under
// its centre line as "<n>mm" while scrolling and when the finger lifts.
package com.lsp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RulerView extends View {
    public interface OnChooseResulterListener {
        void onEndResult(String result);
        void onScrollResult(String result);
    }

    private static final int MIN = 0, MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale, lastX;
    private OnChooseResulterListener listener;

    public RulerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public int getCurrentScale() { return Math.round(scale); }

    public void setCurrentScale(int value) {
        scale = Math.max(MIN, Math.min(MAX, value));
        invalidate();
    }

    public void setOnChooseResulterListener(OnChooseResulterListener listener) { this.listener = listener; }

    private float gap() { return 10 * getResources().getDisplayMetrics().density; }

    private String result() { return getCurrentScale() + "mm"; }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int before = getCurrentScale();
                scale = Math.max(MIN, Math.min(MAX, scale - (event.getX() - lastX) / gap()));
                lastX = event.getX();
                if (listener != null && getCurrentScale() != before) listener.onScrollResult(result());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scale = getCurrentScale();
                invalidate();
                if (listener != null) listener.onEndResult(result());
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight(), gap = gap();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(gap / 10);
        paint.setTextSize(gap * 1.2f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int v = MIN; v <= MAX; v++) {
            float x = w / 2 + (v - scale) * gap;
            if (x < 0 || x > w) continue;
            boolean major = v % 10 == 0;
            canvas.drawLine(x, 0, x, h * (major ? 0.5f : 0.3f), paint);
            if (major) canvas.drawText(String.valueOf(v), x, h * 0.85f, paint);
        }
        paint.setColor(Color.RED);
        canvas.drawLine(w / 2, 0, w / 2, h * 0.6f, paint);
    }
}
