/*
 * Shows the downloaded translations for one translate index in a list and keeps it in step with
 * like and unlike requests. The list is read through TranslateMgr into listData, which the adapter
 * holds as its backing list. Between onStart and onStop the fragment listens to WorkerHttp: a
 * finished like marks the matching item locally, while a finished unlike reloads the whole list.
 * onCreateView must run before onStart, because viewContent redraws through the adapter made
 * there.
 */
package net.fennovik.youke.ui.translate.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.TranslateDVO;
import net.fennovik.youke.framework.protocol.Constants;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.translate.WorkDeleteLikeTranslate;
import net.fennovik.youke.framework.works.translate.WorkLikeTranslate;
import net.fennovik.youke.ui.translate.adapters.TranslateAdapter;
import net.fennovik.youke.ui.translate.scenarios.TranslateMgr;

public class TranslateListFragment extends Fragment {
    private Handler handler = new Handler();
    private ListView listView;
    private TranslateAdapter adapter;
    /**
     * The adapter keeps this same list object, so reloads clear and refill it in place rather than
     * replacing it.
     */
    private ArrayList<TranslateDVO> listData = new ArrayList<>();
    /**
     * Passed to getTranslateDownloadedList on every load; it stays 0 when the no-argument
     * constructor is used.
     */
    private int translateIdx;

    /**
     * Android re-creates fragments through this no-argument constructor.
     */
    public TranslateListFragment() {
    }

    public TranslateListFragment(int translateIdx) {
        this.translateIdx = translateIdx;
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View view = inflator.inflate(R.layout.translate_list_fragment, container, false);
        // The adapter starts out empty; data arrives with the first viewContent in onStart.
        adapter = new TranslateAdapter(getActivity(), listData);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered before the load, and each return to the started state reloads
        // from the manager.
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
        viewContent();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Work that finishes while stopped is not seen here; the reload in the next onStart picks
        // up its effect.
        WorkerHttp.getInstance().removeListener(mWorkResultListener);

    }

    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            if (work instanceof WorkLikeTranslate) {
                if (state == State.Stop) {
                    WorkLikeTranslate theWork = (WorkLikeTranslate) work;
                    // The item is found by equality with the work's translate detail.
                    int position = listData.indexOf(theWork.getTranslateDetail());
                    // Only code 200 counts as success; any other code leaves the list unchanged, as
                    // does an item that is no longer in it (the list was reloaded meanwhile).
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK && position >= 0) {
                        // Marks only the matching local item as liked and redraws, with no reload.
                        listData.get(position).setLike("Y");
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (work instanceof WorkDeleteLikeTranslate) {
                // Unlike reloads the full list instead of editing one item; a failed response
                // changes nothing.
                if (state == State.Stop) {
                    WorkDeleteLikeTranslate theWork = (WorkDeleteLikeTranslate) work;
                    if (theWork.getResponse().getCode() == Constants.RESPONSE_OK) {
                        viewContent();
                    }
                }
            }
        }
    };


    /**
     * 다운로드된 번역 목록을 불러와 보여줌
     */
    private void viewContent() {
        TranslateMgr translateMgr = TranslateMgr.getInstance(getActivity());
        List<TranslateDVO> listTempTranslateDVO = translateMgr.getTranslateDownloadedList(translateIdx);//TODO db Load 처리필요함.(이것도 worker 로 처리하세요.)

        // Clearing first means any item gone from the manager's result also disappears from the
        // list.
        listData.clear();
        listData.addAll(listTempTranslateDVO);
        adapter.notifyDataSetChanged();
    }

}
