/*
 * Describes one gallery image: its server URL, an optional local path, a selection flag and some
 * metadata. It can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same seven values in the same order, and CREATOR rebuilds
 * entries through that constructor.
 */
package net.fennovik.youke.ui.common.datas;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomGallery implements Parcelable {

    private String attachFileIdx = null;  // 첨부 파일 인덱스
    private String URL = null; // 서버 이미지 URL
    public String sdcardPath = null; // 앱에서 Select 처리를 위해 사용 됨
    private String thumbnailUrl;	// 섬네일url
    private String regrId; 	// 등록자
    private String regYmd;			// 등록일자
    public boolean isSeleted = false; // 앱에서 사진 선택을 위해 사용 됨


    public CustomGallery() {
        this.attachFileIdx = null;
        this.URL = null;
        this.sdcardPath = null;
        this.isSeleted = false;
    }

    public CustomGallery(Parcel src) {
        attachFileIdx    = src.readString();
        URL              = src.readString();
        sdcardPath       = src.readString();
        // The flag travels as one byte, written as 1 or 0 and read back as true for any nonzero
        // value.
        isSeleted        = src.readByte() != 0;
        thumbnailUrl     = src.readString();
        regrId           = src.readString();
        regYmd           = src.readString();
    }

    public String getAttachFileIdx() {
        return attachFileIdx;
    }

    public void setAttachFileIdx(String attachFileIdx) {
        this.attachFileIdx = attachFileIdx;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String uRL) {
        this.URL = uRL;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getRegrId() {
        return regrId;
    }

    public void setRegrId(String regrId) {
        this.regrId = regrId;
    }

    public String getRegYmd() {
        return regYmd;
    }

    public void setRegYmd(String regYmd) {
        this.regYmd = regYmd;
    }

    /**
     * Prefers the server URL, then the local path, and returns an empty string when both are null,
     * so it never returns null; with URL null and sdcardPath "/img/a.jpg" it returns "/img/a.jpg".
     */
    public String getResUrl() {
        return URL != null ? URL : sdcardPath != null ? sdcardPath : "";
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attachFileIdx);
        dest.writeString(URL);
        dest.writeString(sdcardPath);
        dest.writeByte((byte) (isSeleted ? 1 : 0));
        dest.writeString(thumbnailUrl);
        dest.writeString(regrId);
        dest.writeString(regYmd);
    }

    public static final Creator<CustomGallery> CREATOR = new Creator<CustomGallery>() {
        @Override
        public CustomGallery createFromParcel(Parcel in) {
            return new CustomGallery(in);
        }

        @Override
        public CustomGallery[] newArray(int size) {
            return new CustomGallery[size];
        }
    };

}
