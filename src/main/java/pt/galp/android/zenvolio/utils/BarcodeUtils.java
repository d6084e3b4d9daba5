/*
 * Draws QR or Code 128 barcodes into bitmaps away from the UI thread. The public generateBarCode
 * only starts a BarCodeGenerator task. The task's doInBackground calls the private overload to
 * encode the data and paint it pixel by pixel. onPostExecute then passes the result to the
 * listener on the UI thread. Any failure, including an unsupported format, gives the listener a
 * null bitmap.
 */
package pt.galp.android.zenvolio.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class BarcodeUtils {

    private BarcodeUtils(){
    }

    /**
     * Receives the finished bitmap, or null when generation failed.
     */
    public interface OnBarcodeGeneratedListener{
        void onBarcodeGenerated(Bitmap bitmap);
    }

    /**
     * Returns at once, and the listener is called later. Note the parameter order: height comes
     * before width.
     */
    public static void generateBarCode(final String codeData, final BarcodeFormat format, final int height, final int width, @NonNull final OnBarcodeGeneratedListener listener){
        new BarCodeGenerator(codeData,format,height,width,listener).execute();
    }

    private static Bitmap generateBarCode(final String codeData, final BarcodeFormat format, final int height, final int width){

        try{
            Writer writer;
            Hashtable hintMap = new Hashtable();
            // Error correction level L is put in the hints passed to whichever writer is chosen.
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            if(format == BarcodeFormat.QR_CODE){
                writer = new QRCodeWriter();
            } else{
                if(format == BarcodeFormat.CODE_128) {
                    writer = new Code128Writer();
                } else {
                    // This exception is caught below, so an unsupported format produces null
                    // instead of a crash.
                    throw new RuntimeException("Format Not supported.");
                }
            }

            // encode takes width before height, which is the reverse of this method's parameter
            // order.
            BitMatrix result = writer.encode(codeData, format, width, height, hintMap);
            int codeWidth = result.getWidth();
            int codeHeight = result.getHeight();
            // The bitmap is sized from the encoded matrix, not from the requested dimensions.
            Bitmap bitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
            // Every pixel is set one at a time, so a 200 by 200 matrix takes 40,000 setPixel
            // calls.
            for (int x = 0; x < codeWidth; x++) {
                for (int y = 0; y < codeHeight; y++) {
                    int color = result.get(x, y) ? Color.BLACK : Color.WHITE;
                    bitmap.setPixel(x, y,color);
                }
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps the request values and the listener until the task finishes.
     */
    private static class BarCodeGenerator extends AsyncTask<Void,Void,Bitmap>{

        private String mCodeData;
        private BarcodeFormat mFormat;
        private int mHeight;
        private int mWidth;
        private OnBarcodeGeneratedListener mListener;

        public BarCodeGenerator(final String codeData, final BarcodeFormat format, final int height, final int width, final OnBarcodeGeneratedListener listener){
            this.mCodeData = codeData;
            this.mFormat = format;
            this.mHeight = height;
            this.mWidth = width;
            this.mListener = listener;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return BarcodeUtils.generateBarCode(mCodeData,mFormat,mHeight,mWidth);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The listener is called even when the bitmap is null.
            mListener.onBarcodeGenerated(bitmap);
        }
    }
}
