/*
 * Holds the server's reply to an image upload: one UploadImage with the stored file's size, URL
 * and attachment index, the last two matching the attachFileIdx and userImageURL values
 * UpdateUserInfoReq sends.
 */
package net.fennovik.youke.framework.protocols;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class UploadImageRes extends BaseProtocolRes {

    private UploadImage result;

    public UploadImage getResult() {
        return result;
    }

    public void setResult(UploadImage result) {
        this.result = result;
    }

    /**
     * Static, so it can be created without an enclosing UploadImageRes instance.
     */
    static public class UploadImage {
        private int fileSize;
        private String url;
        private String attachFileIdx;

        public int getFileSize() {
            return fileSize;
        }

        public String getURL() {
            return url;
        }

        public String getAttachFileIdx() {
            return attachFileIdx;
        }

        public void setFileSize(int $fileSize) {
            fileSize = $fileSize;
        }

        public void setURL(String $URL) {
            url = $URL;
        }

        public void setAttachFileIdx(String $attachFileIdx) {
            attachFileIdx = $attachFileIdx;
        }
    }
}
