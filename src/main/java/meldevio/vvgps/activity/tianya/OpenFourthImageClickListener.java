/*
 * Opens the full-screen viewer on a subject's fourth picture.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;

class OpenFourthImageClickListener implements android.view.View.OnClickListener
{
	final TianYaSubjectListActivity.SubjectAdapter holder;

	OpenFourthImageClickListener(TianYaSubjectListActivity.SubjectAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(android.view.View view) {
		Intent fullScreenImage = new Intent(holder.activity, ImageFullScreenShowActivity.class);
		// The view tag's string form is sent as the picture URL.
		fullScreenImage.putExtra("pictureurl", String.valueOf(view.getTag()));
		// The index is zero-based, so 3 marks the fourth picture.
		fullScreenImage.putExtra("index", 3);
		holder.activity.startActivity(fullScreenImage);
	}
}
