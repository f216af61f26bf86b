/*
 * Runs a store review submission behind a loading dialog: new photos are uploaded first, then the
 * review is registered or modified with all attach indices. show() registers this dialog as a
 * WorkerHttp listener. With no images at all it starts the review work at once; otherwise it
 * starts uploading the new photos. OnWorkState stores each uploaded photo's attach index. Once no
 * WorkUploadStoreReviewPhotoEnd work remains, it sends the review. When the review work stops it
 * calls closeActivity on the owning activity and dismisses, which removes the listener. The
 * context must be a StoreDetailAddReviewActivity for New and a StoreDetailModifyReviewActivity for
 * Modify, because it is cast to those types.
 */
package net.fennovik.youke.ui.common.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.worker.Work;
import net.fennovik.youke.framework.worker.Worker;
import net.fennovik.youke.framework.worker.WorkerResultListener;
import net.fennovik.youke.framework.workers.WorkerHttp;
import net.fennovik.youke.framework.works.store.WorkShopReview;
import net.fennovik.youke.framework.works.store.WorkShopReviewModify;
import net.fennovik.youke.framework.works.store.WorkUploadStoreReviewPhoto;
import net.fennovik.youke.framework.works.store.WorkUploadStoreReviewPhotoEnd;
import net.fennovik.youke.framework.works.store.WorkUploadStoreReviewPhotoList;
import net.fennovik.youke.ui.common.datas.CustomGallery;
import net.fennovik.youke.ui.store.activities.StoreDetailAddReviewActivity;
import net.fennovik.youke.ui.store.activities.StoreDetailModifyReviewActivity;

public class PopupStoreImageAndReviewUploadAll extends Dialog implements WorkerResultListener {
    //DialogProgress
    private AnimationDrawable frameAnimation = null;
    private ImageView ivLoading = null;
    //핸들러
    private Handler handler = new Handler();

    private Context context = null;
    private String idx = null;                    //스토어 글번호
    private String youkeId = null;                //유키 아이디
    private String reviewContent = null;        //스토어 리뷰내용
    private int score = 0;                        //스토어 리뷰 점수
    private ArrayList<CustomGallery> oldFile = null;    //이전에 등록된 이미지 리스트
    private ArrayList<CustomGallery> newFile = null;    //새롭게 등록할 이미지 리스트
    /**
     * Sized to old plus new image count; uploaded new photos fill the front slots, and for Modify
     * the old photos' indices follow them.
     */
    private String[] attachFileIdx = null;        //이미지 업로드 고유번호
    private UploadType uploadType = UploadType.New;    //등록형태

    /**
     * Chooses the review work to send: WorkShopReview for New, WorkShopReviewModify for Modify;
     * the int value is not read in this class.
     */
    public enum UploadType {
        New(0),
        Modify(1);

        private final int value;
        private UploadType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    public PopupStoreImageAndReviewUploadAll(Context context
            , String idx
            , String youkeId
            , String reviewContent
            , int score
            , ArrayList<CustomGallery> oldFile
            , ArrayList<CustomGallery> newFile
            , UploadType uploadType) {
        super(context, R.style.Theme_Transparent);

        this.context = context;
        this.idx = idx;
        this.youkeId = youkeId;
        this.reviewContent = reviewContent;
        this.score = score;
        this.oldFile = oldFile;
        this.newFile = newFile;
        // For example, 2 old and 3 new images give an array of 5; null or empty lists add nothing,
        // so a length of 0 means there are no images.
        int size = 0;
        if(this.oldFile != null && this.oldFile.size() > 0){
            size += oldFile.size();
        }
        if(this.newFile != null && this.newFile.size() > 0){
            size += newFile.size();
        }
        this.attachFileIdx = new String[size];
        this.uploadType = uploadType;

        initComponent();
    }

    private void initComponent() {
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);

        setCanceledOnTouchOutside(false);    //바깥 화면 클릭 방지

        setContentView(R.layout.popup_loading);

        ivLoading = (ImageView) findViewById(R.id.ivLoading);
        // The AnimationDrawable is obtained from the background set just before; it runs until the
        // dismiss listener stops it.
        ivLoading.setBackgroundResource(R.anim.loder_progress);
        frameAnimation = (AnimationDrawable) ivLoading.getBackground();
        frameAnimation.start();

        //디스미스 했을때 자원을 해제한다.
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if(frameAnimation.isRunning()) {
                    frameAnimation.stop();
                }
                if (ivLoading != null) {
                    ivLoading = null;
                }
            }
        });
    }

    public void show() {
        super.show();

        // Work events reach this dialog only between here and dismiss, which removes the listener
        // again.
        WorkerHttp.getInstance().addListener(this, handler);

        //첨부 이미지가 없으면 리뷰만 등록/수정한다.
        if(attachFileIdx.length <= 0) {
            // The empty attachFileIdx array is still passed to the review work.
            if (uploadType == UploadType.New) {
                new WorkShopReview(idx,
                        youkeId,
                        reviewContent,
                        score,
                        attachFileIdx).start();
            } else {
                new WorkShopReviewModify(idx,
                        youkeId,
                        reviewContent,
                        score,
                        attachFileIdx).start();
            }
        } else {
            // Only newFile is uploaded; old images already carry attach indices, which are merged
            // in later.
            new WorkUploadStoreReviewPhotoList(newFile).start();
        }
    }

    public void dismiss() {
        super.dismiss();
        WorkerHttp.getInstance().removeListener(this);
    }

    @Override
    public void OnWorkState(Worker worker, Work work, State state) {
        if (work instanceof WorkUploadStoreReviewPhoto) {
            if (state == State.Stop) {
                WorkUploadStoreReviewPhoto theWork = (WorkUploadStoreReviewPhoto) work;
                // The progress index is treated as 1-based: photo 1 fills slot 0, photo 3 fills
                // slot 2.
                int progressImgageUpload = theWork.getProgressIndex();
                attachFileIdx[progressImgageUpload - 1] = theWork.getResponse().getResult().getAttachFileIdx();
            }
        } else if (work instanceof WorkUploadStoreReviewPhotoEnd) {
            if (state == State.Stop) {
                // Counts the End works still registered with the worker; the review goes out only
                // when this count reaches 0, after the last upload has ended.
                int remainedTranslateCategoryDownload = worker.getCountOfWork(WorkUploadStoreReviewPhotoEnd.class);
                if (0 == remainedTranslateCategoryDownload) {
                    //새로등록
                    if (uploadType == UploadType.New) {
                        new WorkShopReview(idx,
                                youkeId,
                                reviewContent,
                                score,
                                attachFileIdx).start();
                    //리뷰수정
                    } else if (uploadType == UploadType.Modify) {
                        //새로 등록된 이미지 + 이전 이미지 한꺼번에 합친다.
                        if(oldFile != null && oldFile.size() > 0) {
                            for (int i = 0; i < oldFile.size(); i++) {
                                CustomGallery item = oldFile.get(i);
                                // For example, with 3 new and 2 old images, the old indices land
                                // in slots 3 and 4, after the uploaded ones in slots 0 to 2.
                                attachFileIdx[newFile.size() + i] = item.getAttachFileIdx();
                            }
                        }

                        new WorkShopReviewModify(idx,
                                youkeId,
                                reviewContent,
                                score,
                                attachFileIdx).start();
                    }
                }
            }

        } else if (work instanceof WorkShopReview) {
            if (state == State.Stop) {
                WorkShopReview theWork = (WorkShopReview) work;
                //리뷰등록 해당 액티비티 종료
                ((StoreDetailAddReviewActivity) context).closeActivity(theWork);
                // dismiss also removes this listener, so events that come later are not handled.
                dismiss();
            }
        } else if (work instanceof WorkShopReviewModify) {
            if (state == State.Stop) {
                //리뷰수정 해당 액티비티 종료
                WorkShopReviewModify theWork = (WorkShopReviewModify) work;
                ((StoreDetailModifyReviewActivity) context).closeActivity(theWork);
                // As in the add case, the context must be the modify-review activity, and
                // dismissing unregisters the listener.
                dismiss();
            }
        }
    }
}
