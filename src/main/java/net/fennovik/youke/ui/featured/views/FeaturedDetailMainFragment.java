/*
 * Shows one featured item's detail (banner, title, HTML content, writer and date) and wires up its
 * like, save and share buttons. onCreateView inflates mainView. setData then stores the result and
 * runs init, which fills the views and sets the click handlers, and viewContent, which picks the
 * like and save icons. So setData and both setBtn methods need onCreateView to have run first. The
 * like and save handlers only start background works; the save handler also needs the host to be a
 * FeaturedDetailActivity and uses the comment list last passed to setFeaturedCommentList.
 */
package net.fennovik.youke.ui.featured.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.FeaturedDVO;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListRes;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.framework.utils.TimeUtils;
import net.fennovik.youke.framework.works.featured.WorkDeleteLikeFeatured;
import net.fennovik.youke.framework.works.featured.WorkDownloadFeatured;
import net.fennovik.youke.framework.works.featured.WorkLikeFeatured;
import net.fennovik.youke.ui.common.popup.PopupConfirmLogin;
import net.fennovik.youke.ui.common.popup.PopupLoading;
import net.fennovik.youke.ui.common.scenarios.LoginMgr;
import net.fennovik.youke.ui.common.scenarios.MyProfileMgr;
import net.fennovik.youke.ui.common.scenarios.ShareMgr;
import net.fennovik.youke.ui.featured.activities.FeaturedDetailActivity;
import net.fennovik.youke.ui.featured.scenarios.FeaturedMgr;

public class FeaturedDetailMainFragment extends Fragment {

    View mainView;
    /**
     * Source of every field shown and of the ids the buttons send; it is null until a constructor
     * or setData sets it.
     */
    GetFeaturedDetailRes.GetFeaturedDetailResult featuredDetailResult;
    /**
     * Passed only to the download work on save; it starts empty, so saving before
     * setFeaturedCommentList stores no comments.
     */
    ArrayList<GetFeaturedCommentListRes.FeaturedComment> featuredCommentList = new ArrayList<GetFeaturedCommentListRes.FeaturedComment>();

    public FeaturedDetailMainFragment() {}

    /**
     * Only stores the result; nothing is drawn until setData runs init and viewContent.
     */
    public FeaturedDetailMainFragment(GetFeaturedDetailRes.GetFeaturedDetailResult featuredDetailResult) {
        this.featuredDetailResult = featuredDetailResult;
    }

    public void setData(GetFeaturedDetailRes.GetFeaturedDetailResult featuredDetailResult) {
        this.featuredDetailResult = featuredDetailResult;

        init();
        viewContent();
    }

    public void setFeaturedCommentList(ArrayList<GetFeaturedCommentListRes.FeaturedComment> featuredCommentList) {
        this.featuredCommentList = featuredCommentList;
    }

    /**
     * Looks up btnLike in mainView on each call, so it works only once onCreateView has inflated
     * the layout.
     */
    public void setBtnLikeImage(int id) {
        ImageView btnLike = (ImageView) mainView.findViewById(R.id.btnLike);
        btnLike.setImageResource(id);
    }

    /**
     * Like setBtnLikeImage, this needs mainView to exist, since the save button is looked up on
     * every call.
     */
    public void setBtnSaveAsImage(int id) {
        ImageView btnSaveAs = (ImageView) mainView.findViewById(R.id.btnSaveAs);
        btnSaveAs.setImageResource(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.featured_detail_main_fragment, container, false);

        return mainView;
    }

    private void init() {
        ImageLoaderMgr imageLoaderMgr = new ImageLoaderMgr(getActivity());
        ImageView image = (ImageView) mainView.findViewById(R.id.image);
        // Banner, title and content are each hidden when their string is empty; length() is called
        // on each directly, so each must be non-null.
        if(featuredDetailResult.getBannerImage().length() > 0) {
            imageLoaderMgr.DisplayImageToPicasso(featuredDetailResult.getBannerImage(), image, R.drawable.btn_not_img_cast_detail_normal);
        } else {
            image.setVisibility(View.GONE);
        }

        TextView tvTitle = (TextView) mainView.findViewById(R.id.title);
        if(featuredDetailResult.getTitle().length() > 0) {
            // Html.fromHtml renders tags in the server text, so "<b>Sale</b>" shows as a bold
            // "Sale" without the tags.
            tvTitle.setText(Html.fromHtml(featuredDetailResult.getTitle()));
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        TextView tvContent = (TextView) mainView.findViewById(R.id.content);
        if(featuredDetailResult.getContent().length() > 0) {
            tvContent.setText(Html.fromHtml(featuredDetailResult.getContent()));
        } else {
            tvContent.setVisibility(View.GONE);
        }

        ImageView writerImage = (ImageView) mainView.findViewById(R.id.writerImage);
        // Unlike the fields above, the writer image accepts null as well as empty, and falls back
        // to the icon_profile drawable instead of hiding the view.
        if(featuredDetailResult.getWriterImage() != null && !featuredDetailResult.getWriterImage().equals("")) {
            imageLoaderMgr.DisplayRoundImage(getActivity(), featuredDetailResult.getWriterImage(), writerImage, R.drawable.icon_profile);
        } else {
            writerImage.setImageResource(R.drawable.icon_profile);
        }

        TextView writerName = (TextView) mainView.findViewById(R.id.writerName);
        writerName.setText(Html.fromHtml(featuredDetailResult.getWriterName()));

        TextView writerDate = (TextView) mainView.findViewById(R.id.writerDate);
        // TimeUtils turns the server registration time into a yyyy-MM-dd string.
        writerDate.setText(TimeUtils.getServerDateToString("yyyy-MM-dd", featuredDetailResult.getRegisterDateTime()));

        ImageView btnLike = (ImageView) mainView.findViewById(R.id.btnLike);
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getActivity();

                LoginMgr loginMgr = net.fennovik.youke.ui.common.scenarios.LoginMgr.getInstance(context);
                // A logged-out user gets the login prompt, and no request is sent.
                if(loginMgr.isLogined()) {
                    MyProfileMgr myProfileMgr = net.fennovik.youke.ui.common.scenarios.MyProfileMgr.getInstance(v.getContext());
                    // Only the exact value "N" counts as not liked; any other value, such as "Y",
                    // sends a delete for this one index, wrapped in a one-element string array
                    // because the delete work takes an array.
                    if(featuredDetailResult.getLikeYn().equals("N")) {
                        WorkLikeFeatured work = new WorkLikeFeatured(featuredDetailResult.getFeaturedIdx(), myProfileMgr.getYoukeId());
                        work.start();
                    } else {
                        String[] specificIdxs = {String.valueOf(featuredDetailResult.getFeaturedIdx())};
                        WorkDeleteLikeFeatured work = new WorkDeleteLikeFeatured(specificIdxs, myProfileMgr.getYoukeId());
                        work.start();
                    }
                } else {
                    PopupConfirmLogin popupConfirmLogin = new PopupConfirmLogin(getActivity());
                    popupConfirmLogin.show();
                }
            }
        });

        ImageView btnSaveAs = (ImageView) mainView.findViewById(R.id.btnSaveAs);
        btnSaveAs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginMgr lm = LoginMgr.getInstance(getActivity());
                if (!lm.isLogined()) {
                    PopupConfirmLogin popup = new PopupConfirmLogin(getActivity());
                    popup.show();
                } else {
                    // The cast ties this fragment to FeaturedDetailActivity, and the loading popup
                    // is stored on that activity's popupDown field rather than here.
                    FeaturedDetailActivity act = (FeaturedDetailActivity) getActivity();
                    act.popupDown = new PopupLoading(act, true, "");
                    act.popupDown.show();
                    // The download work gets the whole detail result plus its detail list, its
                    // shop list and the comment list held here.
                    WorkDownloadFeatured workDownloadFeatured = new WorkDownloadFeatured(featuredDetailResult, featuredDetailResult.getFeaturedDetailList(), featuredDetailResult.getFeaturedShopList(), featuredCommentList);
                    workDownloadFeatured.start();
                }
            }
        });

        ImageView btnShare = (ImageView) mainView.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolMgr protocolMgr = ProtocolMgr.getInstance(getActivity());
                // Starts a download of the banner to the path FeaturedMgr derives from this item;
                // the share intent below is given that same path along with the banner URL.
                protocolMgr.downloadFile(featuredDetailResult.getBannerImage(), FeaturedMgr.getBannerImageFilePathAndName(featuredDetailResult));

                FeaturedMgr.getInstance(getActivity());
                ShareMgr.shareIntent(
                        getActivity(),
                        featuredDetailResult.getTitle(),
                        featuredDetailResult.getContent(),
                        featuredDetailResult.getBannerImage(),
                        "http://app.example",
                        FeaturedMgr.getBannerImageFilePathAndName(featuredDetailResult),
                        "",
                        ""
                );
            }
        });
    }

    private void viewContent() {
        // Only "N" shows the plain like icon and anything else shows the pressed one, matching the
        // rule in the like click handler.
        if (featuredDetailResult.getLikeYn().equals("N")) {
            setBtnLikeImage(R.drawable.x_top_toolbar_like_icon_btn);
        } else {
            setBtnLikeImage(R.drawable.icon_like_p);
        }

        FeaturedMgr featuredMgr = FeaturedMgr.getInstance(getActivity());
        // A FeaturedDVO found for this index means the item is stored locally, so the filled save
        // icon is shown; null gives the plain icon.
        FeaturedDVO featuredDVO = featuredMgr.getFeaturedDVO(featuredDetailResult.getFeaturedIdx());
        if (featuredDVO == null) {
            setBtnSaveAsImage(R.drawable.icon_save_as);
        } else {
            setBtnSaveAsImage(R.drawable.icon_save_as_y);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
