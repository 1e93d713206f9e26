package app.valnotix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 弹框链接监听器类
 */
class DialogLinkListener implements View.OnClickListener {

  final PolicyConfig info;
  final Context context;
  final Dialog dialog;

  /**
   * Creates a click listener for dialog action buttons.
   *
   * @param info   configuration containing the destination URL
   * @param context Android context used to launch the intent
   * @param dialog the dialog instance to dismiss after action
   */
  DialogLinkListener(PolicyConfig info, Context context, Dialog dialog) {
    this.info = info;
    this.context = context;
    this.dialog = dialog;
  }

  /**
   * Opens the configured destination URL and dismisses the dialog.
   *
   * @param view the clicked view
   */
  @Override
  public void onClick(View view) {
    // Any failure, such as a null URL or no app to open it, is ignored so the dialog still closes.
    try {
      String url = info.getJumpUrl();
      Uri location = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_VIEW, location);
      // FLAG_ACTIVITY_NEW_TASK, needed when the context is not an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
    }

    dialog.dismiss();
  }
}
