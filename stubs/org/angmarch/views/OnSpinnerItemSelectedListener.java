// Stand-in for NiceSpinner (org.angmarch.views), which is not served here: hears which position
// of the spinner's list was chosen.
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
