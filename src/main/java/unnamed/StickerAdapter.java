/*
 * Serves a list of drawable ids to an adapter view, one picture cell per id, with the position
 * doubling as the item id.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The sticker Gallery's adapter: one ImageView for each sticker picture, in order. */
public class StickerAdapter extends BaseAdapter {

  public Context context;
  public Integer[] stickers;

  public StickerAdapter(Context context, Integer[] stickers) {
    this.context = context;
    this.stickers = stickers;
  }

  @Override
  public int getCount() {
    return stickers.length;
  }

  @Override
  public Object getItem(int position) {
    // Returns the boxed drawable id, not a view or bitmap.
    return stickers[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Reuses a recycled cell only when it is already an ImageView; the picture is reset for the
    // new position either way.
    ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
    imageView.setImageResource(stickers[position]);
    return imageView;
  }
}
