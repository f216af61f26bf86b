/*
 * Shows the body of a featured item, its detail rows in a nested list, together with like, save-as
 * and share buttons. The constructor argument only stores the result; setData installs it and must
 * follow onCreateView, because init and viewContent find views in mainView. Like sends a like or
 * unlike request depending on likeYn. Save-as starts a download of the item with its detail rows,
 * shops and the comment list from setFeaturedCommentList. Share downloads the banner image and
 * opens a share intent. No request results are listened to here, so the icons change only through
 * viewContent or the two public setters.
 */
package net.fennovik.youke.ui.featured.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.FeaturedDVO;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListRes;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes;
import net.fennovik.youke.framework.works.featured.WorkDeleteLikeFeatured;
import net.fennovik.youke.framework.works.featured.WorkDownloadFeatured;
import net.fennovik.youke.framework.works.featured.WorkLikeFeatured;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;
import net.fennovik.youke.ui.common.views.NestedListView;
import net.fennovik.youke.ui.featured.adapters.FeaturedDetailEventAdapter;
import net.fennovik.youke.ui.featured.scenarios.FeaturedMgr;

public class FeaturedDetailEventFragment extends Fragment {
    View mainView;
    GetFeaturedDetailRes.GetFeaturedDetailResult featuredDetailResult;
    /**
     * Starts empty and is replaced by setFeaturedCommentList. It is read when save-as is tapped,
     * so the latest list set is the one downloaded.
     */
    ArrayList<GetFeaturedCommentListRes.FeaturedComment> featuredCommentList = new ArrayList<GetFeaturedCommentListRes.FeaturedComment>();
    FeaturedDetailEventAdapter featuredAdapter;
    NestedListView listView;

    public void setFeaturedCommentList(ArrayList<GetFeaturedCommentListRes.FeaturedComment> list){
        this.featuredCommentList = list;
    }

    public FeaturedDetailEventFragment(){}
    public FeaturedDetailEventFragment(GetFeaturedDetailRes.GetFeaturedDetailResult featuredDetailResult){
        this.featuredDetailResult = featuredDetailResult;
    }

    /**
     * Each call wires the buttons again and rebuilds the icons and the adapter from the new
     * result.
     */
    public void setData(GetFeaturedDetailRes.GetFeaturedDetailResult featuredDetailResult) {
        this.featuredDetailResult = featuredDetailResult;
        init();
        viewContent();
    }

    /**
     * Callers can swap the like icon later, but only after onCreateView has set mainView.
     */
    public void setBtnLikeImage(int drawableId){
        ImageView btnLike = (ImageView) mainView.findViewById(R.id.btnLike);
        btnLike.setImageResource(drawableId);
    }
    public void setBtnSaveAsImage(int drawableId){
        ImageView btnSaveAs = (ImageView) mainView.findViewById(R.id.btnSaveAs);
        btnSaveAs.setImageResource(drawableId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.featured_detail_event_fragment, container, false);
        return mainView;
    }

    private void init() {
        ImageView btnLike = (ImageView) mainView.findViewById(R.id.btnLike);
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getActivity();
                LoginMgr loginMgr  = LoginMgr.getInstance(context);

                if(loginMgr.isLogined()) {
                    MyProfileMgr myProfileMgr = MyProfileMgr.getInstance(v.getContext());
                    // "N" sends a like request, and any other value sends an unlike. likeYn is not
                    // updated here, so repeated taps send the same kind of request until setData
                    // supplies a new result.
                    if(featuredDetailResult.getLikeYn().equals("N")){
                        new WorkLikeFeatured(featuredDetailResult.getFeaturedIdx(), myProfileMgr.getYoukeId()).start();
                    }else {
                        // The unlike request takes an array of ids; here it holds just this item's
                        // index as a string.
                        String[] idx = {String.valueOf(featuredDetailResult.getFeaturedIdx())};
                        new WorkDeleteLikeFeatured(idx, myProfileMgr.getYoukeId()).start();
                    }
                }else{
                    PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(getActivity());
                    popupConfirmLogin.show();
                }
            }
        });

        ImageView btnSaveAs = (ImageView) mainView.findViewById(R.id.btnSaveAs);
        btnSaveAs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download is given the detail rows, shop list and comment list read at tap
                // time.
                new WorkDownloadFeatured(featuredDetailResult, featuredDetailResult.getFeaturedDetailList(), featuredDetailResult.getFeaturedShopList(), featuredCommentList).start();
            }
        });

        ImageView btnShare = (ImageView) mainView.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolMgr protocolMgr = ProtocolMgr.getInstance(getActivity());
                // The banner is downloaded to the path from FeaturedMgr, and shareIntent is then
                // given that same path.
                protocolMgr.downloadFile(featuredDetailResult.getBannerImage(), FeaturedMgr.getBannerImageFilePathAndName(featuredDetailResult));
                FeaturedMgr.getInstance(getActivity());
                ShareMgr.shareIntent(getActivity(), featuredDetailResult.getTitle(), featuredDetailResult.getContent(), featuredDetailResult.getBannerImage(), "http://share.example", FeaturedMgr.getBannerImageFilePathAndName(featuredDetailResult),"","");
            }
        });
    }

    private void viewContent() {
        // The icon follows likeYn: "N" shows the plain like icon, and any other value shows the
        // pressed one.
        if(featuredDetailResult.getLikeYn().equals("N")){
            setBtnLikeImage(R.drawable.x_top_toolbar_like_icon_btn);
        }else{
            setBtnLikeImage(R.drawable.icon_like_p);
        }

        FeaturedMgr featuredMgr = FeaturedMgr.getInstance(getActivity());
        FeaturedDVO featuredDVO = featuredMgr.getFeaturedDVO(featuredDetailResult.getFeaturedIdx());
        // A stored FeaturedDVO for this index switches to the saved icon; otherwise the icon from
        // the layout is kept.
        if(featuredDVO != null){
            setBtnSaveAsImage(R.drawable.icon_save_as_y);
        }

        // A new adapter is built over the detail rows on every setData call.
        featuredAdapter = new FeaturedDetailEventAdapter(getActivity(), featuredDetailResult.getFeaturedDetailList());
        listView = (NestedListView) mainView.findViewById(R.id.listView);
        listView.setAdapter(featuredAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }
}
