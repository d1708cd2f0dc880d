package com.lf.digester.gui;

import java.util.Comparator;
import java.util.zip.ZipEntry;

/**
 * Orders the entries of a ZIP listing by their path names, so that the listing written to the log
 * reads like a directory tree.
 */
class ZipEntryComparator implements Comparator<ZipEntry> {

  /**
   * Owner.
   */
  final MainController owner;

  /**
   * Initialize.
   */
  ZipEntryComparator (MainController owner) {
    super();
    this.owner = owner;
  }

  @Override
  public int compare (ZipEntry a, ZipEntry b) {
    return a.getName().compareTo(b.getName());
  }
}
