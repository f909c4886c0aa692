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
			// with no dot after its last slash makes substring throw.
			String suffix = SelectionState.selectedPaths.get(i).substring(SelectionState.selectedPaths.get(i).lastIndexOf("/")+1,SelectionState.selectedPaths.get(i).lastIndexOf("."));
			images.add(CacheDirectory.cacheDir + suffix + ".JPEG");//获取照片
		}
		CacheDirectory.clearCache();
		activity.submitTheme();
	}
}
