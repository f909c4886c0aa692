/*
 * Forwards any click on the attached view to the fragment's saveImage().
 */
package meldevio.vvgps.activity.tianya;

import android.view.View;

class ImagePagerClickListener implements View.OnClickListener {
	final VVImagePagerFragment fragment;
	ImagePagerClickListener(VVImagePagerFragment fragment){
		this.fragment=fragment;
	}


	@Override
	public void onClick(View arg0) {
		fragment.saveImage();
	}
}
