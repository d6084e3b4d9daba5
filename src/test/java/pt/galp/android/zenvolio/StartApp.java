package pt.galp.android.zenvolio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the app from its launcher against the stand-in backend,
 * followed while it moves on by itself; prints the screen reached and draws it to
 * target/start-screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.launch();
        host.follow(3000, 60000);
        System.out.println(host.describe());
        host.screenshot("target/start-screen.png");
        System.out.println("Screen drawn to target/start-screen.png");
    }
}
