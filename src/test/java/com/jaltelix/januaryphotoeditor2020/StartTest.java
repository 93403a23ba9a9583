/*
 * Launches the editor the way a home screen would, resolving the launcher activity from the
 * manifest and optionally passing a "data" extra. The launched activity's frame picture is checked
 * by its corner pixel. After setup the main looper is idled, so the ad load's posted "No fill"
 * error has already raised its toast before the test reads it. PhotoEditActivityTest reuses launch
 * for every one of its tests.
 */
package com.jaltelix.januaryphotoeditor2020;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.january.august.photo.editor2020.photoeditor.januaryphotoeditor26.augustphotoeditor.dpmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The README's start command: launches the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

  /** Launches the activity that the manifest names as launcher, as Android does. */
  static gfphoto_PhotoEditActivity_jn launch(Integer data) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The package manager returns the intent for the activity the manifest marks as launcher.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (data != null) {
      intent.putExtra("data", data);
    }
    // The class comes from the intent, so the manifest, not this test, decides which activity
    // starts.
    Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup creates, starts, resumes and shows the activity; the cast fails if the launcher is any
    // other activity.
    gfphoto_PhotoEditActivity_jn activity = (gfphoto_PhotoEditActivity_jn) Robolectric.buildActivity(launcher, intent).setup().get();
    // Runs work posted during startup, such as the ad error callback.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  static int frameColor(gfphoto_PhotoEditActivity_jn activity) {
    ImageView frame = activity.findViewById(R.id.gpf_img_Image_jn);
    // The frame's top-left pixel is enough, since each frame's border is one flat colour.
    return ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(0, 0);
  }

  @Test
  public void startShowsTheChosenFrameAndReportsTheAdError() throws Exception {
    // Extra 4 selects frame_5.
    assertEquals(Color.rgb(160, 50, 200), frameColor(launch(4))); // frame_5
    assertEquals("Error loading ad: No fill", ShadowToast.getTextOfLatestToast());
    // Without the extra, frame_2 is shown.
    assertEquals(Color.rgb(40, 160, 60), frameColor(launch(null))); // frame_2
  }
}
