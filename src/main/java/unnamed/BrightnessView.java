package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Shows the photo scaled to fit the view, its aspect kept, with an adjustable brightness. */
public class BrightnessView extends ImageView {

  public BrightnessView(Context context, Bitmap bitmap) {
    super(context);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setScaleType(ScaleType.FIT_CENTER);
    setImageBitmap(bitmap);
  }

  /** Redraws the photo with value (-255 to 255) added to each of red, green and blue. */
  public void setBrightProgress(int value) {
    // Adds value to each of red, green and blue, with results clamped to 0..255, and leaves alpha
    // alone: grey 100 with value 50 draws 150.
    setColorFilter(new ColorMatrixColorFilter(new float[] {
            1, 0, 0, 0, value,
            0, 1, 0, 0, value,
            0, 0, 1, 0, value,
            0, 0, 0, 1, 0
    }));
  }
}
