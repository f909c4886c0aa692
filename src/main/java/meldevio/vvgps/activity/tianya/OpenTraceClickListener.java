/*
 * Starts trace playback when a subject row's trace view is tapped.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;

class OpenTraceClickListener implements android.view.View.OnClickListener
{
	final TianYaSubjectListActivity.SubjectAdapter holder;

	OpenTraceClickListener(TianYaSubjectListActivity.SubjectAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(android.view.View view) {
		Intent intent = new Intent(holder.activity, TracePlayBackActivity.class);
		// The view tag's string form is sent under "traceurl" as the trace address.
		intent.putExtra("traceurl", String.valueOf(view.getTag()));
		holder.activity.startActivity(intent);
	}
}
