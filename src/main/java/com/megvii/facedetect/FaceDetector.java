/*
 * Checks a license when constructed and then reports which side of a photo its largest detected
 * face lies on. The constructor stores the context, orientation and sample size and then calls
 * checkLicense. That call runs initFacepp at once if the license manager reports success;
 * otherwise it posts the API keys and an auth message and runs initFacepp only if the response is
 * accepted. Until then mFacepp stays null, and detect answers 0. detect decodes the image off the
 * UI thread, picks the face whose box g has the longest diagonal, and passes -1, 1 or 0 to the
 * callback on the UI thread.
 */
package com.megvii.facedetect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.megvii.facepp.sdk.a_2;

import java.io.File;
import java.nio.ByteBuffer;

import org.apache.http.Header;

/**
 * 人脸检测
 */
public class FaceDetector {

    private static final String TAG = FaceDetector.class.getSimpleName();

    private a_2 mFacepp;
    private Context context;
    private int mSampleSize;
    private int mOrientation;

    /**
     * The license check may finish asynchronously, so the object can be returned before it is
     * usable.
     */
    public FaceDetector(Context aContext, int aOrientation, int aSampleSize) {

        context = aContext;
        mOrientation = aOrientation;
        mSampleSize = aSampleSize;

        checkLicense();
    }

    /**
     * Loads the model bytes from the raw resource, reads the current config, changes three fields
     * and writes it back with a(config); edits to config have no effect until that final call.
     */
    private void initFacepp() {
        mFacepp = new a_2();
        mFacepp.a(context,
                RawResourceReader.read(context, ResourceIds.DrawableIds.megviifacepp_0_2_0_model));
        a_2.b_2 config = mFacepp.a();
        config.e = 1000;
        config.c = mOrientation;
        config.f = 0;

        mFacepp.a(config);
    }

    /**
     * On the network path, onFailure only logs and a rejected response only logs, so mFacepp stays
     * null and every later detect reports 0.
     */
    void checkLicense() {
        final com.megvii.licencemanage.sdk.a_2 licensemanager = new com.megvii.licencemanage.sdk.a_2(
                context);
        licensemanager.b(a_2.a(context) * 1000L);

        Log.w("ceshi", "takeLicense 3");
        String uuid = "";
        Log.w("ceshi", "takeLicense 4");
        final String authMsg = licensemanager.a(uuid, 30,
                new long[]{a_2.d()});
        Log.w("ceshi", "getContent++++errorStr===" + licensemanager.a());
        boolean isSuccess = licensemanager.b();
        Log.w("ceshi", "isAuthSuccess===" + isSuccess);
        if (isSuccess) {
            android.util.Log.v(TAG, "already authed");
            Log.w("ceshi", "isAuthSuccess" + isSuccess);
            initFacepp();
        } else {
            com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

            RequestParams req = new RequestParams();
            req.put("api_key", ApiKeys.apiKey);
            req.put("api_secret", ApiKeys.apiSecret);
            Log.w("ceshi", " Util.API_ONLINEKEY===***");
            req.put("auth_msg", authMsg);

            // The response body is turned into a String and handed to licensemanager.a; initFacepp
            // runs only if that returns true.
            client.post(context.getString(com.melsatra.honor360.R.string.facepp_auth_url), req, new com.loopj.android.http.AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    String result = new String(bytes);
                    if (licensemanager.a(result)) {
                        initFacepp();
                        Log.w("ceshi", "License isSuccess");
                    } else {
                        Log.w("ceshi", "License failed");
                    }

                    Log.w("ceshi", "setLicense++++errorStr===" + licensemanager.a());
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    Log.w("ceshi", "onFailure");
                }
            });
        }
    }

    /**
     * A null or missing file returns without calling the callback at all; every other path calls
     * it exactly once.
     */
    public void detect(final File aFile, final DetectCallback aCallBack) {

        if (aFile == null || !aFile.exists()) {
            Log.e(TAG, "detect the file is null!!");
            return;
        }

        // inSampleSize needs a positive value, so zero or negative is rejected before decoding.
        if (mSampleSize <= 0) {
            Log.e(TAG, "mSampleSize :" + mSampleSize);
            aCallBack.result(0);
            return;
        }

        if (mFacepp == null) {
            Log.e(TAG, "mFacepp :" + mFacepp);
            aCallBack.result(0);
            return;
        }

        // width and height are written in doInBackground and read in onPostExecute, which
        // AsyncTask runs after the background work ends.
        new AsyncTask<Void, Void, a_2.a_3>() {

            private int width;
            private int height;

            @Override
            protected a_2.a_3 doInBackground(Void... params) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = mSampleSize;

                Bitmap bitmap = BitmapFactory.decodeFile(aFile.getAbsolutePath(),
                        options);
                if (bitmap == null) {
                    return null;
                }

                // The buffer is sized to the bitmap's byte count so copyPixelsToBuffer fills it
                // exactly.
                int bytes = bitmap.getByteCount();

                width = bitmap.getWidth();
                height = bitmap.getHeight();

                ByteBuffer buf = ByteBuffer.allocate(bytes);
                bitmap.copyPixelsToBuffer(buf);
                byte[] byteArray = buf.array();

                a_2.a_3[] facesDetected = mFacepp.a(byteArray, width,
                        height, 3);
                Log.i(TAG, "width:" + width + " height:" + height);
                a_2.a_3 aFaceDetected = null;
                if (facesDetected != null && facesDetected.length > 0) {
                    aFaceDetected = facesDetected[0];
                    // keep the face with the largest bounding-box diagonal
                    for (a_2.a_3 faceTemp : facesDetected) {
                        // The strict less-than keeps the earlier face on a tie.
                        aFaceDetected = (diagonal(aFaceDetected.g) < diagonal(faceTemp.g)) ?
                                faceTemp : aFaceDetected;
                    }
                }

                return aFaceDetected;
            }

            @Override
            protected void onPostExecute(a_2.a_3 aResult) {
                super.onPostExecute(aResult);

                showResult(aResult);
            }

            protected void showResult(a_2.a_3 aResult) {

                if (aResult != null) {
                    // For a box from 100 to 300, middle is 200; with width 500, 250 > 200, so -1
                    // (left). A centre exactly at width/2 counts as right.
                    float middle = (aResult.g.left + aResult.g.right) / 2.0f;
                    if (width / 2.0f > middle) {
                        Log.i(TAG, "主人脸在左边");
                        aCallBack.result(-1);
                    } else {
                        Log.i(TAG, "主人脸在右边");
                        aCallBack.result(1);
                    }

                } else {
                    Log.i(TAG, "找不到人脸");
                    aCallBack.result(0);
                }
            }
        }.execute();

    }

    /**
     * Widening to double before multiplying keeps large sides from overflowing int; a 3 by 4 box
     * gives 5.
     */
    private double diagonal(Rect aRect) {

        return Math.sqrt((double) (aRect.right - aRect.left) * (aRect.right - aRect.left)
                + (double) (aRect.bottom - aRect.top) * (aRect.bottom - aRect.top));
    }

    /**
     * Receives -1 for left, 1 for right, 0 when nothing is found or detection cannot run.
     */
    public interface DetectCallback {
        public void result(int aResult);
    }

}
