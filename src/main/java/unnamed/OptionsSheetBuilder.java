/*
 * Chained setters record settings, prepare creates an empty menu, addItem fills it in call order,
 * and build turns the menu into a titled view tree inside a new OptionsSheet. The calls must come
 * in the order prepare, addItem, build, because the menu stays null until prepare runs. Calling
 * prepare again drops every earlier item. Each build makes a fresh sheet from the current
 * settings, so one builder can produce several sheets.
 */
package unnamed;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a bottom sheet of options: a title and one row per item, in a column for type 0 and in a
 * row otherwise. A tap on an item tells the listener and closes the sheet.
 */
public class OptionsSheetBuilder {
    private final Context context;
    private final int styleRes;
    private int type;
    private boolean cancelable;
    /**
     * Text color of every item row; left unset it is 0, which is a fully transparent color.
     */
    private int accentColor;
    /**
     * String resource shown as the title; build passes it to setText, so it should be set before
     * build.
     */
    private int titleRes;
    private OnItemSelectedListener listener;
    /**
     * Holds the items between prepare and build; its insertion order becomes the on-screen order.
     */
    private MenuBuilder menu;

    public interface OnItemSelectedListener {
        void onItemSelected(MenuItem item);
    }

    public OptionsSheetBuilder(Context context, int styleRes) {
        this.context = context;
        this.styleRes = styleRes;
    }

    public OptionsSheetBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public OptionsSheetBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public OptionsSheetBuilder setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        return this;
    }

    public OptionsSheetBuilder setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public OptionsSheetBuilder setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public OptionsSheetBuilder prepare() {
        menu = new MenuBuilder(context);
        return this;
    }

    public OptionsSheetBuilder addItem(int id, int titleRes, android.graphics.drawable.Drawable icon) {
        // The order argument is the current size, so items keep the order they were added in; for
        // example, the third call gets order 2.
        menu.add(0, id, menu.size(), titleRes).setIcon(icon);
        return this;
    }

    public OptionsSheet build() {
        OptionsSheet sheet = new OptionsSheet(context, styleRes);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(titleRes);
        // These paddings are raw pixels, so their size on screen changes with display density.
        title.setPadding(32, 32, 32, 16);
        layout.addView(title);
        LinearLayout items = new LinearLayout(context);
        items.setOrientation(type == 0 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextColor(accentColor);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(24);
            row.setPadding(32, 24, 32, 24);
            // The sheet is dismissed before the listener runs, so whatever the listener opens
            // appears after this sheet has started closing. Each lambda captures its own loop
            // item.
            row.setOnClickListener(view -> {
                sheet.dismiss();
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            });
            items.addView(row);
        }
        layout.addView(items);
        sheet.setContentView(layout);
        // The field defaults to false, so unless setCancelable(true) was called, the back key
        // doesn't cancel the sheet.
        sheet.setCancelable(cancelable);
        return sheet;
    }
}
