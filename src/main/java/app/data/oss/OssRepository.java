/*
 * Wraps two Alibaba Cloud OSS clients, one per endpoint, for listing, presigning, uploading and
 * deleting objects. A process-wide instance comes from getInstance, which rebuilds it whenever the
 * static endpoint fields differ from the snapshot taken at construction. The constructor first
 * loads the access key pair into static fields, then builds both clients from one credential
 * provider and one configuration. Listing, upload and delete calls are asynchronous: results
 * arrive in SDK callbacks, upload outcomes are relayed to the main thread, and deletes report each
 * removed key to App and resubmit failures under retry counters held on the instance.
 */
package app.data.oss;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calvovel.ghjhpt.ioscp.App;
import com.calvovel.ghjhpt.ioscp.R;
import com.calvovel.ghjhpt.ioscp.util.oss.OssFile;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteMultipleObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteMultipleObjectResult;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class OssRepository {
    /**
     * Client bound to vipEndpoint at construction; used by presignUrl and listObjects.
     */
    public final OSS vipClient;
    /**
     * Client bound to mediaEndpoint at construction; used by uploads, media presigning and both
     * delete paths.
     */
    public final OSS mediaClient;

    /**
     * Failure count shared by every single-key delete on this instance; a success sets it back to
     * 0, and once it exceeds 5 a failed delete is not resubmitted.
     */
    public int deleteRetries = 0;

    /**
     * Failure count for batch deletes, raised once per failed request or partial failure; further
     * retries stop once it passes 5.
     */
    public int batchDeleteRetries = 0;

    /**
     * Both key fields are static and rewritten by initConfig each time an instance is built, so
     * the latest construction's values are the ones in the fields.
     */
    public static String accessKeySecret = "";

    public static String accessKeyId = "";

    /** OSS endpoints of the two buckets (settings: runs and tests point them at a local replacement). */
    public static String vipEndpoint = "https://oss-cn-shanghai.aliyuncs.com";
    public static String mediaEndpoint = "https://oss-cn-hangzhou.aliyuncs.com";

    /**
     * Space-joined snapshot of both endpoints taken at construction, which Holder compares against
     * the current static values.
     */
    public final String endpoints = vipEndpoint + " " + mediaEndpoint;

    public final static String TAG;

    static {
        TAG = "peGTbb\u0101peGTbb\u04b8\u0101";
    }


    /**
     * Keeps the shared instance; getInstance is synchronized so two threads cannot build two
     * instances at once.
     */
    public static class Holder {
        public static OssRepository INSTANCE;
        public static synchronized OssRepository getInstance() {
            // Made again when the endpoint settings have changed since it was made.
            if (INSTANCE == null || !INSTANCE.endpoints.equals(vipEndpoint + " " + mediaEndpoint)) {
                INSTANCE = new OssRepository();
            }
            return INSTANCE;
        }
    }

    /**
     * Delegates to Holder, so callers get an instance built for the current endpoint values.
     */
    public static OssRepository getInstance() {
        return Holder.getInstance();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * initConfig must run first, since the credential provider reads the static key fields it
     * sets. Both clients share one configuration: up to 3 automatic retries, 15-second connect and
     * socket timeouts (15 * 1000 ms), HttpDNS off and CRC64 checks on transfers.
     */
    public OssRepository() {
        initConfig();

        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setMaxErrorRetry(3);
        configuration.setConnectionTimeout(15 * 1000);
        configuration.setSocketTimeout(15 * 1000);
        configuration.setHttpDnsEnable(false);
        configuration.setCheckCRC64(true);
        vipClient = new OSSClient(App.getInstance(), vipEndpoint,
                credentialProvider, configuration);

        mediaClient = new OSSClient(App.getInstance(), mediaEndpoint,
                credentialProvider, configuration);
    }

    /**
     * Reads the key pair from string resources, then removes the listed substrings from each, in
     * the order shown, before the values are used.
     */
    public final void initConfig() {
        accessKeyId = App.getInstance().getString(R.string.uu7);
        accessKeySecret = App.getInstance().getString(R.string.iuu8);
        accessKeyId = accessKeyId.replace("29f", "");
        accessKeyId = accessKeyId.replace("uy7", "");
        accessKeySecret = accessKeySecret.replace("iu9", "");
        accessKeySecret = accessKeySecret.replace("Xds", "");
    }

    /**
     * Returns a URL for the object that stays valid for 24 * 3600 = 86400 seconds, one day, or
     * null if the SDK throws ClientException.
     */
    public String presignUrl(String name) {
        String url = null;

        try {
            url = vipClient.presignConstrainedObjectURL("example-vip-bucket", name, 24 * 3600);
        } catch (ClientException e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Requests at most 500 keys under the prefix in one call and hands the callback only entries
     * one level below it, or null on failure; the callback runs on the SDK thread, not the main
     * thread.
     */
    public void listObjects(String prefix, ListCallback<List<OssFile>> callback) {
        ListObjectsRequest request = new ListObjectsRequest();
        request.setBucketName("example-vip-bucket");
        request.setPrefix(prefix);
        request.setMaxKeys(500);
        vipClient.asyncListObjects(request, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result)
            {
                if (null != callback) {
                    String[] split = prefix.split("/");
                    // Keys one level down have one more segment than the prefix: for prefix "a/b/"
                    // split drops the trailing empty part, giving 2 segments, so length is 3;
                    // "a/b/c.jpg" (3 parts) is kept with name "c.jpg" while "a/b/d/e.jpg" (4
                    // parts) is skipped.
                    int length = null != split ? split.length + 1 : 0;
                    List<OssFile> response = new ArrayList<>();
                    List<OSSObjectSummary> summaries = result.getObjectSummaries();
                    for (OSSObjectSummary it:summaries) {
                        String key = it.getKey();
                        // 以“/”分割字符串
                        String[] parts = key.split("/");
                        // 只保留前缀下一级的文件
                        if (null != parts && parts.length == length) {
                            OssFile file = new OssFile();
                            file.setFileName(parts[parts.length - 1]);
                            file.setFileId(key);
                            response.add(file);
                        }
                    }
                    callback.onResult(response);
                }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {
                if (null != callback) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * A null or empty list returns without a request. Keys the server reports deleted are removed
     * from App's pending list; failed keys are sent again as a new batch, and a whole-request
     * failure resends the full list, each round counted in batchDeleteRetries.
     */
    public void deleteObjects(List<String> keys) {
        if (null == keys || keys.isEmpty()) {
            return;
        }
        DeleteMultipleObjectRequest request = new DeleteMultipleObjectRequest("example-media-bucket", keys, true);
        mediaClient.asyncDeleteMultipleObject(request, new OSSCompletedCallback<DeleteMultipleObjectRequest, DeleteMultipleObjectResult>() {
            @Override
            public void onSuccess(DeleteMultipleObjectRequest request, DeleteMultipleObjectResult result) {
                List<String> deletedObjects = result.getDeletedObjects();
                if (null != deletedObjects && !deletedObjects.isEmpty()) {
                    for (String key : deletedObjects) {
                        App.getInstance().removeDeleteObjectKey(key);
                    }
                }
                if (null != result.getFailedObjects() && result.getFailedObjects().size() > 0) {
                    batchDeleteRetries++;
                    if (batchDeleteRetries <= 5) {
                        // Only the failed keys go into the retry, so keys already deleted are not
                        // requested again.
                        deleteObjects(result.getFailedObjects());
                    }
                }
            }

            @Override
            public void onFailure(DeleteMultipleObjectRequest request, ClientException clientException, ServiceException serviceException) {
                batchDeleteRetries++;
                if (batchDeleteRetries <= 5) {
                    deleteObjects(keys);
                }
            }
        });
    }

    /**
     * On success the key leaves App's pending list; on failure the same key is resubmitted until
     * deleteRetries passes 5.
     */
    public void deleteObject(String key) {
        DeleteObjectRequest request = new DeleteObjectRequest("example-media-bucket", key);
        mediaClient.asyncDeleteObject(request, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                deleteRetries = 0;
                App.getInstance().removeDeleteObjectKey(key);
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                deleteRetries++;
                if (deleteRetries <= 5) {
                    deleteObject(key);
                }
            }
        });
    }

    /**
     * Works like presignUrl but for the media bucket through mediaClient, also valid for one day.
     */
    public String presignMediaUrl(String name) {
        String url = null;
        try {
            url = mediaClient.presignConstrainedObjectURL("example-media-bucket", name, 24 * 3600);
        } catch (ClientException e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Uploads the local file at path under key. On success the callback receives a one-day
     * presigned URL, URL-decoded; on failure it gets onFailure with no error detail.
     */
    public void uploadFile(String path, String key, UploadCallback callback) {
        PutObjectRequest request = new PutObjectRequest("example-media-bucket", key, path);
        // The SDK calls back on its own thread; the callers go on to dialogs and screens, so the
        // outcome is handed to the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        mediaClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d(TAG, "onSuccess: UploadSuccess");
                String serverCallbackReturnBody = result.getServerCallbackReturnBody();
                Log.d(TAG, "onSuccess: " + serverCallbackReturnBody);
                if (null != callback) {
                    // Presigning and decoding run here on the SDK thread, before the post, so only
                    // the finished string crosses to the main thread.
                    String url = decodeUrl(presignMediaUrl(key));
                    main.post(() -> callback.onSuccess(url));
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.d(TAG, "onFailure: UploadFailure");
                if (null != callback) {
                    main.post(callback::onFailure);
                }
            }
        });
    }

    /**
     * Decodes percent escapes as UTF-8, for example "a%2Fb" becomes "a/b"; if decoding throws,
     * including for null input, the input is returned unchanged.
     */
    public String decodeUrl(String url) {
        try {
            url = URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }
}
