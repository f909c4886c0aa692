package meldevio.vvgps.thirdparty.imageloader;

import android.view.View;

import meldevio.vvgps.util2.StringUtils;
class DeleteClickListener implements View.OnClickListener
{
	final IL_ImageDisplayActivity activity;
	
	DeleteClickListener(IL_ImageDisplayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Deleting the only remaining page clears all shared selection and the cache, then closes
		// the viewer.
		if(activity.pageViews.size() == 1)
		{
			SelectionState.allImages.clear();
			SelectionState.selectedPaths.clear();
			SelectionState.selectedCount = 0;
			CacheDirectory.clearCache();
			activity.finish();
		}
		else
		{
			// Keeps the text between the last slash and the last dot, so /a/b/pic.jpg gives pic; a
			// name with no dot is kept whole.
			String suffix = StringUtils.substringBeforeLast(StringUtils.getFileName((String) activity.imagePaths.get(activity.currentIndex)), ".");//截取文件路径,获取文件名
			activity.images.remove(activity.currentIndex);
			activity.imagePaths.remove(activity.currentIndex);
			// Only the name is recorded here; the cached file is deleted on confirm.
			activity.deletedNames.add(suffix);//将图片名称加入删除List内
			activity.imageCount--;
			activity.pager.removeAllViews();//清空页面
			activity.pageViews.remove(activity.currentIndex);
			activity.pagerAdapter.setViews(activity.pageViews);
			activity.pagerAdapter.notifyDataSetChanged();
		}
	}
}
