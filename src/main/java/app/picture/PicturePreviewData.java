/*
 * An empty Serializable type, so instances can be put into Intent extras or Bundles.
 */
package app.picture;

import java.io.Serializable;

public class PicturePreviewData implements Serializable {
}
