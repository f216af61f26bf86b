/*
 * Lists saved featured items from FeaturedMgr, filtered by a category code and sorted by newest or
 * by popularity, with an edit mode for deleting checked items. The popup listeners are handed to
 * MySaveAsTopCategoryBarView and set categoryCodeId and popularitySorting. viewContent reads both
 * fields to reload listData, the list the adapter draws from. On each start, init wires the click
 * handlers, viewCategoryContent rebuilds the category choices and connects the bar, and
 * viewContent loads the rows. Every reload leaves edit mode and hides the delete bar.
 */
package net.fennovik.youke.ui.my.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.FeaturedCategoryDVO;
import net.fennovik.youke.framework.db.dvo.FeaturedDVO;
import net.fennovik.youke.ui.common.activities.YoukeBaseActivity;
import net.fennovik.youke.ui.common.datas.PopupCategory;
import net.fennovik.youke.ui.common.popup.PopupConfirmCancel;
import net.fennovik.youke.ui.featured.scenarios.FeaturedMgr;
import net.fennovik.youke.ui.my.activities.MySaveAsDetailActivity;
import net.fennovik.youke.ui.my.adapters.MySaveAsListAdapter;

public class MySaveAsFragment extends Fragment {
    private MySaveAsListAdapter adapter;
    private ListView listView;
    private LinearLayout linearDelete;
    private MySaveAsTopCategoryBarView mySaveAsTopCategoryBarView;
    private TextView tvCnt;
    private Button btnDelete;

    public ListView getListView() {
        return listView;
    }

    /**
     * This same instance is passed to the adapter in onCreateView. Reloads therefore clear and
     * refill it in place instead of replacing it.
     */
    private ArrayList<FeaturedDVO> listData = new ArrayList<FeaturedDVO>();
    private ArrayList<FeaturedCategoryDVO> listCategoryData = new ArrayList<FeaturedCategoryDVO>();
    private ArrayList<PopupCategory> categoryList = new ArrayList<PopupCategory>();

    /**
     * An empty string, like the code F00000, means no category filter in the reload queries.
     */
    private String categoryCodeId = "";
    /**
     * false asks for newest order and true for popularity order. The value is passed straight to
     * getFeaturedListDVO.
     */
    private boolean popularitySorting = false;

    private DialogInterface.OnClickListener onCategoryClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A negative which is ignored. Otherwise which indexes categoryList, which the
                    // bar holds by reference, so the rows match. Row 0 gets the generic title text
                    // instead of its own name.
                    if (which >= 0) {
                        categoryCodeId = categoryList.get(which).getCodeId();
                        if(which == 0) {
                            mySaveAsTopCategoryBarView.setCategoryText(getString(R.string.popup_category_title_1));
                        }else {
                            mySaveAsTopCategoryBarView.setCategoryText(categoryList.get(which).getName());
                        }
                        viewContent();
                    }
                }
            };
    private DialogInterface.OnClickListener onSortingClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Row 0 is the newest entry in the bar's sortingList. Any other row switches
                    // to popularity order.
                    if (which >= 0) {
                        if(which == 0) {
                            popularitySorting = false;
                            mySaveAsTopCategoryBarView.setSortingText(getString(R.string.new_sort));
                        }else {
                            popularitySorting = true;
                            mySaveAsTopCategoryBarView.setSortingText(getString(R.string.content_sort_tap));
                        }
                        viewContent();
                    }
                }
            };

    public void setEditing() {
        // With an empty list this does nothing. Otherwise it uses the delete bar's visibility as
        // the current mode and flips both the bar and the adapter's editing flag.
        if(listData != null && listData.size() > 0) {
            if (linearDelete.isShown()) {
                linearDelete.setVisibility(View.GONE);
                adapter.setEditingMode(false);
            } else {
                linearDelete.setVisibility(View.VISIBLE);
                adapter.setEditingMode(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public int getListDataSize() {
        return listData.size();
    }

    /**
     * Reads the adapter, so this only works after onCreateView has created it.
     */
    public boolean getEditing() {
        return adapter.getEditingMode();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_save_as_list_fragment, container, false);

        // The adapter starts on the still-empty listData. rlEmpty is shown whenever the list has
        // no rows.
        adapter = new MySaveAsListAdapter(getActivity(), listData);
        listView = (ListView) view.findViewById(R.id.listView);
        linearDelete = (LinearLayout) view.findViewById(R.id.linearDelete);
        tvCnt = (TextView) view.findViewById(R.id.tvCnt);
        btnDelete = (Button) view.findViewById(R.id.btnDelete);
        listView.setAdapter(adapter);
        listView.setEmptyView((RelativeLayout) view.findViewById(R.id.rlEmpty));

        mySaveAsTopCategoryBarView = (MySaveAsTopCategoryBarView) view.findViewById(R.id.mySaveAsTopCategoryBarView);
        mySaveAsTopCategoryBarView.setCategoryText(getString(R.string.popup_category_title_1));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, so returning to the screen re-wires the listeners and
        // re-queries the database. Deletions made elsewhere show up that way.
        init();
        viewCategoryContent();
        viewContent();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void init() {
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                ArrayList<Integer> checkIndex = adapter.getChecked();
                // With nothing checked the tap does nothing. Otherwise the confirmation text is
                // formatted with the number of checked rows.
                if (checkIndex.size() != 0) {
                    PopupConfirmCancel popup = new PopupConfirmCancel(v.getContext(), "", String.format(getString(R.string.select_delete_confirm), checkIndex.size()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    FeaturedMgr featuredMgr = FeaturedMgr.getInstance(getActivity());

                                    // The checked positions are read again when the dialog is
                                    // confirmed. For each one, five calls remove the item and its
                                    // detail, shop, enterprise and comment rows by featuredIdx.
                                    // listData is not changed until viewContent runs after the
                                    // loop, so the positions stay valid throughout.
                                    ArrayList<Integer> checkIndex = adapter.getChecked();
                                    for (int i = 0; i < checkIndex.size(); i++) {
                                        featuredMgr.deleteFeaturedToDB(listData.get(checkIndex.get(i)).getFeaturedIdx());
                                        featuredMgr.deleteFeaturedDetailToDB(listData.get(checkIndex.get(i)).getFeaturedIdx());
                                        featuredMgr.deleteFeaturedShopToDB(listData.get(checkIndex.get(i)).getFeaturedIdx());
                                        featuredMgr.deleteFeaturedEnterpriseToDB(listData.get(checkIndex.get(i)).getFeaturedIdx());
                                        featuredMgr.deleteFeaturedCommentToDB(listData.get(checkIndex.get(i)).getFeaturedIdx());
                                    }

                                    viewContent();

                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    popup.show();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap is passed to adapter.setChecked. Otherwise the row's
                // featuredIdx, codeId and code name go as extras to MySaveAsDetailActivity.
                if(adapter.getEditingMode()) {
                    adapter.setChecked(position);
                    adapter.notifyDataSetChanged();
                }else{
                    // The cast requires the host activity to be a YoukeBaseActivity.
                    YoukeBaseActivity base = (YoukeBaseActivity) getActivity();

                    Intent intent = new Intent();
                    intent.putExtra("featuredIdx", listData.get(position).getFeaturedIdx());
                    intent.putExtra("codeId", listData.get(position).getCodeId());
                    intent.putExtra("codeName", listData.get(position).getCodeIdName());

                    base.gotoActivity(MySaveAsDetailActivity.class, intent);
                }

                // The counter is refreshed in both modes from the adapter's current checked list.
                ArrayList<Integer> checkIndex = adapter.getChecked();
                tvCnt.setText(String.valueOf(checkIndex.size()));
            }
        });
    }

    /**
     * Rebuilds the popup category choices from the stored categories, with row i at index i and
     * only row 0 checked. It then loads the rows the same way viewContent does and hands the list
     * and both listeners to the bar.
     */
    private void viewCategoryContent() {
        FeaturedMgr featuredMgr = FeaturedMgr.getInstance(getActivity());

        // The cast only succeeds if FeaturedMgr returns an ArrayList.
        listCategoryData = (ArrayList<FeaturedCategoryDVO>) featuredMgr.getFeaturedCategoryListDVO();

        // categoryList is cleared in place because the bar keeps this same reference after
        // setCategoryList.
        categoryList.clear();

        for(int i=0; i<listCategoryData.size(); i++) {
            PopupCategory pc = new PopupCategory();
            pc.setIndex(i);
            pc.setCodeId(listCategoryData.get(i).getCodeId());
            pc.setName(listCategoryData.get(i).getCodeIdName());

            if(i == 0) {
                pc.setCheck(true);
            }else {
                pc.setCheck(false);
            }

            categoryList.add(pc);
        }

        List<FeaturedDVO> listTempFeaturedDVO;

        // An empty code or F00000 uses the unfiltered query; any other code is passed on as a
        // filter.
        if(categoryCodeId.equals("") || categoryCodeId.equals("F00000")) {
            listTempFeaturedDVO = featuredMgr.getFeaturedListDVO(popularitySorting);
        }else {
            listTempFeaturedDVO = featuredMgr.getFeaturedListDVO(categoryCodeId, popularitySorting);
        }
        listData.clear();
        listData.addAll(listTempFeaturedDVO);

        // The adapter's check count is set to the new row count before edit mode is turned off and
        // the list is redrawn.
        adapter.setCheckCount(listTempFeaturedDVO.size());
        adapter.setEditingMode(false);
        adapter.notifyDataSetChanged();

        linearDelete.setVisibility(View.GONE);

        mySaveAsTopCategoryBarView.setItemCount(listData.size());
        mySaveAsTopCategoryBarView.setCategoryList(categoryList);
        mySaveAsTopCategoryBarView.setCategoryClickListener(onCategoryClickListener);
        mySaveAsTopCategoryBarView.setSortingClickListener(onSortingClickListener);
    }

    /**
     * Re-queries rows for the current category and sort order. The popup listeners, the delete
     * confirmation and onStart all call it.
     */
    private void viewContent() {
        FeaturedMgr featuredMgr = FeaturedMgr.getInstance(getActivity());

        List<FeaturedDVO> listTempFeaturedDVO;

        if(categoryCodeId.equals("") || categoryCodeId.equals("F00000")) {
            listTempFeaturedDVO = featuredMgr.getFeaturedListDVO(popularitySorting);
        }else {
            listTempFeaturedDVO = featuredMgr.getFeaturedListDVO(categoryCodeId, popularitySorting);
        }
        listData.clear();
        listData.addAll(listTempFeaturedDVO);

        // The same reset as in viewCategoryContent keeps the check count matched to the reloaded
        // rows.
        adapter.setCheckCount(listTempFeaturedDVO.size());
        adapter.setEditingMode(false);
        adapter.notifyDataSetChanged();

        linearDelete.setVisibility(View.GONE);

        mySaveAsTopCategoryBarView.setItemCount(listData.size());
    }
}
