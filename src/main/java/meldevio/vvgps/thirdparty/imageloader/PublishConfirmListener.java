package meldevio.vvgps.thirdparty.imageloader;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import meldevio.vvgps.activity.tianya.TianYaThemePublishNewActivity;

class PublishConfirmListener implements View.OnClickListener
{
	final TianYaThemePublishNewActivity activity;
	
	PublishConfirmListener(TianYaThemePublishNewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		List<String> images = new ArrayList<String>();
		for (int i = 0; i < SelectionState.selectedPaths.size(); i++)
		{
			// Maps each path to its cached copy, e.g. /x/pic.jpg to cacheDir + "pic.JPEG". A path
			// with no dot after its last slash keeps its whole file name.
			String path = SelectionState.selectedPaths.get(i);
			int dot = path.lastIndexOf(".");
			String suffix = path.substring(path.lastIndexOf("/")+1, dot > path.lastIndexOf("/") ? dot : path.length());
			images.add(CacheDirectory.cacheDir + suffix + ".JPEG");//获取照片
		}
		CacheDirectory.clearCache();
		activity.submitTheme();
	}
}
