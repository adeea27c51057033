/*
 * Shows, full screen in a bare image view, the image the launching intent's data URL names, loaded
 * through NativeImages.
 */
package com.mellatec.webapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

public final class MainActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImageView image = new ImageView(this);
    setContentView(image);
    NativeImages.load(this, image, getIntent().getDataString());
  }
}
