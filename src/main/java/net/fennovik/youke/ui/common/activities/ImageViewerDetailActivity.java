/*
 * Full-screen pager over a list of gallery images passed in the intent as "imageData", opened at
 * "selectedIndex" (default 0). Each page change updates a position counter and, when the item has
 * a registrant id, shows that id with its registration date. The back button closes the screen.
 */
package net.fennovik.youke.ui.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.ui.common.adapters.ImageViewerDetailPagerAdapter;
import net.fennovik.youke.ui.common.datas.CustomGallery;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class ImageViewerDetailActivity extends YoukeBaseActivity
{
	private GalleryViewPager mViewPager;
	private ArrayList<CustomGallery> listData = new ArrayList<CustomGallery>();
	private TextView tvPhotoCnt, tvRegInfo;

	 

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.imageview_detail_activity);
		
		listData =  getIntent().getExtras().getParcelableArrayList("imageData");

		 
		tvPhotoCnt = (TextView) findViewById(R.id.tvPhotoCnt);
		tvRegInfo = (TextView) findViewById(R.id.tvRegInfo);

		final ImageViewerDetailPagerAdapter mPagerAdapter = new ImageViewerDetailPagerAdapter(this, listData);
		mPagerAdapter.setOnItemChangeListener(new ImageViewerDetailPagerAdapter.OnItemChangeListener()
		{
			@Override public void onItemChange(int currentPosition)
			{
				
				// currentPosition is zero-based, so the counter adds 1. Example: the third of five
				// images formats the string with 3 and 5.
				tvPhotoCnt.setText(getResources().getString(R.string.image_detail_photo_cnt, currentPosition + 1, listData.size()));
				CustomGallery item = listData.get(currentPosition);
				// Items without a registrant id hide the info line entirely.
				if (StringUtils.isEmpty(item.getRegrId()))
				{
					tvRegInfo.setVisibility(View.GONE);
				} else
				{
					tvRegInfo.setVisibility(View.VISIBLE);
					tvRegInfo.setText(item.getRegrId() + " " + item.getRegYmd());
				}
			}
		});

		Intent intent = getIntent();

		  
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		mViewPager.setAdapter(mPagerAdapter);
		
		mPagerAdapter.notifyDataSetChanged();
		  
		// An exception while setting the start page is only printed, which leaves the pager on its
		// default page.
		try
		{
			mViewPager.setCurrentItem(intent.getIntExtra("selectedIndex", 0));
		}catch (Exception exception){
			
			exception.printStackTrace();
		}

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener()
		{

			@Override public void onClick(View v)
			{
				finish();
			}
		});
	}

 
}
