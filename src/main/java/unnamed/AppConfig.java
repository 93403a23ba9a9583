package unnamed;

import com.january.august.photo.editor2020.photoeditor.januaryphotoeditor26.augustphotoeditor.dpmaker.R;

public class AppConfig {

  /** Folder in external storage that save and share write to. */
  public static final String FOLDER_NAME = "Photo Frames";

  /** Named in the share text. */
  public static final String CREATOR_NAME = "Photo Frames Editor";

  /**
   * The position tapped in the sticker gallery indexes this array, so position 2 adds sticker_3.
   */
  public static final Integer[] STICKERS = {
          R.drawable.sticker_1,
          R.drawable.sticker_2,
          R.drawable.sticker_3,
          R.drawable.sticker_4,
          R.drawable.sticker_5,
          R.drawable.sticker_6
  };
}
