package net.fennovik.youke.ui.my.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.FeaturedShopDVO;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;

// 한 페이지에 매장 3개씩 보여주는 Pager
public class MySaveAsDetailShopViewPagerAdapter extends PagerAdapter {	

	ArrayList<FeaturedShopDVO> listData = new ArrayList<FeaturedShopDVO>();
	private LayoutInflater mInflater;
	private ImageLoaderMgr imageLoaderMgr;

	/**
	 * Keeps the caller's list, not a copy; page count and slot contents are read from it on every
	 * call.
	 */
	public MySaveAsDetailShopViewPagerAdapter(Context c,ArrayList<FeaturedShopDVO> listData) {	
		this.listData = listData;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoaderMgr = new ImageLoaderMgr(c);
	}

	@Override
	public int getCount() {
		/* return items count
		 내가 몇개의 페이지를 갖는지 표시한다 ViewPager가 알아서 페이징을 해준다.
		 */
		
		int pageCount=0;
		// Rounds up to whole pages of three, e.g. 7 shops give 7/3 = 2 full pages plus 1 partial
		// page = 3. An empty list gives 0 pages.
		pageCount= listData.size()/3;

		if(listData.size()%3!=0)pageCount+=1;
			
		return pageCount;
	}

	@Override
	public Object instantiateItem(View pager, int position) { // pager 객체안의 position 번째 위치에 페이지를 배치시킨다.
		/* pager = viewPager 
		 * position은 현재 위치(페이지) 인덱스 
		 * return 값은 현재 Pager에 표시 되는 페이지 View */

		pager.setTag(position);

		// Page p shows items 3p, 3p+1 and 3p+2. For example, page 2 of 7 shops shows only item 6.
		View v = mInflater.inflate(R.layout.featured_detail_shop_item, null);

		
		ImageView ivShop1 = (ImageView)v.findViewById(R.id.ivShop1);
		TextView tvShop1 = (TextView)v.findViewById(R.id.tvShop1);
			
		// Slots past the end of the list are hidden, so a partial last page shows only its real
		// shops.
		if(position*3 < listData.size()){
			ivShop1.setVisibility(View.VISIBLE);
			tvShop1.setVisibility(View.VISIBLE);
			
			FeaturedShopDVO data = listData.get(position*3);
			imageLoaderMgr.DisplayImageToPicasso(data.getImgPath(), ivShop1, R.drawable.icon_account);
			tvShop1.setText(data.getEntpNm());
		}
		
		else {
			ivShop1.setVisibility(View.GONE);
			tvShop1.setVisibility(View.GONE);
		}
		
		
		ImageView ivShop2 = (ImageView)v.findViewById(R.id.ivShop2);
		TextView tvShop2 = (TextView)v.findViewById(R.id.tvShop2);
		if(position*3+1 < listData.size()){
			ivShop2.setVisibility(View.VISIBLE);
			tvShop2.setVisibility(View.VISIBLE);
			
			FeaturedShopDVO data = listData.get(position*3+1);
			imageLoaderMgr.DisplayImageToPicasso(data.getImgPath(), ivShop2, R.drawable.icon_account);
			tvShop2.setText(data.getEntpNm());
		} else {
			ivShop2.setVisibility(View.GONE);
			tvShop2.setVisibility(View.GONE);
		}
	
		ImageView ivShop3 = (ImageView)v.findViewById(R.id.ivShop3);
		TextView tvShop3 = (TextView)v.findViewById(R.id.tvShop3);
		if(position*3+2 < listData.size()){
			ivShop3.setVisibility(View.VISIBLE);
			tvShop3.setVisibility(View.VISIBLE);
			
			FeaturedShopDVO data = listData.get(position*3+2);
			imageLoaderMgr.DisplayImageToPicasso(data.getImgPath(), ivShop3, R.drawable.icon_account);
			tvShop3.setText(data.getEntpNm());	
		} else {
			ivShop3.setVisibility(View.GONE);
			tvShop3.setVisibility(View.GONE);
		}
		
		((ViewPager) pager).addView(v, 0); //페이지 View를 뷰페이저에 붙여준다.
		// The page view itself is the key object, which is why isViewFromObject compares by
		// identity.
		return v;
	}

	/**
	 * Removes the same view that instantiateItem added to the pager.
	 */
	@Override
	public void  destroyItem(View pager, int position, Object view) {//pager 객체의 리소스를 삭제한다.
		/* pager = viewPager
		 * view = instantiateItem에서 반환한 페이지 View(이를 pager에서 제거한다)
		 */
		((ViewPager) pager).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View pager, Object obj) {
		/* pager = 페이지 View
		 * obj = instantiateItem에서 반환한 객체
		 * 페이지 View 자체를 객체로 쓰므로 둘이 같은지 비교한다. */

		return pager == obj;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		//상태한 복원하는 부분 매개변수 arg0 = 이전상태, arg1 = 클래스 로더
	}

	/**
	 * No state is saved, so restoreState has nothing to restore.
	 */
	@Override
	public Parcelable saveState() { //상태를 저장하는 부분
		return null; //특별한 상태를 보관하지 않음
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void finishUpdate(View arg0) {
	}
}
