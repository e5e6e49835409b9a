/*
 * Shows full-size images in a swipeable pager, built from a URL list passed in the intent and
 * opened at a given index. Each page is a bare ImageView created on demand and filled by the
 * shared ImageLoader; pages the pager drops are removed from the container again. The page-change
 * listener and the initial setup both call showIndicator, so the position text tracks the visible
 * page.
 */
package com.example.Gride.LookImgs.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lbquitsmoke.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 查看帖子大图：image_urls 为图片地址列表，从第 image_index 张开始，左右滑动翻看
 */
public class ImagePagerActivity extends Activity {
	private List<String> urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		// The extra must be present and hold a serialized List of String; the page count, every
		// page and the indicator all read this field.
		urls = (List<String>) getIntent().getSerializableExtra("image_urls");
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				ImageLoader.getInstance().displayImage(urls.get(position), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// Both calls are needed: for index 0 the pager does not change page, so no onPageSelected
		// fires and the indicator would stay blank.
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		showIndicator(index);
	}

	/**
	 * Shows a one-based position; for example the third of five images passes 3 and 5 to the
	 * viewpager_indicator format.
	 */
	private void showIndicator(int position) {
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
	}
}
