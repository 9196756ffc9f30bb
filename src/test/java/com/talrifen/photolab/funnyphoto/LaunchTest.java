package com.talrifen.photolab.funnyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.talrifen.photolab.funnyphoto.splashexit.activity.FirstSplashActivity;
import com.talrifen.photolab.funnyphoto.splashexit.activity.SecondSplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void skipAppearsAfterTheSplashAndOpensTheMenu() {
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        View skip = splash.findViewById(R.id.btnSkip);
        assertTrue(skip.getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertEquals(SecondSplashActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
