/*
 * Sends device reports and log data through two RPC service stubs, which the constructor builds
 * once from the context and app key. One shared instance is kept. report hands the request to a
 * background ReportTask and polls the static lastResult until it is set or the time limit passes.
 * logCollect calls the log service directly and parses its JSON reply.
 */
package app.deviceid.ipc.fingerprint.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.ab;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.x;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.deviceid.ipc.fingerprint.util.StringUtils;

public class ReportClient implements ReportApi {
    public static ReportClient instance = null;
    /**
     * Volatile so that the polling loop in report sees a value written by another thread.
     */
    public static volatile DataReportResult lastResult = null;
    public x rpc = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService reportService = null;

    public ReportClient(Context context, String appKey) {
        ab rpcEnv = new ab();
        rpcEnv.a(appKey);
        h rpcFactory = new h(context);
        this.rpc = rpcFactory;
        this.bugTrackService = rpcFactory.a(BugTrackMessageService.class, rpcEnv);
        this.reportService = this.rpc.a(DataReportService.class, rpcEnv);
    }

    public static DataReportResult getLastResult() {
        return lastResult;
    }

    /**
     * Only the first call builds the client; later calls return that instance whatever context or
     * key they pass.
     */
    public static synchronized ReportClient getInstance(Context context, String appKey) {
        ReportClient reportClient;
        synchronized (ReportClient.class) {
            if (instance == null) {
                instance = new ReportClient(context, appKey);
            }
            reportClient = instance;
        }
        return reportClient;
    }

    public static DataReportService getReportService(ReportClient client) {
        return client.reportService;
    }

    public static DataReportResult setLastResult(DataReportResult result) {
        lastResult = result;
        return result;
    }

    @Override
    public boolean logCollect(String data) throws JSONException {
        if (StringUtils.isEmpty(data)) {
            return false;
        }
        String returnJson = null;
        if (this.bugTrackService != null) {
            try {
                returnJson = this.bugTrackService.logCollect(StringUtils.encode(data));
            } catch (Throwable e) {
            }
            // A throwable from the service call leaves returnJson null, so a failed call returns
            // false, the same as an empty reply.
            if (StringUtils.isEmpty(returnJson)) {
                return false;
            }
            JSONObject jsonReturn = new JSONObject(returnJson);
            // The reply must hold a Boolean under "success", and that value becomes the result.
            return ((Boolean) jsonReturn.get("success")).booleanValue();
        }
        return false;
    }

    @Override
    public DataReportResult report(DataReportRequest request) throws InterruptedException {
        if (request == null) {
            return null;
        }
        if (this.reportService != null) {
            // Cleared first so that a result left from an earlier call does not end the wait at
            // once.
            lastResult = null;
            new Thread(new ReportTask(this, request)).start();
            // Poll for the worker's result, giving up after 300 seconds.
            for (int i = 300000; lastResult == null && i >= 0; i -= 50) {
                // With i counting down from 300000 in steps of 50, the loop sleeps at most 6001
                // times, about 300.05 seconds.
                Thread.sleep(50);
            }
        }
        // Null if nothing stored a result in time, or at once if reportService is null.
        return lastResult;
    }
}
