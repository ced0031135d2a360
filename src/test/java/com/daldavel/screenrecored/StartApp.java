/*
 * Launches the app through AppHost and prints the main screen as an indented tree of texts and
 * checkbox states, then the titles of the options menu. It makes no assertions.
 */
package com.daldavel.screenrecored;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** Starts the app with Robolectric as its host and prints what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start();
        print((ViewGroup) host.activity.findViewById(android.R.id.content), "");
        Menu menu = new RoboMenu(host.activity);
        // onCreateOptionsMenu is called on a RoboMenu to collect the titles the activity adds.
        host.activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }
    }

    private static void print(ViewGroup group, String indent) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // CheckBox is tested before TextView because it extends it; in the other order
            // checkboxes would print without their state.
            if (v instanceof CheckBox) {
                System.out.println(indent + "[" + (((CheckBox) v).isChecked() ? "x" : " ") + "] " + ((CheckBox) v).getText());
            } else if (v instanceof TextView) {
                System.out.println(indent + ((TextView) v).getText());
            } else if (v instanceof ViewGroup) {
                // Groups that are not text views add one level of indentation per nesting step.
                print((ViewGroup) v, indent + "  ");
            }
        }
    }
}
