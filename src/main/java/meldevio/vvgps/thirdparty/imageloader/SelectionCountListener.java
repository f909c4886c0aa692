/*
 * Writes the grid's current pick count onto the finish button, e.g. 完成(2) after two picks.
 */
package meldevio.vvgps.thirdparty.imageloader;

class SelectionCountListener implements GridAdapter.SelectionListener
{
	final IL_ImageGridActivity activity;
	
	SelectionCountListener(IL_ImageGridActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCountChanged(int count)
	{
		activity.finishButton.setText("完成(" + count + ")");
	}
}
