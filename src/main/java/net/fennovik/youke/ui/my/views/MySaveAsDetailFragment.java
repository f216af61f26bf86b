/*
 * Shows one saved featured item, picked by featuredIdx. On the first start, init loads the item
 * and its detail, shop, enterprise and comment lists through FeaturedMgr and binds the detail rows
 * to lvDetail. viewContent then adds a header with the banner, title, content and writer. It adds
 * footers in the order shop, enterprise, comment, and only for lists that are not empty.
 * viewContent reads the fields that init fills, so init has to run first.
 */
package net.fennovik.youke.ui.my.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.FeaturedCommentDVO;
import net.fennovik.youke.framework.db.dvo.FeaturedDVO;
import net.fennovik.youke.framework.db.dvo.FeaturedDetailDVO;
import net.fennovik.youke.framework.db.dvo.FeaturedEnterpriseDVO;
import net.fennovik.youke.framework.db.dvo.FeaturedShopDVO;
import net.fennovik.youke.framework.utils.ImageLoaderMgr;
import net.fennovik.youke.ui.common.views.CommonViewPager;
import net.fennovik.youke.ui.common.views.CustomPageControl;
import net.fennovik.youke.ui.common.views.NestedListView;
import net.fennovik.youke.ui.common.views.ScalableImageView;
import net.fennovik.youke.ui.featured.scenarios.FeaturedMgr;
import net.fennovik.youke.ui.my.adapters.MySaveAsCommentsAdapter;
import net.fennovik.youke.ui.my.adapters.MySaveAsDetailEnterpriseViewPagerAdapter;
import net.fennovik.youke.ui.my.adapters.MySaveAsDetailListAdapter;
import net.fennovik.youke.ui.my.adapters.MySaveAsDetailShopViewPagerAdapter;

public class MySaveAsDetailFragment extends Fragment {
    private View mainView;
    private NestedListView lvDetail;
    /**
     * Key for every FeaturedMgr lookup. It stays 0 when the no-argument constructor is used.
     */
    private int featuredIdx;
    private FeaturedDVO featuredDVO;
    private List<FeaturedDetailDVO> featuredDetailDVOList;
    private List<FeaturedShopDVO> featuredShopDVOList;
    private List<FeaturedEnterpriseDVO> featuredEnterpriseDVOList;
    /**
     * viewContent trims this list in place, so afterwards it holds at most two entries.
     */
    private List<FeaturedCommentDVO> featuredCommentDVOList;

    /**
     * With this constructor featuredIdx keeps its default 0, so every lookup in init asks for
     * index 0.
     */
    public MySaveAsDetailFragment(){}
    public MySaveAsDetailFragment(int featuredIdx){
        this.featuredIdx = featuredIdx;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.my_save_as_detail_fragment, container, false);

        // onStart uses lvDetail, so it depends on this view having been inflated here first.
        lvDetail = (NestedListView) mainView.findViewById(R.id.lvDetail);

        return mainView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // viewContent() reads featuredDVO and the lists loaded here, and adds views to lvDetail,
        // which init() has given its adapter, so init() must run first. Once the header is in
        // place, a later start (back on the screen) leaves it and the footers as they are.
        if (lvDetail.getHeaderViewsCount() > 0) return;
        init();
        viewContent();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private void init() {
        FeaturedMgr featuredMgr = FeaturedMgr.getInstance(getActivity());

        // The item lookup takes the index as a String, while the four list lookups below take the
        // int.
        featuredDVO = featuredMgr.getFeaturedDVO(String.valueOf(featuredIdx));
        featuredDetailDVOList = featuredMgr.getFeaturedDetailList(featuredIdx);
        featuredShopDVOList = featuredMgr.getFeaturedShopList(featuredIdx);
        featuredEnterpriseDVOList = featuredMgr.getFeaturedEnterpriseList(featuredIdx);
        featuredCommentDVOList = featuredMgr.getFeaturedCommentDVOList(featuredIdx);

        // The cast only succeeds if FeaturedMgr returns an ArrayList; any other List type throws
        // ClassCastException here.
        MySaveAsDetailListAdapter featuredAdapter = new MySaveAsDetailListAdapter(getActivity(), (ArrayList<FeaturedDetailDVO>) featuredDetailDVOList);
        lvDetail.setAdapter(featuredAdapter);
    }

    private void viewContent() {
        ImageLoaderMgr imageLoaderMgr = new ImageLoaderMgr(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The header is inflated without a parent and then added to lvDetail. Each later inflate
        // reuses the variable view for the next footer.
        View view = inflater.inflate(R.layout.my_save_as_detail_main_header, null);
        lvDetail.addHeaderView(view);
        ScalableImageView image = (ScalableImageView) view.findViewById(R.id.ivMain);
        // The banner path and the view are passed to the loader, with icon_placeholder as its
        // drawable argument.
        imageLoaderMgr.DisplayImageToPicasso(featuredDVO.getBannerImagePath(), image, R.drawable.icon_placeholder);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        // Html.fromHtml turns any markup in the stored title and content into styled text before
        // they are shown.
        tvTitle.setText(Html.fromHtml(featuredDVO.getTitle()));
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvContent.setText(Html.fromHtml(featuredDVO.getContent()));

        ImageView writerImage = (ImageView) view.findViewById(R.id.writerImage);
        // A null or empty writer image path skips loading and shows the local icon_profile
        // drawable instead. Any other path is loaded through DisplayRoundImage.
        if(featuredDVO.getWriterImage() != null && !featuredDVO.getWriterImage().equals("")) {
            imageLoaderMgr.DisplayRoundImage(getActivity(), featuredDVO.getWriterImage(), writerImage, R.drawable.icon_placeholder);
        }else{
            writerImage.setImageResource(R.drawable.icon_profile);
        }

        TextView writerName = (TextView) view.findViewById(R.id.writerName);
        writerName.setText(Html.fromHtml(featuredDVO.getWriterName()));
        TextView writerDate = (TextView) view.findViewById(R.id.writerDate);
        writerDate.setText(Html.fromHtml(featuredDVO.getRegisterDateTime()));

        // The shop footer is added only when at least one shop exists, so an item with no shops
        // shows no shop pager.
        if(featuredShopDVOList.size() > 0) {
            view = inflater.inflate(R.layout.my_save_as_detail_shop_footer, null);
            lvDetail.addFooterView(view);

            CommonViewPager shopPager = (CommonViewPager) view.findViewById(R.id.pagerShop);

            MySaveAsDetailShopViewPagerAdapter shopAdapter = new MySaveAsDetailShopViewPagerAdapter(getActivity(), (ArrayList<FeaturedShopDVO>) featuredShopDVOList);
            // The pager gets its page control before its adapter is set.
            shopPager.setPageControl( new CustomPageControl(view.getContext()), 20, 20 );
            shopPager.setAdapter(shopAdapter);

        }

        // The enterprise footer follows the same pattern and goes below the shop footer when both
        // exist.
        if(featuredEnterpriseDVOList.size() > 0) {
            view = inflater.inflate(R.layout.my_save_as_detail_enterprise_footer, null);
            lvDetail.addFooterView(view);

            CommonViewPager enterprisePager = (CommonViewPager) view.findViewById(R.id.pagerEnterprise);

            MySaveAsDetailEnterpriseViewPagerAdapter enterpriseAdapter = new MySaveAsDetailEnterpriseViewPagerAdapter(getActivity(), (ArrayList<FeaturedEnterpriseDVO>) featuredEnterpriseDVOList);
            enterprisePager.setPageControl( new CustomPageControl(view.getContext()), 20, 20 );
            enterprisePager.setAdapter(enterpriseAdapter);
        }

        // keep only the first two comments
        for(int i=featuredCommentDVOList.size()-1; i>1; i--) {
            // Walking from the end keeps the lower indexes valid while items are removed. For size
            // 5 the loop removes indexes 4, 3 and 2, leaving 0 and 1. For size 2 or less it never
            // runs.
            featuredCommentDVOList.remove(i);
        }
        // The comment footer is added last, and only if at least one comment is left after the
        // trim.
        if(featuredCommentDVOList.size() > 0) {
            view = inflater.inflate(R.layout.my_save_as_detail_comment_footer, null);
            lvDetail.addFooterView(view);

            NestedListView lvComment = (NestedListView) view.findViewById(R.id.lvComment);

            MySaveAsCommentsAdapter featuredCommentsAdapter = new MySaveAsCommentsAdapter(getActivity(), (ArrayList<FeaturedCommentDVO>) featuredCommentDVOList);
            lvComment.setAdapter(featuredCommentsAdapter);

        }
    }
}
