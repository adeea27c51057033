/*
 * Loads remote images into ImageViews without blocking the UI thread. `absolute` resolves a value
 * to a full URL on a fixed origin. `load` tags the view with that URL, shows a gray placeholder,
 * and fetches and decodes the bitmap on a shared four-thread pool. It then posts the result to the
 * UI thread, which applies it only if the view's tag still matches.
 */
package com.mellatec.webapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NativeImages {
  private static final String ORIGIN = "https://mall.example";
  private static final ExecutorService IO = Executors.newFixedThreadPool(4);

  private NativeImages() {}

  public static String absolute(String value) {
    if (value == null || value.trim().isEmpty()) return "";
    String v = value.trim();
    if (v.startsWith("http://") || v.startsWith("https://")) return v;
    return ORIGIN + (v.startsWith("/") ? v : "/" + v);
  }

  public static void load(Activity activity, ImageView view, String value) {
    final String target = absolute(value);
    // The tag is set before fetching so the UI-thread check can detect that the view was
    // reassigned.
    view.setTag(target);
    view.setImageDrawable(new ColorDrawable(Color.rgb(242, 244, 247)));
    if (target.isEmpty()) return;

    IO.execute(() -> {
      Bitmap bitmap = null;
      HttpURLConnection connection = null;
      try {
        connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setConnectTimeout(12000);
        connection.setReadTimeout(18000);
        connection.setRequestProperty("User-Agent", "ExampleShop-Native-Android/7.2.0");
        try (InputStream in = connection.getInputStream()) {
          bitmap = BitmapFactory.decodeStream(in);
        }
      } catch (Exception ignored) {
      } finally {
        if (connection != null) connection.disconnect();
      }
      // Any failure leaves bitmap null, so the placeholder stays.
      final Bitmap result = bitmap;
      activity.runOnUiThread(() -> {
        // The view may have been recycled for another image meanwhile.
        if (!target.equals(view.getTag())) return;
        if (result != null) view.setImageBitmap(result);
      });
    });
  }
}
