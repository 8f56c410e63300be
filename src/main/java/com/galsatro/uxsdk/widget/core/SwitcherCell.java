package com.galsatro.uxsdk.widget.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galsatro.uxsdk.R;

/**
 * Cell with a title, a description and an on/off switch. Every change of the switch, by a tap or by
 * setChecked, reaches the OnCheckedChangedListener. Written in Java so Kotlin callers can use both
 * isChecked = x and setChecked(x), and pass the listener as a lambda.
 */
public class SwitcherCell extends LinearLayout {

    public interface OnCheckedChangedListener {
        void onCheckedChanged(SwitcherCell cell, boolean isChecked);
    }

    private final TextView summary;
    private final TextView desc;
    private final SwitchCompat switcher;
    private OnCheckedChangedListener listener;

    public SwitcherCell(Context context) {
        this(context, null);
    }

    public SwitcherCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitcherCell(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.layout.uxsdk_switcher_desc_layout);
    }

    /** [layout] must hold a SwitchCompat "switcher" and a TextView "title"; "hint_desc" is optional. */
    protected SwitcherCell(Context context, AttributeSet attrs, int defStyleAttr, int layout) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(layout, this, true);
        summary = findViewById(R.id.title);
        desc = findViewById(R.id.hint_desc);
        switcher = findViewById(R.id.switcher);
        switcher.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) listener.onCheckedChanged(this, checked);
        });
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SwitcherCell, defStyleAttr, 0);
        updateSummaryText(a.getString(R.styleable.SwitcherCell_cell_title));
        if (desc != null) {
            String text = a.getString(R.styleable.SwitcherCell_cell_desc);
            desc.setVisibility(text == null ? View.GONE : View.VISIBLE);
            desc.setText(text);
        }
        a.recycle();
    }

    public void updateSummaryText(String text) {
        summary.setVisibility(text == null ? View.GONE : View.VISIBLE);
        summary.setText(text);
    }

    public boolean isChecked() {
        return switcher.isChecked();
    }

    public void setChecked(boolean checked) {
        switcher.setChecked(checked);
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switcher.setEnabled(enabled);
    }
}
