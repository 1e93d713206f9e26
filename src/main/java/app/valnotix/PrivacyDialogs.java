package app.valnotix;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The notice shown when the server's policy blocks the app: one dialog over the current Activity,
 * with a link that opens the policy's page. Showing it ends the notice flow (noticeDone).
 */
class PrivacyDialogs {
    static final String MESSAGE = "当前应用的服务已受限，请查看详情。";
    static final String LINK = "查看详情";

    static void show() {
        Activity activity = AppRuntime.getInstance().getActivity();
        PolicyConfig policy = AppRuntime.getInstance().getPolicy();
        if (activity == null || activity.isFinishing() || policy == null) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setTitle("提示");
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(activity);
        message.setText(MESSAGE);
        TextView link = new TextView(activity);
        link.setText(LINK);
        link.setTextColor(Color.rgb(0x1a, 0x73, 0xe8));
        link.setPadding(0, padding, 0, 0);
        link.setOnClickListener(new DialogLinkListener(policy, activity, dialog));
        content.addView(message);
        content.addView(link);
        dialog.setContentView(content);
        dialog.show();
        AppRuntime.getInstance().setNoticeDone(true);
    }
}
