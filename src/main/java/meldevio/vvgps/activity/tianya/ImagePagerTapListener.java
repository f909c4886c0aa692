/*
 * Closes the hosting activity on any tap on the photo shown by a VVImagePagerFragment, whatever
 * the tap coordinates.
 */
package meldevio.vvgps.activity.tianya;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImagePagerTapListener implements PhotoViewAttacher.OnPhotoTapListener {
	final VVImagePagerFragment fragment;
	ImagePagerTapListener(VVImagePagerFragment fragment){
		this.fragment=fragment;
	}


	@Override
	public void onPhotoTap(View view, float x, float y) {
		fragment.getActivity().finish();
	}
}
