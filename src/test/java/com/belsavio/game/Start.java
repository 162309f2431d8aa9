/*
 * Drives the game's main activity from the command line under Robolectric. It builds
 * DefaultActivity through its full launch lifecycle, then splits the -Dcalls property and runs
 * each call in turn: either a dialog or permission answer through Host, or a reflective call on a
 * public DefaultActivity method. After each call it drains the main looper twice around a short
 * sleep, so work posted from background threads lands before the next call. Finally it prints the
 * visible view tree, any dialog still showing, and every message logged under the Unity tag.
 */
package com.belsavio.game;

import static com.belsavio.utils.Host.answer;
import static com.belsavio.utils.Host.click;
import static com.belsavio.utils.Host.idle;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavio.utils.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * The game's start (see the README): launches DefaultActivity as Android does, runs the calls
 * given in -Dcalls (";" between calls, spaces between a method and its arguments, a key event given by its code; "ok" presses a
 * dialog's positive button, "grant"/"deny" answer the permission prompt), then prints the screen
 * and what Unity received.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        // With -Dcalls unset, the default "" splits to a single empty string, which the empty-word
        // check skips, so only the final screen is printed.
        for (String call : System.getProperty("calls", "").split(";")) {
            // Trimming first keeps a leading space from making words[0] empty, and " +" folds runs
            // of spaces, so "f  3" gives {"f", "3"}.
            String[] words = call.trim().split(" +");
            if (words[0].isEmpty()) continue;
            if (words[0].equals("ok")) click(DialogInterface.BUTTON_POSITIVE);
            else if (words[0].matches("grant|deny")) answer(activity, words[0].equals("grant"));
            else {
                // getMethods lists public methods, inherited ones included. Every method matching
                // both name and argument count is invoked, so two overloads with the same arity
                // would both run, and a call with no match runs nothing and prints nothing.
                for (Method method : DefaultActivity.class.getMethods()) {
                    if (!method.getName().equals(words[0]) || method.getParameterCount() != words.length - 1) continue;
                    Object[] args = new Object[words.length - 1];
                    for (int i = 0; i < args.length; i++) {
                        Class<?> type = method.getParameterTypes()[i];
                        // Each word is converted by the declared parameter type, so "m 7 true"
                        // against m(int, boolean) becomes {7, true}. Boolean.valueOf gives false
                        // for anything but "true" in any case, a bad int throws
                        // NumberFormatException, and any other type gets the raw String.
                        args[i] = type == int.class ? Integer.valueOf(words[i + 1])
                                : type == KeyEvent.class ? new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(words[i + 1]))
                                : type == boolean.class ? Boolean.valueOf(words[i + 1]) : words[i + 1];
                    }
                    // A void method prints "= null".
                    System.out.println("> " + call.trim() + " = " + method.invoke(activity, args));
                }
            }
            // The first idle runs tasks the call posted, the sleep lets threads it started post
            // back, and the second idle runs those.
            idle();
            Thread.sleep(200);
            idle();
        }
        System.out.println("Screen:");
        print(activity.getWindow().getDecorView(), "  ");
        // Only a dialog still showing is printed, so one dismissed by an "ok" click is left out.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("  dialog:");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "    ");
        }
        System.out.println("Unity received:");
        for (String message : Host.unity()) System.out.println("  " + message);
    }

    private static void print(View view, String indent) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Framework containers (android.* or com.android.*) are omitted, but their children still
        // print at the same indent, so the output is a flat list. Framework leaves such as a
        // TextView still print, with their text.
        if (!(view instanceof ViewGroup) || !view.getClass().getName().matches("(com\\.)?android\\..*")) {
            System.out.println(indent + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
