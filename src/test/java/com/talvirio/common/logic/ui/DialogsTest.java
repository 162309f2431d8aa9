/*
 * Shows the privacy guide and update dialogs on a Robolectric Activity and drives them through
 * their views, checking the links, the saved agreement, the exit path and the download intent.
 * setUp builds a fresh privacy dialog for each test, with four page URLs and a listener that
 * records agree or exit in heard. Views are found by resource name through getIdentifier in the
 * Activity's package.
 */
package com.talvirio.common.logic.ui;

import static com.belsavio.utils.Host.click;
import static com.belsavio.utils.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvirio.common.logic.ui.dialog.PrivacyGuideDialog;
import com.talvirio.common.logic.ui.dialog.UpdateDialog;
import com.talvirio.common.logic.ui.inter.IPrivacyListener;

import com.belsavio.utils.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<>();
    private PrivacyGuideDialog privacy;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        privacy = new PrivacyGuideDialog(activity, "https://g.test/user", "https://g.test/privacy",
                "https://g.test/children", "https://g.test/third", new IPrivacyListener() {
            public void onAgreePrivary() {
                heard.add("agree");
            }

            public void onSafeExit() {
                heard.add("exit");
            }
        });
        privacy.show();
    }

    private TextView view(Dialog dialog, String name) {
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void privacyLinksOpenTheirPagesAndConfirmSavesTheAgreement() {
        TextView content = view(privacy, "privacy_guide_content");
        Spanned text = (Spanned) content.getText();
        // The guide text must hold four clickable links; each click opens a dialog whose content
        // view's first child is a WebView, and the test records the link text together with the
        // URL that view loaded.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(4, links.length);
        List<String> opened = new ArrayList<>();
        for (ClickableSpan link : links) {
            opened.add(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
            link.onClick(content);
            WebView web = (WebView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            opened.add(shadowOf(web).getLastLoadedUrl());
        }
        // The links appear in this order: User, Data, Kids and 3rd-party, each opening its own
        // URL.
        assertEquals(Arrays.asList("User", "https://g.test/user", "Data", "https://g.test/privacy", "Kids",
                "https://g.test/children", "3rd-party", "https://g.test/third"), opened);

        // Confirming notifies agree once, closes the dialog, and saves to xt_sdk the agreement
        // flag and the confirm time as a string holding a positive number.
        view(privacy, "xt_love_id_button_confirm").performClick();
        assertEquals(List.of("agree"), heard);
        assertFalse(privacy.isShowing());
        android.content.SharedPreferences saved = activity.getSharedPreferences("xt_sdk", 0);
        assertTrue(saved.getBoolean(PrivacyGuideDialog.SAVE_KEY, false));
        assertTrue(Long.parseLong(saved.getString(PrivacyGuideDialog.Confirm_Time, "0")) > 0);
    }

    @Test
    public void refusingAsksAgainAndExitLeavesTheGame() {
        // Cancelling asks again in an alert; its positive button leaves the guide open and tells
        // the listener nothing.
        view(privacy, "xt_love_id_button_cancel").performClick();
        assertEquals("Without your agreement the game cannot start. Exit the game?",
                shadowOf(com.belsavio.utils.Host.dialog()).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(heard.isEmpty());

        // A second cancel followed by the negative button takes the exit path with status 0, tells
        // the listener exit and finishes the Activity.
        view(privacy, "xt_love_id_button_cancel").performClick();
        assertEquals(0, Host.clickExpectingExit(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(List.of("exit"), heard);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateDialogShowsTheLogAndOpensTheDownload() {
        // The update dialog shows the log text, and its button starts a VIEW intent on the package
        // URL.
        UpdateDialog update = new UpdateDialog(activity, "1. New hero", "https://g.test/game.apk");
        update.show();
        assertEquals("1. New hero", view(update, "tv_update_centent").getText().toString());
        view(update, "btn_update").performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://g.test/game.apk", download.getDataString());
        idle();
    }
}
