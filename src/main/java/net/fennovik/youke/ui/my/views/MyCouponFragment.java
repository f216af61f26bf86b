/*
 * Shows the user's stored coupons in a list and keeps their states current. When the view is built
 * it copies the coupons from CouponMgr into listData. Each coupon that is not used and that
 * TimeUtils.getDateCompare flags against the current time is set to END_PERIOD, both in the
 * database and in memory. listData is then bound to a MyCouponAdapter. While the fragment is
 * started, a listener on the shared WorkerHttp worker updates matching rows when coupon issue or
 * coupon use requests finish successfully.
 */
package net.fennovik.youke.ui.my.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.dvo.CouponDVO;
import net.fennovik.youke.framework.utils.TimeUtils;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponIssue;
import net.fennovik.youke.framework.works.coupon.WorkGetCouponUse;
import net.fennovik.youke.ui.common.datas.CouponUtil;
import net.fennovik.youke.ui.coupon.scenarios.CouponMgr;
import net.fennovik.youke.ui.my.adapters.MyCouponAdapter;

public class MyCouponFragment extends Fragment {
    private View mainView;

    /**
     * Created on the thread that builds the fragment, and handed to WorkerHttp so listener
     * callbacks are run through it and can touch the views.
     */
    private Handler handler = new Handler();

    private ListView listView;
    private MyCouponAdapter storeDetailCouponAdapter;
    /**
     * The adapter gets this same list object, so rows are changed in place and
     * notifyDataSetChanged redraws them; assigning a new list to the field would leave the adapter
     * on the old one.
     */
    private ArrayList<CouponDVO> listData = new ArrayList<CouponDVO>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.my_coupon_list_fragment, container, false);

        // DB에서 쿠폰 내역을 가져온다.
        CouponMgr couponMgr = CouponMgr.getInstance(getActivity());
        List<CouponDVO> listTempCouponDVO = couponMgr.getCouponListDVO();
        // Cleared first because the fragment instance can outlive its view, and a rebuilt view
        // would otherwise add the coupons a second time.
        listData.clear();
        listData.addAll(listTempCouponDVO);
        // 쿠폰 기간 만료일을 계산하여, 기간이 지난 쿠폰은, '기간만료' 쿠폰로 변경한다.
        Date date = new Date(System.currentTimeMillis());
        // "kk" gives hours 1 to 24; the filled-in end dates and the first argument of the
        // comparison both use this format.
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd kk:mm:ss"); //날짜 포맷 설정
        for(int i=0; i<listData.size(); i++) {

            // 만료일이 없는 쿠폰은 현재 시각을 만료일로 설정한다.
            if(null == listData.get(i).getUseendymdt() || listData.get(i).getUseendymdt().length() ==0) {
                // The filled-in end date is set only on the in-memory row; this code does not
                // write it back to the database.
                listData.get(i).setUseendymdt(sdfNow.format(date));
            }

            // Used coupons keep USED_CUPN even past their end date; any other state, including one
            // already END_PERIOD, is written again, first to the database and then to the row.
            if(TimeUtils.getDateCompare(sdfNow.format(date), listData.get(i).getUseendymdt()) && !listData.get(i).getState().equals(CouponUtil.CouponState.USED_CUPN.toString())) {
                couponMgr.updateCouponStateToDB(listData.get(i).getExpscupnseq(), CouponUtil.CouponState.END_PERIOD.toString());
                listData.get(i).setState(CouponUtil.CouponState.END_PERIOD.toString());

            }
        }
        storeDetailCouponAdapter = new MyCouponAdapter(getActivity(), listData);
        listView = (ListView) mainView.findViewById(R.id.lvCoupon);
        listView.setAdapter(storeDetailCouponAdapter);

        return mainView;
    }


    @Override
    public void onStart() {
        super.onStart();
        WorkerHttp.getInstance().addListener(mWorkResultListener, handler);
    }

    @Override
    public void onStop() {
        super.onStop();
        WorkerHttp.getInstance().removeListener(mWorkResultListener);
    }
    //쿠폰 발급, 사용확인 요청의 응답
    private WorkerResultListener mWorkResultListener = new WorkerResultListener() {
        @Override
        public void OnWorkState(Worker worker, Work work, State state) {
            // The listener sees every work run by WorkerHttp, so each one is filtered by type, and
            // only the Stop state is handled.
            if (work instanceof WorkGetCouponIssue) {
                if (state == State.Stop) {
                    // 쿠폰 발급 응답
                    WorkGetCouponIssue theWork = (WorkGetCouponIssue) work;
                    // A response is applied only when its code is 0 and its sequence matches a
                    // row; a sequence not in listData gives -1 and is ignored. Each following line
                    // finds the row again with a fresh scan.
                    if (theWork.getResponse().getCode() == 0 && getListPosition(theWork.getEexpsCupnSeq()) >= 0) {// 응답 성공

                        listData.get(getListPosition(theWork.getEexpsCupnSeq())).setState(CouponUtil.CouponState.USABLE_CUPN.toString());
                        // The issued coupon becomes usable and takes its serial number from the
                        // response.
                        listData.get(getListPosition(theWork.getEexpsCupnSeq())).setCupnsn(theWork.getResponse().getResult().getCupnInfo().getCupnSn());
                        storeDetailCouponAdapter.notifyDataSetChanged();
                        listView.invalidate();
                    }
                  }
            } else if (work instanceof WorkGetCouponUse) {
                if (state == State.Stop) {
                    // 쿠폰 사용 확인 응답
                    WorkGetCouponUse theWork = (WorkGetCouponUse) work;
                    if (theWork.getResponse().getCode() == 0 && getListPosition(theWork.getEexpsCupnSeq()) >= 0) {// 응답 성공
                        // Only the state changes to used; the serial number already on the row is
                        // kept.
                        listData.get(getListPosition(theWork.getEexpsCupnSeq())).setState(CouponUtil.CouponState.USED_CUPN.toString());
                        storeDetailCouponAdapter.notifyDataSetChanged();
                        listView.invalidate();
                    }
                }
            }
        }
    };

    /**
     * Returns the index of the first row whose sequence matches. Returns -1 when no row matches.
     */
    private int getListPosition(String expsCupnSeq){
        int lReturn = -1;

        for(int i = 0 ; i<listData.size(); i++){
            if(listData.get(i).getExpscupnseq().equals(expsCupnSeq)){
                lReturn = i;
                break;
            }

        }


        return lReturn;
    }
}
