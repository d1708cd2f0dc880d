// Stand-in for the maker's commons library, which is not available: the default definition of one file type.
package com.lf.commons.dialog.options;

import java.io.Serializable;

/**
 * Default definition of a file type: its key, space-separated suffixes, category, MIME type,
 * handling and whether the options page lists it and lets the user change its suffixes.
 */
public class FileTypeDef implements Serializable {

  private static final long serialVersionUID = 1L;

  /** Category of binary or other files. */
  public static final int CATEGORY_OTHER = 0;
  /** Category of text files. */
  public static final int CATEGORY_TEXT = 1;
  /** Category of images. */
  public static final int CATEGORY_IMAGE = 2;

  private final String key;
  private final String suffixes;
  private final int category;
  private final String mimeType;
  private final int handling;
  private final boolean listed;
  private final boolean changeable;

  /**
   * Creates a definition.
   * @param key the file type key
   * @param suffixes the suffixes without dots, separated by spaces
   * @param category the category (CATEGORY_*)
   * @param mimeType the MIME type
   * @param handling how files of the type are handled (bit 1 open, bit 2 edit)
   * @param listed whether the options page lists the type
   * @param changeable whether the user may change the suffixes
   */
  public FileTypeDef(String key, String suffixes, int category, String mimeType, int handling, boolean listed,
      boolean changeable) {
    this.key = key;
    this.suffixes = suffixes;
    this.category = category;
    this.mimeType = mimeType;
    this.handling = handling;
    this.listed = listed;
    this.changeable = changeable;
  }

  /** @return a configuration archive (zip) type */
  public static FileTypeDef createConfigZIPTypeDef(String key, int handling, boolean listed, boolean changeable) {
    return new FileTypeDef(key, "zip", CATEGORY_OTHER, "application/zip", handling, listed, changeable);
  }

  /** @return an encrypted licence (PGP) type */
  public static FileTypeDef createLicensePGPTypeDef(String key, int handling, boolean listed, boolean changeable) {
    return new FileTypeDef(key, "pgp", CATEGORY_OTHER, "application/pgp-encrypted", handling, listed, changeable);
  }

  /** @return a BMP image type */
  public static FileTypeDef createImageBMPTypeDef(String key, int handling, boolean listed, boolean changeable) {
    return new FileTypeDef(key, "bmp", CATEGORY_IMAGE, "image/bmp", handling, listed, changeable);
  }

  /** @return a JPEG image type */
  public static FileTypeDef createImageJPEGTypeDef(String key, int handling, boolean listed, boolean changeable) {
    return new FileTypeDef(key, "jpg jpeg", CATEGORY_IMAGE, "image/jpeg", handling, listed, changeable);
  }

  /** @return a WBMP image type */
  public static FileTypeDef createImageWBMPTypeDef(String key, int handling, boolean listed, boolean changeable) {
    return new FileTypeDef(key, "wbmp", CATEGORY_IMAGE, "image/vnd.wap.wbmp", handling, listed, changeable);
  }

  /** @return a PNG image type */
  public static FileTypeDef createImagePNGTypeDef(String key, int handling, boolean listed, boolean changeable) {
    return new FileTypeDef(key, "png", CATEGORY_IMAGE, "image/png", handling, listed, changeable);
  }

  /** @return a GIF image type */
  public static FileTypeDef createImageGIFTypeDef(String key, int handling, boolean listed, boolean changeable) {
    return new FileTypeDef(key, "gif", CATEGORY_IMAGE, "image/gif", handling, listed, changeable);
  }

  /** @return a PGP keyring type */
  public static FileTypeDef createPGPKeyringTypeDef(String key, int handling, boolean listed, boolean changeable) {
    return new FileTypeDef(key, "pkr skr gpg", CATEGORY_OTHER, "application/pgp-keys", handling, listed, changeable);
  }

  /** @return the file type key */
  public String getKey() {
    return key;
  }

  /** @return the suffixes, separated by spaces */
  public String getSuffixes() {
    return suffixes;
  }

  /** @return the category (CATEGORY_*) */
  public int getCategory() {
    return category;
  }

  /** @return the MIME type */
  public String getMimeType() {
    return mimeType;
  }

  /** @return the handling (bit 1 open, bit 2 edit) */
  public int getHandling() {
    return handling;
  }

  /** @return whether the options page lists the type */
  public boolean isListed() {
    return listed;
  }

  /** @return whether the user may change the suffixes */
  public boolean isChangeable() {
    return changeable;
  }
}
