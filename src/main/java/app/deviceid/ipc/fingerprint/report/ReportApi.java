/*
 * Declares the two reporting calls: a blocking data report that returns a result object, and a log
 * upload that returns success as a boolean.
 */
package app.deviceid.ipc.fingerprint.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface ReportApi {
    DataReportResult report(DataReportRequest request) throws InterruptedException;

    boolean logCollect(String str) throws JSONException;
}
