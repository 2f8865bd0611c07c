// Stand-in for NiceSpinner (org.angmarch.views), which is not served here: shows the chosen name;
// a tap opens a popup list of the names fed to it and reports the position picked.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private final List<String> items = new ArrayList<>();
    private int selectedIndex = -1;
    private OnSpinnerItemSelectedListener listener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    /** Fills the list with the names and shows the first one; no selection is reported. */
    public <T> void attachDataSource(List<T> list) {
        items.clear();
        for (T item : list) {
            items.add(String.valueOf(item));
        }
        selectedIndex = items.isEmpty() ? -1 : 0;
        setText(items.isEmpty() ? "" : items.get(0));
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }

    private void showDropDown() {
        if (items.isEmpty()) return;
        PopupMenu popup = new PopupMenu(getContext(), this);
        for (int i = 0; i < items.size(); i++) {
            popup.getMenu().add(Menu.NONE, i, i, items.get(i));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                selectedIndex = menuItem.getItemId();
                setText(items.get(selectedIndex));
                if (listener != null) {
                    listener.onItemSelected(NiceSpinner.this, NiceSpinner.this, selectedIndex, selectedIndex);
                }
                return true;
            }
        });
        popup.show();
    }
}
