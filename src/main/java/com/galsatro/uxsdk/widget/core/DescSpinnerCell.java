/*
 * Builds a labelled drop-down cell whose title, description and items come from XML attributes or
 * setters, and forwards user choices to the registered listeners. The spinner callback, setEntries
 * and select() share shownPosition. Each change made from code records its position first, so the
 * spinner's echo of that position is dropped. While the cell is attached, a subscription to the
 * flight-controller connection flowable enables or disables it and calls the subclass's initData.
 * Detaching disposes that subscription.
 */
package com.galsatro.uxsdk.widget.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsatro.uxsdk.R;
import com.galsatro.uxsdk.bus.HEQSDKModel;
import com.galsatro.uxsdk.view.HEQSpinner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Cell with a title, a description and a drop-down list. Like DescSeekBarCell it calls initData on
 * every flight-controller connection change while attached (unless initWhenConnect is off). Only a
 * choice made in the list reaches the OnItemSelectedListeners; select() from code does not.
 * Written in Java so Kotlin callers can use both summaryText = x and setSummaryText(x).
 */
public abstract class DescSpinnerCell extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final List<OnItemSelectedListener> listeners = new ArrayList<>();
    private final TextView summary;
    private final TextView desc;
    private final HEQSpinner spinner;
    private List<String> entries = new ArrayList<>();
    private boolean initWhenConnect = true;
    /** Position last shown, so the spinner's own callback for it is not taken as a user choice. */
    private int shownPosition = -1;
    private Disposable disposable;

    public DescSpinnerCell(Context context) {
        this(context, null);
    }

    public DescSpinnerCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DescSpinnerCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.uxsdk_spinner_desc_layout, this, true);
        summary = findViewById(R.id.title);
        desc = findViewById(R.id.hint_desc);
        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Filters the callback the spinner sends for a position set from code: after
                // select(2), a callback for 2 returns here, while a later pick of 3 records 3 and
                // notifies the listeners.
                if (position == shownPosition) return;
                shownPosition = position;
                // Iterates over a copy, so a listener that registers another listener during the
                // callback does not cause a ConcurrentModificationException.
                for (OnItemSelectedListener listener : new ArrayList<>(listeners)) listener.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DescSpinnerCell, defStyleAttr, 0);
        // A missing title or description attribute yields null, which hides that text view.
        setText(summary, a.getString(R.styleable.DescSpinnerCell_cell_title));
        setText(desc, a.getString(R.styleable.DescSpinnerCell_cell_desc));
        CharSequence[] items = a.getTextArray(R.styleable.DescSpinnerCell_cell_entries);
        if (items != null) {
            List<String> list = new ArrayList<>();
            for (CharSequence item : items) list.add(item.toString());
            setEntries(list);
        }
        // The TypedArray must be recycled after its last read and not used afterwards.
        a.recycle();
    }

    public abstract void initData();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is read only here, so setInitWhenConnect affects the next attach, not the
        // current subscription.
        if (initWhenConnect) {
            disposable = HEQSDKModel.Companion.getInstance().getFlightConnectFlowable()
                    .subscribe(connected -> {
                        // Runs for every emission, connected or not, so initData is also called on
                        // disconnects.
                        setEnabled(connected);
                        initData();
                    }, Throwable::printStackTrace);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null) disposable.dispose();
    }

    private static void setText(TextView view, String text) {
        view.setVisibility(text == null ? GONE : VISIBLE);
        view.setText(text);
    }

    public String getSummaryText() {
        return summary.getText().toString();
    }

    public void setSummaryText(String text) {
        setText(summary, text);
    }

    public void setSDescText(String text) {
        setText(desc, text);
    }

    public List<String> getEntries() {
        return entries;
    }

    public void setEntries(List<String> entries) {
        this.entries = new ArrayList<>(entries);
        // Marks position 0 as shown, so a callback for position 0 that follows the new entries is
        // not passed on as a user choice.
        shownPosition = 0;
        spinner.setEntries(this.entries, 0xFFFFFFFF);
    }

    public int getSelectPosition() {
        return spinner.getSelectedItemPosition();
    }

    /** Shows entry [index] without telling the listeners. */
    public void select(int index) {
        // Out-of-range indices are ignored, so with no entries every call does nothing.
        if (index < 0 || index >= entries.size()) return;
        // Recorded before setSelection, so the callback it triggers is filtered out.
        shownPosition = index;
        spinner.setSelection(index, false);
    }

    public void addOnItemSelectedListener(OnItemSelectedListener listener) {
        // Registering the same listener twice still notifies it only once per choice.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public boolean isInitWhenConnect() {
        return initWhenConnect;
    }

    public void setInitWhenConnect(boolean initWhenConnect) {
        this.initWhenConnect = initWhenConnect;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling a LinearLayout does not disable its children, so the spinner is switched
        // explicitly.
        spinner.setEnabled(enabled);
    }
}
