/*
 * Keeps IL_ImageDisplayActivity.currentIndex equal to the selected pager page, which
 * DeleteClickListener uses to choose the image to remove. Scroll events are ignored.
 */
package meldevio.vvgps.thirdparty.imageloader;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final IL_ImageDisplayActivity activity;
	
	PageChangeListener(IL_ImageDisplayActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int index)
	{
		activity.currentIndex = index;
	}

}
