/*
 * A small working replacement for the app's server, which is not part of this project and cannot
 * be had. It is written from the app's calls: form-encoded POSTs under the API address, JSON
 * replies in the shapes the app parses, photos under IMAGE_API ("uploads/") and PDFs under PDF_API
 * ("items/pdf_download/"). Its data is the seed file stubs/server/seed.json and the files in
 * stubs/server/files; every reply is computed from that data and the request, and writes (faults,
 * fixes, completed checks, uploads, tokens, mails) change what later calls return while it runs.
 * Mail is not sent: the mail it would send is recorded in data().getJSONArray("mails").
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class StubServer {

    static final File HOME = new File("stubs/server");
    static final int PAGE_SIZE = 4;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JSONObject data;
    private final File files;
    /** The last form each call was sent with, as an access log would show it. */
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private HttpServer http;

    /**
     * Serves the given data; its files are copied from stubs/server/files into the writable
     * folder, where uploads go too.
     */
    public StubServer(JSONObject seed, File writableFiles) throws IOException, JSONException {
        this.data = seed;
        this.files = writableFiles;
        copy(new File(HOME, "files").toPath(), writableFiles.toPath());
        prepare();
    }

    public static JSONObject seed() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(HOME, "seed.json").toPath()), StandardCharsets.UTF_8));
    }

    /** The live data, for a look at what the app has written. */
    public JSONObject data() {
        return data;
    }

    /** The form the call was last sent with. */
    public Map<String, String> lastRequest(String call) {
        synchronized (data) {
            return lastRequests.get(call);
        }
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8").substring(1);
            if (exchange.getRequestMethod().equals("GET")) {
                File file = fileFor(path);
                if (file == null || !file.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, path.endsWith(".pdf") ? "application/pdf" : "image/png", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            int slash = path.indexOf('/');
            String call = slash < 0 ? path : path.substring(0, slash);
            String arg = slash < 0 ? "" : path.substring(slash + 1);
            Object reply;
            synchronized (data) {
                lastRequests.put(call, form);
                reply = answer(call, arg, form);
            }
            if (reply == null) {
                send(exchange, 401, "text/plain", "unauthorised".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private File fileFor(String path) {
        if (path.contains("..")) return null;
        if (path.startsWith("uploads/")) return new File(files, path);
        if (path.startsWith("items/pdf_download/")) return new File(files, "pdf/" + path.substring("items/pdf_download/".length()));
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        return bytes.toString("UTF-8");
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path source : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(source).toString());
                if (Files.isDirectory(source)) Files.createDirectories(target);
                else Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---------------------------------------------------------------- data

    /** Turns the seed's relative days into dates, counted from today. */
    private void prepare() throws JSONException {
        for (JSONObject check : list("checks")) {
            LocalDate due = LocalDate.now().plusDays(check.getInt("due_in_days"));
            check.put("due_date", due.atStartOfDay().format(TIME));
            check.put("start_date", due.minusDays(Math.max(check.getInt("days"), 1)).atStartOfDay().format(TIME));
        }
        for (JSONObject fault : list("faults")) {
            fault.put("dt", ago(fault.getInt("days_ago")));
            fault.put("fix_date", "");
            fault.put("open", true);
            fault.put("reason_code", "");
            fault.put("fix_code", "");
            for (JSONObject note : list(fault.getJSONArray("notes"))) note.put("date", ago(note.getInt("days_ago")));
        }
        for (JSONObject history : list("history")) {
            history.put("complete_date", ago(history.getInt("days_ago")));
            history.put("completedate", history.getString("complete_date"));
        }
        data.put("mails", new JSONArray());
    }

    private static String ago(int days) {
        return LocalDateTime.now().minusDays(days).withNano(0).format(TIME);
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).format(TIME);
    }

    List<JSONObject> list(String key) throws JSONException {
        return list(data.getJSONArray(key));
    }

    static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    JSONObject byId(String key, String id) throws JSONException {
        for (JSONObject object : list(key)) if (object.getString("id").equals(id)) return object;
        return null;
    }

    private String name(String key, String id) throws JSONException {
        JSONObject object = byId(key, id);
        return object == null ? "" : object.getString("name");
    }

    private JSONObject byBarcode(String key, String code) throws JSONException {
        for (JSONObject object : list(key)) if (object.getString("barcode").equalsIgnoreCase(code)) return object;
        return null;
    }

    private JSONObject user(Map<String, String> form) throws JSONException {
        for (JSONObject user : list("users")) {
            if (user.getString("username").equals(form.get("username")) && user.getString("password").equals(form.get("password"))) {
                return user;
            }
        }
        return null;
    }

    private String fullName(String userId) throws JSONException {
        JSONObject user = byId("users", userId);
        return user == null ? "" : user.getString("firstname") + " " + user.getString("lastname");
    }

    private static JSONObject object(Object... keyValues) throws JSONException {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) object.put((String) keyValues[i], keyValues[i + 1]);
        return object;
    }

    private static boolean any(String filter) {
        return filter == null || filter.isEmpty() || filter.equals("-1");
    }

    private String saveImage(String base64, String path) throws IOException {
        File file = new File(files, "uploads/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Base64.getMimeDecoder().decode(base64));
        return path;
    }

    private JSONArray savePhotos(Map<String, String> form, String prefix) throws IOException {
        JSONArray photos = new JSONArray();
        for (int n = 1; form.containsKey("item_image_data_" + n); n++) {
            photos.put(saveImage(form.get("item_image_data_" + n), prefix + "_" + n + ".png"));
        }
        return photos;
    }

    private int nextId(String key, String idKey, int first) throws JSONException {
        int next = first;
        for (JSONObject object : list(key)) next = Math.max(next, Integer.parseInt(object.getString(idKey)) + 1);
        return next;
    }

    // ---------------------------------------------------------------- calls

    private Object answer(String call, String arg, Map<String, String> form) throws Exception {
        if (call.equals("login")) return login(form);
        if (call.equals("setTokenForApp")) return setToken(form);
        JSONObject user = user(form);
        if (user == null) return null;
        switch (call) {
            case "item_lookup_param": return lookupParams(user);
            case "logout":
                user.put("logged_in", false);
                return object("booError", false, "message", "Logged out");
            case "item": return item(form);
            case "itemLookup": return itemLookup(form);
            case "getCountSearchResults": return object("count", matchingItems(form).size());
            case "checkBarcode": return object("booError", false, "item", byBarcode("items", arg) != null,
                    "location", byBarcode("locations", arg) != null, "site", byBarcode("sites", arg) != null);
            case "itemTicket": return reportFault(user, arg, form);
            case "itemFixTicket": return "submit".equals(form.get("mode")) ? fixFault(user, arg, form) : itemFaults(arg);
            case "currentItemsFaults": return currentFaults(null);
            case "faultsLookup": return currentFaults(form);
            case "service_Due": return serviceDue(user, form);
            case "service_LogCheck": return logCheck(form);
            case "service_LogCheckLocation": return logCheckLocation(form);
            case "service_DueQuestion": return dueQuestions(form);
            case "service_CompleteCheck": return completeCheck(user, form);
            case "service_History": return history(form);
            case "service_HistoryLocation": return historyLocation(form);
            case "service_HistoryQuestion": return historyQuestions(form);
            case "service_historyChecks": return sendMail(user, form);
            case "document_upload": return uploadDocument(form);
            default: return object("booError", true, "message", "Unknown call " + call);
        }
    }

    private JSONObject login(Map<String, String> form) throws JSONException {
        JSONObject user = user(form);
        if (user == null) return object("booError", true, "message", "Invalid user name or password");
        user.put("logged_in", true);
        JSONObject account = data.getJSONObject("account");
        String photo = user.getString("photo");
        return object("booError", false, "userid", user.getString("id"), "owner_id", user.getString("owner_id"),
                "firstname", user.getString("firstname"), "lastname", user.getString("lastname"),
                "levelid", user.getString("levelid"), "levelname", user.getString("levelname"),
                "accountname", account.getString("name"), "accountlogo", account.getString("logo"),
                "photofilename", photo.substring(photo.lastIndexOf('/') + 1), "photopath", photo);
    }

    private JSONObject setToken(Map<String, String> form) throws JSONException {
        JSONObject user = byId("users", String.valueOf(form.get("id")));
        if (user == null || form.get("token") == null) return object("booError", true, "message", "Unknown user");
        user.put("token", form.get("token"));
        return object("booError", false, "message", "Token saved");
    }

    private JSONObject lookupParams(JSONObject user) throws JSONException {
        int due = 0, safety = 0, faults = 0;
        for (JSONObject check : list("checks")) {
            if (check.getString("user_id").equals(user.getString("id")) && !check.getString("frequency_id").equals("1")) {
                due++;
                if (check.getString("category").equals("Safety & Pre Checks")) safety++;
            }
        }
        for (JSONObject fault : list("faults")) if (fault.getBoolean("open")) faults++;
        JSONObject reply = object("CountDueTest", safety, "countOfCurrentFaults", faults, "servicedue_count", due);
        JSONArray manufacturers = new JSONArray(), sites = new JSONArray(), actions = new JSONArray(), units = new JSONArray(),
                users = new JSONArray(), locations = new JSONArray(), names = new JSONArray(), categories = new JSONArray(),
                owners = new JSONArray(), makes = new JSONArray(), statuses = new JSONArray();
        for (JSONObject o : list("manufacturers")) manufacturers.put(object("id", o.getString("id"), "manufacturer_name", o.getString("name")));
        for (JSONObject o : list("sites")) sites.put(object("id", o.getString("id"), "name", o.getString("name")));
        for (JSONObject o : list("action_types")) actions.put(object("id", o.getString("id"), "service_action", o.getString("name")));
        for (JSONObject o : list("numeric_units")) units.put(object("id", o.getString("id"), "num_name", o.getString("name"), "num_value", o.getString("value")));
        for (JSONObject o : list("users")) users.put(object("id", o.getString("id"), "name", fullName(o.getString("id"))));
        for (JSONObject o : list("locations")) locations.put(object("id", o.getString("id"), "name", o.getString("name"),
                "barcode", o.getString("barcode"), "location_site_id", o.getString("site_id")));
        for (JSONObject o : list("item_names")) names.put(object("id", o.getString("id"), "item_manu_name", o.getString("name")));
        for (JSONObject o : list("categories")) categories.put(object("id", o.getString("id"), "name", o.getString("name"),
                "quantity_enabled", false, "custom_fields", new JSONArray()));
        for (JSONObject o : list("owners")) owners.put(object("id", o.getString("id"), "owner_name", o.getString("name"),
                "site_id", o.getString("site_id"), "site_name", name("sites", o.getString("site_id")), "location_id", o.getString("location_id")));
        for (JSONObject o : list("makes")) makes.put(object("makeid", o.getString("id"), "makename", o.getString("name")));
        for (JSONObject o : list("statuses")) statuses.put(object("statusid", o.getString("id"), "statusname", o.getString("name")));
        reply.put("arrManufaturer", manufacturers);
        reply.put("sites", sites);
        reply.put("action_type", actions);
        reply.put("numeric_data", units);
        reply.put("users", users);
        reply.put("locations", locations);
        reply.put("arrItemManu", object("list", names));
        reply.put("categories", categories);
        reply.put("arrOwnerList", owners);
        reply.put("arrMakes", makes);
        reply.put("arrItemStatuses", statuses);
        return reply;
    }

    // ---------------------------------------------------------------- items

    /** An item with every key the app's parsers read, in all their spellings. */
    JSONObject itemJson(JSONObject item) throws JSONException {
        String lastFault = "", lastCheck = "";
        for (JSONObject fault : list("faults")) {
            if (fault.getString("item_id").equals(item.getString("id")) && fault.getString("dt").compareTo(lastFault) > 0) lastFault = fault.getString("dt");
        }
        for (JSONObject history : list("history")) {
            JSONObject check = byId("checks", history.getString("check_id"));
            if (check.getString("rel").equals("service") && check.getString("target_id").equals(item.getString("id"))
                    && history.getString("complete_date").compareTo(lastCheck) > 0) lastCheck = history.getString("complete_date");
        }
        JSONObject user = byId("users", item.getString("user_id"));
        JSONArray pdfs = new JSONArray();
        JSONArray documents = item.getJSONArray("documents");
        for (int i = 0; i < documents.length(); i++) pdfs.put(object("pdf_name", documents.getString(i)));
        String owner = name("owners", item.getString("owner_id")), location = name("locations", item.getString("location_id"));
        String itemName = name("item_names", item.getString("name_id")), condition = item.getString("condition");
        String photo = item.getString("photo");
        return object("itemid", item.getString("id"), "barcode", item.getString("barcode"),
                "item_manu", itemName, "item_manu_name", itemName,
                "manufacturer", item.getString("manufacturer_id"), "manufacturer_name", name("manufacturers", item.getString("manufacturer_id")),
                "model", item.getString("model"), "serial_number", item.getString("serial"),
                "owner_now", owner, "owner_name", owner, "owner_since", "",
                "siteid", item.getString("site_id"), "sitename", name("sites", item.getString("site_id")),
                "locationid", item.getString("location_id"), "locationname", location, "location_now", location, "location_since", "",
                "value", item.getString("value"), "current_value", item.getString("value"), "notes", "", "quantity", "1",
                "warranty_date", "", "purchase_date", "", "replace_date", "", "added_date", "", "pattest_date", "", "pattest_status", "",
                "itemstatusid", item.getString("status_id"), "itemstatusname", name("statuses", item.getString("status_id")),
                "categoryid", item.getString("category_id"), "categoryname", name("categories", item.getString("category_id")),
                "userid", item.getString("user_id"), "userfirstname", user.getString("firstname"), "userlastname", user.getString("lastname"),
                "usernickname", user.getString("username"),
                "itemphotoid", photo.isEmpty() ? "" : item.getString("id"), "itemphotopath", photo, "photopath", photo, "itemphototitle", itemName,
                "supplier", "", "supplier_name", "", "suppliers_title", "", "age_of_assets", "",
                "itemconditionname", condition, "condition_name", condition, "condition_id", "",
                "lastfault", lastFault, "fault_date", lastFault, "lastcompliancecheck", lastCheck, "complianceresult", "", "timeincondition", "",
                "lastauditmissingitemcount", "", "lastlocationauditdate", "", "lastauditpresentitemcount", "",
                "custom_field", new JSONArray(), "pdf_name", pdfs);
    }

    private JSONObject item(Map<String, String> form) throws JSONException {
        JSONObject item = byBarcode("items", String.valueOf(form.get("item_barcode")));
        return item == null ? object("booError", true, "message", "Item not found") : object("booError", false, "arrItem", itemJson(item));
    }

    /** The items that match the search form's filters ("-1" or "" means any). */
    List<JSONObject> matchingItems(Map<String, String> form) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : list("items")) if (matches(item, form)) found.add(item);
        return found;
    }

    private boolean matches(JSONObject item, Map<String, String> form) throws JSONException {
        String text = form.get("freetext");
        if (!any(text)) {
            String haystack = (item.getString("barcode") + " " + name("item_names", item.getString("name_id")) + " " + item.getString("model")
                    + " " + item.getString("serial") + " " + name("manufacturers", item.getString("manufacturer_id"))
                    + " " + name("locations", item.getString("location_id"))).toLowerCase();
            if (!haystack.contains(text.toLowerCase())) return false;
        }
        return (any(form.get("barcode_id")) || item.getString("barcode").equalsIgnoreCase(form.get("barcode_id")))
                && (any(form.get("category_id")) || item.getString("category_id").equals(form.get("category_id")))
                && (any(form.get("item_manu")) || item.getString("name_id").equals(form.get("item_manu")))
                && (any(form.get("location_id")) || item.getString("location_id").equals(form.get("location_id")))
                && (any(form.get("manufacturer")) || item.getString("manufacturer_id").equals(form.get("manufacturer")))
                && (any(form.get("owner_id")) || item.getString("owner_id").equals(form.get("owner_id")))
                && (any(form.get("site_id")) || item.getString("site_id").equals(form.get("site_id")));
    }

    private JSONObject itemLookup(Map<String, String> form) throws JSONException {
        List<JSONObject> found = matchingItems(form);
        int page = any(form.get("page")) ? 1 : Integer.parseInt(form.get("page"));
        JSONArray results = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) results.put(itemJson(found.get(i)));
        return results.length() == 0 ? object("booError", true, "message", "No result found") : object("booError", false, "arrResults", results);
    }

    // ---------------------------------------------------------------- faults

    private JSONObject reportFault(JSONObject user, String itemId, Map<String, String> form) throws Exception {
        JSONObject item = byId("items", itemId);
        if (item == null) return object("message", "Item not found");
        String ticketId = String.valueOf(nextId("faults", "ticket_id", 501));
        String status = byId("statuses", String.valueOf(form.get("itemstatusname"))) == null ? item.getString("status_id") : form.get("itemstatusname");
        JSONObject note = object("user_id", user.getString("id"), "date", now(), "jobnote", String.valueOf(form.get("job_notes")),
                "severity", String.valueOf(form.get("severity")), "reason_code", "", "fix_code", "", "action", "Report");
        JSONObject fault = object("ticket_id", ticketId, "item_id", itemId, "status_id", status,
                "severity", String.valueOf(form.get("severity")), "order_no", String.valueOf(form.get("order_no")),
                "user_id", user.getString("id"), "dt", now(), "fix_date", "", "open", true, "reason_code", "", "fix_code", "",
                "photos", savePhotos(form, "faults/" + ticketId), "notes", new JSONArray().put(note));
        data.getJSONArray("faults").put(fault);
        item.put("status_id", status);
        return object("message", "Ticket Sent");
    }

    private JSONObject fixFault(JSONObject user, String itemId, Map<String, String> form) throws Exception {
        JSONObject fault = null;
        for (JSONObject f : list("faults")) {
            if (f.getString("ticket_id").equals(form.get("fix_ticket_id")) && f.getString("item_id").equals(itemId) && f.getBoolean("open")) fault = f;
        }
        if (fault == null) return object("message", "No open fault " + form.get("fix_ticket_id") + " on this item");
        boolean fix = "Fix".equals(form.get("report_action"));
        String status = byId("statuses", String.valueOf(form.get("itemstatusname"))) == null ? null : form.get("itemstatusname");
        String code = fix ? String.valueOf(form.get("fix_code")) : String.valueOf(form.get("reason_code"));
        fault.put(fix ? "fix_code" : "reason_code", code);
        fault.put("fix_date", now());
        JSONArray photos = savePhotos(form, "faults/" + fault.getString("ticket_id") + "_" + fault.getJSONArray("notes").length());
        for (int i = 0; i < photos.length(); i++) fault.getJSONArray("photos").put(photos.get(i));
        fault.getJSONArray("notes").put(object("user_id", user.getString("id"), "date", now(), "jobnote", String.valueOf(form.get("job_notes")),
                "severity", fault.getString("severity"), "reason_code", fix ? "" : code, "fix_code", fix ? code : "",
                "action", form.get("report_action")));
        if (fix) {
            fault.put("open", false);
            boolean open = false;
            for (JSONObject f : list("faults")) open |= f.getString("item_id").equals(itemId) && f.getBoolean("open");
            if (!open) byId("items", itemId).put("status_id", status == null ? "6" : status);
        } else if (status != null) {
            byId("items", itemId).put("status_id", status);
        }
        return object("message", "Ticket Sent");
    }

    private JSONArray notes(JSONObject fault) throws JSONException {
        JSONArray notes = new JSONArray();
        for (JSONObject note : list(fault.getJSONArray("notes"))) {
            JSONObject user = byId("users", note.getString("user_id"));
            notes.put(object("jobnote", note.getString("jobnote"), "date", note.getString("date"),
                    "firstname", user.getString("firstname"), "lastname", user.getString("lastname"),
                    "severity", note.getString("severity"), "reason_code", note.getString("reason_code"),
                    "fix_code", note.getString("fix_code"), "action", note.getString("action")));
        }
        return notes;
    }

    private JSONArray photoDetails(JSONObject fault) throws JSONException {
        JSONArray photos = new JSONArray();
        JSONArray paths = fault.getJSONArray("photos");
        for (int i = 0; i < paths.length(); i++) {
            String path = paths.getString(i);
            photos.put(object("file_name", path.substring(path.lastIndexOf('/') + 1), "path", path));
        }
        return photos;
    }

    private JSONObject faultJson(JSONObject fault) throws JSONException {
        JSONObject user = byId("users", fault.getString("user_id"));
        JSONArray notes = fault.getJSONArray("notes");
        return object("ticket_id", fault.getString("ticket_id"), "itemid", fault.getString("item_id"),
                "account_id", data.getJSONObject("account").getString("id"), "photoid", "",
                "severity", fault.getString("severity"), "jobnote", notes.getJSONObject(notes.length() - 1).getString("jobnote"),
                "order_no", fault.getString("order_no"), "fix_code", fault.getString("fix_code"),
                "reason_code", fault.getString("reason_code"), "ticket_action", fault.getBoolean("open") ? "Open" : "Closed",
                "user_id", fault.getString("user_id"), "username", user.getString("username"),
                "firstname", user.getString("firstname"), "lastname", user.getString("lastname"),
                "dt", fault.getString("dt"), "fix_date", fault.getString("fix_date"),
                "statusname", name("statuses", fault.getString("status_id")), "status", name("statuses", fault.getString("status_id")),
                "photoids", "", "notesData", notes(fault), "photo_details", photoDetails(fault));
    }

    private JSONObject itemFaults(String itemId) throws JSONException {
        JSONArray tickets = new JSONArray();
        for (JSONObject fault : list("faults")) {
            if (fault.getString("item_id").equals(itemId) && fault.getBoolean("open")) tickets.put(faultJson(fault));
        }
        return object("booError", false, "itemFaultsTicket", tickets);
    }

    /** The open faults, all of them or those whose item matches the search form. */
    private JSONObject currentFaults(Map<String, String> filters) throws JSONException {
        JSONArray faults = new JSONArray();
        for (JSONObject fault : list("faults")) {
            JSONObject item = byId("items", fault.getString("item_id"));
            if (fault.getBoolean("open") && (filters == null || matches(item, filters))) {
                JSONObject json = faultJson(fault);
                json.put("item_details", itemJson(item));
                faults.put(json);
            }
        }
        return object("Current_Faults", faults);
    }

    // ---------------------------------------------------------------- checks

    /** What a check is done on: an item, a location or a site. */
    private JSONObject target(JSONObject check) throws JSONException {
        String rel = check.getString("rel");
        return byId(rel.equals("service") ? "items" : rel.equals("location") ? "locations" : "sites", check.getString("target_id"));
    }

    /** A location or site in the shape of an item, as the check screens read it. */
    private JSONObject placeJson(JSONObject place, String rel) throws JSONException {
        boolean location = rel.equals("location");
        String siteId = location ? place.getString("site_id") : place.getString("id");
        return object("itemid", "", "barcode", place.getString("barcode"), "itemphotoid", "", "photopath", "", "itemphototitle", "",
                "manufacturer", "", "manufacturer_name", "null", "model", "null", "item_manu_name", "null",
                "owner_now", "", "owner_since", "", "siteid", siteId, "sitename", name("sites", siteId),
                "locationid", location ? place.getString("id") : "", "locationname", location ? place.getString("name") : "null",
                "location_now", "", "location_since", "", "categoryid", "", "categoryname", "", "userid", "",
                "supplier", "", "supplier_name", "", "condition_name", "", "pdf_name", new JSONArray());
    }

    private JSONObject dueJson(JSONObject check) throws JSONException {
        JSONObject target = target(check);
        String catName = check.getString("rel").equals("service") ? name("categories", target.getString("category_id")) : "";
        String itemName = check.getString("rel").equals("service") ? name("item_names", target.getString("name_id")) : target.getString("name");
        JSONObject manager = byId("users", check.getString("manager_id")), sub = byId("users", check.getString("submanager_id"));
        return object("service_id", check.getString("id"), "id", check.getString("id"), "ser_itemname", itemName, "ser_catname", catName,
                "account_id", data.getJSONObject("account").getString("id"), "manager_id", check.getString("manager_id"),
                "submanager_id", check.getString("submanager_id"), "service_type", check.getString("type"),
                "manfirstname", manager.getString("firstname"), "manlastname", manager.getString("lastname"),
                "subfirstname", sub.getString("firstname"), "sublastname", sub.getString("lastname"),
                "category_id", check.getString("id"), "frequency", check.getString("frequency"), "frequency_id", check.getString("frequency_id"),
                "service_name", check.getString("name"), "create_date", check.getString("start_date"), "item_id", check.getString("target_id"),
                "action", check.getString("action"), "due_date", check.getString("due_date"), "start_date", check.getString("start_date"),
                "category_of_check", check.getString("category"), "servicetype_rel", check.getString("rel"));
    }

    private boolean overdue(JSONObject check) throws JSONException {
        return !check.getString("frequency_id").equals("1")
                && check.getString("due_date").compareTo(LocalDate.now().atStartOfDay().format(TIME)) < 0;
    }

    /** {item_detail, service_overdue, service_due} for the checks on one item, location or site. */
    private JSONObject checksOf(JSONObject detail, String rel, String targetId) throws JSONException {
        JSONArray overdue = new JSONArray(), due = new JSONArray();
        for (JSONObject check : list("checks")) {
            if (check.getString("rel").equals(rel) && check.getString("target_id").equals(targetId)) {
                (overdue(check) ? overdue : due).put(dueJson(check));
            }
        }
        return object("item_detail", detail, "service_overdue", overdue, "service_due", due);
    }

    private boolean placeMatches(JSONObject place, String rel, Map<String, String> form) throws JSONException {
        String siteId = rel.equals("location") ? place.getString("site_id") : place.getString("id");
        String text = form.get("freetext");
        return (any(form.get("barcode_id")) || place.getString("barcode").equalsIgnoreCase(form.get("barcode_id")))
                && (any(text) || place.getString("name").toLowerCase().contains(text.toLowerCase()))
                && (any(form.get("site_id")) || siteId.equals(form.get("site_id")))
                && (any(form.get("location_id")) || (rel.equals("location") && place.getString("id").equals(form.get("location_id"))));
    }

    private JSONObject serviceDue(JSONObject user, Map<String, String> form) throws JSONException {
        boolean all = "-1".equals(form.get("loggeduserdue"));
        JSONArray rows = new JSONArray();
        for (JSONObject check : list("checks")) {
            if (!all && !check.getString("user_id").equals(form.get("logged_userid"))) continue;
            String rel = check.getString("rel");
            JSONObject target = target(check);
            if (!(rel.equals("service") ? matches(target, form) : placeMatches(target, rel, form)
                    && any(form.get("category_id")) && any(form.get("item_manu")) && any(form.get("manufacturer")) && any(form.get("owner_id")))) {
                continue;
            }
            JSONObject detail = rel.equals("service") ? itemJson(target) : placeJson(target, rel);
            JSONObject assigned = byId("users", check.getString("user_id"));
            rows.put(object("barcode", detail.getString("barcode"), "categoryid", detail.getString("categoryid"),
                    "categoryname", detail.getString("categoryname"), "condition_id", "", "condition_name", detail.getString("condition_name"),
                    "due_date", check.getString("due_date"), "frequency", check.getString("frequency"), "frequency_id", check.getString("frequency_id"),
                    "item_manu", detail.optString("item_manu"), "item_manu_name", detail.getString("item_manu_name"),
                    "itemid", detail.getString("itemid"), "locationid", detail.getString("locationid"), "locationname", detail.getString("locationname"),
                    "manufacturer", detail.getString("manufacturer"), "manufacturer_name", detail.getString("manufacturer_name"),
                    "model", detail.getString("model"), "owner_name", detail.getString("owner_now"), "owner_now", detail.getString("owner_now"),
                    "photo_id", detail.getString("itemphotoid"), "service_id", check.getString("id"), "service_name", check.getString("name"),
                    "site", detail.getString("sitename"), "siteid", detail.getString("siteid"), "sitename", detail.getString("sitename"),
                    "start_date", check.getString("start_date"), "supplier_name", "", "userphotopath", detail.getString("photopath"),
                    "userphototitle", assigned.getString("firstname"), "servicetype_rel", rel, "service_type", check.getString("type"),
                    "category_of_check", check.getString("category")));
        }
        return object("service_due", rows);
    }

    private JSONObject logCheck(Map<String, String> form) throws JSONException {
        if ("search".equals(form.get("mode"))) {
            JSONObject item = byBarcode("items", String.valueOf(form.get("barcode_id")));
            if (item == null) return object("message", "No asset has this code");
            return object("log_check", checksOf(itemJson(item), "service", item.getString("id")));
        }
        JSONArray rows = new JSONArray();
        for (JSONObject item : matchingItems(form)) rows.put(checksOf(itemJson(item), "service", item.getString("id")));
        return rows.length() == 0 ? object("message", "No Result Found!") : object("log_check", rows);
    }

    private JSONObject logCheckLocation(Map<String, String> form) throws JSONException {
        if ("search".equals(form.get("mode"))) {
            String rel = String.valueOf(form.get("servicetype_rel"));
            JSONObject place = byBarcode(rel.equals("site") ? "sites" : "locations", String.valueOf(form.get("barcode_id")));
            if (place == null) return object("message", "No " + rel + " has this code");
            return object("log_check", checksOf(placeJson(place, rel), rel, place.getString("id")));
        }
        return object("log_check_location", places(form, "location", false), "log_check_site", places(form, "site", false));
    }

    /** The matching locations or sites, each with its checks (or its history), or one message row. */
    private JSONArray places(Map<String, String> form, String rel, boolean history) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject place : list(rel.equals("site") ? "sites" : "locations")) {
            if (placeMatches(place, rel, form)) {
                JSONObject detail = placeJson(place, rel);
                rows.put(history ? object("item_detail", detail, "service_detail", historyOf(rel, place.getString("id"), null))
                        : checksOf(detail, rel, place.getString("id")));
            }
        }
        if (rows.length() == 0) rows.put(object("message", "No Result Found!"));
        return rows;
    }

    private JSONObject dueQuestions(Map<String, String> form) throws JSONException {
        JSONObject check = byId("checks", String.valueOf(form.get("service_id")));
        if (check == null) return object("booError", true, "message", "No such check");
        JSONArray questions = new JSONArray();
        for (JSONObject q : list(check.getJSONArray("questions"))) {
            questions.put(object("id", q.getString("id"), "question_text", q.getString("text"), "question_type", q.getString("type"),
                    "question_value", q.getString("value"), "order_value", q.getString("id"), "service_id", check.getString("id")));
        }
        JSONObject detail = dueJson(check);
        detail.put("signature", check.getString("signature"));
        detail.put("photo_check", check.getString("photo_check"));
        detail.put("note_field", "");
        detail.put("active", "1");
        return object("question_details", questions, "service_detail", new JSONArray().put(detail));
    }

    private JSONObject completeCheck(JSONObject user, Map<String, String> form) throws Exception {
        JSONObject check = byId("checks", String.valueOf(form.get("service_id")));
        if (check == null) return object("booError", false, "message", "No such check");
        String historyId = String.valueOf(nextId("history", "historyid", 901));
        JSONObject history = object("historyid", historyId, "check_id", check.getString("id"), "user_id", user.getString("id"),
                "complete_date", now(), "completedate", form.containsKey("completedate") ? form.get("completedate") : now(),
                "address", String.valueOf(form.get("service_address")), "action", check.getString("action"),
                "recservice", form.containsKey("recservice") ? form.get("recservice") : "",
                "actionnote", form.containsKey("actionnote") ? form.get("actionnote") : "",
                "answers", new JSONArray(String.valueOf(form.get("question_data"))),
                "photos", savePhotos(form, "checks/" + historyId),
                "recservice_check", String.valueOf(form.get("recservice_checkbox")),
                "manservice_check", String.valueOf(form.get("manservice_checkbox")),
                "submanservice_checkbox", String.valueOf(form.get("submanservice_checkbox")));
        if (form.containsKey("item_signature_data")) {
            history.put("signature_file", saveImage(form.get("item_signature_data"), "checks/" + historyId + "_signature.png"));
        }
        data.getJSONArray("history").put(history);
        if (check.getInt("days") > 0) {
            LocalDate due = LocalDate.parse(check.getString("due_date").substring(0, 10));
            check.put("start_date", check.getString("due_date"));
            check.put("due_date", due.plusDays(check.getInt("days")).atStartOfDay().format(TIME));
        }
        // the app reads booError true as success here
        return object("booError", true, "message", "Check completed");
    }

    // ---------------------------------------------------------------- history

    private JSONObject historyJson(JSONObject history) throws JSONException {
        JSONObject check = byId("checks", history.getString("check_id"));
        JSONObject user = byId("users", history.getString("user_id"));
        JSONObject manager = byId("users", check.getString("manager_id")), sub = byId("users", check.getString("submanager_id"));
        JSONArray signatures = new JSONArray();
        if (history.has("signature_file")) signatures.put(history.getString("signature_file"));
        return object("historyid", history.getString("historyid"), "serdetail_history", history.getString("historyid"),
                "action", history.getString("action"), "actionnote", history.getString("actionnote"), "recservice", history.getString("recservice"),
                "category_id", check.getString("id"), "complete_date", history.getString("complete_date"),
                "sercompletedate", history.getString("completedate"), "end_date", "",
                "frequency", check.getString("frequency"), "frequency_id", check.getString("frequency_id"),
                "item_id", check.getString("target_id"), "itemid", check.getString("rel").equals("service") ? check.getString("target_id") : "",
                "logfirstname", user.getString("firstname"), "loglastname", user.getString("lastname"),
                "manfirstname", manager.getString("firstname"), "manlastname", manager.getString("lastname"),
                "subfirstname", sub.getString("firstname"), "sublastname", sub.getString("lastname"),
                "manservice_check", history.optString("manservice_check", "0"), "recservice_check", history.optString("recservice_check", "0"),
                "submanservice_checkbox", history.optString("submanservice_checkbox", "0"),
                "note_field", "", "photo_check", history.getJSONArray("photos").length() > 0 ? "1" : check.getString("photo_check"),
                "service_id", check.getString("id"), "service_name", check.getString("name"), "service_type", check.getString("type"),
                "service_photoarr", history.getJSONArray("photos"), "service_signaturearr", signatures,
                "servicephotoid", "", "servicesignatureid", "", "signature", check.getString("signature"),
                "start_date", check.getString("start_date"), "servicetype_rel", check.getString("rel"),
                "service_address", history.getString("address"));
    }

    /** The completed checks of one item, location or site; each merged with extra keys when given. */
    private JSONArray historyOf(String rel, String targetId, JSONObject merge) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject history : list("history")) {
            JSONObject check = byId("checks", history.getString("check_id"));
            if (check.getString("rel").equals(rel) && check.getString("target_id").equals(targetId)) {
                JSONObject row = historyJson(history);
                if (merge != null) {
                    for (Iterator<String> keys = merge.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        row.put(key, merge.get(key));
                    }
                }
                rows.put(row);
            }
        }
        return rows;
    }

    private Object history(Map<String, String> form) throws JSONException {
        if ("search".equals(form.get("mode"))) {
            JSONObject item = byBarcode("items", String.valueOf(form.get("barcode_id")));
            return object("item_data", item == null ? new JSONArray() : historyOf("service", item.getString("id"), itemJson(item)));
        }
        JSONArray rows = new JSONArray();
        for (JSONObject item : matchingItems(form)) {
            rows.put(object("item_detail", itemJson(item), "service_detail", historyOf("service", item.getString("id"), null)));
        }
        return rows;
    }

    private JSONObject historyLocation(Map<String, String> form) throws JSONException {
        if ("search".equals(form.get("mode"))) {
            String rel = String.valueOf(form.get("servicetype_rel"));
            JSONObject place = byBarcode(rel.equals("site") ? "sites" : "locations", String.valueOf(form.get("barcode_id")));
            return object("item_data", place == null ? new JSONArray() : historyOf(rel, place.getString("id"), placeJson(place, rel)));
        }
        return object("history_log_location", places(form, "location", true), "history_log_site", places(form, "site", true));
    }

    private JSONObject historyById(String id) throws JSONException {
        for (JSONObject history : list("history")) if (history.getString("historyid").equals(id)) return history;
        return null;
    }

    private JSONObject historyQuestions(Map<String, String> form) throws JSONException {
        JSONObject history = historyById(String.valueOf(form.get("historyid")));
        if (history == null) return object("booError", true, "message", "No such check");
        JSONObject check = byId("checks", history.getString("check_id"));
        return object("question_details", history.getJSONArray("answers"), "service_detail", new JSONArray().put(
                object("manager_id", check.getString("manager_id"), "submanager_id", check.getString("submanager_id"),
                        "due_date", check.getString("due_date"))));
    }

    private JSONObject sendMail(JSONObject user, Map<String, String> form) throws JSONException {
        JSONObject history = historyById(String.valueOf(form.get("history_id")));
        if (history == null) return object("booError", true, "msg", "No such check");
        JSONObject check = byId("checks", history.getString("check_id"));
        JSONArray to = new JSONArray();
        if ("1".equals(form.get("recservice_checkbox"))) to.put(fullName(user.getString("id")));
        if ("1".equals(form.get("manservice_checkbox"))) to.put(fullName(check.getString("manager_id")));
        if ("1".equals(form.get("submanservice_checkbox"))) to.put(fullName(check.getString("submanager_id")));
        if (to.length() == 0) return object("booError", true, "msg", "No recipient chosen");
        data.getJSONArray("mails").put(object("history_id", history.getString("historyid"), "service_name", check.getString("name"), "to", to));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < to.length(); i++) names.append(i == 0 ? "" : ", ").append(to.getString(i));
        return object("booError", false, "msg", "Check sent to " + names);
    }

    // ---------------------------------------------------------------- documents

    private JSONObject uploadDocument(Map<String, String> form) throws Exception {
        byte[] pdf;
        try {
            pdf = Base64.getMimeDecoder().decode(String.valueOf(form.get("item_pdf_data_1")));
        } catch (IllegalArgumentException e) {
            pdf = new byte[0];
        }
        if (pdf.length < 5 || !new String(pdf, 0, 5, StandardCharsets.US_ASCII).equals("%PDF-")) {
            return object("booError", true, "msg", "The file is not a PDF");
        }
        List<JSONObject> items = new ArrayList<>();
        for (String id : String.valueOf(form.get("item_id")).split(",")) {
            JSONObject item = byId("items", id.trim());
            if (item == null) return object("booError", true, "msg", "Unknown asset " + id);
            items.add(item);
        }
        String name = String.valueOf(form.get("pdf_name_1"));
        if (name.isEmpty() || name.equals("null")) {
            name = "Document_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")) + ".pdf";
        }
        File file = new File(files, "pdf/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), pdf);
        for (JSONObject item : items) item.getJSONArray("documents").put(name);
        return object("booError", false, "msg", name + " added to " + items.size() + (items.size() == 1 ? " asset" : " assets"));
    }
}
