/*
 * Shows an update notice with caller-supplied text and a single button that opens the given URL
 * through an ACTION_VIEW intent, letting the system pick an app that can handle it.
 */
package com.talvirio.common.logic.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvirio.common.utils.StringUtil;

public class UpdateDialog extends BaseDialog {

    private TextView tvContent;
    private Button btnUpdate;

    public UpdateDialog(@NonNull Context context, String content, String url) {
        super(context, "xt_common_dialog_update");
        initView();
        // initView must run first, because initData uses the views it finds.
        initData(content,url);
    }

    private void initView() {
        tvContent = (TextView) getView("tv_update_centent");
        btnUpdate = (Button) getView("btn_update");
    }

    private void initData(String content, final String url) {
        // Empty content leaves the layout's own text and no scrolling. Otherwise the given text is
        // shown and can scroll inside the view.
        if (!StringUtil.isStringEmpty(content)) {
            tvContent.setText(content);
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转浏览器或应用商店
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }
        });
    }
}
