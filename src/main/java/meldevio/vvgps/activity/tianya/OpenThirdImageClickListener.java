/*
 * Opens the full-screen viewer on a subject's third picture.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;

class OpenThirdImageClickListener implements android.view.View.OnClickListener
{
	final TianYaSubjectListActivity.SubjectAdapter holder;

	OpenThirdImageClickListener(TianYaSubjectListActivity.SubjectAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(android.view.View view) {
		Intent fullScreenImage = new Intent(holder.activity, ImageFullScreenShowActivity.class);
		// The view tag's string form is sent as the picture URL.
		fullScreenImage.putExtra("pictureurl", String.valueOf(view.getTag()));
		// The index is zero-based, so 2 marks the third picture.
		fullScreenImage.putExtra("index", 2);
		holder.activity.startActivity(fullScreenImage);
	}
}
