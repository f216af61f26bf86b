/*
 * Shows the detail screen for one featured item and keeps its like, comment and saved state in
 * step with the server. The item index comes from a parcelable extra, or else from the "detailIdx"
 * query parameter of the launch URI. Each onStart registers mWorkResultListener with the shared
 * WorkerHttp and starts the detail fetch. A successful detail result builds the list's headers and
 * footers in viewContent and then starts the comment fetch, so comment handling can rely on
 * featuredDetailResult. Like, unlike and download results read that same detail result and the
 * fragments it created.
 */
package net.fennovik.youke.ui.featured.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListRes;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes;
import net.fennovik.youke.framework.protocols.GetFeaturedListRes;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.featured.WorkDeleteLikeFeatured;
import net.fennovik.youke.framework.works.featured.WorkDownloadFeatured;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedCommentList;
import net.fennovik.youke.framework.works.featured.WorkGetFeaturedDetail;
import net.fennovik.youke.framework.works.featured.WorkLikeFeatured;
import net.fennovik.youke.framework.works.featured.WorkSaveAsAggregateFeatured;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.popup.PopupLoading;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.views.TopToolBarView;
import net.fennovik.youke.ui.featured.adapters.FeaturedDetailSubListAdapter;
import net.fennovik.youke.ui.featured.scenarios.FeaturedMgr;
import net.fennovik.youke.ui.featured.views.FeaturedDetailCommentsFragment;
import net.fennovik.youke.ui.featured.views.FeaturedDetailEnterpriseFragment;
import net.fennovik.youke.ui.featured.views.FeaturedDetailEventFragment;
import net.fennovik.youke.ui.featured.views.FeaturedDetailMainFragment;
import net.fennovik.youke.ui.featured.views.FeaturedDetailShopFragment;

public class FeaturedDetailActivity extends YoukeBaseActivity implements View.OnClickListener, FeaturedDetailCommentsFragment.OnHeadlineSelectedListener{

	private static String TAG = FeaturedDetailActivity.class.getSimpleName();
	/**
	 * Handler tied to the looper of the thread that creates the activity; it is passed with the
	 * listener when it is registered in onStart.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Only its index is read in this class: the detail fetch, the comment fetches and the
	 * aggregate save all use featured.getFeaturedIdx().
	 */
	private GetFeaturedListRes.Featured featured;
	
	private ListView listView;
	private FeaturedDetailSubListAdapter featuredAdapter;
	/**
	 * Shared by reference with featuredAdapter, so appending here and calling notifyDataSetChanged
	 * updates the list rows. Only the non-event layout fills it.
	 */
	private ArrayList<GetFeaturedDetailRes.FeaturedDetail> listData = new ArrayList<GetFeaturedDetailRes.FeaturedDetail>();
	
	/**
	 * Set by each successful detail fetch and read by every later step: the layout, the comment
	 * count, the like flag and the database save.
	 */
	private GetFeaturedDetailRes.GetFeaturedDetailResult featuredDetailResult;
	
	private FeaturedDetailMainFragment featuredDetailMainFragment;
	private FeaturedDetailEventFragment featuredDetailEventFragment;
	private FeaturedDetailShopFragment featuredDetailShopFragment;
	private FeaturedDetailEnterpriseFragment featuredDetailEnterpriseFragment;
	private FeaturedDetailCommentsFragment featuredDetailCommentsFragment;
	
	private ArrayList<GetFeaturedCommentListRes.FeaturedComment> featuredCommentList;
	
	public PopupLoading popupDown;
	
	/**
	 * Html.fromHtml calls this for the <img> that viewContent puts in the toolbar title, passing
	 * the item's code id as source. Each of four codes maps to an icon, and any other source gets
	 * null. Bounds are set to the intrinsic size because a drawable without bounds draws at zero
	 * size inside the text.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
	      public Drawable getDrawable(String source) {
	        Drawable drawable = null;
	        
	        if (source.equals("F00101")) {
	          drawable = getResources().getDrawable(R.drawable.icon_cast_r);
	          drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	        } else if (source.equals("F00104")) {
	          drawable = getResources().getDrawable(R.drawable.icon_event_g);
	          drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	        } else if (source.equals("F00102")) {
	          drawable = getResources().getDrawable(R.drawable.icon_ranking_o);
	          drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	        } else if (source.equals("F00103")) {
	          drawable = getResources().getDrawable(R.drawable.icon_tip_p);
	          drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	        } 
	        return drawable;
	      }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.featured_detail_activity);
    	
    	// Extras are absent when the screen is opened from a URI, so they are checked before the
    	// parcelable is read.
    	if(this.getIntent().getExtras() != null) {
    		featured = (GetFeaturedListRes.Featured) this.getIntent().getExtras().getParcelable(GetFeaturedListRes.INTENT_FEATURED_RES_ITEM);
    	}
    	
    	// Fallback for URI launches: a query of detailIdx=42 gives a new Featured whose only field
    	// set here is index "42".
    	if(featured == null) {
			Uri uri = this.getIntent().getData();
			if(uri != null) {
				String idx = uri.getQueryParameter("detailIdx");
				featured = new GetFeaturedListRes.Featured();
				featured.setFeaturedIdx(idx);
			}
    	}
    	
   	// The adapter is created now but attached only at the end of viewContent, after the header and
   	// footer views. Older ListView versions need those views added before setAdapter.
   	featuredAdapter = new FeaturedDetailSubListAdapter(this, listData);
		listView = (ListView) this.findViewById(R.id.listView);
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        
        super.onNewIntent(intent);
        
        // The item of the new intent (an extra or a data URI, as onCreate reads them) gets a
        // fresh screen in place of this one, so no view keeps the old item.
        if(intent != null) {
        	startActivity(new Intent(intent).setFlags(0));
        	finish();
        }
    }
	
	public void viewContent() {
		TopToolBarView topToolBar = (TopToolBarView) this.findViewById(R.id.topToolBar);
		
		// Builds an img tag whose src is the code id, followed by the code name, so imageGetter
		// puts the matching icon in front of the title text.
		Spanned sp = Html.fromHtml("<img src=\"" + featuredDetailResult.getCodeId() + "\" width=50 height=50> " + featuredDetailResult.getCodeIdName(), imageGetter, null);
		
		topToolBar.setTitle(sp);
		
		// The adapter is null only the first time. A later detail result, such as the refetch
		// after onStart, leaves headers, rows and footers unchanged.
		if(listView.getAdapter() == null) {
			FragmentManager fragmentManager = this.getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			
			LayoutInflater inflater = this.getLayoutInflater();
			View view = null;
			
			// Items with a link URL or link image are shown with the event header
			if(featuredDetailResult.getFeaturedDetailList().size() != 0 && (featuredDetailResult.getFeaturedDetailList().get(0).getLinkURL().length() > 0 || featuredDetailResult.getFeaturedDetailList().get(0).getLinkImageURL().length() > 0)) {
				view = inflater.inflate(R.layout.featured_detail_event_header, null);
				listView.addHeaderView(view);
				
				// Event layout: only this header is added. listData stays empty, so there are no
				// rows and no shop or enterprise footers.
				this.featuredDetailEventFragment = (FeaturedDetailEventFragment) getSupportFragmentManager().findFragmentById(R.id.featuredDetailEventFragment);
				this.featuredDetailEventFragment.setData(featuredDetailResult);
			} else {
				
				// Non-event layout: the main header, the detail rows, and a shop footer and an
				// enterprise footer, each only when its list is non-empty. Each fragment is found
				// by id after its view has been inflated and added.
				if(featuredDetailMainFragment == null) {
					view = inflater.inflate(R.layout.featured_detail_main_header, null);
					
					listView.addHeaderView(view);
					
					this.featuredDetailMainFragment = (FeaturedDetailMainFragment) getSupportFragmentManager().findFragmentById(R.id.featuredDetailMainFragment);
					this.featuredDetailMainFragment.setData(featuredDetailResult);
				}
				
				listData.addAll(featuredDetailResult.getFeaturedDetailList());
				featuredAdapter.notifyDataSetChanged();
				
				if(featuredDetailResult.getFeaturedShopList().size() != 0) {
					if(featuredDetailShopFragment == null) {
						view = inflater.inflate(R.layout.featured_detail_shop_footer, null);
						listView.addFooterView(view);
						
						this.featuredDetailShopFragment = (FeaturedDetailShopFragment) getSupportFragmentManager().findFragmentById(R.id.featuredDetailShopFragment);
						this.featuredDetailShopFragment.setData(featuredDetailResult.getFeaturedShopList());
					}
				}
				
				if(featuredDetailResult.getFeaturedEnterpriseList().size() != 0) {
					if(featuredDetailEnterpriseFragment == null) {
						view = inflater.inflate(R.layout.featured_detail_enterprise_footer, null);
						listView.addFooterView(view);
						
						this.featuredDetailEnterpriseFragment = (FeaturedDetailEnterpriseFragment) getSupportFragmentManager().findFragmentById(R.id.featuredDetailEnterpriseFragment);
						this.featuredDetailEnterpriseFragment.setData(featuredDetailResult.getFeaturedEnterpriseList());
					}
				}
			}
			
			ft.commit();
			
			listView.setAdapter(featuredAdapter);
		}
	}
	
	public void viewCommentContent() {
		// The comment footer is added once. Later calls, after the refetches in onCommentAdd,
		// onCommentDelete and onCommentModify, only pass new data to the existing fragment.
		if(featuredDetailCommentsFragment == null) {
			FragmentManager fragmentManager = this.getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			LayoutInflater inflater = this.getLayoutInflater();
			
			View view = inflater.inflate(R.layout.featured_detail_comment_footer, null);
			listView.addFooterView(view);
			
			this.featuredDetailCommentsFragment = (FeaturedDetailCommentsFragment) getSupportFragmentManager().findFragmentById(R.id.featuredDetailCommentsFragment);
			// The count comes from the detail result, which onCommentAdd and onCommentDelete
			// change locally, one up or one down.
			this.featuredDetailCommentsFragment.setData(featuredCommentList, featured.getFeaturedIdx(), featuredDetailResult.getCommentCount());
			
			ft.commit();
		} else {
			this.featuredDetailCommentsFragment.setData(featuredCommentList, featured.getFeaturedIdx(), featuredDetailResult.getCommentCount());
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// Registered before the work starts, so the detail result has a listener when it arrives.
		WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
		
		// Needs featured to have been set in onCreate. The detail is fetched again on every start.
		WorkGetFeaturedDetail work = new WorkGetFeaturedDetail(featured.getFeaturedIdx());
		work.start();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// While the screen is stopped, work results are not handled here.
		WorkerHttp.getInstance().removeListener(mWorkResultListener);
	}
	
	private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
		@Override
		public void OnWorkState(Worker worker, Work work, State state) {
			
			// Results are matched by work type, and only State.Stop is handled. A response code
			// other than RESPONSE_OK is ignored.
			if(work instanceof WorkGetFeaturedDetail) {
				if(state == State.Stop) {
					WorkGetFeaturedDetail theWork = (WorkGetFeaturedDetail) work;
					
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						featuredDetailResult = theWork.getResponse().getResult();
						
						viewContent();
						
						// The comment fetch is started only after a successful detail result, so
						// viewCommentContent can read featuredDetailResult.
						WorkGetFeaturedCommentList work1 = new WorkGetFeaturedCommentList(featured.getFeaturedIdx());
						work1.start();
					}
				} 
			} else if(work instanceof WorkGetFeaturedCommentList) {
				if(state == State.Stop) {
					WorkGetFeaturedCommentList theWork = (WorkGetFeaturedCommentList) work;
					
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						featuredCommentList = theWork.getResponse().getResult().getFeaturedCommentList();
						
						// Only one of these fragments exists, the one viewContent chose, so the
						// comments go to that header.
						if(featuredDetailMainFragment != null) featuredDetailMainFragment.setFeaturedCommentList(featuredCommentList);
						else if(featuredDetailEventFragment != null)featuredDetailEventFragment.setFeaturedCommentList(featuredCommentList);
						
						viewCommentContent();
					}
				} 
			} else if(work instanceof WorkLikeFeatured) {
				if(state == State.Stop) {
					WorkLikeFeatured theWork = (WorkLikeFeatured) work;
					
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						// This is the negation of viewContent's event test, so it selects the
						// fragment that was created. For example, an empty link URL and an empty
						// link image URL select the main fragment.
						if(featuredDetailResult.getFeaturedDetailList().size() == 0 || (featuredDetailResult.getFeaturedDetailList().get(0).getLinkURL().length() <= 0 && featuredDetailResult.getFeaturedDetailList().get(0).getLinkImageURL().length() <= 0))
							featuredDetailMainFragment.setBtnLikeImage(R.drawable.icon_like_p);
						else 
							featuredDetailEventFragment.setBtnLikeImage(R.drawable.icon_like_p);
						
						// likeYn is kept in step with the button so later code sees the current
						// state.
						featuredDetailResult.setLikeYn("Y");
					}
				} 
			} else if(work instanceof WorkDeleteLikeFeatured) {
				if(state == State.Stop) {
					WorkDeleteLikeFeatured theWork = (WorkDeleteLikeFeatured) work;
					
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
						
						// Same fragment choice as the like branch. This branch resets the image
						// and sets likeYn to "N".
						if(featuredDetailResult.getFeaturedDetailList().size() == 0 || (featuredDetailResult.getFeaturedDetailList().get(0).getLinkURL().length() <= 0 && featuredDetailResult.getFeaturedDetailList().get(0).getLinkImageURL().length() <= 0))
							featuredDetailMainFragment.setBtnLikeImage(R.drawable.x_translate_like_icon_btn);
						else 
							featuredDetailEventFragment.setBtnLikeImage(R.drawable.x_translate_like_icon_btn);
						
						featuredDetailResult.setLikeYn("N");
					}
				} 
			} else if(work instanceof WorkDownloadFeatured) {
				
				if(state == State.Stop) {
					WorkDownloadFeatured theWork = (WorkDownloadFeatured) work;
					
					if(theWork.getSucess()) {
						FeaturedMgr featuredMgr = FeaturedMgr.getInstance(FeaturedDetailActivity.this);
						
						// The detail row is saved first, then each list that is non-null. Comments
						// are saved only if a comment fetch has succeeded.
						featuredMgr.insertAndUpdateFeaturedToDB(featuredDetailResult);
						if(featuredDetailResult.getFeaturedDetailList() != null) featuredMgr.insertAndUpdateFeaturedDetailToDB(featuredDetailResult.getFeaturedDetailList());
						if(featuredDetailResult.getFeaturedShopList() != null) featuredMgr.insertAndUpdateFeaturedShopToDB(featuredDetailResult.getFeaturedShopList());
						if(featuredDetailResult.getFeaturedEnterpriseList() != null) featuredMgr.insertAndUpdateFeaturedEnterpriseToDB(featuredDetailResult.getFeaturedEnterpriseList());
						if(featuredCommentList != null) featuredMgr.insertAndUpdateFeaturedCommentToDB(featuredCommentList);
						
						// && binds tighter than ||, so this is "list non-empty and (link URL or
						// link image present)", the same event test used in viewContent.
						if(featuredDetailResult.getFeaturedDetailList().size() != 0 && featuredDetailResult.getFeaturedDetailList().get(0).getLinkURL().length() > 0 || featuredDetailResult.getFeaturedDetailList().size() != 0 && featuredDetailResult.getFeaturedDetailList().get(0).getLinkImageURL().length() > 0)
							featuredDetailEventFragment.setBtnSaveAsImage(R.drawable.icon_save_as_y);
						else 
							featuredDetailMainFragment.setBtnSaveAsImage(R.drawable.icon_save_as_y);
						
						MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(FeaturedDetailActivity.this);
						String strYoukeId = myProfileMgr.getYoukeId();
						
						// After the local save, the server is told about the save, using the item
						// index and the current user's id.
						WorkSaveAsAggregateFeatured work1 = new WorkSaveAsAggregateFeatured(featured.getFeaturedIdx(), strYoukeId);
						work1.start();
					}
					
					// Dismissed whether or not the download succeeded. popupDown is never assigned
					// in this class, so it may be null.
					if(popupDown != null) popupDown.dismiss();
				}
			}
		}
	};

	@Override
	public void onCommentAdd() {
		// Refetches the comments so the footer shows the new one. The count is bumped locally, so
		// "7" becomes "8".
		WorkGetFeaturedCommentList work1 = new WorkGetFeaturedCommentList(featured.getFeaturedIdx());
		work1.start();
		
		featuredDetailResult.setCommentCount(String.valueOf(Integer.parseInt(featuredDetailResult.getCommentCount()) + 1));
	}

	@Override
	public void onCommentDelete() {
		// Refetches after a delete and lowers the count locally, so "7" becomes "6".
		WorkGetFeaturedCommentList work1 = new WorkGetFeaturedCommentList(featured.getFeaturedIdx());
		work1.start();
		
		featuredDetailResult.setCommentCount(String.valueOf(Integer.parseInt(featuredDetailResult.getCommentCount()) - 1));
	}

	@Override
	public void onCommentModify() {
		// An edit leaves the count unchanged, so only the list is refetched.
		WorkGetFeaturedCommentList work1 = new WorkGetFeaturedCommentList(featured.getFeaturedIdx());
		work1.start();	
	}
}
