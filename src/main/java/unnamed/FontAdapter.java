package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The text dialog's font grid: one cell for each font file, in the order given, so that the
 * tapped position indexes the same array. Each cell shows a sample in that font.
 */
public class FontAdapter extends BaseAdapter {

  public Context context;
  public String[] fontFiles;

  public FontAdapter(Context context, String[] fontFiles) {
    this.context = context;
    this.fontFiles = fontFiles;
  }

  @Override
  public int getCount() {
    return fontFiles.length;
  }

  @Override
  public Object getItem(int position) {
    return fontFiles[position];
  }

  @Override
  public long getItemId(int position) {
    // The id is the position, so the tapped id also indexes fontFiles.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A reused cell keeps its old font until the typeface is set below, so every property is set
    // on each call.
    TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
    textView.setText("Abc");
    textView.setTextSize(24);
    textView.setTextColor(Color.BLACK);
    textView.setGravity(Gravity.CENTER);
    textView.setPadding(8, 8, 8, 8);
    // The font file is read from assets each time a cell is bound.
    textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFiles[position]));
    return textView;
  }
}
