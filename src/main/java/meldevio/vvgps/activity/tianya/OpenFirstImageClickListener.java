/*
 * Opens the full-screen viewer on a subject's first picture.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;

class OpenFirstImageClickListener implements android.view.View.OnClickListener
{
	final TianYaSubjectListActivity.SubjectAdapter holder;

	OpenFirstImageClickListener(TianYaSubjectListActivity.SubjectAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(android.view.View view) {
		Intent fullScreenImage = new Intent(holder.activity, ImageFullScreenShowActivity.class);
		// The view tag's string form is sent as the picture URL.
		fullScreenImage.putExtra("pictureurl", String.valueOf(view.getTag()));
		// Index 0 marks the first picture. The sibling listeners pass 1, 2 and 3.
		fullScreenImage.putExtra("index", 0);
		holder.activity.startActivity(fullScreenImage);
	}
}
