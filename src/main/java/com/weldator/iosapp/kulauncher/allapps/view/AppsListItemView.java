package com.weldator.iosapp.kulauncher.allapps.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.allapps.model.AppRow;
import com.weldator.iosapp.kulauncher.allapps.model.SearchableAppInfo;

/**
 * One row of the drawer: a separator line on top, then the section label icon and four app cells
 * (icon over name). A tap on a cell starts its app through the launch listener.
 */
public class AppsListItemView extends LinearLayout {
    private static final int CELLS = 4;
    private static final int MATCH_COLOR = Color.rgb(0x33, 0x99, 0xff);

    AppLaunchListener appLaunchListener;
    private final View container;
    private final ImageView labelView;
    private final LinearLayout[] cells = new LinearLayout[CELLS];
    private final ImageView[] icons = new ImageView[CELLS];
    private final TextView[] names = new TextView[CELLS];

    public AppsListItemView(Context context) {
        this(context, null);
    }

    public AppsListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        container = new View(context);
        container.setBackgroundColor(0x33ffffff);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int iconSize = (int) (48 * density);
        labelView = new ImageView(context);
        row.addView(labelView, new LayoutParams(iconSize, iconSize));
        View.OnClickListener click = new AppsListItemClickListener(this);
        for (int i = 0; i < CELLS; i++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setOnClickListener(click);
            icons[i] = new ImageView(context);
            cell.addView(icons[i], new LayoutParams(iconSize, iconSize));
            names[i] = new TextView(context);
            names[i].setSingleLine(true);
            names[i].setEllipsize(TextUtils.TruncateAt.END);
            names[i].setGravity(Gravity.CENTER_HORIZONTAL);
            names[i].setTextColor(Color.WHITE);
            cell.addView(names[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            cells[i] = cell;
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setListener(AppLaunchListener listener) {
        appLaunchListener = listener;
    }

    /**
     * Shows the row's label icon (header rows only) and its apps; empty cells are hidden and carry
     * no tag, so they can't be launched. The letters the last search matched are coloured.
     */
    public void bindRowAtPosition(AppRow row, int position) {
        container.setVisibility(VISIBLE);
        labelView.setImageDrawable(row.type == 1 ? row.icon : null);
        for (int i = 0; i < CELLS; i++) {
            SearchableAppInfo app = row.apps != null && i < row.apps.length ? row.apps[i] : null;
            cells[i].setTag(app);
            if (app == null) {
                cells[i].setVisibility(INVISIBLE);
                icons[i].setImageDrawable(null);
                names[i].setText(null);
                continue;
            }
            cells[i].setVisibility(VISIBLE);
            icons[i].setImageDrawable(app.drawable);
            SpannableString name = new SpannableString(app.searchName);
            if (app.matchIndexes != null) {
                for (Integer index : app.matchIndexes) {
                    if (index != null && index >= 0 && index < name.length()) {
                        name.setSpan(new ForegroundColorSpan(MATCH_COLOR), index, index + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            names[i].setText(name);
        }
    }

    /**
     * Shows or hides the separator line above the row.
     */
    public void setContainerVisibility(int visibility) {
        container.setVisibility(visibility);
    }
}
