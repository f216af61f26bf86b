/*
 * Downloads every image a featured article needs to local files, one after another, and reports
 * whether all attempted downloads succeeded. The constructor takes the detail result and the
 * detail, shop and comment lists. doSynchWork walks the banner, the three representative images
 * and the writer image, then each list item's image, asking FeaturedMgr for each destination path
 * and ProtocolMgr.downloadFile for the transfer. getSucess reads the outcome once doSynchWork has
 * run.
 */
package net.fennovik.youke.framework.works.featured;

import android.content.Context;

import java.util.ArrayList;

import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.protocol.ProtocolMgr;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListRes.FeaturedComment;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes.FeaturedDetail;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes.FeaturedShop;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes.GetFeaturedDetailResult;
import net.fennovik.youke.framework.worker.WorkWithSynch;
import net.fennovik.youke.ui.featured.scenarios.FeaturedMgr;

public class WorkDownloadFeatured extends WorkWithSynch {

    private static String TAG = WorkDownloadFeatured.class.getSimpleName();
    /**
     * Starts true, so a feature with no image URLs at all counts as success; each download then
     * overwrites it with its own result.
     */
    private boolean sucess = true;
    private GetFeaturedDetailResult getFeaturedDetailResult;
    private ArrayList<FeaturedDetail> featuredDetailList;
    private ArrayList<FeaturedShop> featuredShopList;
    private ArrayList<FeaturedComment> featuredCommentList;

    public WorkDownloadFeatured(GetFeaturedDetailResult inGetFeaturedDetailResult,
                                ArrayList<FeaturedDetail> inFeaturedDetailList,
                                ArrayList<FeaturedShop> inFeaturedShopList,
                                ArrayList<FeaturedComment> inFeaturedCommentList) {
        this.getFeaturedDetailResult = inGetFeaturedDetailResult;
        this.featuredDetailList = inFeaturedDetailList;
        this.featuredShopList = inFeaturedShopList;
        this.featuredCommentList = inFeaturedCommentList;
    }

    @Override
    public void doSynchWork() {
        Context context = YoukeApplication.getContext();
        // Nothing in this method is caught, so an exception from downloadFile or FeaturedMgr
        // leaves doSynchWork without reaching setException.
        ProtocolMgr protocolMgr = ProtocolMgr.getInstance(context);

        // An empty URL skips that image and leaves sucess unchanged. Every later step also
        // requires sucess, so the first failed download stops all the rest. For example, if the
        // banner downloads, the first representative image is empty and the second fails, then the
        // third, the writer image and every list item are skipped, and getSucess returns false.
        if(getFeaturedDetailResult.getBannerImage().length() > 0) {
            sucess = protocolMgr.downloadFile(getFeaturedDetailResult.getBannerImage(), FeaturedMgr.getBannerImageFilePathAndName(getFeaturedDetailResult));
        }
        if(sucess && getFeaturedDetailResult.getRepresentativeImage1().length() > 0) {
            sucess = protocolMgr.downloadFile(getFeaturedDetailResult.getRepresentativeImage1(), FeaturedMgr.getRepresentativeImage1FilePathAndName(getFeaturedDetailResult));
        }
        if(sucess && getFeaturedDetailResult.getRepresentativeImage2().length() > 0) {
            sucess = protocolMgr.downloadFile(getFeaturedDetailResult.getRepresentativeImage2(), FeaturedMgr.getRepresentativeImage2FilePathAndName(getFeaturedDetailResult));
        }
        if(sucess && getFeaturedDetailResult.getRepresentativeImage3().length() > 0) {
            sucess = protocolMgr.downloadFile(getFeaturedDetailResult.getRepresentativeImage3(), FeaturedMgr.getRepresentativeImage3FilePathAndName(getFeaturedDetailResult));
        }
        if(sucess && getFeaturedDetailResult.getWriterImage().length() > 0) {
            sucess = protocolMgr.downloadFile(getFeaturedDetailResult.getWriterImage(), FeaturedMgr.getWriterImageFilePathAndName(getFeaturedDetailResult));
        }
        // After a failure the loops keep iterating but download nothing, since the sucess check
        // sits inside them; the lists must be non-null because they are iterated directly.
        for(FeaturedDetail featuredDetail : featuredDetailList) {
            if(sucess && featuredDetail.getImageURL().length() > 0) {
                sucess = protocolMgr.downloadFile(featuredDetail.getImageURL(), FeaturedMgr.getFeaturedDetailImageFilePathAndName(featuredDetail));
            }
        }
        for(FeaturedShop featuredShop : featuredShopList) {
            if(sucess && featuredShop.getImgUrl().length() > 0) {
                sucess = protocolMgr.downloadFile(featuredShop.getImgUrl(), FeaturedMgr.getFeaturedShopImageFilePathAndName(featuredShop));
            }
        }
        for(FeaturedComment featuredComment : featuredCommentList) {
            if(sucess && featuredComment.getImageUrl().length() > 0) {
                sucess = protocolMgr.downloadFile(featuredComment.getImageUrl(), FeaturedMgr.getCommentUserImageFilePathAndName(featuredComment));
            }
        }
    }

    public boolean getSucess() {
        return sucess;
    }
}
