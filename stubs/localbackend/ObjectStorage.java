// Stand-in for Aliyun OSS, which cannot be had here: part of the local server in localbackend (see
// LocalBackend). Answers the requests the real OSS Android SDK makes for put, get, delete,
// multi-delete and list, path-style ("<bucket>/<key>"), over a local folder. Signatures are not
// checked.
package localbackend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class ObjectStorage {
    private final Path root;

    ObjectStorage(Path root) {
        this.root = root;
    }

    private Path file(String bucket, String key) {
        Path p = root.resolve(bucket).resolve(key).normalize();
        if (!p.startsWith(root.resolve(bucket)) || key.isEmpty()) throw new IllegalArgumentException(key);
        return p;
    }

    void put(String bucket, String key, byte[] data) {
        try {
            Path p = file(bucket, key);
            Files.createDirectories(p.getParent());
            Files.write(p, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The object's bytes, null when there is none. */
    byte[] get(String bucket, String key) {
        try {
            Path p = file(bucket, key);
            return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    boolean delete(String bucket, String key) {
        try {
            return Files.deleteIfExists(file(bucket, key));
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Every key of the bucket, sorted. */
    private TreeSet<String> keys(String bucket) throws IOException {
        Path dir = root.resolve(bucket);
        TreeSet<String> keys = new TreeSet<>();
        if (!Files.isDirectory(dir)) return keys;
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(Files::isRegularFile).forEach(f -> keys.add(dir.relativize(f).toString().replace('\\', '/')));
        }
        return keys;
    }

    // ---------------------------------------------------------------- the OSS requests

    void handle(Exchange ex) throws IOException {
        int slash = ex.path.indexOf('/');
        String bucket = slash < 0 ? ex.path : ex.path.substring(0, slash);
        String key = slash < 0 ? "" : ex.path.substring(slash + 1);
        ex.http.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        if (bucket.isEmpty()) {
            error(ex, 404, "NoSuchBucket", bucket);
        } else if (key.isEmpty() && "GET".equals(ex.method())) {
            list(ex, bucket);
        } else if (key.isEmpty() && "POST".equals(ex.method()) && ex.hasQuery("delete")) {
            deleteMany(ex, bucket);
        } else if ("PUT".equals(ex.method()) && !key.isEmpty()) {
            put(bucket, key, ex.body);
            checksums(ex, ex.body);
            ex.send(200, null, new byte[0]);
        } else if (("GET".equals(ex.method()) || "HEAD".equals(ex.method())) && !key.isEmpty()) {
            byte[] data = get(bucket, key);
            if (data == null) {
                error(ex, 404, "NoSuchKey", key);
            } else {
                checksums(ex, data);
                ex.send(200, LocalBackend.contentType(key), data);
            }
        } else if ("DELETE".equals(ex.method()) && !key.isEmpty()) {
            delete(bucket, key);
            ex.send(204, null, new byte[0]);
        } else {
            error(ex, 405, "MethodNotAllowed", key);
        }
    }

    private static void checksums(Exchange ex, byte[] data) {
        ex.http.getResponseHeaders().set("ETag", "\"" + Accounts.md5Upper(new String(data, StandardCharsets.ISO_8859_1)) + "\"");
        ex.http.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(data)));
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, all ones in and out). */
    static long crc64(byte[] data) {
        long crc = -1;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }

    private static void error(Exchange ex, int status, String code, String key) throws IOException {
        ex.xml(status, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>" + ex.http.getResponseHeaders().getFirst("x-oss-request-id")
                + "</RequestId><HostId>127.0.0.1</HostId><Key>" + escape(key) + "</Key></Error>");
    }

    private void list(Exchange ex, String bucket) throws IOException {
        String prefix = ex.param("prefix"), delimiter = ex.param("delimiter"), marker = ex.param("marker");
        boolean url = "url".equals(ex.param("encoding-type"));
        int max = (int) Math.min(1000, ex.longParam("max-keys", 100));
        StringBuilder contents = new StringBuilder();
        TreeSet<String> folders = new TreeSet<>();
        String next = "";
        int count = 0;
        for (String key : keys(bucket).tailSet(marker, false)) {
            if (!key.startsWith(prefix)) continue;
            int cut = delimiter.isEmpty() ? -1 : key.indexOf(delimiter, prefix.length());
            String folder = cut < 0 ? null : key.substring(0, cut + delimiter.length());
            if (folder != null && folders.contains(folder)) continue;
            if (count == max) {
                next = key;
                break;
            }
            count++;
            if (folder != null) {
                folders.add(folder);
                continue;
            }
            Path p = file(bucket, key);
            contents.append("<Contents><Key>").append(name(key, url)).append("</Key><LastModified>")
                    .append(iso(Files.getLastModifiedTime(p).toMillis())).append("</LastModified><ETag>\"")
                    .append(Accounts.md5Upper(new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1)))
                    .append("\"</ETag><Type>Normal</Type><Size>").append(Files.size(p))
                    .append("</Size><StorageClass>Standard</StorageClass><Owner><ID>0</ID><DisplayName>local</DisplayName></Owner></Contents>");
        }
        String prefixes = folders.stream().map(f -> "<CommonPrefixes><Prefix>" + name(f, url) + "</Prefix></CommonPrefixes>")
                .collect(Collectors.joining());
        ex.xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>" + bucket + "</Name><Prefix>"
                + name(prefix, url) + "</Prefix><Marker>" + name(marker, url) + "</Marker><MaxKeys>" + max
                + "</MaxKeys><Delimiter>" + name(delimiter, url) + "</Delimiter>" + (url ? "<EncodingType>url</EncodingType>" : "")
                + "<IsTruncated>" + !next.isEmpty() + "</IsTruncated>"
                + (next.isEmpty() ? "" : "<NextMarker>" + name(next, url) + "</NextMarker>") + contents + prefixes + "</ListBucketResult>");
    }

    /** POST ?delete: quiet mode answers only failures, as OSS does; a missing key counts as deleted. */
    private void deleteMany(Exchange ex, String bucket) throws IOException {
        String request = new String(ex.body, StandardCharsets.UTF_8);
        boolean quiet = request.contains("<Quiet>true</Quiet>");
        boolean url = "url".equals(ex.param("encoding-type"));
        StringBuilder deleted = new StringBuilder();
        Matcher m = Pattern.compile("<Key>(.*?)</Key>", Pattern.DOTALL).matcher(request);
        while (m.find()) {
            String key = unescape(m.group(1));
            delete(bucket, key);
            if (!quiet) deleted.append("<Deleted><Key>").append(name(key, url)).append("</Key></Deleted>");
        }
        ex.xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DeleteResult>"
                + (url ? "<EncodingType>url</EncodingType>" : "") + deleted + "</DeleteResult>");
    }

    private static String name(String key, boolean url) {
        return url ? URLEncoder.encode(key, StandardCharsets.UTF_8).replace("+", "%20") : escape(key);
    }

    private static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
