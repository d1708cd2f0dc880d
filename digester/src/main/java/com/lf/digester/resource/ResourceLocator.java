package com.lf.digester.resource;

/**
 * Anchor of the resource folder com/lf/digester/resource: resources beside it (icons, the DTD of
 * the XML digest format) are found through {@code ResourceLocator.class.getResource(name)}.
 */
public final class ResourceLocator {

  private ResourceLocator() {
  }
}
