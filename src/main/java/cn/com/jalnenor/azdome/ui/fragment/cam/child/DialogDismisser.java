/*
 * Positive-button listener that dismisses the same ConfirmDialog it was built for; of() is the
 * only way to create one.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child;

import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;

final class DialogDismisser implements ConfirmDialog.OnPositiveListener {
  private final ConfirmDialog dialog;

  private DialogDismisser(ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  static ConfirmDialog.OnPositiveListener of(ConfirmDialog dialog) {
    return new DialogDismisser(dialog);
  }

  @Override public void onPositiveClick() {
    dialog.dismiss();
  }
}
