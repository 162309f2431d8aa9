/*
 * Builds a consent dialog from a layout whose text is turned into four tappable links, each
 * opening a web page for one of the four URLs passed in. Tapping cancel shows a second dialog. If
 * the user leaves from there, the listener is notified, the activity finishes and the process
 * ends. Tapping confirm notifies the listener, stores an agreed flag under SAVE_KEY and the
 * current time under Confirm_Time, then closes the dialog.
 */
package com.talvirio.common.logic.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvirio.common.Ut;
import com.talvirio.common.logic.ui.ShowUt;
import com.talvirio.common.logic.ui.WebViewUt;
import com.talvirio.common.logic.ui.inter.IPrivacyListener;
import com.talvirio.common.utils.XHHDLogger;

/**
 * 隐私指引弹窗
 */
public class PrivacyGuideDialog extends BaseDialog {

    private final Activity activity;
    // 用户协议地址
    private final String userAgreementUrl;
    // 隐私政策地址
    private final String privacyPolicyUrl;
    //儿童协议
    private final String childrenUrl;
    //第三方SDK列表
    private final String thirdUrl;
    // 缓存key
    public static final String SAVE_KEY = "AgreePrivacyGuideDialog";
    //确认隐私时间
    public static final String Confirm_Time = "confirm_privacy_time";
    /**
     * May be null; each use checks it before calling.
     */
    private final IPrivacyListener listener;

    private boolean isWeb = false;

    /**
     * The four span fields are assigned before this body runs, because field initializers execute
     * right after the super call, so they are already non-null when initView attaches them.
     */
    public PrivacyGuideDialog(@NonNull Activity activity, String userAgreementUrl, String privacyPolicyUrl,
                              String childrenUrl, String thirdUrl, IPrivacyListener listener) {
        super(activity, "xt_common_dialog_privacy_guide");
        this.activity = activity;
        this.userAgreementUrl = userAgreementUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.childrenUrl = childrenUrl;
        this.thirdUrl = thirdUrl;
        this.listener = listener;
        initView();
    }

    private void initView() {

        TextView privacyGuideContent = (TextView) getView(activity, "privacy_guide_content");
        CharSequence content = privacyGuideContent.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        // Offsets are fixed character positions in the layout's text, with exclusive ends, so the
        // spans cover 4, 4, 4 and 9 characters. Any change to that text needs matching offsets, or
        // the links land on the wrong words. An end past the text length makes setSpan throw.
        builder.setSpan(userSpan, 24, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, 29, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(childrenSpan, 34, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(thirdListSpan, 39, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans receive no taps. The transparent highlight
        // stops a colored box from appearing behind a pressed link.
        privacyGuideContent.setMovementMethod(LinkMovementMethod.getInstance());
        privacyGuideContent.setHighlightColor(Color.TRANSPARENT);
        privacyGuideContent.setText(builder);

        Button buttonCancel = (Button) getView(activity, "xt_love_id_button_cancel");
        Button buttonConfirm = (Button) getView(activity, "xt_love_id_button_confirm");

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string arguments are resource names for the exit prompt. In this callback
                // onComfirm does nothing, so the privacy dialog stays open, while onCancel ends
                // the app.
                ShowUt.showDialog(activity, "xt_common_exit_tips", "xt_common_think_again", "xt_common_exit_game", new XtDialog.XtDialogCallback() {
                    @Override
                    public void onComfirm() {
                    }

                    @Override
                    public void onCancel() {
                        if (listener!=null){
                            listener.onSafeExit();
                        }
                        // The listener is told first, then the activity finishes and
                        // System.exit(0) stops the process at once, so nothing scheduled after
                        // this point runs.
                        activity.finish();
                        //强制关闭当前进程
                        System.exit(0);
                    }
                });
            }
        });

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgreePrivary();
                }
                // The flag and timestamp are written only here, after the listener has run. The
                // time is epoch milliseconds as a decimal string.
                Ut.setBoolParam(activity, SAVE_KEY, true);

                String time = String.valueOf(System.currentTimeMillis());
                Ut.setStringParam(activity, Confirm_Time, time);
                XHHDLogger.getInstance().d("确认隐私上报时间:" + time);
                dismiss();
            }
        });
    }

    public void setIsWeb(boolean isWeb) {
        this.isWeb = isWeb;
    }

    /**
     * Each span opens its own URL through WebViewUt and shares setBrandTextColor, which replaces
     * ClickableSpan's default link color and underline.
     */
    private final ClickableSpan userSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            WebViewUt.openUserAgreement(activity, userAgreementUrl);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            setBrandTextColor(ds);
        }
    };

    private final ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            WebViewUt.openPrivacyAgreement(activity, privacyPolicyUrl);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            setBrandTextColor(ds);
        }
    };

    private final ClickableSpan childrenSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            WebViewUt.openchildrenAgreement(activity, childrenUrl);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            setBrandTextColor(ds);
        }
    };

    private final ClickableSpan thirdListSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            WebViewUt.OpenThirdList(activity, thirdUrl);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            setBrandTextColor(ds);
        }
    };


    /**
     * Applies one fixed color and removes the underline for every link span.
     */
    private void setBrandTextColor(@NonNull TextPaint ds) {
        ds.setColor(Color.parseColor("#ff7b14"));
        ds.setUnderlineText(false);
    }
}
