/*
 * Dialog base that finds its layout and views by resource name, through getIdentifier in the
 * package of a context. The constructor drops the title before setContentView, which Android
 * requires. It also makes the dialog non-cancelable, so neither back nor an outside touch closes
 * it.
 */
package com.talvirio.common.logic.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog whose layout and views are found by resource name.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, String layoutName) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(context.getResources().getIdentifier(layoutName, "layout", context.getPackageName()));
    }

    public View getView(String idName) {
        return findViewById(getContext().getResources().getIdentifier(idName, "id", getContext().getPackageName()));
    }

    /**
     * Resolves the id in the given activity's resources and package instead of the dialog's
     * context.
     */
    public View getView(Activity activity, String idName) {
        return findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }
}
