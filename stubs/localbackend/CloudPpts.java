// Stand-in for the app's backend server, which cannot be had: part of the local server in
// localbackend (see LocalBackend). The users' cloud PPT records (api/userPpt/*). Files the server
// makes itself (new, copied, converted) go into the object storage's bucket MEDIA_BUCKET.
package localbackend;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static localbackend.Exchange.obj;

final class CloudPpts {
    static final String MEDIA_BUCKET = "example-media-bucket";

    /** One record; the fields are those of the app's PptRecordDataBean. */
    static final class Record {
        int id, userId, status = 1;
        String appid, resourceFileUrl = "", newFileUrl, newFilePath, fileName, photoUrl = "", createTime, lastUpdateTime;
        long fileSize;
    }

    private final LocalBackend server;
    final Map<Integer, Record> records = new LinkedHashMap<>();
    private int nextId = 1;

    CloudPpts(LocalBackend server) {
        this.server = server;
    }

    private List<Record> of(String userId) {
        List<Record> list = new ArrayList<>();
        for (Record r : records.values()) if (String.valueOf(r.userId).equals(userId)) list.add(r);
        list.sort(Comparator.comparing((Record r) -> r.lastUpdateTime).thenComparingInt(r -> r.id).reversed());
        return list;
    }

    private long used(String userId) {
        return of(userId).stream().mapToLong(r -> r.fileSize).sum();
    }

    private long quota() {
        return ((Number) server.switches.get("cloudQuotaBytes")).longValue();
    }

    /** The caller's account id, or null (answer sent) when the request names no known user. */
    private String user(Exchange ex) throws IOException {
        if (LocalBackend.APP_ID.equals(ex.param("appid")) && server.accounts.byId(ex.param("userId")) != null) {
            return ex.param("userId");
        }
        ex.json(obj("code", 401, "msg", "用户不存在，请重新登录"));
        return null;
    }

    private Record record(Exchange ex, String userId) throws IOException {
        Record r = records.get((int) ex.longParam("id", -1));
        if (r != null && String.valueOf(r.userId).equals(userId)) return r;
        ex.json(obj("code", 404, "msg", "文件不存在"));
        return null;
    }

    /** Adds a record when the quota allows it; null (answer sent) when it does not. */
    private Record add(Exchange ex, String userId, String name, long size) throws IOException {
        if (name.trim().isEmpty()) {
            ex.json(obj("code", 400, "msg", "文件名不能为空"));
            return null;
        }
        if (used(userId) + size > quota()) {
            ex.json(obj("code", 403, "msg", "云空间不足"));
            return null;
        }
        Record r = new Record();
        r.id = nextId++;
        r.userId = Integer.parseInt(userId);
        r.appid = LocalBackend.APP_ID;
        r.fileName = name.trim();
        r.fileSize = size;
        r.createTime = r.lastUpdateTime = Accounts.time(System.currentTimeMillis());
        records.put(r.id, r);
        return r;
    }

    /** Stores bytes the server made for the user and points the record at them. */
    private void store(Record r, String folder, String extension, byte[] data) {
        r.newFilePath = folder + "/" + r.userId + "/" + System.currentTimeMillis() + "_" + r.id + extension;
        server.storage.put(MEDIA_BUCKET, r.newFilePath, data);
        r.newFileUrl = server.objectUrl(MEDIA_BUCKET, r.newFilePath);
    }

    private static void answer(Exchange ex, String msg, Record r) throws IOException {
        ex.json(obj("code", 200, "msg", msg, "data", r == null ? List.of() : List.of(r), "count", r == null ? 0 : 1, "pageCount", 1));
    }

    void addBlank(Exchange ex) throws IOException {
        String userId = user(ex);
        byte[] data = Placeholders.pptx(ex.param("fileName"));
        Record r = userId == null ? null : add(ex, userId, ex.param("fileName"), data.length);
        if (r == null) return;
        store(r, "userPpt", ".pptx", data);
        answer(ex, "新建成功", r);
    }

    void addUpload(Exchange ex) throws IOException {
        String userId = user(ex);
        Record r = userId == null ? null : add(ex, userId, ex.param("fileName"), ex.longParam("fileSize", 0));
        if (r == null) return;
        r.resourceFileUrl = r.newFileUrl = ex.param("pptOssUrl");
        r.newFilePath = ex.param("newFilePath");
        answer(ex, "保存成功", r);
    }

    void rename(Exchange ex) throws IOException {
        String userId = user(ex);
        Record r = userId == null ? null : record(ex, userId);
        if (r == null) return;
        if (ex.param("fileName").trim().isEmpty()) {
            ex.json(obj("code", 400, "msg", "文件名不能为空"));
            return;
        }
        r.fileName = ex.param("fileName").trim();
        r.lastUpdateTime = Accounts.time(System.currentTimeMillis());
        answer(ex, "修改成功", r);
    }

    void delete(Exchange ex) throws IOException {
        String userId = user(ex);
        Record r = userId == null ? null : record(ex, userId);
        if (r == null) return;
        records.remove(r.id);
        server.storage.delete(MEDIA_BUCKET, r.newFilePath); // both kinds of record keep their object here
        answer(ex, "删除成功", null);
    }

    /** Copies a template (or any file this server serves) into the user's cloud space. */
    void copy(Exchange ex) throws IOException {
        String userId = user(ex);
        if (userId == null) return;
        String source = ex.param("sourceFileUrl").split(";")[0];
        byte[] data = server.localBytes(source);
        if (data == null) {
            ex.json(obj("code", 404, "msg", "源文件不存在"));
            return;
        }
        Record r = add(ex, userId, ex.param("fileName"), data.length);
        if (r == null) return;
        String path = source.split("\\?")[0];
        store(r, "userPpt", path.matches(".*\\.\\w{1,5}") ? path.substring(path.lastIndexOf('.')) : ".pptx", data);
        r.resourceFileUrl = source;
        r.photoUrl = ex.param("photoUrl");
        ex.json(obj("code", 200, "msg", "复制成功", "data", obj("newFileUrl", r.newFileUrl, "newFileName", r.fileName)));
    }

    /** Page "pageSize" (from 1) of "limit" records, newest first, with the space figures. */
    void list(Exchange ex) throws IOException {
        String userId = user(ex);
        if (userId == null) return;
        List<Record> all = of(userId);
        int limit = (int) Math.max(1, ex.longParam("limit", 20));
        int from = (int) Math.max(0, (ex.longParam("pageSize", 1) - 1) * limit);
        List<Record> page = all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size()));
        ex.json(obj("code", 200, "msg", "", "data", obj("configNum", quota(), "count", all.size(),
                "fileSizeTotal", used(userId), "pageCount", (all.size() + limit - 1) / limit, "data", page)));
    }

    void size(Exchange ex) throws IOException {
        String userId = user(ex);
        if (userId != null) ex.json(obj("code", 200, "msg", "", "object", used(userId)));
    }

    /**
     * Converts a PPT this server holds. The PDF is a plain stand-in of the backend's converter (no
     * renderer is rebuilt): one page named after the file.
     */
    void toPdf(Exchange ex) throws IOException {
        String userId = user(ex);
        if (userId == null) return;
        String path = ex.param("pptUrL").split("\\?")[0];
        String last = path.substring(path.lastIndexOf('/') + 1).replace("+", "%2B");
        String name = URLDecoder.decode(last, StandardCharsets.UTF_8).replaceAll("\\.\\w{1,5}$", "");
        if (name.isEmpty()) {
            ex.json(obj("code", 400, "msg", "文件地址不能为空"));
            return;
        }
        if (server.localBytes(ex.param("pptUrL")) == null) {
            ex.json(obj("code", 404, "msg", "源文件不存在"));
            return;
        }
        String key = "pdf/" + userId + "/" + System.currentTimeMillis() + "/" + name + ".pdf";
        server.storage.put(MEDIA_BUCKET, key, Placeholders.pdf(name));
        ex.json(obj("code", 200, "msg", "转换成功", "data", server.objectUrl(MEDIA_BUCKET, key)));
    }

    void dropUser(String userId) {
        records.values().removeIf(r -> String.valueOf(r.userId).equals(userId));
    }
}
