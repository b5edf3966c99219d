package com.bravatro.assemble;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.MainActivity;

import backend.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as its host: starts the backend stand-in, launches MainActivity
 * as Android would (through MainApplication, created from the manifest) and prints what the
 * first screen shows.
 */
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The backend stand-in on a free port of this machine; the app reads its address from
        // the server_url property.
        StubServer server = StubServer.start(0);
        System.setProperty("server_url", server.url() + "/");
        System.out.println("Backend stand-in: " + server.url());
        Result result = new JUnitCore().run(FirstScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's looper threads never end on their own: end the host here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class FirstScreen {
        @Test
        public void show() throws InterruptedException {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The home tab shows once the backend has named the session's user and its lists came.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            System.out.println("Server: " + RuntimeData.getInstance().getAppConfig().serverUrl);
            System.out.println("Title: " + activity.getTitle());
            printTexts(activity.getWindow().getDecorView());
        }

        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.length() > 0) {
                    System.out.println("Text: " + text);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
