/*
 * Runs a photo editing screen: the user picks a photo, which is copied to a temp file, decoded and
 * shown in a BrightnessView over a frame chosen by the launching intent. The user can then add
 * image stickers or text drawn to a bitmap, change brightness, and save or share the composed
 * layout. The editor method routes toolbar clicks, and every tool except picking a photo does
 * nothing useful until bitmap is non-null. The bitmap, textColor and nextViewId fields are shared
 * by the dialogs, listeners and sticker builders. Saving and sharing both snapshot saveLayout
 * through its drawing cache, and an interstitial ad is requested in onCreate and shown as soon as
 * it loads.
 */
package com.jaltelix.januaryphotoeditor2020;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.january.august.photo.editor2020.photoeditor.januaryphotoeditor26.augustphotoeditor.dpmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AppConfig;
import unnamed.StickerAdapter;
import unnamed.FontAdapter;
import unnamed.StickerView;
import unnamed.BrightnessView;
import unnamed.ColorPickerDialog;

/**
 * Most view fields are looked up once in onCreate and reused by every handler; textEdit and
 * colorButton are set again each time the text dialog opens.
 */
public class gfphoto_PhotoEditActivity_jn extends Activity {

    /**
     * Photo decoded from tempPhotoFile; editor treats null as no photo yet and turns away the
     * sticker, brightness, text, save and share tools.
     */
    public Bitmap bitmap;
    public InterstitialAd interstitialAd;
    public Button colorButton;
    /**
     * Colour for new text stickers; openColorPicker updates it and showTextDialog seeds the edit
     * box with it, so a chosen colour carries over to later dialogs.
     */
    public int textColor = Color.WHITE;
    public BrightnessView brightnessView;
    /**
     * Read from the "data" extra and used directly as an index into frameDrawables, so it must lie
     * between 0 and 9.
     */
    public int frameIndex;
    /**
     * Holds the raw bytes of the last picked photo; onCreate places it on external storage when
     * mounted, else in app files.
     */
    public File tempPhotoFile;
    public EditText textEdit;
    public ImageView imageView;
    public Gallery stickerGallery;
    public RelativeLayout imageContainer;
    public RelativeLayout saveLayout;
    public RelativeLayout brightnessLayout;
    public SeekBar brightnessSeekBar;
    public RelativeLayout stickerLayout;
    /**
     * Each new sticker takes this value as its view id and increments it, so stickers get 1000,
     * 1001, 1002 and so on.
     */
    public int nextViewId = 1000;

  /**
   * Asset names of the fonts; FontAdapter is built from this array, so a position tapped in the
   * font grid indexes it directly.
   */
  public String[] fontFiles = {
          "f.ttf",
          "b.ttf",
          "c.ttf",
          "n.OTF",
          "o.TTF",
          "j.TTF",
          "e.TTF",
          "g.TTF",
          "h.TTF",
          "k.TTF",
          "m.TTF",
          "d.TTF",
          "l.TTF",
          "a.ttf"
  };

  public Integer[] frameDrawables = {
          R.drawable.frame_1,
          R.drawable.frame_2,
          R.drawable.frame_3,
          R.drawable.frame_4,
          R.drawable.frame_5,
          R.drawable.frame_6,
          R.drawable.frame_7,
          R.drawable.frame_8,
          R.drawable.frame_9,
          R.drawable.frame_10
  };

  /**
   * Forwards to addTextSticker unchanged; the font grid listener calls it with the tapped position
   * as fontNo.
   */
  public static void addTextStickerFor(gfphoto_PhotoEditActivity_jn photoEditActivity, String text, int fontNo) {
        photoEditActivity.addTextSticker(text, fontNo);
    }

  /**
   * Copies in 1024-byte chunks until read returns -1; empty input writes nothing, and neither
   * stream is closed here, so the caller owns both.
   */
  public static void copyStream(InputStream input, OutputStream output)
  throws IOException
  {
    byte[] buffer = new byte[1024];
    int bytesRead;
    while ((bytesRead = input.read(buffer)) != -1)
    {
      output.write(buffer, 0, bytesRead);
    }
  }

  /**
   * Renders text at 100px in the chosen font and colour onto a bitmap just large enough for it,
   * then adds it to stickerLayout as a new StickerView. Any failure, such as createBitmap
   * rejecting a zero width, is caught and no sticker is added.
   */
  public final void addTextSticker(String text, int fontNo) {
    try {
      Typeface tf = Typeface.createFromAsset(getAssets(), fontFiles[fontNo]);
          Paint paint = new Paint();
          paint.setTextSize(100);
          paint.setTypeface(tf);
          paint.setTextAlign(Paint.Align.LEFT);
          paint.setColor(this.textColor);
          int textWidth = (int) (paint.measureText(text) + 0.5f);
          // With an ascent of -92.8 and a descent of 24.4, textHeight becomes 93 and height
          // becomes (int)(24.4 + 93 + 50) = 167.
          float textHeight = (int) ((-paint.ascent()) + 0.5f);
          // 50px of extra room below the text baseline and descent
          int height = (int) (paint.descent() + textHeight + 50.0f);
          Bitmap image = Bitmap.createBitmap(textWidth, height,
                  Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(image);

          // Drawing at y = textHeight puts the baseline one rounded ascent below the top, so the
          // tallest glyphs start at row 0.
          canvas.drawText(text, 0, textHeight, paint);
          BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(),
                  image);

          // The sticker container may be hidden, so it is shown before the first sticker goes into
          // it.
          if(stickerLayout.getVisibility() == View.GONE) {
            stickerLayout.setVisibility(View.VISIBLE);
          }
            StickerView stickerView = new StickerView(this);
            // The drawable goes through the static contentImage field right after the new view is
            // built, before the view joins the layout.
            StickerView.contentImage.setImageDrawable(bmpDrawable);
            stickerLayout.addView(stickerView);
            stickerView.setId(nextViewId ++);
            // Tapping any sticker clears every selection and closes the sticker gallery and
            // brightness panel.
            stickerView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                clearStickerSelection();
                stickerGallery.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
              }
            });
        } catch (Exception e) {
        }
  }

  
    /**
     * Builds a fresh adapter over AppConfig.STICKERS each time the gallery opens; every tap adds a
     * new sticker, so tapping one item twice adds two copies.
     */
    public final void showStickerGallery() {

      StickerAdapter adapter = new StickerAdapter(this, AppConfig.STICKERS);
      stickerGallery.setAdapter(adapter);
      stickerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

          if(stickerLayout.getVisibility() == View.GONE) {
            stickerLayout.setVisibility(View.VISIBLE);
          }
            StickerView stickerView = new StickerView(gfphoto_PhotoEditActivity_jn.this);
            // The tapped position indexes the same array the adapter was built from, so it stays
            // in range.
            StickerView.contentImage.setImageResource(AppConfig.STICKERS[position]);
            stickerLayout.addView(stickerView);
            stickerView.setId(nextViewId ++);
            stickerView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                clearStickerSelection();
                stickerGallery.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
              }
            });
        }
      });
    }

  /**
   * Opens a translucent dialog with a text box, a colour button and a font grid; choosing a font
   * both makes the sticker and closes the dialog.
   */
  public final void showTextDialog() {

    try {
      final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
      dialog.setCancelable(true);
      dialog.setContentView(R.layout.gf_textstabs_textdialog_jn);
      textEdit = dialog.findViewById(R.id.gf_Edit_Textphoto_jn);
      colorButton = dialog.findViewById(R.id.gf_Text_Colorphoto);
      textEdit.setTextColor(textColor);
      colorButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openColorPicker();
        }
      });
      FontAdapter fontAdapter = new FontAdapter(this, fontFiles);
      GridView fontGrid = dialog.findViewById(R.id.gf_List_item11photo);
      fontGrid.setAdapter(fontAdapter);
      fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
          // With an empty box only a toast appears, but the dialog still closes below.
          if (textEdit.getText().toString().equals("")) {
            Toast.makeText(gfphoto_PhotoEditActivity_jn.this, "Add Text", Toast.LENGTH_SHORT).show();
          } else {
              addTextStickerFor(gfphoto_PhotoEditActivity_jn.this, textEdit.getText().toString(), position);
          }
          if(stickerLayout.getVisibility() == View.GONE) {
            stickerLayout.setVisibility(View.VISIBLE);
          }
          dialog.cancel();
        }

      });
      dialog.show();
    } catch (Exception e) {

    }
  }

    /**
     * A chosen colour applies at once to the edit box and to textColor, so later stickers use it;
     * cancelling leaves the previous colour.
     */
    public void openColorPicker() {

      ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this,
              textColor,
              new ColorPickerDialog.OnColorSelectedListener() {

        @Override
        public void onColorSelected(ColorPickerDialog dialog, int color) {
          textEdit.setTextColor(color);
          textColor = color;
        }

        @Override
        public void onCancel(ColorPickerDialog dialog) {
          // cancel was selected by the user
        }
      });
      colorPickerDialog.show();
    }

  /**
   * Click handler for the toolbar; every branch first hides the other open panels so at most one
   * tool panel shows at a time.
   */
  public void editor(View v) {
    switch (v.getId()) {
      case R.id.gf_gallaryphoto:
        brightnessLayout.setVisibility(View.GONE);
        stickerGallery.setVisibility(View.GONE);
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        // Request code 1 is the one onActivityResult decodes as a picked photo.
        startActivityForResult(pickPhoto, 1);
        break;
      case R.id.gf_img_sticker_jn:
        if (bitmap != null) {
          clearStickerSelection();
          // Pressing the sticker button again while the gallery shows simply hides it.
          if (stickerGallery.getVisibility() == View.GONE) {
            showStickerGallery();
            stickerGallery.setVisibility(View.VISIBLE);
            brightnessLayout.setVisibility(View.GONE);
          } else {
            stickerGallery.setVisibility(View.GONE);
          }
        } else {
          Toast.makeText(getApplicationContext(), "select Image", Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.gf_img_Brightphoto_jn:
        if (bitmap != null) {
          clearStickerSelection();
          stickerGallery.setVisibility(View.GONE);
          if (brightnessLayout.getVisibility() == View.GONE) {
            brightnessLayout.setVisibility(View.VISIBLE);
          } else {
            brightnessLayout.setVisibility(View.GONE);
          }
        } else {
          Toast.makeText(getApplicationContext(), "select Image", Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.gf_img_textsphoto:
        if (bitmap != null) {
          clearStickerSelection();
          brightnessLayout.setVisibility(View.GONE);
          stickerGallery.setVisibility(View.GONE);
          // The gallery was hidden just above, so this branch opens the text dialog whenever a
          // photo is loaded.
          if (stickerGallery.getVisibility() == View.GONE) {
            showTextDialog();
          } else {
            Toast.makeText(getApplicationContext(), "Select Image", Toast.LENGTH_SHORT).show();
          }
        }
        break;
      case R.id.gf_img_Save2photo_jn:
        brightnessLayout.setVisibility(View.GONE);
        stickerGallery.setVisibility(View.GONE);
        clearStickerSelection();
        if (bitmap != null) {
          saveImage();
        } else {
          Toast.makeText(getApplicationContext(), "select Image", Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.gf_imge_Share1photo_jn:
        brightnessLayout.setVisibility(View.GONE);
        stickerGallery.setVisibility(View.GONE);
        clearStickerSelection();
        if (bitmap != null) {
          shareImage();
        } else {
          Toast.makeText(getApplicationContext(), "select Image", Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }

  /**
   * Only StickerView children are deselected; other children of stickerLayout are skipped.
   */
  public void clearStickerSelection() {
    for(int i = 0; i < stickerLayout.getChildCount(); i++) {
      if(stickerLayout.getChildAt(i) instanceof StickerView) {
        ((StickerView) stickerLayout.getChildAt(i)).deselect();
      }
    }
  }

  /**
   * The ad is shown from onAdLoaded, so it appears as soon as loading finishes rather than at a
   * chosen moment; a load error only shows a toast.
   */
  public final void loadInterstitialAd() {
    interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.interstitial_fb));

    // Set listeners for the Interstitial Ad
    AbstractAdListener interstitialAdListener = new AbstractAdListener() {
      @Override
      public void onAdClicked(Ad ad) {

        super.onAdClicked(ad);
      }

      @Override
      public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
        interstitialAd.show();
      }

      @Override
      public void onError(Ad ad, AdError adError) {

        Toast.makeText(gfphoto_PhotoEditActivity_jn.this, "Error loading ad: " + adError.getErrorMessage(), Toast.LENGTH_SHORT).show();
        super.onError(ad, adError);
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {

        super.onInterstitialDismissed(ad);

      }

      @Override
      public void onInterstitialDisplayed(Ad ad) {

        super.onInterstitialDisplayed(ad);
      }
    };

    interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build());
  }

    /* Save image */
  public final void saveImage() {
    // Snapshots saveLayout, which holds the frame, photo and stickers, into a new file under
    // AppConfig.FOLDER_NAME, then asks the media scanner to index it.
    brightnessLayout.setVisibility(View.GONE);
    stickerGallery.setVisibility(View.GONE);
    try {
      // The drawing cache must be enabled before getDrawingCache returns the rendered layout as a
      // bitmap.
      this.saveLayout.setDrawingCacheEnabled(true);
      Bitmap bmp = this.saveLayout.getDrawingCache();
      String extr = Environment.getExternalStorageDirectory().toString();
      File folder = new File(extr + "/" + AppConfig.FOLDER_NAME);
      folder.mkdirs();
      // The current time in the name gives each save a new file, so earlier saves are kept.
      File f = new File(folder, "Cake " + System.currentTimeMillis() + ".jpg");

      if (f.exists()) {
        f.delete();
      }
      try {
        if (!f.exists()) {
          f.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(f);
        bmp.compress(Bitmap.CompressFormat.PNG, 10, fos);
        fos.close();
        this.saveLayout.setDrawingCacheEnabled(false);
        Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
      } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_LONG).show();
        return;
      }
      // The scan broadcast lets gallery apps list the new file without waiting for a full rescan.
      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      intent.setData(Uri.fromFile(f));
      sendBroadcast(intent);
    } catch (OutOfMemoryError e) {
      Toast.makeText(getApplicationContext(), "Out Of Memory", Toast.LENGTH_SHORT).show();

    }
  }

  /**
   * Writes the same layout snapshot as saveImage and opens a share chooser with it.
   */
  public final void shareImage() {
    brightnessLayout.setVisibility(View.GONE);
    stickerGallery.setVisibility(View.GONE);
    this.saveLayout.setDrawingCacheEnabled(true);
    Bitmap bmp = this.saveLayout.getDrawingCache();
    String extr = Environment.getExternalStorageDirectory().toString();
    final File folder = new File(extr + "/" + AppConfig.FOLDER_NAME);
    folder.mkdirs();
    // Unlike saveImage, the name is fixed, so each share replaces the file from the previous
    // share.
    final File f = new File(folder, "Cake.jpg");
    if (f.exists()) {
      f.delete();
    }
    try {
      if (!f.exists()) {
        f.createNewFile();
      }
      FileOutputStream fos = new FileOutputStream(f);
      bmp.compress(Bitmap.CompressFormat.PNG, 10, fos);
      fos.close();
      // The cache is disabled only if the write succeeds. The share intent is sent only then.
      this.saveLayout.setDrawingCacheEnabled(false);
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(getApplicationContext(), "Share Failed", Toast.LENGTH_LONG).show();
      return;
    }
    Intent share = new Intent();
    share.setAction(Intent.ACTION_SEND);
    // The manifest's FileProvider gives the file a content Uri that the receiving app may read.
    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f);
    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    share.setType("image/*");
    share.putExtra(Intent.EXTRA_TEXT, AppConfig.FOLDER_NAME + " Create By : " + AppConfig.CREATOR_NAME);
    share.putExtra(Intent.EXTRA_STREAM, uri);

    Intent shareIntent = Intent.createChooser(share, "Share Image using");
    startActivity(shareIntent);
  }

  /**
   * Handles the photo picker on request code 1 and a returned image path on request code 3;
   * results other than RESULT_OK are ignored.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        default:
          break;
        case 1:
          try {
            // The picked content is copied to tempPhotoFile first and then decoded from that file
            // path. A failure to copy it is shown in a toast and the old photo stays.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 FileOutputStream out = new FileOutputStream(this.tempPhotoFile)) {
              copyStream(in, out);
            }
            // The old BrightnessView is removed before the new one is added, so imageContainer
            // only ever holds the current photo.
            stickerGallery.setVisibility(View.GONE);
            bitmap = BitmapFactory.decodeFile(this.tempPhotoFile.getPath());
            imageContainer.removeAllViews();
            brightnessView = new BrightnessView(this, bitmap);
            imageContainer.addView(brightnessView);

          } catch (final Exception e) {
            Toast.makeText(getApplicationContext(), "Image not loaded", Toast.LENGTH_SHORT).show();
          }
          break;
        // When the result carries an "Image-path" extra, the view is rebuilt from the bitmap
        // already held, not from that path.
        case 3:
          if (data.getStringExtra("Image-path") == null) {
            break;
          } else {
            stickerGallery.setVisibility(View.GONE);
            imageContainer.removeAllViews();
            brightnessView = new BrightnessView(this, bitmap);
            imageContainer.addView(brightnessView);
            break;
          }
      }

    }
  }

  @SuppressLint("NewApi")
  @Override
  public void onBackPressed() {
    // The broadcast goes out before finish so any receiver listening for "ACTION_CLOSE" can close
    // too.
    sendBroadcast(new Intent("ACTION_CLOSE")); // to tell the activities to
    // close
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gf_photosedit_activity_jn);
    loadInterstitialAd();
    saveLayout = findViewById(R.id.fg_SaveLayout_jn);
    imageContainer = findViewById(R.id.gf_Changephoto_jn);
    imageView = findViewById(R.id.gpf_img_Image_jn);
    brightnessLayout = findViewById(R.id.gf_Britnephoto);
    brightnessSeekBar = findViewById(R.id.fg_Britnessphoto_jn);
    stickerLayout = findViewById(R.id.gf_PhotoSortrphoto);
    stickerGallery = findViewById(R.id.gf_GrideViewphoto_jn);
    // Without the extra the index defaults to 1, which shows frame_2.
    frameIndex = getIntent().getIntExtra("data", 1);
    imageView.setImageResource(frameDrawables[frameIndex]);
    AnimationUtils.loadAnimation(this, R.anim.in);
    AnimationUtils.loadAnimation(this, R.anim.out);
    AnimationUtils.loadAnimation(this, R.anim.window_out);
    AnimationUtils.loadAnimation(this, R.anim.window_in);
    stickerLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clearStickerSelection();
        stickerGallery.setVisibility(View.GONE);
      }
    });
    brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps progress onto a signed offset: a progress of 255 gives 0, and 0 gives -255.
        brightnessView.setBrightProgress(progress - 255);

      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

    // The temp file needs writable storage, so app-private storage is used when external storage
    // is not mounted.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      this.tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
    } else {
      this.tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
    }

  }

}
