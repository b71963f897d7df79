/*
 * Runs the app inside Robolectric on the host and prints what each screen shows. It resolves the
 * package's launch intent, builds and sets up that activity, and advances the main looper by two
 * simulated seconds. Then it dumps every visible non-empty text in the window, and in the latest
 * dialog if one is showing. The intent this screen started becomes the input of the next round,
 * for at most three screens, and the loop stops early when nothing was started.
 */
package com.torbetro.ujob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * 在宿主 Robolectric 里启动 app（README 的启动命令，不是测试）：按清单的启动 intent 打开
 * SplashActivity，API 指向 ujob.api.url，打印每个打开的界面和它显示的文字。
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int i = 0; i < 3 && intent != null; i++) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            // Advancing the looper clock runs messages delayed during setup, so a screen that
            // moves on after a delay has started its next activity before it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== 对话框");
                print(dialog.getWindow().getDecorView());
            }
            // Each round follows one started intent; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
