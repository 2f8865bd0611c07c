// Stand-in for FancyButtons (mehdi.sakout.fancybuttons), which is not served here: a clickable row of
// an icon (a drawable or a font-icon text) and a text, with normal, focus and disabled colours.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out an image icon, a font-icon text and a label in one horizontal row, each hidden until it
 * is set, and rebuilds a state-list background and the text colours after every colour setter.
 * Unlike FancyButtons, whose layouts set text, colours and icons through its own fb_ attributes,
 * this stub reads only android:text from a layout.
 */
public class FancyButton extends LinearLayout {
    private final ImageView mIconView;
    private final TextView mFontIconView;
    private final TextView mTextView;
    private int mBackgroundColor = 0xFF9E9E9E;
    private int mFocusBackgroundColor = 0xFFBDBDBD;
    private int mDisableBackgroundColor = 0xFFE0E0E0;
    private int mTextColor = 0xFFFFFFFF;
    private int mDisableTextColor = 0xFF757575;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mIconView = new ImageView(context);
        mIconView.setVisibility(GONE);
        mFontIconView = new TextView(context);
        mFontIconView.setVisibility(GONE);
        mFontIconView.setPadding(0, 0, pad / 2, 0);
        mTextView = new TextView(context);
        mTextView.setVisibility(GONE);
        addView(mIconView);
        addView(mFontIconView);
        addView(mTextView);
        applyColors();
        // A layout may give the text (android:text).
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        if (text != null) setText(text.toString());
    }

    public void setText(String text) {
        mTextView.setText(text);
        mTextView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public void setTextAllCaps(boolean allCaps) {
        mTextView.setAllCaps(allCaps);
    }

    public void setTextColor(int color) {
        mTextColor = color;
        applyColors();
    }

    public void setDisableTextColor(int color) {
        mDisableTextColor = color;
        applyColors();
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        applyColors();
    }

    public void setFocusBackgroundColor(int color) {
        mFocusBackgroundColor = color;
        applyColors();
    }

    public void setDisableBackgroundColor(int color) {
        mDisableBackgroundColor = color;
        applyColors();
    }

    /** A font-icon: the icon's text (a glyph of the button's font). */
    public void setIconResource(String fontIcon) {
        mFontIconView.setText(fontIcon);
        mFontIconView.setVisibility(VISIBLE);
        mIconView.setVisibility(GONE);
    }

    public void setIconResource(Drawable drawable) {
        mIconView.setImageDrawable(drawable);
        mIconView.setVisibility(VISIBLE);
        mFontIconView.setVisibility(GONE);
    }

    private void applyColors() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(mDisableBackgroundColor));
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mFocusBackgroundColor));
        background.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(mFocusBackgroundColor));
        background.addState(new int[]{}, new ColorDrawable(mBackgroundColor));
        setBackground(background);
        ColorStateList textColors = new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {}}, new int[]{mDisableTextColor, mTextColor});
        mTextView.setTextColor(textColors);
        mFontIconView.setTextColor(textColors);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(enabled);
        }
    }
}
