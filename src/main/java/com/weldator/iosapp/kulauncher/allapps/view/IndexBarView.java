package com.weldator.iosapp.kulauncher.allapps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

/**
 * The vertical A-Z bar beside the list. It shows the adapter's section titles; touching or
 * dragging over a key reports that section's first row to the index listener.
 */
public class IndexBarView extends View {
    private SectionAdapter adapter;
    private IndexChangeListener listener;
    private final IndexBarDataObserver observer = new IndexBarDataObserver(this);
    private String[] keys = new String[0];
    private int current = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBarView(Context context) {
        this(context, null);
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnIndexListener(IndexChangeListener listener) {
        this.listener = listener;
    }

    public void setAdapter(SectionAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refreshIndex();
    }

    /**
     * Takes the section titles from the adapter again.
     */
    public void refreshIndex() {
        String[] newKeys = new String[0];
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            if (sections != null) {
                newKeys = new String[sections.length];
                for (int i = 0; i < sections.length; i++) {
                    newKeys[i] = String.valueOf(sections[i]);
                }
            }
        }
        keys = newKeys;
        if (current >= keys.length) {
            current = -1;
        }
        invalidate();
    }

    /**
     * Highlights the key of the section that holds the given list row.
     */
    public void setCurrentPosition(int position) {
        if (adapter instanceof SectionIndexer && keys.length > 0) {
            int section = ((SectionIndexer) adapter).getSectionForPosition(position);
            if (section != current) {
                current = section;
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keys.length == 0) {
            return;
        }
        float cell = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / keys.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < keys.length; i++) {
            paint.setColor(i == current ? Color.rgb(0x33, 0x99, 0xff) : Color.WHITE);
            float y = getPaddingTop() + cell * i + (cell - paint.ascent() - paint.descent()) / 2f;
            canvas.drawText(keys[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                selectAt(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void selectAt(float y) {
        if (keys.length == 0) {
            return;
        }
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        int index = height <= 0 ? 0 : (int) ((y - getPaddingTop()) / height * keys.length);
        index = Math.max(0, Math.min(keys.length - 1, index));
        current = index;
        invalidate();
        if (listener != null && adapter instanceof SectionIndexer) {
            listener.onIndexChanged(((SectionIndexer) adapter).getPositionForSection(index), keys[index]);
        }
    }
}
