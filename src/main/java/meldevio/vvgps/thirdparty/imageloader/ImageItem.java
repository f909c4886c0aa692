/*
 * One image's id, paths and grid selection flag; Serializable so lists can travel in Intent
 * extras.
 */
package meldevio.vvgps.thirdparty.imageloader;

import java.io.Serializable;

public class ImageItem implements Serializable
{
	public String imageId;
	public String thumbPath;
	public String filePath;
	public boolean selected = false;
}
