/*
 * Accessors a confirm dialog exposes for its top bar, title and confirm and cancel buttons.
 */
package ui.dialog;

import android.view.View;
import android.widget.TextView;

public interface ConfirmDialogView {
    View getTopBarView();

    TextView getTitleView();

    View getBtnConfirm();

    View getBtnCancel();
}
