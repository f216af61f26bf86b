/*
 * Shows the translations the user has liked, read from TranslateMgr and filtered by a category
 * picked in the top bar popup, and lets the user delete several likes at once. onStart registers
 * the result listener, requests the first category page and loads the list. Category pages are
 * gathered through the listener and makeGetMoreListReq until the server reports no more, and only
 * then is the popup filled. Both a successful delete and a category pick end in viewContent, which
 * refills listData from TranslateMgr and leaves edit mode. Work results are handled only between
 * onStart and onStop, while the listener is registered.
 */
package net.fennovik.youke.ui.my.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.TranslateDVO;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.protocols.GetTranslateCategoryListRes;
import net.fennovik.youke.framework.utils.StringUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.translate.WorkDeleteLikeTranslate;
import net.fennovik.youke.framework.works.translate.WorkGetTranslateCategoryList;
import net.fennovik.youke.framework.works.translate.WorkGetTranslateCategoryMoreList;
import net.fennovik.youke.framework.works.translate.WorkLikeTranslate;
import net.fennovik.youke.ui.common.datas.PopupCategory;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.my.adapters.MyIveLikedTranslateAdapter;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

public class MyIveLikedTranslateFragment extends Fragment {
    /**
     * Created on the thread that constructs the fragment, and handed to WorkerHttp together with
     * the result listener in onStart.
     */
    private Handler handler = new Handler();
    private MyIveLikedTranslateAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * Refilled in place by viewContent and read by position when deleting, so the positions from
     * adapter.getChecked() index into this list.
     */
    private ArrayList<TranslateDVO> listData = new ArrayList<TranslateDVO>();
    
    // Category
    private ArrayList<GetTranslateCategoryListRes.TranslateCategory> listCategoryData = new ArrayList<GetTranslateCategoryListRes.TranslateCategory>();
    /**
     * Popup entries: entry 0 is the "all" entry with category index 0, followed by one entry per
     * gathered category; it stays null until the last category page arrives.
     */
    private ArrayList<PopupCategory> categoryList;
    /**
     * 0 selects every liked translation; any other value is a category's translate index, passed
     * to TranslateMgr.getTranslateLikeList.
     */
    private int categoryIndex = 0;
    private TextView tvCnt ;
    private LinearLayout linearDelete ;
    private Button btnDelete ;
    private MyIveLikedTopCategoryBarView myIveLikedTopCategoryBarView;
    
    public PullToRefreshListView getListView(){
    	    return listView;
    }
    
    /**
     * Edit mode follows whether the delete bar is on screen; isShown also needs every ancestor to
     * be visible, so while a parent is hidden each call enters edit mode.
     */
    public void setEditing(){
    	    if(linearDelete.isShown()){
    		    linearDelete.setVisibility(View.GONE); 
    		    adapter.setEditingMode(false);
    	    }
    	    else{
    		    linearDelete.setVisibility(View.VISIBLE);    
    		    adapter.setEditingMode(true);
    	    }    
    	    adapter.notifyDataSetChanged();
    }
    public int getListDataSize(){
    	    return listData.size();
    }
    public boolean getEditMode(){
    	    return adapter.getEditingMode();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_iveliked_translate_fragment, container, false);
        adapter = new MyIveLikedTranslateAdapter(getActivity(), listData, view);
        
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // Pull gestures are off because the rows come from TranslateMgr in viewContent rather than
        // from paged requests.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        linearDelete = (LinearLayout) view.findViewById(R.id.linearDelete);
        tvCnt = (TextView) view.findViewById(R.id.tvCnt);
        btnDelete = (Button) view.findViewById(R.id.btnDelete);
        
        listView.setAdapter(adapter);
        // rlEmpty is shown in place of the list while the adapter has no rows.
        listView.setEmptyView((RelativeLayout) view.findViewById(R.id.rlEmpty));
        myIveLikedTopCategoryBarView = (MyIveLikedTopCategoryBarView) view.findViewById(R.id.myIveLikedTopCategoryBarView);
        // The bar starts with the "all" title, matching the initial categoryIndex of 0.
        myIveLikedTopCategoryBarView.setPopupTitle(getActivity().getString(R.string.popup_category_title_1));
        
        return view;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Added here and removed in onStop, so works that finish while the fragment is stopped are
        // not handled by it.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
        // Category paging starts over on each start, because the result of the first page clears
        // listCategoryData.
        WorkGetTranslateCategoryList work = new WorkGetTranslateCategoryList();
        work.start();
        
        // init installs the delete click handler; viewContent then loads the list for the current
        // categoryIndex without waiting for the category request.
        init();
        viewContent();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }
    
    private void init() {
    	    btnDelete.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				final View theView = v;
				// Positions of the checked rows; when none are checked, a tap does nothing.
				ArrayList<Integer> checkIndex = adapter.getChecked();
				if(checkIndex.size() != 0){
					// The message is formatted with the checked count, so three checked rows fill
					// the format with 3.
					PopupConfirmCancel popup  = new PopupConfirmCancel(getActivity(), "" , String.format(getString(R.string.select_delete_confirm), checkIndex.size()) , 
							new DialogInterface.OnClickListener() {
								@Override 
								public void onClick(DialogInterface dialog, int which) { 
										switch (which) {

										// Only the positive button acts; any other button closes
										// the popup and sends nothing.
										case DialogInterface.BUTTON_POSITIVE: 
										{
											MyProfileMgr myProfileMgr =  MyProfileMgr.getInstance(theView.getContext());
											// The checked positions are read again when the user
											// confirms, so the ids sent match the rows checked at
											// that moment.
											ArrayList<Integer> checkIndex = adapter.getChecked();
											String[] specificIdxs = new String[checkIndex.size()];
											for(int i = 0 ; i < checkIndex.size() ; i++) {
												// Each checked position is mapped to its row's
												// translate detail index as a string; for example,
												// positions 0 and 2 become the detail indexes of
												// listData rows 0 and 2.
												specificIdxs[i] = String.valueOf(listData.get(checkIndex.get(i)).getTranslateDetailIdx());
											}
											
											// The request carries the user's id from MyProfileMgr;
											// the list is reloaded only when the listener sees
											// this work succeed.
											WorkDeleteLikeTranslate work = new WorkDeleteLikeTranslate(specificIdxs , myProfileMgr.getYoukeId());

											work.start();
											
											break; 
										}
								           
										} 
								} });
					
					popup.show();
				}
			}});
    }
    
    private void viewContent() {	
        TranslateMgr translateMgr = TranslateMgr.getInstance(getActivity());    
       
        List<TranslateDVO> listTempTranslateDVO;
        if(categoryIndex == 0){
            listTempTranslateDVO = translateMgr.getTranslateLikeAllList();
        }else{
            listTempTranslateDVO = translateMgr.getTranslateLikeList(categoryIndex);
        }
        
        // The rows, the check count, edit mode and the delete bar are reset together, so every
        // reload also leaves edit mode.
        listData.clear();
        listData.addAll(listTempTranslateDVO);
        adapter.setCheckCount(listTempTranslateDVO.size());
        adapter.setEditingMode(false);
        adapter.notifyDataSetChanged();
        linearDelete.setVisibility(View.GONE);
        // The top bar shows how many rows are in the filtered list.
        myIveLikedTopCategoryBarView.setItemCount(String.valueOf(listData.size()));
    }
    
    private DialogInterface.OnClickListener onCategoryClickListener = new DialogInterface.OnClickListener() {
        public void onClick (DialogInterface dialog,int which){
            // Negative which values are dialog button constants rather than list items, so they
            // are ignored.
            if(which >= 0){
                // For example, with categories A (index 5) and B (index 9) the entries are all(0),
                // A(5) and B(9); choosing which 2 sets categoryIndex to 9, labels the bar B and
                // loads getTranslateLikeList(9).
                categoryIndex = categoryList.get(which).getIndex();
                // Entry 0 is labelled with the popup title string rather than with its own name.
                if(which == 0){
                    myIveLikedTopCategoryBarView.setCategoryText(getActivity().getString(R.string.popup_category_title_1));	
                }else{
                    myIveLikedTopCategoryBarView.setCategoryText(categoryList.get(which).getName());
                }
                
                viewContent();
            }
        }
     };
    
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            // When a like succeeds, the matching row, found with indexOf on the work's translate
            // detail, is marked "Y" and the adapter is redrawn.
            if (work instanceof WorkLikeTranslate) {
                if (state == State.Stop) {
                    WorkLikeTranslate theWork = (WorkLikeTranslate)work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        listData.get(listData.indexOf(theWork.getTranslateDetail())).setLike("Y");
                        adapter.notifyDataSetInvalidated();
                    }
                }
            } else if (work instanceof WorkGetTranslateCategoryList) {
                if (state == State.Stop) {
                    WorkGetTranslateCategoryList theWork = (WorkGetTranslateCategoryList)work;
                    // The first page replaces any categories gathered earlier, and then paging
                    // continues.
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<GetTranslateCategoryListRes.TranslateCategory> listDataFromWorker = theWork.getResponse().getResult().getListTranslateCategory();
                        String hasMore = theWork.getResponse().getResult().getHasMore();
                        listCategoryData.clear();
                        listCategoryData.addAll(listDataFromWorker);
                        makeGetMoreListReq(listDataFromWorker , hasMore);
                    }
                }
            }else if (work instanceof WorkGetTranslateCategoryMoreList) { 
                if (state == State.Stop) {
                    WorkGetTranslateCategoryMoreList theWork = (WorkGetTranslateCategoryMoreList)work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        ArrayList<GetTranslateCategoryListRes.TranslateCategory> listDataFromWorker = theWork.getResponse().getResult().getListTranslateCategory();
                        String hasMore = theWork.getResponse().getResult().getHasMore();
                        // Later pages are appended, so listCategoryData ends up holding every page
                        // in order.
                        listCategoryData.addAll(listDataFromWorker);
                        makeGetMoreListReq(listDataFromWorker,hasMore);
                    }
                }
            }else if (work instanceof WorkDeleteLikeTranslate) { // 선택삭제
            	    if (state == State.Stop) {
					WorkDeleteLikeTranslate theWork = (WorkDeleteLikeTranslate)work;
					if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {                    	
						// After a successful delete the list is reloaded from TranslateMgr; a
						// failure leaves the rows and edit mode as they are.
						viewContent();
					}
				}
            }
        }
    };
    
    /**
     * Pages through the categories until hasMore is false, then builds the popup entries from every
     * page gathered. An empty page stops paging without building a popup list.
     */
    private void makeGetMoreListReq(ArrayList<GetTranslateCategoryListRes.TranslateCategory> list, String hasMore){      
        if(list.size() > 0){
            // On the last page the popup is built from listCategoryData, which holds every
            // gathered page, not just this one.
            if(!StringUtils.getBoolean(hasMore)){
                categoryList = new ArrayList<PopupCategory>();
                
                PopupCategory pc = new PopupCategory();
                pc.setIndex(0);
                pc.setName(getString(R.string.content_total));
                pc.setCheck(true);
                categoryList.add(pc);
                
                for(int i=0; i<listCategoryData.size(); i++){
                   PopupCategory pc1 = new PopupCategory();
                   pc1.setIndex(listCategoryData.get(i).getTranslateIdx());
                   pc1.setName(listCategoryData.get(i).getTranslateName());
                   pc1.setCheck(false);
                   
                   categoryList.add(pc1);
                }
                
                // The popup entries and their click handler are set only after the last page has
                // arrived.
                myIveLikedTopCategoryBarView.setCategoryList(categoryList);
                myIveLikedTopCategoryBarView.setCategoryClickListener(onCategoryClickListener);
            }else{
               // The next page is requested with the translate index of this page's last category;
               // a page ending at index 42 starts a request with 42.
               GetTranslateCategoryListRes.TranslateCategory data = list.get(list.size() - 1);
               WorkGetTranslateCategoryMoreList workGetMoreList = new WorkGetTranslateCategoryMoreList(data.getTranslateIdx());
               workGetMoreList.start();
            }
        }
    }
}
