/*
 * Adapts a ConfirmDialog into a ConfirmListener whose onConfirm only dismisses that same dialog,
 * so a button can close it and do nothing else; create is the only way to build one.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;

final class DismissDialogListener implements ConfirmDialog.ConfirmListener {
    private final ConfirmDialog dialog;

    private DismissDialogListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    static ConfirmDialog.ConfirmListener create(ConfirmDialog dialog) {
        return new DismissDialogListener(dialog);
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }
}
