/*
 * Takes a downloaded bitmap, stores it on the fragment, shows it in photoView and puts it into the
 * RequestManager image cache under the fragment's imageUrl.
 */
package meldevio.vvgps.activity.tianya;

import android.graphics.Bitmap;

import com.android.volley.Response;

import meldevio.vvgps.net.RequestManager;

class ImageLoadResponseListener implements Response.Listener<Bitmap> {
	final VVImagePagerFragment fragment;
	ImageLoadResponseListener(VVImagePagerFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onResponse(Bitmap response) {
		// A detached fragment is skipped, because getActivity() supplies the context for the
		// cache.
		if(fragment.getActivity()!=null){
			fragment.bitmap = response;
			fragment.photoView.setImageBitmap(fragment.bitmap);
			RequestManager.getInstance(fragment.getActivity().getApplicationContext()).getImageCache()
			.putBitmap(fragment.imageUrl, fragment.bitmap);
		}
	}

	
}
