/*
 * Inflates featured_detail_enterprise_fragment. On setData it fills the fragment's CommonViewPager
 * with an adapter built from the enterprise list and attaches a new CustomPageControl as the
 * pager's page dots.
 */
package net.fennovik.youke.ui.featured.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes;
import net.fennovik.youke.ui.common.views.CommonViewPager;
import net.fennovik.youke.ui.common.views.CustomPageControl;
import net.fennovik.youke.ui.featured.adapters.FeaturedDetailEnterpriseViewPagerAdapter;

/**
 * Enterprise (partner) footer of the featured detail screen, created from the <fragment> tag in
 * featured_detail_enterprise_footer. setData must follow onCreateView.
 */
public class FeaturedDetailEnterpriseFragment extends Fragment {
    private View mainView;

    public FeaturedDetailEnterpriseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.featured_detail_enterprise_fragment, container, false);
        return mainView;
    }

    public void setData(ArrayList<GetFeaturedDetailRes.FeaturedEnterprise> listData) {
        // mainView is set only in onCreateView, so setData called before that fails on a null
        // view. Each call installs a new page control and adapter, replacing the previous data.
        CommonViewPager pager = (CommonViewPager) mainView.findViewById(R.id.pager);
        pager.setPageControl(new CustomPageControl(getActivity()), 20, 20);
        pager.setAdapter(new FeaturedDetailEnterpriseViewPagerAdapter(getActivity(), listData));
    }
}
