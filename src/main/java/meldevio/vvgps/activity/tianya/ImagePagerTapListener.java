package meldevio.vvgps.activity.tianya;

import android.view.View;

class ImagePagerTapListener implements meldevio.vvgps.thirdparty.photoview.l.d {
	final VVImagePagerFragment fragment;
	ImagePagerTapListener(VVImagePagerFragment fragment){
		this.fragment=fragment;
	}


	/**
	 * The coordinates are ignored; every call finishes the fragment's hosting activity.
	 */
	@Override
	public void a(View view, float x, float y) {
		fragment.getActivity().finish();
	}
}
