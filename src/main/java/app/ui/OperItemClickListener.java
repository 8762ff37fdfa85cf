/*
 * Item click callback taking the same parameters as AdapterView.OnItemClickListener.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

public interface OperItemClickListener {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
