/*
 * Shows short toasts pinned to the top edge of the screen.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public abstract class ToastUtils {

    /**
     * strId is a string resource id, which Toast.makeText resolves to text.
     */
    public static void showToast(Context context, int strId) {
        Toast toast = Toast.makeText(context, strId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }

    public static void showToastText(Context context, String str, int offset_x, int offset_y) {
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }

}
