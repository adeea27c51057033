/*
 * Tests NativeImages under Robolectric against a local HTTP server whose request path sets the
 * image size and the reply delay. Each test drives the main looper with shown, then reads back the
 * drawable to tell a loaded image, by its size, from the grey placeholder.
 */
package com.mellatec.webapp;

import static com.mellatec.webapp.NativeImages.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;
import java.util.concurrent.locks.LockSupport;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NativeImagesTest {
  static HttpServer server;

  // "/W/H" is a WxH PNG sent after W * 50 ms, any other path a 404.
  static String url(String path) throws Exception {
    // Started once and shared by every test; port 0 lets the system pick a free port, which url
    // then reads back.
    if (server == null) {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      // Each exchange runs on its own thread, so a slow response does not hold back a later
      // request's faster one.
      server.setExecutor(r -> new Thread(r).start());
      server.createContext("/", ex -> {
        String[] p = ex.getRequestURI().getPath().split("/");
        // For example "/404" splits into "" and "404", only two parts, so it gets a 404 with no
        // body.
        if (p.length < 3) ex.sendResponseHeaders(404, -1);
        else {
          LockSupport.parkNanos(Integer.parseInt(p[1]) * 50_000_000L);
          ex.sendResponseHeaders(200, 0);
          BufferedImage png = new BufferedImage(Integer.parseInt(p[1]), Integer.parseInt(p[2]), 1);
          ImageIO.write(png, "png", ex.getResponseBody());
        }
        ex.close();
      });
      server.start();
    }
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  // Idles the main looper for ms; then the image's size, or "grey" for the placeholder.
  static String shown(ImageView view, int ms) {
    // With ms 0 the loop never idles, so only what load set synchronously is seen.
    for (int i = 0; i < ms; i += 20, LockSupport.parkNanos(20_000_000))
      shadowOf(Looper.getMainLooper()).idle();
    var d = view.getDrawable();
    if (d instanceof ColorDrawable c) return c.getColor() == 0xFFF2F4F7 ? "grey" : "?";
    return d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
  }

  @Test
  public void launchShowsTheImageThatTheIntentNames() throws Exception {
    Intent intent = Intent.parseUri(url("/6/7"), 0);
    Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    assertEquals("6x7", shown((ImageView) shadowOf(main).getContentView(), 4000));
  }

  @Test
  public void absoluteUrls() {
    assertEquals("", absolute(null) + absolute(" "));
    assertEquals("http://a/b", absolute(" http://a/b "));
    assertEquals("https://a/b", absolute("https://a/b\n"));
    assertEquals("https://mall.example/img/a.png", absolute("img/a.png"));
    assertEquals(absolute("img/a.png"), absolute("/img/a.png"));
  }

  @Test
  public void loadKeepsThePlaceholderUntilTheLatestUrlsImageComes() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    ImageView view = new ImageView(activity);
    load(activity, view, " ");
    // The tag holds absolute of the given URL, here empty for a blank one.
    assertEquals("", view.getTag());
    assertEquals("grey", shown(view, 0));
    load(activity, view, url("/404"));
    assertEquals(url("/404"), view.getTag());
    assertEquals("grey", shown(view, 1000));
    // 9x9 arrives after 450 ms and 4x2 after 200 ms, so the older request answers last and must
    // not replace the latest URL's image.
    load(activity, view, url("/9/9"));
    load(activity, view, url("/4/2"));
    assertEquals("4x2", shown(view, 4000));
  }
}
