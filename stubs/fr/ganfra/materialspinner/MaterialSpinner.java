// Stand-in for MaterialSpinner (fr.ganfra.materialspinner), which is not served here: a Spinner
// that shows its hint (the layout's app:ms_hint) at position 0 before the items of the adapter it
// is given, so item i sits at position i + 1, and reports a chosen item to its listener at its
// position in that adapter (-1 for the hint).
package fr.ganfra.materialspinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

public class MaterialSpinner extends AppCompatSpinner {
    private CharSequence mHint = "";

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only ms_hint is read. The library's other ms_ attributes, such as underline, floating
        // label and error, are ignored, and unlike the library this stub draws no underline or
        // floating label.
        int attr = context.getResources().getIdentifier("ms_hint", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            CharSequence hint = a.getText(0);
            a.recycle();
            if (hint != null) mHint = hint;
        }
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(new HintAdapter(adapter));
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(parent, view, position - 1, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    /** Sets the padding of the spinner's own box. */
    public void setPaddingSafe(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    /** The given adapter's items after one hint row. */
    private class HintAdapter extends BaseAdapter {
        private final SpinnerAdapter mAdapter;

        HintAdapter(SpinnerAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? mHint : mAdapter.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : mAdapter.getItemId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) return hintView(parent, false);
            return mAdapter.getView(position - 1, convertView instanceof HintView ? null : convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (position == 0) return hintView(parent, true);
            return mAdapter.getDropDownView(position - 1, convertView instanceof HintView ? null : convertView, parent);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        private View hintView(ViewGroup parent, boolean dropDown) {
            HintView view = new HintView(parent.getContext());
            view.setText(mHint);
            view.setTextColor(Color.GRAY);
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            return view;
        }
    }

    private static class HintView extends TextView {
        HintView(Context context) {
            super(context);
        }
    }
}
