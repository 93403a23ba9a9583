package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker on the sticker layout. A new sticker shows as selected, with a border. Dragging it
 * moves and selects it; a touch that does not move is a tap and performs the view's click.
 */
public class StickerView extends FrameLayout {

  /** The picture of the sticker made last: the activity sets it right after the constructor. */
  public static ImageView contentImage;

  public ImageView imageView;
  public GradientDrawable border = new GradientDrawable();
  public int touchSlop;
  public float lastX;
  public float lastY;
  public boolean moved;

  public StickerView(Context context) {
    super(context);
    imageView = new ImageView(context);
    // Each new sticker overwrites this static, so it always refers to the newest sticker's
    // picture.
    contentImage = imageView;
    addView(imageView);
    setPadding(6, 6, 6, 6);
    border.setStroke(3, Color.CYAN);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    select();
  }

  public void select() {
    setBackground(border);
  }

  public void deselect() {
    setBackground(null);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Raw coordinates, since the view itself moves under the finger.
    float dx = event.getRawX() - lastX;
    float dy = event.getRawY() - lastY;
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        moved = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // Until the finger leaves the touch slop the gesture still counts as a tap; after that
        // even small moves drag.
        if (!moved && Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
          // Returns without updating lastX and lastY, so the first drag step covers the whole way
          // from the down point: down at (10,10), move to (60,70) shifts by 50 and 60.
          return true;
        }
        moved = true;
        setX(getX() + dx);
        setY(getY() + dy);
        select();
        break;
      case MotionEvent.ACTION_UP:
        if (!moved) {
          // A gesture that never passed the slop is a tap; a drag never clicks.
          performClick();
        }
        break;
    }
    lastX = event.getRawX();
    lastY = event.getRawY();
    return true;
  }
}
