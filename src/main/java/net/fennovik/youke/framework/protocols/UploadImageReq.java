/*
 * Uploads an image as a multipart request: the constructor adds the upload type and division as
 * parameters, then shrinks the file by power-of-two sampling, turns it upright from its EXIF
 * orientation and passes the bitmap to the base class's multipart builder. decodeFile calls
 * exifOrientationToDegrees and then rotate, and getMultiPartEntityBuilder returns the builder the
 * constructor stored.
 */
package net.fennovik.youke.framework.protocols;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import net.fennovik.youke.framework.protocol.BaseProtocolReq;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

public class UploadImageReq extends BaseProtocolReq {

    public static final String FILE_TYPE_USER_IMAGE = "member";
    public static final String FILE_TYPE_SHOP_REVIEW_IMAGE = "shopReview";

    /**
     * toString returns the server code, so User sends type "member" and Store sends "shopReview".
     */
    public enum UploadType {
        User(FILE_TYPE_USER_IMAGE), //
        Store(FILE_TYPE_SHOP_REVIEW_IMAGE);

        private String code;

        UploadType(String $code) {
            code = $code;
        }

        public String toString() {
            return code;
        }
    }

    public UploadImageReq(Context $context, File imgFile, UploadType uploadType, String division) {
        super($context);

        getListParam().add(new BasicNameValuePair("type", uploadType.toString()));
        getListParam().add(new BasicNameValuePair("division", division));
        addParam(getListParam());
        // decodeFile returns null when the file can't be opened, decoded or read for EXIF data,
        // and that null goes to makeMultiPart.
        builder = makeMultiPart(decodeFile(imgFile), "fileInput");
    }

    @Override
    public Class<?> getResponseType() {
        return UploadImageRes.class;
    }

    @Override
    protected String getApiPath() {
        return "youke/file/_1000.iwf";
    }

    @Override
    public MultipartEntityBuilder getMultiPartEntityBuilder() {
        return builder;
    }

    private Bitmap decodeFile(File f) {
        try {
            // / decodes image and scales it to reduce mem use
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Reads only the image size without allocating pixels; that stream is used up, so a
            // second one is opened for the real decode.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);

            // / find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 100;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;

            // Halves both sides while both halves stay at least 100: 1000x800 goes to 500x400,
            // 250x200, then 125x100 with scale 8, and 62x50 stops the loop. A side under 200, or
            // an unknown size of -1, keeps scale 1.
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }

                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // / decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            try {
                Bitmap image = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);

                ExifInterface ei = new ExifInterface(f.getPath());
                int exifOrientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int exifDegree = exifOrientationToDegrees(exifOrientation);

                return rotate(image, exifDegree);

            } catch (Exception e) {
            }

        } catch (FileNotFoundException e) {

        }

        return null;
    }

    /**
     * Only the three EXIF rotation values give a nonzero angle; flips and all other values return
     * 0, which leaves the image as decoded.
     */
    public int exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    public Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap may return the source itself, so the source is recycled only when a
                // new bitmap was made; otherwise the bitmap being returned would be recycled.
                if (bitmap != converted) {
                    bitmap.recycle();
                    bitmap = converted;
                }
            } catch (OutOfMemoryError ex) {
                // 메모리가 부족하여 회전을 시키지 못할 경우 그냥 원본을 반환합니다.
            }
        }

        return bitmap;
    }
}
