/*
 * Opens the full-screen viewer on a subject's second picture.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;

class OpenSecondImageClickListener implements android.view.View.OnClickListener
{
	final TianYaSubjectListActivity.SubjectAdapter holder;

	OpenSecondImageClickListener(TianYaSubjectListActivity.SubjectAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(android.view.View view) {
		Intent fullScreenImage = new Intent(holder.activity, ImageFullScreenShowActivity.class);
		// The view tag's string form is sent as the picture URL.
		fullScreenImage.putExtra("pictureurl", String.valueOf(view.getTag()));
		// The index is zero-based, so 1 marks the second picture.
		fullScreenImage.putExtra("index", 1);
		holder.activity.startActivity(fullScreenImage);
	}
}
