package com.melsatra.honor360.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.account.SigninResultData;
import com.melsatra.honor360.api.apiresult.device.ActivateResultData;
import com.melsatra.honor360.api.apiresult.recommend.ListDailyRecommendResultData;
import com.melsatra.honor360.api.apiresult.share.CreatePostResultData;
import com.melsatra.honor360.api.apiresult.share.ShareDigResultData;
import com.melsatra.honor360.api.apiresult.work_upload.GenerateKeyResultData;
import com.melsatra.honor360.api.error.ErrorMsg;
import com.melsatra.honor360.api.packapi.AccountApi;
import com.melsatra.honor360.api.packapi.CaptchaApi;
import com.melsatra.honor360.api.packapi.DeviceApi;
import com.melsatra.honor360.api.packapi.MetaApi;
import com.melsatra.honor360.api.packapi.RecommendApi;
import com.melsatra.honor360.api.packapi.ShareApi;
import com.melsatra.honor360.api.packapi.WorkUploadApi;
import com.melsatra.honor360.api.support.InstaApiError;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.model.SharePost;
import com.melsatra.honor360.model.Work;
import com.melsatra.honor360.model.upload.UploadItem;
import com.melsatra.honor360.upload.OssSimpleUpload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import stubserver.BackendServer;
import stubserver.OssServer;

/** The server jobs (J1, J3, J5, J15, J17, J18) through the *Api layer, against the backend and OSS stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AirApplication.class)
public class ApiJobsTest {

    private static BackendServer backend;
    private static OssServer oss;

    static class Outcome<T> {
        T data;
        InstaApiError apiError;
        Throwable plainError;
        volatile boolean done;
    }

    @Before
    public void pointAtStandIns() throws Exception {
        if (backend == null) {
            File dir = Files.createTempDirectory("oss").toFile();
            oss = new OssServer(0, dir);
            backend = new BackendServer(0, "http://127.0.0.1:" + oss.getPort(), null);
        }
        AppValue.set(RetrofitFactory.KEY_API_BASE_URL, "http://127.0.0.1:" + backend.getPort() + "/");
        AppValue.set(RetrofitFactory.KEY_OSS_ENDPOINT, "http://127.0.0.1:" + oss.getPort());
    }

    private static <T> Outcome<T> await(Observable<T> call) throws InterruptedException {
        final Outcome<T> outcome = new Outcome<>();
        call.subscribe(new InstaApiSubscriber<T>() {
            @Override
            public void onApiSuccess(T data) {
                outcome.data = data;
                outcome.done = true;
            }

            @Override
            public void onApiError(InstaApiError e) {
                outcome.apiError = e;
                outcome.done = true;
            }

            @Override
            public void onPlainError(Throwable e) {
                outcome.plainError = e;
                outcome.done = true;
            }
        });
        for (int i = 0; i < 1000 && !outcome.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", outcome.done);
        return outcome;
    }

    private static String newEmail() {
        return UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    @Test
    public void signupThenSigninGetsTokens() throws Exception {
        String email = newEmail();
        assertNotNull(await(AccountApi.signup(email, "secret1")).data.userToken);
        Outcome<SigninResultData> signin = await(AccountApi.signin(email, "secret1"));
        assertNotNull(signin.data.userToken);
        assertEquals(1000, await(AccountApi.signup(email, "other")).apiError.errorCode);
    }

    @Test
    public void wrongPasswordReachesOnApiErrorWithMappedMessage() throws Exception {
        String email = newEmail();
        await(AccountApi.signup(email, "secret1"));
        InstaApiError error = await(AccountApi.signin(email, "wrong")).apiError;
        assertEquals(1002, error.errorCode);
        assertEquals(AirApplication.getInstance().getString(R.string.account_pwd_error), ErrorMsg.get(error.errorCode));
        assertEquals(1001, await(AccountApi.signin(newEmail(), "x")).apiError.errorCode);
    }

    @Test
    public void resetPasswordWithTheSentCaptcha() throws Exception {
        String email = newEmail();
        await(AccountApi.signup(email, "secret1"));
        assertNotNull(await(CaptchaApi.send(email, "forgetAccountPassword")).data);
        assertEquals(1004, await(AccountApi.resetPassword(email, "secret2", "000000x")).apiError.errorCode);
        String captcha = backend.captchaFor(email, "forgetAccountPassword");
        assertNotNull(await(AccountApi.resetPassword(email, "secret2", captcha)).data.userToken);
        assertNotNull(await(AccountApi.signin(email, "secret2")).data);
    }

    @Test
    public void afterLaunchTasksFetchWebPagesAndSamples() throws Exception {
        String url = await(MetaApi.updateWebPages()).data.pages.get("privacy_policy_en");
        assertTrue(url.startsWith("http://127.0.0.1:" + backend.getPort() + "/page/"));
        InputStream page = new URL(url).openStream();
        assertTrue(new String(readAll(page), "UTF-8").contains("privacy policy"));
        assertEquals(0, await(MetaApi.updateSample()).data.id);
    }

    @Test
    public void compatibilityAndActivation() throws Exception {
        assertNotNull(await(DeviceApi.getCompatibility()).data.firmwareVersions);
        String serial = "S" + System.nanoTime();
        String uuid = await(DeviceApi.findUUIDBySerial(serial)).data.uuid;
        assertEquals(serial, await(DeviceApi.findSerialByUUID(uuid)).data.serial);
        assertFalse(await(DeviceApi.isActivated(serial)).data.activated);
        long activatedAt = await(DeviceApi.activate(serial)).data.create_timestamp;
        InstaApiError again = await(DeviceApi.activate(serial)).apiError;
        assertEquals(3002, again.errorCode);
        assertEquals(activatedAt, new ActivateResultData(again.errorData).create_timestamp);
    }

    @Test
    public void uploadedPostShowsInUserListAndRecommendsAndDigCounts() throws Exception {
        String token = await(AccountApi.signup(newEmail(), "secret1")).data.userToken;
        String md5 = UUID.randomUUID().toString();
        GenerateKeyResultData keys = await(WorkUploadApi.generateKey(new String[]{md5})).data;
        UploadItem item = keys.uploadItems.get(0);
        assertFalse(item.exist);

        // the export's file goes to the object storage under the handed-out key
        File file = File.createTempFile("work", ".jpg");
        Files.write(file.toPath(), "jpeg bytes".getBytes("UTF-8"));
        final CountDownLatch uploaded = new CountDownLatch(1);
        OssSimpleUpload upload = new OssSimpleUpload(AirApplication.getInstance(), keys.storage.region,
                keys.storage.appKey, keys.storage.secretKey);
        upload.setSuccessCallback(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                uploaded.countDown();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException c, ServiceException s) {
            }
        });
        upload.uploadFile(keys.storage.bucket, item.uploadKeys.origin_image, file);
        assertTrue(uploaded.await(20, TimeUnit.SECONDS));

        SharePost post = new SharePost();
        post.title = "Lake";
        post.select = true;
        post.work = new Work();
        post.work.type = Work.TYPE_PHOTO;
        post.work.md5 = md5;
        post.work.identifier = item.identifier;
        CreatePostResultData created = await(ShareApi.createPost(post, token)).data;
        assertTrue(await(WorkUploadApi.generateKey(new String[]{md5})).data.uploadItems.get(0).exist);

        assertEquals(created.shareId, await(ShareApi.listUserSharePage(10, null, token)).data.userShares.get(0).getId());
        post.id = created.shareId;
        String link = await(ShareApi.download(post)).data.urls.get(0);
        assertEquals("jpeg bytes", new String(readAll(new URL(link).openStream()), "UTF-8"));

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ListDailyRecommendResultData daily = await(RecommendApi.getDailyRecommends(2, today)).data;
        assertTrue(daily.getData().toJSONString().contains("\"share_id\":\"" + created.shareId + "\""));
        ShareDigResultData dig = await(ShareApi.dig(created.shareId, true)).data;
        assertEquals(1, dig.count);
        assertEquals(0, await(ShareApi.cancelDig(created.shareId)).data.count);
        assertEquals(4003, await(ShareApi.deleteUserShare(created.shareId, "nobody")).apiError.errorCode);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
