/*
 * Stand-in for BudApp's back-end server (and for the few Fitbit Web API calls the app makes), for
 * local runs and tests only. Plain Java 17, JDK only, one file, run with the source launcher:
 *
 *     java stubs/server/BudServer.java [port] [dataDir] [workDir]
 *
 * Defaults: 8765, stubs/server/data, a fresh temp dir. At start it copies dataDir into workDir and
 * from then on reads and changes only workDir, so the tracked data never changes. It listens on
 * 127.0.0.1 only, prints "BudServer listening on 127.0.0.1:<port>" when ready and runs until killed.
 *
 * Sample login (data/users.json): username "patient1", password "secret1" -> patient 1001.
 *
 * Endpoints:
 *   GET  /budapp/patCheckStatus/{username}/{password}/{name}/{serialno}/{version}   login status JSON
 *   GET  /budapp/patfirsttimesync/{key}/1      zip of patients/<id>/resultdata/  (top folder resultdata/)
 *   GET  /budapp/patsurveydatasync/{key}/1     zip of patients/<id>/surveydata/  (top folder surveydata/)
 *   GET  /budapp/patientauditsync/{key}/1      zip of patients/<id>/auditdata/   (top folder auditdata/)
 *   POST /budapp/getpatientresultfilesync/{key} the app's upload (hand-made multipart around a zip)
 *   GET  /budapp/communitygroup/{key}          {"CommunityGroup":[...]} (model/communityGroup.java)
 *   GET  /documents/<path>, /images/<path>     files from workDir/documents/ and workDir/images/
 *   GET  /fitbit/oauth2/authorize?...          302 to redirect_uri?code=...
 *   POST /fitbit/oauth2/token                  code or refresh_token -> access token JSON
 *   GET  /fitbit/1/user/-/profile.json, /fitbit/1/user/-/activities/{calories|steps|heart}/date/{s}/{e}.json,
 *        /fitbit/1[.2]/user/-/sleep/date/{s}/{e}.json   (Bearer token; from workDir/fitbit/*.json, dates inclusive)
 * The key is randomID + deviceKey of a user in users.json (the fixed pair the login hands out);
 * an unknown key gets HTTP 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class BudServer {

    static Path work;
    /** Reads and writes of the data files go through this lock, so zips and folds never interleave. */
    static final Object LOCK = new Object();
    static final SecureRandom RANDOM = new SecureRandom();
    /** Fitbit stand-in state: issued authorization codes, access tokens and refresh tokens. */
    static final Map<String, String> fitCodes = new ConcurrentHashMap<>();
    static final Map<String, String> fitTokens = new ConcurrentHashMap<>();
    static final Map<String, String> fitRefresh = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath();
        work = args.length > 2 ? Paths.get(args[2]).toAbsolutePath() : Files.createTempDirectory("budserver");
        if (!Files.isDirectory(data)) {
            throw new IllegalArgumentException("No data folder " + data);
        }
        copyTree(data, work);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BudServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("BudServer listening on 127.0.0.1:" + port);
        System.out.println("BudServer work folder " + work);
        System.out.flush();
    }

    // ---------------------------------------------------------------- routing

    static void handle(HttpExchange ex) {
        int status = 500;
        try {
            String raw = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            List<String> seg = new ArrayList<>();
            for (String s : raw.split("/")) {
                if (!s.isEmpty()) {
                    seg.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
            String top = seg.isEmpty() ? "" : seg.get(0);
            if (top.equals("budapp") && seg.size() >= 2) {
                status = budapp(ex, seg);
            } else if ((top.equals("documents") || top.equals("images")) && seg.size() >= 2) {
                status = staticFile(ex, work.resolve(top), seg.subList(1, seg.size()));
            } else if (top.equals("fitbit")) {
                status = fitbit(ex, seg);
            } else {
                status = send(ex, 404, "application/json", err("not found"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                status = send(ex, 500, "application/json", err(String.valueOf(e)));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            log(ex, status);
            ex.close();
        }
    }

    static int budapp(HttpExchange ex, List<String> seg) throws IOException {
        String ep = seg.get(1);
        if (ep.equals("patCheckStatus")) {
            return login(ex, seg);
        }
        if (seg.size() < 3) {
            return send(ex, 404, "application/json", err("no key"));
        }
        Map<String, Object> user = userByKey(seg.get(2));
        if (user == null) {
            return send(ex, 404, "application/json", err("unknown key"));
        }
        Path patient = work.resolve("patients").resolve(String.valueOf(num(user.get("patientId"))));
        switch (ep) {
            case "patfirsttimesync":
                return sendZip(ex, patient.resolve("resultdata"), "resultdata");
            case "patsurveydatasync":
                return sendZip(ex, patient.resolve("surveydata"), "surveydata");
            case "patientauditsync":
                return sendZip(ex, patient.resolve("auditdata"), "auditdata");
            case "getpatientresultfilesync":
                return upload(ex, patient, user);
            case "communitygroup":
                return communityGroup(ex, patient);
            default:
                return send(ex, 404, "application/json", err("unknown endpoint"));
        }
    }

    // ---------------------------------------------------------------- login and keys

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> users() throws IOException {
        Map<String, Object> root = (Map<String, Object>) Json.parse(Files.readString(work.resolve("users.json")));
        return (List<Map<String, Object>>) (List<?>) root.get("users");
    }

    static Map<String, Object> userByKey(String key) throws IOException {
        synchronized (LOCK) {
            for (Map<String, Object> u : users()) {
                if (key.equals(str(u.get("randomID")) + str(u.get("deviceKey")))) {
                    return u;
                }
            }
        }
        return null;
    }

    /** {username}/{password}/{name}/{serialno}/{version}: only username and password are checked. */
    static int login(HttpExchange ex, List<String> seg) throws IOException {
        String username = seg.size() > 2 ? seg.get(2) : "";
        String password = seg.size() > 3 ? seg.get(3) : "";
        Map<String, Object> found = null;
        synchronized (LOCK) {
            for (Map<String, Object> u : users()) {
                if (username.equals(str(u.get("username"))) && password.equals(str(u.get("password")))) {
                    found = u;
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (found != null) {
            out.put("status", "success");
            out.put("message", "");
            out.put("randomID", str(found.get("randomID")));
            out.put("deviceKey", str(found.get("deviceKey")));
            out.put("patientId", num(found.get("patientId")));
        } else {
            out.put("status", "failed");
            out.put("message", "Invalid username or password");
            out.put("randomID", "");
            out.put("deviceKey", "");
            out.put("patientId", 0L);
        }
        return send(ex, 200, "application/json", Json.write(out));
    }

    // ---------------------------------------------------------------- downloads

    /** A DEFLATE zip of dir with entries under "top/", built on the fly, sent with its length. */
    static int sendZip(HttpExchange ex, Path dir, String top) throws IOException {
        if (!Files.isDirectory(dir)) {
            return send(ex, 404, "application/json", err("no " + top + " for this patient"));
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        synchronized (LOCK) {
            try (ZipOutputStream zos = new ZipOutputStream(bos); Stream<Path> walk = Files.walk(dir)) {
                zos.putNextEntry(new ZipEntry(top + "/"));
                zos.closeEntry();
                for (Path p : (Iterable<Path>) walk.sorted()::iterator) {
                    if (p.equals(dir)) {
                        continue;
                    }
                    String name = top + "/" + dir.relativize(p).toString().replace('\\', '/');
                    if (Files.isDirectory(p)) {
                        zos.putNextEntry(new ZipEntry(name + "/"));
                    } else {
                        zos.putNextEntry(new ZipEntry(name));
                        zos.write(Files.readAllBytes(p));
                    }
                    zos.closeEntry();
                }
            }
        }
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + top + ".zip\"");
        return send(ex, 200, "application/zip", bos.toByteArray());
    }

    /** The community-group messages: auditdata/communityGroup.json (seeded from resultdata's). */
    static int communityGroup(HttpExchange ex, Path patient) throws IOException {
        Map<String, Object> root;
        synchronized (LOCK) {
            root = load(patient.resolve("auditdata/communityGroup.json"), patient.resolve("resultdata/communityGroup.json"));
        }
        if (root == null) {
            root = new LinkedHashMap<>();
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("CommunityGroup", root.getOrDefault("CommunityGroup", new ArrayList<>()));
        return send(ex, 200, "application/json", Json.write(out));
    }

    static int staticFile(HttpExchange ex, Path root, List<String> rel) throws IOException {
        Path f = root.resolve(String.join("/", rel)).normalize();
        if (!f.startsWith(root) || !Files.isRegularFile(f)) {
            return send(ex, 404, "application/json", err("no such file"));
        }
        String n = f.getFileName().toString().toLowerCase();
        String type = n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".pdf") ? "application/pdf"
                : n.endsWith(".epub") ? "application/epub+zip" : n.endsWith(".json") ? "application/json"
                : "application/octet-stream";
        return send(ex, 200, type, Files.readAllBytes(f));
    }

    // ---------------------------------------------------------------- upload

    /**
     * The app's upload (FileUpload.uploadFile): a chunked POST, Content-Type multipart/form-data,
     * whose body is a hand-made multipart part "--*****\r\nContent-Disposition: ...\r\n\r\n<zip>\r\n--*****--\r\n"
     * (a raw zip body is accepted too). The zip is kept as patients/<id>/uploads/<time>.zip, unpacked beside it into
     * uploads/<time>/, and then folded into the patient's data (see fold()).
     */
    static int upload(HttpExchange ex, Path patient, Map<String, Object> user) throws IOException {
        if (!ex.getRequestMethod().equalsIgnoreCase("POST")) {
            return send(ex, 405, "application/json", err("POST only"));
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] zip = zipFromBody(body, ex.getRequestHeaders().getFirst("Content-Type"));
        if (zip == null) {
            return send(ex, 400, "application/json", err("no zip in the upload"));
        }
        Map<String, Object> folded;
        synchronized (LOCK) {
            Path uploads = patient.resolve("uploads");
            Files.createDirectories(uploads);
            String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
            for (int i = 1; Files.exists(uploads.resolve(stamp + ".zip")); i++) {
                stamp = stamp.replaceAll("_\\d+$", "") + "_" + i;
            }
            Files.write(uploads.resolve(stamp + ".zip"), zip);
            Path dir = uploads.resolve(stamp);
            unzip(zip, dir);
            folded = fold(patient, dir, num(user.get("patientId")));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", "success");
        out.put("message", "");
        out.put("received", folded);
        return send(ex, 200, "application/json", Json.write(out));
    }

    static byte[] zipFromBody(byte[] body, String contentType) {
        if (body.length >= 2 && body[0] == 'P' && body[1] == 'K') {
            return body;
        }
        // As a standard form handler: a multipart body is read only when declared as one.
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            return null;
        }
        String boundary = "*****";
        if (contentType.contains("boundary=")) {
            boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        }
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (start < 0) {
            return null;
        }
        start += 4;
        int end = lastIndexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        if (end < start) {
            end = body.length;
        }
        byte[] zip = Arrays.copyOfRange(body, start, end);
        return zip.length >= 2 && zip[0] == 'P' && zip[1] == 'K' ? zip : null;
    }

    static void unzip(byte[] zip, Path dir) throws IOException {
        Files.createDirectories(dir);
        // Read through the central directory (java.util.zip.ZipFile): zip4j marks its stored
        // folder entries with a data descriptor, which ZipInputStream refuses.
        Path tmp = Files.createTempFile("upload", ".zip");
        Files.write(tmp, zip);
        try (java.util.zip.ZipFile zf = new java.util.zip.ZipFile(tmp.toFile())) {
            for (ZipEntry e : java.util.Collections.list(zf.entries())) {
                Path out = dir.resolve(e.getName().replace('\\', '/')).normalize();
                if (!out.startsWith(dir)) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zf.getInputStream(e)) {
                        Files.write(out, in.readAllBytes());
                    }
                }
            }
        } finally {
            Files.deleteIfExists(tmp);
        }
    }

    /**
     * Folds an unpacked upload into the patient's data. The patient's data are the download files:
     * resultdata/ (the first sync, so a later login gets everything) and, for the kinds that the
     * audit importer (AditSynToLocalStorage) reads, auditdata/ too (so the next audit sync returns
     * them; an audit file that is missing is first seeded from resultdata's, because the importer
     * empties appointments and biography answers before it reads them).
     * Each uploaded row is renamed to the download key names, then upserted into the target list:
     * matched by its random id (or by its id when it has no random id); a matched row gets the new
     * values, a new row is appended. New rows take the shape of the rows already in the list (same
     * keys, missing ones get an empty value, values converted to the same JSON types, e.g. active
     * 1 -> true), and a row new to the server gets the next free id (the app numbers its new rows
     * -1, -2, ...). The patient row is only updated, never added; a new password in it becomes the
     * login password in users.json. Survey results and feedback, which nothing downloads, are
     * appended to patients/<id>/received/. Images under dam/ are copied to resultdata/dam/ and
     * auditdata/dam/, where the app looks for them. Returns the number of rows folded per file.
     */
    static Map<String, Object> fold(Path patient, Path up, long patientId) throws IOException {
        Path rd = patient.resolve("resultdata"), ad = patient.resolve("auditdata"), rc = patient.resolve("received");
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("message.json", merge(rows(up, "message.json", "solvedge", "messageData"), null, true,
                List.of(rd.resolve("message.json"), ad.resolve("message.json")), "messageData", "randomId", "messageId"));
        List<Map<String, Object>> users = rows(up, "user.json", "solvedge", "userData");
        for (Map<String, Object> u : users) {
            rename(u, "TeleCountryCode", "teleCountryCode", "TeleCode", "teleCode", "CreatedBy", "createdBy");
            if (u.get("createdBy") != null) {
                u.put("CreatedBy", u.get("createdBy"));
            }
        }
        n.put("user.json", merge(users, null, true,
                List.of(rd.resolve("user.json"), ad.resolve("user.json")), "userData", "randomId", "userAccountId"));
        List<Map<String, Object>> pats = rows(up, "addEditPatient.json", "patientData");
        for (Map<String, Object> p : pats) {
            rename(p, "TeleCountryCode", "teleCountryCode", "TeleCode", "teleCode");
            Object pw = p.get("password");
            if (num(p.get("patientId")) == patientId && pw instanceof String && !((String) pw).isEmpty() && !pw.equals("null")) {
                setPassword(patientId, (String) pw);
            }
        }
        n.put("addEditPatient.json", merge(pats, null, false,
                List.of(rd.resolve("patient.json"), ad.resolve("patient.json")), "patientData", null, "patientId"));
        n.put("addEditProfileResultDetails.json", merge(rows(up, "addEditProfileResultDetails.json", "solvedge", "ProfileResultDetailsData"), null, true,
                List.of(rd.resolve("biographanswers.json"), ad.resolve("biographanswers.json")), "biographanswers", "randomId", "profileResultDetailId"));
        n.put("communitygroup.json", merge(rows(up, "communitygroup.json", "communitygroup"),
                new String[]{"cgId", "CGId", "description", "Decription", "sentBy", "SentBy", "receivedBy", "ReceivedBy",
                        "sentDate", "SentDate", "randomId", "RandomId", "patientId", "PatientId", "patSwfId", "PatSWFId"}, true,
                List.of(rd.resolve("communityGroup.json"), ad.resolve("communityGroup.json")), "CommunityGroup", "RandomId", "CGId"));
        n.put("patientDocument.json", merge(rows(up, "patientDocument.json", "DocumentData", "documents"),
                new String[]{"isdocterReview", "isDocterReview"}, true,
                List.of(rd.resolve("patientDocument.json")), "DocumentData/0/Documents", "randomId", "documentId"));
        merge(rows(up, "patientDocument.json", "DocumentData", "documentmaster"), null, true,
                List.of(rd.resolve("patientDocument.json")), "DocumentData/1/DocumentMaster", null, "docMasterID");
        n.put("patientMedication.json", merge(rows(up, "patientMedication.json", "MedicationData"), null, true,
                List.of(rd.resolve("patientMedication.json")), "MedicationData", "randomid", "medicationId"));
        n.put("patientCalories.json", merge(rows(up, "patientCalories.json", "Calories"), null, true,
                List.of(rd.resolve("patientCalories.json")), "Calories", "randomId", "caloriesId"));
        n.put("patientSleep.json", merge(rows(up, "patientSleep.json", "sleep"), null, true,
                List.of(rd.resolve("patientSleep.json")), "sleep", "randomid", "sleepId"));
        n.put("patientBp.json", merge(rows(up, "patientBp.json", "BloodPressure"), new String[]{"createddate", "createdDate"}, true,
                List.of(rd.resolve("patientBp.json")), "BloodPressure", "randomId", null));
        n.put("medicationAllergies.json", merge(rows(up, "medicationAllergies.json", "allergies"),
                new String[]{"medName", "MedName", "medimgUrl", "MedimgUrl", "randomId", "RandomId", "createdDate", "CreatedDate"}, true,
                List.of(rd.resolve("medicationAllergies.json")), "MedicationAllergies", "RandomId", null));
        n.put("healthheartrate.json", merge(rows(up, "healthheartrate.json", "healthheartrate"),
                new String[]{"createdDate", "CreatedDate", "hrvalue", "Hrvalue", "randomId", "RandomId", "hrTakenDate", "HrTakenDate"}, true,
                List.of(rd.resolve("healthheartrate.json")), "HealthHeartRate", "RandomId", null));
        n.put("healthWeight.json", merge(rows(up, "healthWeight.json", "weightList"), null, true,
                List.of(rd.resolve("healthWeight.json")), "weightList", "RandomId", null));
        n.put("foodDairy.json", merge(rows(up, "foodDairy.json", "foodList"), null, true,
                List.of(rd.resolve("foodDairy.json")), "foodList", "RandomId", null));
        n.put("surveyResult.json", merge(rows(up, "surveyResult.json", "solvedge", "resultData"), null, true,
                List.of(rc.resolve("surveyResult.json")), "resultData", "randomId", null));
        merge(rows(up, "surveyResult.json", "solvedge", "resultdetailData"), null, true,
                List.of(rc.resolve("surveyResult.json")), "resultdetailData", "randomId", null);
        n.put("appfeedback.json", merge(rows(up, "appfeedback.json", "feedback"), null, true,
                List.of(rc.resolve("appfeedback.json")), "feedback", "randomid", null));
        Path dam = up.resolve("dam");
        if (Files.isDirectory(dam)) {
            copyTree(dam, rd.resolve("dam"));
            copyTree(dam, ad.resolve("dam"));
            try (Stream<Path> s = Files.walk(dam)) {
                n.put("dam", s.filter(Files::isRegularFile).count());
            }
        }
        return n;
    }

    /** The rows at path (e.g. "solvedge", "messageData") of the uploaded file; none if absent or unreadable. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(Path dir, String file, String... path) {
        List<Map<String, Object>> out = new ArrayList<>();
        try {
            Object o = Json.parse(Files.readString(dir.resolve(file)));
            for (String p : path) {
                o = o instanceof Map ? ((Map<String, Object>) o).get(p) : null;
            }
            if (o instanceof List) {
                for (Object r : (List<Object>) o) {
                    if (r instanceof Map) {
                        out.add((Map<String, Object>) r);
                    }
                }
            }
        } catch (Exception e) {
            // missing file or a builder that wrote "{}" or nothing: no rows
        }
        return out;
    }

    static void rename(Map<String, Object> row, String... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (row.containsKey(pairs[i])) {
                row.put(pairs[i + 1], row.remove(pairs[i]));
            }
        }
    }

    /** Upserts rows (see fold()) into the list at listPath of each file, writing the files back. */
    @SuppressWarnings("unchecked")
    static long merge(List<Map<String, Object>> rows, String[] renames, boolean insert, List<Path> files,
                      String listPath, String randomKey, String idKey) throws IOException {
        if (rows.isEmpty()) {
            return 0;
        }
        List<Path> paths = new ArrayList<>();
        List<Map<String, Object>> roots = new ArrayList<>();
        List<List<Object>> lists = new ArrayList<>();
        for (Path f : files) {
            Path seed = f.getParent().getFileName().toString().equals("auditdata")
                    ? f.getParent().resolveSibling("resultdata").resolve(f.getFileName()) : null;
            Map<String, Object> root = load(f, seed);
            if (root == null) {
                root = new LinkedHashMap<>();
            }
            List<Object> list = listAt(root, listPath);
            if (list == null) {
                continue;
            }
            paths.add(f);
            roots.add(root);
            lists.add(list);
        }
        long done = 0;
        for (Map<String, Object> up : rows) {
            Map<String, Object> row = new LinkedHashMap<>(up);
            if (renames != null) {
                rename(row, renames);
            }
            String rid = randomKey == null ? "" : str(row.get(randomKey));
            if (idKey != null && insert) {
                // A row new to the server (its random id unseen, or no random id and an id of -1,
                // -2, ... as the app numbers its new rows) gets the next free id; a known row keeps
                // the id it was given.
                Long id = null;
                long max = 0;
                for (List<Object> list : lists) {
                    for (Object o : list) {
                        Map<String, Object> e = (Map<String, Object>) o;
                        max = Math.max(max, num(e.get(idKey)));
                        if (!rid.isEmpty() && rid.equals(str(e.get(randomKey)))) {
                            id = num(e.get(idKey));
                        }
                    }
                }
                if (id != null) {
                    row.put(idKey, id);
                } else if (!rid.isEmpty() || num(row.get(idKey)) <= 0) {
                    row.put(idKey, max + 1);
                }
            }
            for (List<Object> list : lists) {
                Map<String, Object> match = null;
                for (Object o : list) {
                    Map<String, Object> e = (Map<String, Object>) o;
                    boolean byRandom = !rid.isEmpty() && rid.equals(str(e.get(randomKey)));
                    boolean byId = rid.isEmpty() && idKey != null && num(row.get(idKey)) > 0 && num(row.get(idKey)) == num(e.get(idKey));
                    if (byRandom || byId) {
                        match = e;
                    }
                }
                if (match != null) {
                    for (Map.Entry<String, Object> kv : row.entrySet()) {
                        if (match.containsKey(kv.getKey()) && kv.getValue() != null && kv.getValue() != Json.NULL
                                && !kv.getKey().equals(idKey)) {
                            match.put(kv.getKey(), like(kv.getValue(), match.get(kv.getKey())));
                        }
                    }
                } else if (insert) {
                    list.add(shaped(row, list.isEmpty() ? null : (Map<String, Object>) list.get(0)));
                }
            }
            done++;
        }
        for (int i = 0; i < paths.size(); i++) {
            Files.createDirectories(paths.get(i).getParent());
            Files.writeString(paths.get(i), Json.write(roots.get(i)));
        }
        return done;
    }

    /** The row in the shape of the template row (its keys, its value types); as it is with no template. */
    static Map<String, Object> shaped(Map<String, Object> row, Map<String, Object> template) {
        if (template == null) {
            return row;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> t : template.entrySet()) {
            Object v = row.get(t.getKey());
            Object x = t.getValue();
            if (v == null || v == Json.NULL) {
                v = x instanceof Boolean ? Boolean.FALSE : x instanceof Long ? (Object) 0L : x instanceof Double ? (Object) 0.0 : "";
            }
            out.put(t.getKey(), like(v, x));
        }
        return out;
    }

    /** v converted to the JSON type of the example value when that makes sense. */
    static Object like(Object v, Object example) {
        try {
            if (example instanceof Boolean) {
                if (v instanceof Number) {
                    return ((Number) v).doubleValue() != 0;
                }
                if (v instanceof String) {
                    return v.equals("true") || v.equals("1");
                }
            } else if (example instanceof Long) {
                // A fraction (e.g. a weight of 63.4 beside whole-number samples) is kept.
                if (v instanceof Number) {
                    double d = ((Number) v).doubleValue();
                    return d == Math.rint(d) ? (Object) (long) d : v;
                }
                if (v instanceof String && !((String) v).isEmpty()) {
                    return (long) Double.parseDouble((String) v);
                }
                if (v instanceof Boolean) {
                    return (Boolean) v ? 1L : 0L;
                }
            } else if (example instanceof Double) {
                if (v instanceof Number) {
                    return ((Number) v).doubleValue();
                }
                if (v instanceof String && !((String) v).isEmpty()) {
                    return Double.parseDouble((String) v);
                }
            } else if (example instanceof String) {
                if (v instanceof Long || v instanceof Boolean) {
                    return String.valueOf(v);
                }
                if (v instanceof Double) {
                    double d = (Double) v;
                    return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
                }
            }
        } catch (NumberFormatException e) {
            // keep the value as it came
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    static List<Object> listAt(Map<String, Object> root, String path) {
        String[] parts = path.split("/");
        if (parts.length == 1) {
            Object l = root.get(path);
            if (!(l instanceof List)) {
                l = new ArrayList<>();
                root.put(path, l);
            }
            return (List<Object>) l;
        }
        Object o = root;
        for (String p : parts) {
            if (o instanceof Map) {
                o = ((Map<String, Object>) o).get(p);
            } else if (o instanceof List && p.matches("\\d+") && Integer.parseInt(p) < ((List<Object>) o).size()) {
                o = ((List<Object>) o).get(Integer.parseInt(p));
            } else {
                return null;
            }
        }
        return o instanceof List ? (List<Object>) o : null;
    }

    static void setPassword(long patientId, String password) throws IOException {
        Path f = work.resolve("users.json");
        @SuppressWarnings("unchecked")
        Map<String, Object> root = (Map<String, Object>) Json.parse(Files.readString(f));
        for (Map<String, Object> u : users()) {
            if (num(u.get("patientId")) == patientId) {
                root.put("users", replaceUser(root, u, password));
            }
        }
        Files.writeString(f, Json.write(root));
    }

    @SuppressWarnings("unchecked")
    static Object replaceUser(Map<String, Object> root, Map<String, Object> user, String password) {
        List<Object> list = (List<Object>) root.get("users");
        for (Object o : list) {
            Map<String, Object> u = (Map<String, Object>) o;
            if (str(u.get("username")).equals(str(user.get("username")))) {
                u.put("password", password);
            }
        }
        return list;
    }

    /** The JSON object in f; when f is missing it is first copied from seed (if given and present). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> load(Path f, Path seed) throws IOException {
        if (!Files.exists(f) && seed != null && Files.exists(seed)) {
            Files.createDirectories(f.getParent());
            Files.copy(seed, f);
        }
        if (!Files.exists(f)) {
            return null;
        }
        return (Map<String, Object>) Json.parse(Files.readString(f));
    }

    // ---------------------------------------------------------------- Fitbit stand-in

    static int fitbit(HttpExchange ex, List<String> seg) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        if (seg.size() == 3 && seg.get(1).equals("oauth2") && seg.get(2).equals("authorize")) {
            String redirect = q.get("redirect_uri");
            if (redirect == null || redirect.isEmpty()) {
                return send(ex, 400, "application/json", fitErr("invalid_request", "Missing parameters: redirect_uri"));
            }
            // Fitbit first shows its sign-in and consent page and accepts only a registered
            // redirect_uri; here a code is issued at once and the browser sent to whatever
            // redirect_uri came, for any client_id and scope.
            String code = token(20);
            fitCodes.put(code, q.getOrDefault("client_id", ""));
            String loc = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                    + (q.containsKey("state") ? "&state=" + URLEncoder.encode(q.get("state"), StandardCharsets.UTF_8) : "");
            ex.getResponseHeaders().set("Location", loc);
            return send(ex, 302, "text/plain", "Redirecting to " + loc);
        }
        if (seg.size() == 3 && seg.get(1).equals("oauth2") && seg.get(2).equals("token")) {
            q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String grant = q.getOrDefault("grant_type", "authorization_code");
            // Unlike Fitbit's token endpoint, no client authentication is checked and the code is
            // not tied to the client_id or redirect_uri it was issued for; a missing grant_type is
            // taken as authorization_code, where OAuth 2.0 requires it.
            boolean ok = grant.equals("refresh_token")
                    ? q.containsKey("refresh_token") && fitRefresh.remove(q.get("refresh_token")) != null
                    : q.containsKey("code") && fitCodes.remove(q.get("code")) != null;
            if (!ok) {
                return send(ex, 400, "application/json", fitErr("invalid_grant", "Authorization code or refresh token invalid"));
            }
            String access = token(32), refresh = token(32);
            // Access tokens here never expire or get revoked, though expires_in says 28800
            // seconds; Fitbit rejects a token once that time has passed.
            fitTokens.put(access, "");
            fitRefresh.put(refresh, "");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("access_token", access);
            out.put("expires_in", 28800L);
            out.put("refresh_token", refresh);
            // The scope is always this fixed list, whereas Fitbit returns the scopes the user
            // actually granted.
            out.put("scope", "activity heartrate profile sleep weight");
            out.put("token_type", "Bearer");
            out.put("user_id", fitbitUserId());
            return send(ex, 200, "application/json", Json.write(out));
        }
        // /fitbit/{1|1.2}/user/-/...
        if (seg.size() < 5 || !(seg.get(1).equals("1") || seg.get(1).equals("1.2")) || !seg.get(2).equals("user")) {
            return send(ex, 404, "application/json", fitErr("not_found", "The resource was not found"));
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !fitTokens.containsKey(auth.substring(7).trim())) {
            return send(ex, 401, "application/json", fitErr("invalid_token", "Access token invalid"));
        }
        List<String> rest = seg.subList(4, seg.size());
        Path dir = work.resolve("fitbit");
        if (rest.size() == 1 && rest.get(0).equals("profile.json")) {
            return send(ex, 200, "application/json", Files.readAllBytes(dir.resolve("profile.json")));
        }
        boolean activities = rest.size() >= 4 && rest.get(0).equals("activities") && rest.get(2).equals("date")
                && List.of("calories", "steps", "heart").contains(rest.get(1));
        boolean sleep = rest.size() >= 3 && rest.get(0).equals("sleep") && rest.get(1).equals("date");
        if (activities || sleep) {
            List<String> dates = new ArrayList<>(rest.subList(activities ? 3 : 2, rest.size()));
            int last = dates.size() - 1;
            dates.set(last, dates.get(last).replaceAll("\\.json$", ""));
            String start = day(dates.get(0)), end = day(dates.get(last));
            // Only a start and end date are read: Fitbit's other form, a date and a period such as
            // 7d, gets 400 here, and no cap on the range's length applies, though Fitbit limits
            // it.
            if (start == null || end == null || dates.size() > 2) {
                return send(ex, 400, "application/json", fitErr("validation", "Invalid date range"));
            }
            String kind = activities ? rest.get(1) : "sleep";
            String arrayKey = activities ? "activities-" + kind : "sleep";
            String dateKey = activities ? "dateTime" : "dateOfSleep";
            Map<String, Object> root;
            synchronized (LOCK) {
                root = load(dir.resolve(kind + ".json"), null);
            }
            List<Object> picked = new ArrayList<>();
            long asleep = 0, inBed = 0;
            if (root != null && root.get(arrayKey) instanceof List) {
                for (Object o : (List<?>) root.get(arrayKey)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> e = (Map<String, Object>) o;
                    String d = str(e.get(dateKey));
                    if (d.compareTo(start) >= 0 && d.compareTo(end) <= 0) {
                        picked.add(e);
                        asleep += num(e.get("minutesAsleep"));
                        inBed += num(e.get("timeInBed"));
                    }
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put(arrayKey, picked);
            if (sleep) {
                Map<String, Object> sum = new LinkedHashMap<>();
                sum.put("totalMinutesAsleep", asleep);
                sum.put("totalSleepRecords", (long) picked.size());
                sum.put("totalTimeInBed", inBed);
                out.put("summary", sum);
            }
            return send(ex, 200, "application/json", Json.write(out));
        }
        return send(ex, 404, "application/json", fitErr("not_found", "The resource was not found"));
    }

    /** yyyy-MM-dd (or "today") as yyyy-MM-dd; null when it is not a date. */
    static String day(String s) {
        try {
            return s.equals("today") ? LocalDate.now().toString() : LocalDate.parse(s).toString();
        } catch (Exception e) {
            return null;
        }
    }

    static String fitbitUserId() throws IOException {
        Map<String, Object> p = load(work.resolve("fitbit/profile.json"), null);
        Object user = p == null ? null : p.get("user");
        return user instanceof Map ? str(((Map<?, ?>) user).get("encodedId")) : "";
    }

    static String fitErr(String type, String message) {
        return "{\"errors\":[{\"errorType\":\"" + type + "\",\"message\":\"" + message + "\"}],\"success\":false}";
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) {
            for (String kv : s.split("&")) {
                if (!kv.isEmpty()) {
                    int i = kv.indexOf('=');
                    String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                    m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- helpers

    static int send(HttpExchange ex, int status, String type, String body) throws IOException {
        return send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return status;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        return status;
    }

    static String err(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "failed");
        m.put("message", message);
        return Json.write(m);
    }

    /** One line a request; the key (and the login's password) are left out. */
    static void log(HttpExchange ex, int status) {
        String p = ex.getRequestURI().getRawPath();
        if (p.startsWith("/budapp/")) {
            String[] s = p.split("/");
            p = "/budapp/" + (s.length > 2 ? s[2] : "") + (s.length > 3 ? "/..." : "");
        }
        System.out.println(ex.getRequestMethod() + " " + p + " -> " + status);
        System.out.flush();
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> walk = Files.walk(from)) {
            for (Path p : (Iterable<Path>) walk::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(t);
                } else {
                    Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static int lastIndexOf(byte[] a, byte[] b) {
        outer:
        for (int i = a.length - b.length; i >= 0; i--) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String str(Object o) {
        return o == null || o == Json.NULL ? "" : String.valueOf(o);
    }

    static long num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return o instanceof String ? (long) Double.parseDouble((String) o) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- minimal JSON

    /** A small JSON reader/writer: objects are LinkedHashMaps, arrays ArrayLists, numbers Long or Double. */
    static final class Json {
        static final Object NULL = new Object() {
            @Override
            public String toString() {
                return "null";
            }
        };
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text.startsWith("\uFEFF") ? text.substring(1) : text);
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) {
                throw p.error("trailing text");
            }
            return v;
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + i);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            ws();
            if (i >= s.length()) {
                throw error("unexpected end");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    if (s.charAt(i) != '"') {
                        throw error("expected a key");
                    }
                    String k = string();
                    ws();
                    if (s.charAt(i++) != ':') {
                        throw error("expected :");
                    }
                    m.put(k, value());
                    ws();
                    char d = s.charAt(i++);
                    if (d == '}') {
                        return m;
                    }
                    if (d != ',') {
                        throw error("expected , or }");
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    char d = s.charAt(i++);
                    if (d == ']') {
                        return l;
                    }
                    if (d != ',') {
                        throw error("expected , or ]");
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return NULL;
            }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String n = s.substring(st, i);
            if (n.isEmpty()) {
                throw error("unexpected character");
            }
            try {
                return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
            } catch (NumberFormatException e) {
                return Double.parseDouble(n);
            }
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        /** Objects and arrays near the top go one item a line; rows (depth 2 and below) stay on one line. */
        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(b, o, 0);
            return b.append('\n').toString();
        }

        @SuppressWarnings("unchecked")
        private static void write(StringBuilder b, Object o, int depth) {
            String nl = depth < 2 ? "\n" + "  ".repeat(depth + 1) : " ";
            String end = depth < 2 ? "\n" + "  ".repeat(depth) : "";
            if (o instanceof Map) {
                Map<String, Object> m = (Map<String, Object>) o;
                if (m.isEmpty()) {
                    b.append("{}");
                    return;
                }
                b.append('{');
                String sep = depth < 2 ? nl : "";
                for (Map.Entry<String, Object> e : m.entrySet()) {
                    b.append(sep);
                    quote(b, e.getKey());
                    b.append(": ");
                    write(b, e.getValue(), depth + 1);
                    sep = "," + (depth < 2 ? nl : " ");
                }
                b.append(end).append('}');
            } else if (o instanceof List) {
                List<Object> l = (List<Object>) o;
                if (l.isEmpty()) {
                    b.append("[]");
                    return;
                }
                b.append('[');
                String sep = depth < 2 ? nl : "";
                for (Object v : l) {
                    b.append(sep);
                    write(b, v, depth + 1);
                    sep = "," + (depth < 2 ? nl : " ");
                }
                b.append(end).append(']');
            } else if (o instanceof String) {
                quote(b, (String) o);
            } else if (o instanceof Double) {
                double d = (Double) o;
                b.append(Double.isFinite(d) ? String.valueOf(d) : "null");
            } else {
                b.append(o == null ? "null" : String.valueOf(o));
            }
        }

        private static void quote(StringBuilder b, String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            b.append(String.format("\\u%04x", (int) c));
                        } else {
                            b.append(c);
                        }
                }
            }
            b.append('"');
        }
    }
}
