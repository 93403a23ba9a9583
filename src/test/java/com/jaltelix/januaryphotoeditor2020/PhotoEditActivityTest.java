/*
 * Each test starts a fresh editor through the launcher intent, feeds it one-colour pictures
 * through a faked gallery result, then drives the tool buttons and reads the activity's public
 * fields and views. After each click the main looper is idled, so work the activity posts has run
 * before the assertions. Because the photos are flat colours, drawn or saved pixels can be
 * compared exactly, for instance the brightness shift on GREY or the frame border beside it.
 */
package com.jaltelix.januaryphotoeditor2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.january.august.photo.editor2020.photoeditor.januaryphotoeditor26.augustphotoeditor.dpmaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppConfig;
import unnamed.BrightnessView;
import unnamed.ColorPickerDialog;
import unnamed.StickerView;

/** The editor's tools, save, share and back, through the activity's own views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditActivityTest {

  /**
   * A mid grey, so a brightness shift of 50 either way stays inside 0 to 255: 100 + 50 gives 150
   * without clamping.
   */
  static final int GREY = Color.rgb(100, 100, 100);

  gfphoto_PhotoEditActivity_jn activity;

  @Before
  public void launch() throws Exception {
    // No "data" extra, so the activity shows its default frame, the one assertComposed expects at
    // the border.
    activity = StartTest.launch(null);
  }

  void click(int id) {
    activity.findViewById(id).performClick();
    // Idling lets posted work such as dialogs, toasts and stickers finish before the caller
    // asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  String toast() {
    // Only the latest toast is seen, so tests reset ShadowToast when they must know a new one
    // appeared.
    return ShadowToast.getTextOfLatestToast();
  }

  /** Picks a 40x30 picture of one colour through the photo button; returns the pick. */
  ShadowActivity.IntentForResult pickPhoto(int color, int resultCode) throws Exception {
    Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    picture.eraseColor(color);
    // The same cache file each call, so a later pick overwrites the earlier picture.
    File file = new File(activity.getCacheDir(), "picked.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    click(R.id.gf_gallaryphoto);
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    // The pick was also recorded as a plain started activity; taking it here keeps later
    // getNextStartedActivity checks, such as the share chooser or the null after the tools, from
    // seeing it.
    shadowOf(activity).getNextStartedActivity();
    // The file Uri is sent whatever the result code, so a cancelled pick still carries data that
    // the activity must ignore.
    shadowOf(activity).receiveResult(pick.intent, resultCode, new Intent().setData(Uri.fromFile(file)));
    shadowOf(Looper.getMainLooper()).idle();
    return pick;
  }

  /** The colour at the centre of a view as drawn. */
  static int centre(View view) {
    // Drawing into a fresh bitmap includes the colour filter; the view must already be laid out,
    // since createBitmap rejects a zero width or height.
    Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(shown));
    return shown.getPixel(view.getWidth() / 2, view.getHeight() / 2);
  }

  static Bitmap picture(StickerView sticker) {
    // Assumes the sticker's picture is a BitmapDrawable; any other drawable fails the cast.
    return ((BitmapDrawable) sticker.imageView.getDrawable()).getBitmap();
  }

  StickerView sticker(int index) {
    // Children are in the order the stickers were added.
    return (StickerView) activity.stickerLayout.getChildAt(index);
  }

  Dialog openTextDialog() {
    click(R.id.gf_img_textsphoto);
    // Null when no dialog has been shown, which the no-photo test relies on.
    return ShadowDialog.getLatestDialog();
  }

  /** Types the text in the text dialog and taps a font. */
  Dialog addText(String text, int font) {
    Dialog dialog = openTextDialog();
    ((EditText) dialog.findViewById(R.id.gf_Edit_Textphoto_jn)).setText(text);
    ((GridView) dialog.findViewById(R.id.gf_List_item11photo)).performItemClick(null, font, font);
    shadowOf(Looper.getMainLooper()).idle();
    return dialog;
  }

  @Test
  public void pickedPhotoIsCopiedAndShownOnce() throws Exception {
    ShadowActivity.IntentForResult pick = pickPhoto(Color.RED, Activity.RESULT_OK);
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    assertEquals("image/*", pick.intent.getType());
    assertEquals(1, pick.requestCode);
    // The picked picture is copied to the activity's own file, not only shown.
    assertEquals(Color.RED, BitmapFactory.decodeFile(activity.tempPhotoFile.getPath()).getPixel(5, 5));
    pickPhoto(GREY, Activity.RESULT_OK);
    // A second pick replaces the photo view rather than stacking a new one.
    assertEquals(1, activity.imageContainer.getChildCount());
    BrightnessView shown = (BrightnessView) activity.imageContainer.getChildAt(0);
    assertEquals(GREY, centre(shown));

    pickPhoto(Color.BLUE, Activity.RESULT_CANCELED);
    // A cancelled result leaves both the view and the bitmap from the last good pick.
    assertSame(shown, activity.imageContainer.getChildAt(0));
    assertEquals(GREY, activity.bitmap.getPixel(5, 5));
  }

  @Test
  public void brightnessButtonTogglesThePanelWhoseSeekBarShiftsThePhoto() throws Exception {
    pickPhoto(GREY, Activity.RESULT_OK);
    click(R.id.gf_img_Brightphoto_jn);
    assertEquals(View.VISIBLE, activity.brightnessLayout.getVisibility());
    // 255 is the unshifted midpoint of the bar.
    assertEquals(255, activity.brightnessSeekBar.getProgress());
    // 255 + 50 adds 50 to each channel: grey 100 becomes 150 at the centre.
    activity.brightnessSeekBar.setProgress(255 + 50);
    assertEquals(Color.rgb(150, 150, 150), centre(activity.brightnessView));
    click(R.id.gf_img_Brightphoto_jn);
    assertEquals(View.GONE, activity.brightnessLayout.getVisibility());
  }

  @Test
  public void withoutPhotoTheToolsOnlyAskForOne() {
    // Toasts are reset each time round, so every one of the four buttons must raise its own
    // "select Image".
    for (int id : new int[] {R.id.gf_img_Brightphoto_jn, R.id.gf_img_sticker_jn, R.id.gf_img_Save2photo_jn, R.id.gf_imge_Share1photo_jn}) {
      ShadowToast.reset();
      click(id);
      assertEquals("select Image", toast());
    }
    // The text tool is checked apart: it opens no dialog, and no toast is asserted for it.
    click(R.id.gf_img_textsphoto);
    assertNull(ShadowDialog.getLatestDialog());
    assertEquals(View.GONE, activity.brightnessLayout.getVisibility());
    assertEquals(View.GONE, activity.stickerGallery.getVisibility());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void galleryItemsAddStickersWithTheirPictures() throws Exception {
    pickPhoto(GREY, Activity.RESULT_OK);
    click(R.id.gf_img_sticker_jn);
    assertEquals(View.VISIBLE, activity.stickerGallery.getVisibility());
    assertEquals(AppConfig.STICKERS.length, activity.stickerGallery.getAdapter().getCount());
    // Positions 2 then 0, so the first sticker added shows sticker_3 and the second sticker_1.
    activity.stickerGallery.performItemClick(null, 2, 2);
    activity.stickerGallery.performItemClick(null, 0, 0);
    assertEquals(2, activity.stickerLayout.getChildCount());
    assertEquals(Color.rgb(30, 80, 230), picture(sticker(0)).getPixel(32, 32)); // sticker_3
    assertEquals(Color.rgb(230, 30, 30), picture(sticker(1)).getPixel(32, 32)); // sticker_1
    // The sticker button toggles the gallery, so a second click hides it.
    click(R.id.gf_img_sticker_jn);
    assertEquals(View.GONE, activity.stickerGallery.getVisibility());
  }

  @Test
  public void textStickerIsDrawnInTheTappedFontAndColour() throws Exception {
    pickPhoto(GREY, Activity.RESULT_OK);
    Dialog dialog = addText("Hi", 0);
    // Tapping a font both adds the sticker and closes the dialog.
    assertFalse(dialog.isShowing());
    addText("Hi", 5);
    assertEquals(2, activity.stickerLayout.getChildCount());
    Bitmap sans = picture(sticker(0));
    Bitmap monoBold = picture(sticker(1));
    // The same text in two fonts gives pictures of different widths, so each picture is sized to
    // its text as drawn in the tapped font.
    assertNotEquals(sans.getWidth(), monoBold.getWidth());
    // Without a chosen colour, text is drawn white.
    assertTrue(contains(sans, Color.WHITE));

    ShadowToast.reset();
    // Empty text is refused with a toast and adds no sticker, yet the dialog still closes.
    dialog = addText("", 1);
    assertEquals("Add Text", toast());
    assertEquals(2, activity.stickerLayout.getChildCount());
    assertFalse(dialog.isShowing());
  }

  static boolean contains(Bitmap bitmap, int color) {
    // Scans every pixel until the first match, so a miss costs width times height reads.
    for (int x = 0; x < bitmap.getWidth(); x++) {
      for (int y = 0; y < bitmap.getHeight(); y++) {
        if (bitmap.getPixel(x, y) == color) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void chosenColourTintsTheEditBoxAndTheNextTextSticker() throws Exception {
    pickPhoto(GREY, Activity.RESULT_OK);
    openTextDialog().findViewById(R.id.gf_Text_Colorphoto).performClick();
    ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
    // The picker opens preset to the current text colour, white at the start.
    assertEquals(Color.WHITE, Color.rgb(picker.redBar.getProgress(), picker.greenBar.getProgress(), picker.blueBar.getProgress()));
    picker.greenBar.setProgress(0);
    picker.blueBar.setProgress(0);
    picker.okButton.performClick();
    // OK tints the edit box at once: 255, 0, 0 is red.
    assertEquals(Color.RED, activity.textEdit.getCurrentTextColor());

    activity.colorButton.performClick();
    picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
    // Cancel after moving a bar must leave the colour as it was, so blue at 255 is thrown away.
    picker.blueBar.setProgress(255);
    picker.cancelButton.performClick();
    assertFalse(picker.isShowing());
    assertEquals(Color.RED, activity.textColor);
    assertEquals(Color.RED, activity.textEdit.getCurrentTextColor());

    addText("Hi", 0);
    // The next text sticker is drawn in the confirmed colour, not the default white.
    assertTrue(contains(picture(sticker(0)), Color.RED));
  }

  static void touch(View view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // With no offset, the raw coordinates equal x and y, which is what the sticker's drag code
    // reads.
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    view.dispatchTouchEvent(event);
    // Returns the event to the pool once the view has handled it.
    event.recycle();
  }

  @Test
  public void stickersAreSelectedWhenNewMoveWhenDraggedAndTapsDeselectAll() throws Exception {
    pickPhoto(GREY, Activity.RESULT_OK);
    click(R.id.gf_img_sticker_jn);
    activity.stickerGallery.performItemClick(null, 0, 0);
    StickerView first = sticker(0);
    assertNotNull(first.getBackground());
    touch(first, MotionEvent.ACTION_DOWN, 10, 10);
    // From 10, 10 to 60, 70 the step is 50, 60, past the touch slop, so the sticker moves from 0,
    // 0 to 50, 60.
    touch(first, MotionEvent.ACTION_MOVE, 60, 70);
    touch(first, MotionEvent.ACTION_UP, 60, 70);
    assertEquals(50, first.getX(), 0.01);
    assertEquals(60, first.getY(), 0.01);
    assertNotNull(first.getBackground());

    activity.stickerGallery.performItemClick(null, 1, 1);
    // Down and up at one spot is a tap: the sticker performs its click, which here deselects every
    // sticker and hides the gallery.
    touch(first, MotionEvent.ACTION_DOWN, 5, 5);
    touch(first, MotionEvent.ACTION_UP, 5, 5);
    assertNull(first.getBackground());
    assertNull(sticker(1).getBackground());
    assertEquals(View.GONE, activity.stickerGallery.getVisibility());
    // A tap must not move the sticker.
    assertEquals(50, first.getX(), 0.01);

    click(R.id.gf_img_sticker_jn);
    activity.stickerGallery.performItemClick(null, 2, 2);
    // A click on the sticker layout itself deselects just as a sticker tap does.
    activity.stickerLayout.performClick();
    assertNull(sticker(2).getBackground());
    assertEquals(View.GONE, activity.stickerGallery.getVisibility());
  }

  static File folder() {
    // The folder that save and share write into.
    return new File(Environment.getExternalStorageDirectory(), AppConfig.FOLDER_NAME);
  }

  /** Checks that the picture is the save layout: frame_2's border around the grey photo. */
  void assertComposed(Bitmap saved) {
    // The saved picture is the save layout at its own width, frame included.
    assertEquals(activity.saveLayout.getWidth(), saved.getWidth());
    // Two pixels in from the left edge at mid-height lies on the frame's border.
    assertEquals(Color.rgb(40, 160, 60), saved.getPixel(2, saved.getHeight() / 2));
    assertEquals(GREY, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
  }

  @Test
  public void saveWritesTheComposedPictureAndAsksForAMediaScan() throws Exception {
    pickPhoto(GREY, Activity.RESULT_OK);
    click(R.id.gf_img_Save2photo_jn);
    assertEquals("Save Successfully", toast());
    File[] saved = folder().listFiles();
    assertEquals(1, saved.length);
    // Names are "Cake" plus digits, so repeated saves do not collide.
    assertTrue(saved[0].getName().matches("Cake \\d+\\.jpg"));
    assertComposed(BitmapFactory.decodeFile(saved[0].getPath()));
    // The scan request carries the saved file's own Uri, so the gallery indexes that exact file.
    Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
    assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    assertEquals(Uri.fromFile(saved[0]), scan.getData());
  }

  @Test
  public void shareSendsTheComposedPictureWithItsText() throws Exception {
    pickPhoto(GREY, Activity.RESULT_OK);
    click(R.id.gf_imge_Share1photo_jn);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Share Image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("image/*", share.getType());
    // The share text joins the folder name and creator name.
    assertEquals(AppConfig.FOLDER_NAME + " Create By : " + AppConfig.CREATOR_NAME, share.getStringExtra(Intent.EXTRA_TEXT));
    // Share writes a fixed-name file in the same folder before sending it.
    assertComposed(BitmapFactory.decodeFile(new File(folder(), "Cake.jpg").getPath()));
    // The receiving app reads the picture through the stream's content Uri.
    Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", stream.getScheme());
    // The read grant lets the receiving app open the content Uri.
    assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    assertComposed(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream)));
  }

  @Test
  public void failedSaveIsShownAsFailed() throws Exception {
    pickPhoto(GREY, Activity.RESULT_OK);
    // With a plain file in its place, the folder cannot be created.
    assertTrue(folder().createNewFile()); // a file where the folder should be: no picture can be written
    click(R.id.gf_img_Save2photo_jn);
    assertEquals("Save Failed", toast());
  }

  @Test
  public void backTellsOtherActivitiesToCloseAndFinishes() {
    activity.onBackPressed();
    // The close broadcast is sent before the activity finishes.
    assertEquals("ACTION_CLOSE", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void returnedEditRebuildsThePhotoOnlyWithItsPath() throws Exception {
    pickPhoto(GREY, Activity.RESULT_OK);
    View before = activity.imageContainer.getChildAt(0);
    // Request code 3 without an "Image-path" extra must leave the current photo view in place.
    activity.onActivityResult(3, Activity.RESULT_OK, new Intent());
    assertSame(before, activity.imageContainer.getChildAt(0));
    // Only the extra's presence matters to this check; the test never creates the file it names.
    activity.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("Image-path", "edited.jpg"));
    assertEquals(1, activity.imageContainer.getChildCount());
    assertNotEquals(before, activity.imageContainer.getChildAt(0));
    // The new view shows the activity's current bitmap itself.
    assertSame(activity.bitmap, ((BitmapDrawable) activity.brightnessView.getDrawable()).getBitmap());
  }
}
