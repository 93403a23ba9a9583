/*
 * Builds its whole layout in code, with the bars and buttons kept as public fields that callers
 * and tests can drive directly. Every bar reports to the dialog itself, which rebuilds the colour
 * from all three bars on each change, whether a finger or setProgress moved it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A dialog preset to a colour, with a preview swatch and red, green and blue seek bars. OK hands
 * the chosen colour to the listener; Cancel, or back, calls its onCancel.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

  public interface OnColorSelectedListener {
    void onColorSelected(ColorPickerDialog dialog, int color);

    void onCancel(ColorPickerDialog dialog);
  }

  /**
   * Starts as the preset, alpha included; the first bar change replaces it with an opaque
   * Color.rgb value.
   */
  public int color;
  public View swatch;
  public SeekBar redBar;
  public SeekBar greenBar;
  public SeekBar blueBar;
  public Button okButton;
  public Button cancelButton;

  public ColorPickerDialog(Context context, int color, final OnColorSelectedListener listener) {
    super(context);
    setTitle("Color");
    this.color = color;
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    // Padding and the swatch height of 80 are raw pixels, not density-scaled.
    layout.setPadding(16, 16, 16, 16);
    swatch = new View(context);
    swatch.setBackgroundColor(color);
    layout.addView(swatch, ViewGroup.LayoutParams.MATCH_PARENT, 80);
    redBar = addBar(layout, Color.red(color), Color.RED);
    greenBar = addBar(layout, Color.green(color), Color.GREEN);
    blueBar = addBar(layout, Color.blue(color), Color.BLUE);
    okButton = new Button(context);
    okButton.setText("OK");
    layout.addView(okButton);
    cancelButton = new Button(context);
    cancelButton.setText("Cancel");
    layout.addView(cancelButton);
    setContentView(layout);

    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onColorSelected(ColorPickerDialog.this, ColorPickerDialog.this.color);
        // dismiss does not fire the cancel listener, so a confirmed pick never also reaches
        // onCancel.
        dismiss();
      }
    });
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // cancel fires the listener set below, so the Cancel button and the back key both end in
        // onCancel.
        cancel();
      }
    });
    setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        listener.onCancel(ColorPickerDialog.this);
      }
    });
  }

  public SeekBar addBar(LinearLayout layout, int value, int tint) {
    SeekBar bar = new SeekBar(getContext());
    bar.setMax(255);
    // Progress is set before the listener is attached, so building a bar fires no callback;
    // otherwise onProgressChanged would read bars not yet created.
    bar.setProgress(value);
    bar.setProgressTintList(ColorStateList.valueOf(tint));
    bar.setOnSeekBarChangeListener(this);
    layout.addView(bar);
    return bar;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Example: a white preset gives bars 255, 255, 255; moving green and blue to 0 yields
    // Color.rgb(255, 0, 0), pure red.
    color = Color.rgb(redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
    swatch.setBackgroundColor(color);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
