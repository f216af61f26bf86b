/*
 * Packs the featured list into rows of six. getCount returns the ceiling of size/6, and each
 * getView fills the slots item0 to item5 of one row from listData indices position*6 to
 * position*6+5, hiding slots that fall past the end of the list. Each filled slot goes through
 * setTemplateType, which picks an image URL, sets the texts, calls setBadge and leaves only
 * template1 visible. Each slot also gets an OnClickDetail listener, which opens either the review
 * or the detail activity. badgeMode is read when a row is bound, so setBadgeMode affects only rows
 * bound after the call.
 */
package net.fennovik.youke.ui.featured.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.featured.activities.FeaturedReviewActivity;

public class FeaturedListAdapter extends BaseAdapter {
	
	ArrayList<GetFeaturedListRes.Featured> listData = new ArrayList<GetFeaturedListRes.Featured>(); 
	
	public FeaturedListAdapter(Context context, ArrayList<GetFeaturedListRes.Featured> listData)
	{
		this.contex = context;
		this.listData = listData;
		this.inflater = (LayoutInflater) context
				 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoaderMgr = new ImageLoaderMgr(context);
	}
	
	@Override
	 public int getCount() {
		// The count is rounded up: 13 items give 13/6 = 2 with remainder 1, so 3 rows; 12 items
		// give exactly 2 rows; an empty list gives 0 rows.
		int count = (listData.size() / 6);
		
		if (listData.size() % 6 != 0)
			return count + 1;
		
		return count;
	 }
	 
	 @Override
	 public Object getItem(int position) {
	  return listData.get(position);
	 }

	 @Override
	 public long getItemId(int position) {
	  return 0;
	 }
	 
	 Context contex;
	 LayoutInflater inflater;
	 ImageLoaderMgr imageLoaderMgr;
	 /**
	  * Defaults to true. It controls both whether badges are drawn and whether review-coded items
	  * open the review screen.
	  */
	 boolean badgeMode = true;
	 
	public void setBadgeMode(boolean badge)
	{
		this.badgeMode = badge;
	}
	 
	@Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	  View view = convertView;

	  // Every slot below sets its visibility on both paths, so a recycled row never shows slots
	  // left over from the row it last displayed.
	  if (convertView == null) {
		  view = inflater.inflate(R.layout.featured_list_item, parent, false);
	  }


//	---------------------------------------------------------- 첫번째 아이템 셋팅 start ----------------------------------------------------------	  
	  View view0 = view.findViewById(R.id.item0);
	  // Slot k of row p shows element p*6+k. For example, row 2 slot 0 is index 12 and is shown
	  // only when the list holds at least 13 items.
	  if (listData.size() > (position * 6))
	  {
		  view0.setVisibility(View.VISIBLE);
		  GetFeaturedListRes.Featured index = listData.get(position * 6);
		  setTemplateType(view0, parent, index, 0);
		  
		  // A new listener is created on every bind and captures this item and the current
		  // badgeMode, so a recycled slot opens the item it now shows.
		  view0.setOnClickListener(new OnClickDetail(index, badgeMode));	
	  }
	  else
		  view0.setVisibility(View.GONE);
//	---------------------------------------------------------- 첫번째 아이템 셋팅 end ----------------------------------------------------------
	  
//	---------------------------------------------------------- 두번째 아이템 셋팅 start ----------------------------------------------------------	  
	  LinearLayout view1 = (LinearLayout) view.findViewById(R.id.item1);
	  if (listData.size() > (position * 6 + 1))
	  {
		  view1.setVisibility(View.VISIBLE);
		  GetFeaturedListRes.Featured index = listData.get(position * 6 + 1);
		  setTemplateType(view1, parent, index, 1);
		  
		  view1.setOnClickListener(new OnClickDetail(index, badgeMode));	
	  }
	  else
		  view1.setVisibility(View.GONE);
//	---------------------------------------------------------- 두번째 아이템 셋팅 end ----------------------------------------------------------	  
	  
//	---------------------------------------------------------- 세번째 아이템 셋팅 start ----------------------------------------------------------	  
	  LinearLayout view2 = (LinearLayout) view.findViewById(R.id.item2);
	  if (listData.size() > (position * 6 + 2))
	  {
		  view2.setVisibility(View.VISIBLE);
		  GetFeaturedListRes.Featured index = listData.get(position * 6 + 2);
		  setTemplateType(view2, parent, index, 2);
		  
		  view2.setOnClickListener(new OnClickDetail(index, badgeMode));	
	  }
	  else
		  view2.setVisibility(View.GONE);
//	---------------------------------------------------------- 세번째 아이템 셋팅 end ----------------------------------------------------------
	  
//	---------------------------------------------------------- 네번째 아이템 셋팅 start ----------------------------------------------------------	  
	  LinearLayout view3 = (LinearLayout) view.findViewById(R.id.item3);
	  if (listData.size() > (position * 6 + 3))
	  {
		  view3.setVisibility(View.VISIBLE);
		  GetFeaturedListRes.Featured index = listData.get(position * 6 + 3);
		  // The llItem container follows slot 3: it is made visible when a fourth item exists and
		  // set to GONE otherwise.
		  setTemplateType(view3, parent, index, 3); view.findViewById(R.id.llItem).setVisibility(View.VISIBLE);
		  
		  view3.setOnClickListener(new OnClickDetail(index, badgeMode));	
	  }
	  else
	  {
		  LinearLayout llItem = (LinearLayout) view.findViewById(R.id.llItem);
		  llItem.setVisibility(View.GONE);
		  view3.setVisibility(View.GONE);
	  }		  
//	---------------------------------------------------------- 네번째 아이템 셋팅 end ----------------------------------------------------------
	  
//	---------------------------------------------------------- 다섯번째 아이템 셋팅 start ----------------------------------------------------------	  
	  LinearLayout view4 = (LinearLayout) view.findViewById(R.id.item4);
	  LinearLayout llItem4 = (LinearLayout) view.findViewById(R.id.llItem4);
	  if (listData.size() > (position * 6 + 4))
	  {
		  view4.setVisibility(View.VISIBLE);
		  GetFeaturedListRes.Featured index = listData.get(position * 6 + 4);
		  setTemplateType(view4, parent, index, 4); llItem4.setVisibility(View.VISIBLE);
		  
		  view4.setOnClickListener(new OnClickDetail(index, badgeMode));	
	  }
	  else
	  {
		  // llItem4 is made INVISIBLE rather than GONE, so it still takes up layout space when the
		  // fifth item is missing, unlike llItem in slot 3.
		  llItem4.setVisibility(View.INVISIBLE);
		  view4.setVisibility(View.GONE);
	  }
//	---------------------------------------------------------- 다섯번째 아이템 셋팅 end ----------------------------------------------------------
	  
//	---------------------------------------------------------- 여섯번째 아이템 셋팅 start ----------------------------------------------------------	  
	  LinearLayout view5 = (LinearLayout) view.findViewById(R.id.item5);
	  if (listData.size() > (position * 6 + 5))
	  {
		  view5.setVisibility(View.VISIBLE);
		  GetFeaturedListRes.Featured index = listData.get(position * 6 + 5);
		  setTemplateType(view5, parent, index, 5);
		  
		  view5.setOnClickListener(new OnClickDetail(index, badgeMode));	
	  }
	  else
		  view5.setVisibility(View.GONE);
//	---------------------------------------------------------- 여섯번째 아이템 셋팅 end ----------------------------------------------------------

	  return view;
	 }
	 

	private static class OnClickDetail implements View.OnClickListener
	{
		GetFeaturedListRes.Featured data;
		boolean badgeMode;
		public OnClickDetail(GetFeaturedListRes.Featured data,  boolean badgeMode){
			this.data = data;
			this.badgeMode = badgeMode;
		}

		@Override
		public void onClick(View v) {
			// The view's context is cast to YoukeBaseActivity, so the adapter must be built with a
			// context of that type or this cast throws.
			YoukeBaseActivity base = (YoukeBaseActivity)v.getContext();
        	
        	Intent intent = new Intent();
        	// Only the code that setBadge marks with the review icon, and only while badgeMode is
        	// on, goes to the review screen, with an empty intent. Every other click sends the
        	// item as an extra to the detail screen.
        	if(data.getCodeId().equals("F00105") && badgeMode)
        		base.gotoActivity(FeaturedReviewActivity.class, intent);
        	else
        	{
	        	intent.putExtra(GetFeaturedListRes.INTENT_FEATURED_RES_ITEM, data);					
				base.gotoActivity(FeaturedDetailActivity.class, intent);
        	}
		}
	}
	
	private void setTemplateType(View templete, ViewGroup parent, GetFeaturedListRes.Featured data, int position)
	{
		// The template id is fixed to template1, so every slot uses the same template and
		// setTemplateViewGone shows only that one.
		int templetID = R.id.template1;
		// Slots 0 and 4 keep representative image 1; position here is the slot index within the
		// row, not the list index.
		String imageurl = data.getRepresentativeImage1();
		
//		0번째, 4번째 아이템 외에는 두번째 대표 이미지를 사용
		if(position != 0 && position != 4)
			imageurl = data.getRepresentativeImage2();
		
		View template = templete.findViewById(templetID);
		
	    ImageView image = (ImageView) template.findViewById(R.id.image);
		    		 
		imageLoaderMgr.DisplayImageToPicasso(imageurl, image, R.drawable.btn_not_img_cast_detail_normal);
		
	    TextView title = (TextView) template.findViewById(R.id.title);
	    title.setText(Html.fromHtml(data.getTitle()));
	    
	    TextView body = (TextView) template.findViewById(R.id.body);
	    body.setText(Html.fromHtml(data.getContent()));
	    
	    TextView likecount = (TextView) template.findViewById(R.id.likecount);
	    likecount.setText(data.getLikeCount());
	    
	    TextView reviewcount = (TextView) template.findViewById(R.id.commentcount);
	    reviewcount.setText(data.getCommentCount());
	    
	    // setBadge is given the inner template view, so it looks up R.id.badge inside the chosen
	    // template.
	    setBadge(template, parent, data);
	    
	    // This runs after the fields are filled: all three templates are hidden, then the chosen
	    // one is shown again.
	    setTemplateViewGone(templete, template);
	}
	 
//	각 포지션에 맞는 이미지 url 리턴
	private String getPositionImageurl(int position, int template, GetFeaturedListRes.Featured data, View templete)
	{
		String imageurl = "";
		final int templateType2	= 2;
		
//		0번째 아이템, 4번째 아이템은 템플릿 0, 2를위해 별도 처리
		if(position == 0 || position == 4)
		{
			// For slots 0 and 4 with template 2, the image is resized to full width and 144dp
			// tall, and image 2 is used instead of image 1; at a density of 2.0, 144dp comes to
			// 288px.
			if(template == templateType2)
			{
				ViewGroup.LayoutParams layout;
				
			    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 144, contex.getResources().getDisplayMetrics());
//			    이미지 사이즈만큼 길이를 정해준다.
			    ImageView image = (ImageView) templete.findViewById(R.id.image);
			    layout = image.getLayoutParams();
			    layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
			    layout.height = (int) height;	
			    image.setLayoutParams(layout);
			    
			    imageurl = data.getRepresentativeImage2();
			}
			else
			{
				imageurl = data.getRepresentativeImage1();
			}
		}
		else
		{

			if(template == templateType2){
				ViewGroup.LayoutParams layout;
				
			    // Other slots with template 2 get a 91dp-tall image and use image 3; at a density
			    // of 3.0, 91dp comes to 273px.
			    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 91, contex.getResources().getDisplayMetrics());
				
//			    이미지 사이즈만큼 길이를 정해준다.
			    ImageView image = (ImageView) templete.findViewById(R.id.image);
			    layout = image.getLayoutParams();
			    layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
			    layout.height = (int) height;	
			    image.setLayoutParams(layout);
			    
			    imageurl = data.getRepresentativeImage3();		    
			}
			else
				imageurl = data.getRepresentativeImage2();
		}
		
		return imageurl;
	}
	
//	각 포지션에 맞는 이미지 사이즈 리턴
	private int getPositionImageSize(int position, int template)
	{
		// Slots 0 and 4 return 436 for template 2 and 884 otherwise; other slots return 273 for
		// template 2 and 436 otherwise. For example, slot 1 with template 1 gives 436.
		int imageSize = 436;
		
		final int templateType2	= 2;
		
//		0번째 아이템, 4번째 아이템은 템플릿 0, 2를위해 별도 처리
		if(position == 0 || position == 4)
		{
			if(template == templateType2)
				imageSize = 436;
			else
				imageSize = 884;
		}
		else
		{
			if(template == templateType2)
				imageSize = 273;
			else
				imageSize = 436;
		}
		
		return imageSize;
	}
	
	/**
	 * templete is the slot view and template is the one child to keep; all three template children
	 * are hidden first so that only the kept one ends up visible.
	 */
	private void setTemplateViewGone(View templete, View template)
	{
		//		템플릿 타입별로 먼저 다 gone 처리
		View template0 = templete.findViewById(R.id.template1);
		template0.setVisibility(View.GONE);
		
		View template2 = templete.findViewById(R.id.template2);
		template2.setVisibility(View.GONE);
		
		View template3 = templete.findViewById(R.id.template3);
		template3.setVisibility(View.GONE);
		
		template.setVisibility(View.VISIBLE);
	}
	
	private void setBadge(View templete, ViewGroup parent, GetFeaturedListRes.Featured data)
	{
//	    배지 이미지 셋팅	
	    LinearLayout badge = (LinearLayout) templete.findViewById(R.id.badge);
	    
	    if(badgeMode)
	    {		    
		    // Clearing the badge first stops a recycled slot from piling up icons from earlier
		    // binds.
		    badge.removeAllViews();
		    badge.setVisibility(View.VISIBLE);
		    
		    // Each code is checked in its own if; since the codes differ, at most one icon is
		    // added. An unknown code leaves the badge visible but empty.
		    if(data.getCodeId().equals("F00101"))
		    {
		    	View view = inflater.inflate(R.layout.featured_cast_icon, parent, false);
		    	badge.addView(view);
		    }
		    if(data.getCodeId().equals("F00102"))
		    {
		    	View view = inflater.inflate(R.layout.featured_ranking_icon, parent, false);
		    	badge.addView(view);
		    }
		    if(data.getCodeId().equals("F00103"))
		    {
		    	View view = inflater.inflate(R.layout.featured_tip_icon, parent, false);
		    	badge.addView(view);
		    }
		    if(data.getCodeId().equals("F00104"))
		    {
		    	View view = inflater.inflate(R.layout.featured_event_icon, parent, false);
		    	badge.addView(view);
		    }
		    if(data.getCodeId().equals("F00105"))
		    {
		    	View view = inflater.inflate(R.layout.featured_review_icon, parent, false);
		    	badge.addView(view);
		    }
	    }
	    else
	    	badge.setVisibility(View.GONE);
	}
}
