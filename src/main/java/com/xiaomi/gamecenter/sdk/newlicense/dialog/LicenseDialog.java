package com.xiaomi.gamecenter.sdk.newlicense.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.newlicense.LicenseCallBack;

/**
 * The license dialog, built in code: it cannot be cancelled, and its one button asks the game to
 * close with the dialog type as the code.
 */
public class LicenseDialog extends Dialog {
    /** The message of each type: 0 no usable game center, 1 not purchased, 2 check failed, 3 no account. */
    public static final String[] MESSAGES = {
            "请安装或更新游戏中心后重新打开游戏",
            "您还没有购买本游戏，请在游戏中心购买后再玩",
            "购买验证失败，请稍后重新打开游戏",
            "请登录游戏中心账号后重新打开游戏"
    };

    public LicenseDialog(Context context, final int type, final LicenseCallBack callback) {
        super(context);
        // The back key and outside touches do not dismiss it; the button is the only way out.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels. Example: density 1.33 gives 21.28, truncated to 21 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        // A fixed id lets callers find the message with findViewById(android.R.id.message), as the
        // tests do.
        message.setId(android.R.id.message);
        // type must be 0 to 3, or this throws ArrayIndexOutOfBoundsException.
        message.setText(MESSAGES[type]);
        layout.addView(message);
        Button button = new Button(context);
        button.setText("退出游戏");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog window does not outlive an activity the game then
                // finishes.
                dismiss();
                callback.onFinishApp(type);
            }
        });
        layout.addView(button);
        setContentView(layout);
    }
}
