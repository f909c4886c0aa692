package meldevio.vvgps.thirdparty.imageloader;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import meldevio.vvgps.activity.tianya.TianYaThemePublishNewActivity;
import meldevio.vvgps.util2.StringUtils;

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
			String suffix = StringUtils.substringBeforeLast(StringUtils.getFileName(SelectionState.selectedPaths.get(i)), ".");
			images.add(CacheDirectory.cacheDir + suffix + ".JPEG");//获取照片
		}
		CacheDirectory.clearCache();
		activity.submitTheme();
	}
}
