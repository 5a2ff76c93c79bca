/*
 * Drives the app start against the stub server. It resolves the launcher intent, runs the splash
 * activity until it has stored the welcome image in its preferences, then advances the main looper
 * so the splash starts the main activity and finishes. The main activity is then built from that
 * very intent and its home tab is checked. Finally its decor view is walked for visible text and
 * drawn into a PNG. Native graphics mode is what makes the drawing produce real pixels rather than
 * an empty bitmap.
 */
package com.mellavan.mssclient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellavan.mssclient.activity.MainActivity;
import com.mellavan.mssclient.activity.WelcomeAcivity;
import com.mellavan.mssclient.activity.fragment.MainHomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.fragment;

/**
 * The start, as the README runs it: the launcher intent opens the splash screen, which fetches the
 * welcome image's version and list from the server and goes on to the main tab screen. Prints the
 * screen reached and writes a picture of it to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void launcherLeadsThroughTheSplashToTheHomeTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage returns null when no activity is registered for the launcher,
        // so this line also fails in that case.
        assertEquals(WelcomeAcivity.class.getName(), launch.getComponent().getClassName());

        final WelcomeAcivity welcome = Robolectric.buildActivity(WelcomeAcivity.class, launch).setup().get();
        final SharedPreferences prefs = welcome.getSharedPreferences("WelecomVersion", Context.MODE_PRIVATE);
        // Polls until the splash has stored an image path under welImage; only then are the stored
        // version and path compared with the store.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.getString("welImage", null) != null;
            }
        });
        // The stored version must equal the one the stub store keeps for "welcome"; the default of
        // 0 means a missing entry fails unless the store also holds 0.
        assertEquals(server.store().version("welcome"), prefs.getInt("welVersion", 0));
        assertTrue(prefs.getString("welImage", "").endsWith("android.png"));

        // Two seconds of looper time lets delayed work from the splash run. The started intent is
        // only recorded by the shadow, not launched, so MainActivity is built from it by hand
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(fragment(main, MainHomeFragment.class).isHidden());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collectTexts(screen, texts);
        System.out.println("Screen: " + main.getClass().getName());
        System.out.println("Texts: " + texts);
        // Passing the collected list as the message shows every text found if "首页" is missing.
        assertTrue(texts.toString(), texts.contains("首页"));

        // The bitmap takes the decor view's laid-out size. PNG is lossless, so the quality
        // argument of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that collects the non-empty text of visible views. A view that is not
     * VISIBLE is skipped with its whole subtree, so text inside a hidden tab never counts. Only
     * each view's own visibility flag is checked, so views that are laid out off-screen still
     * count.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
