/*
 * Holds one bucket's name, image count and items for BucketAdapter.
 */
package meldevio.vvgps.thirdparty.imageloader;

import java.util.List;

public class BucketInfo
{
	public int imageCount = 0;
	public String bucketName;
	public List<ImageItem> images;
}
