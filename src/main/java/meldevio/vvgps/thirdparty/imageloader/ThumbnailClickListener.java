/*
 * Toggles one grid image's selection on a thumbnail click, keeping stored plus newly picked images
 * at 4 or fewer. Below the limit a tap toggles the image. At the limit a tap can only deselect,
 * and tapping an unselected image instead sends message 0 to the adapter's handler. Each change
 * updates the item flag, the cell marks, selectedCount, selectedPaths and the SelectionListener.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.os.Message;
import android.view.View;

import meldevio.vvgps.R;

class ThumbnailClickListener implements View.OnClickListener
{
	final GridAdapter adapter;
	private final int position;
	private final ImageItem item;
	private final GridAdapter.GridViewHolder holder;
	
	ThumbnailClickListener(GridAdapter adapter, int position, ImageItem item, GridAdapter.GridViewHolder holder)
	{
		super();
		this.adapter = adapter;
		this.position = position;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View view)
	{
		// Read from the adapter's list at this position; it is also the key in selectedPaths.
		String path = ((ImageItem)adapter.images.get(position)).filePath;
		// Example: 1 stored plus 2 picked makes 3, so this tap may still select a fourth image.
		if (SelectionState.selectedPaths.size()+adapter.selectedCount < 4)
		{//在所选照片集合与已有照片集合小于四时
			item.selected = item.selected ? false : true;
			
			if (item.selected)
			{
				holder.selectedMark.setImageResource(R.drawable.il_icon_data_select);
				holder.nameText.setBackgroundResource(R.drawable.il_bgd_relatly_line);
				adapter.selectedCount++;		
				if (adapter.selectionListener != null)
				{
					adapter.selectionListener.onCountChanged(adapter.selectedCount);
				}
				adapter.selectedPaths.put(path, path);				
			}
			else if (!(item.selected))
			{
				holder.selectedMark.setImageResource(-1);
				holder.nameText.setBackgroundColor(0);
				adapter.selectedCount--;
				if (adapter.selectionListener != null)
				{
					adapter.selectionListener.onCountChanged(adapter.selectedCount);
				}
				adapter.selectedPaths.remove(path);
			}
		}
		else
		{
			if(SelectionState.selectedPaths.size() + adapter.selectedCount >= 4) 
			{//在所选照片集合与已有照片集合大于等于四时
				if(item.selected)
				{
					item.selected = item.selected ? false : true;
					holder.selectedMark.setImageResource(-1);
					holder.nameText.setBackgroundColor(0);
					adapter.selectedCount--;
					if (adapter.selectionListener != null)
					{
						adapter.selectionListener.onCountChanged(adapter.selectedCount);
					}
					adapter.selectedPaths.remove(path);
				}
				else
				{
					// Nothing else changes; the handler shows the limit toast.
					Message.obtain(adapter.handler, 0).sendToTarget();
					return;
				}
			}
		}
	}
}
