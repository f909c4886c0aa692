/*
 * Handles a failed Volley image request for a VVImagePagerFragment by showing the load-failure
 * drawable, but only if no bitmap was passed in when the listener was built.
 */
package meldevio.vvgps.activity.tianya;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import meldevio.vvgps.R;

class ImageLoadErrorListener implements Response.ErrorListener {
	final VVImagePagerFragment fragment;
	private final Bitmap bitmap;
	ImageLoadErrorListener(VVImagePagerFragment fragment,Bitmap bitmap){
		this.fragment=fragment;
		this.bitmap=bitmap;
	}

	
	@Override
	public void onErrorResponse(VolleyError arg0) {
		if(bitmap == null){
			fragment.photoView.setImageResource(R.drawable.picture_loadfail);
		}		
	}

	

	
}
