package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talrifen.photolab.funnyphoto.R;
import com.talrifen.photolab.funnyphoto.TestSupport;
import com.talrifen.photolab.funnyphoto.splashexit.activity.FirstSplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;
import standin.ArtFilterServer;

/**
 * Starts the app in Robolectric, its host here, with the stand-in servers up and the sample data
 * of stubs/data, lets the splash pass and writes a screenshot. Not part of the test run: the
 * README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // These paths are relative to the working directory, which has to be the project root.
        AdServer ads = new AdServer(TestSupport.port("tracking"), new File("stubs/data/settings.json"),
                new File("stubs/data/splash.json"), new File("stubs/data/exit.json"));
        ArtFilterServer art = TestSupport.artServer();
        try {
            TestSupport.setOnline(true);
            FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
            // Advances the main looper's clock by 4 s, running tasks posted with delays up to
            // then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            TestSupport.idleUntil(() -> !ads.tracked.isEmpty());
            // The skip button blinks; the shot shows it at full opacity.
            splash.findViewById(R.id.btnSkip).clearAnimation();
            View screen = splash.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            // The target folder has to exist; an earlier screenshot is overwritten.
            File file = new File("target/first-splash.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot of the started app: " + file);
        } finally {
            // Runs even when a step fails, so the ports are free for the next run.
            ads.stop();
            art.stop();
        }
    }
}
