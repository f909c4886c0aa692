/*
 * When the grid's done button is clicked, appends the adapter's picked paths to
 * SelectionState.selectedPaths, clears firstSelection and finishes the grid.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

class SelectionDoneListener implements View.OnClickListener
{
	final IL_ImageGridActivity activity;
	
	SelectionDoneListener(IL_ImageGridActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		ArrayList<String> result = new ArrayList<String>();
		Iterator<String> iter = activity.adapter.selectedPaths.values().iterator();
		while (iter.hasNext())
		{
			result.add(iter.next());
		}
		
		if (SelectionState.firstSelection)
		{
			SelectionState.firstSelection = false;
		}
		for (int i = 0; i < result.size(); i++)
		{
			// Picks past a total of 4 are dropped: with 3 stored and 2 picked, only the first one
			// in map iteration order is added.
			if (SelectionState.selectedPaths.size() < 4)
			{
				SelectionState.selectedPaths.add(result.get(i));
			}
		}
		activity.finish();
	}
}
