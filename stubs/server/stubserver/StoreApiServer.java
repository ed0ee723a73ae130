/*
 * Stand-in for the store's API server, which can't be had here. Used by the tests and the README
 * start command. Serves every action the app posts to one URL from in-memory state loaded from
 * seed.json (fresh on each start). Order dates come from "day" (days before the day of loading).
 * Periods are rolling: Today, Yesterday, ThisWeek = the last 7 days, ThisMonth = the last 30 days,
 * both including today; from/to ranges are inclusive.
 * Images: the Base64 text the app uploads (driver_imgs, passport_files, license_imgs, a product's
 * image) is kept in memory under the name the reply gives it, and GET on the /uploads/... URLs the
 * replies hand out answers with those bytes (image/jpeg), or 404 for an unknown name. Deleting a
 * product image drops it. The seed's images are its "uploads" entries, kept the same way.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StoreApiServer {
    private static final String[] DRIVER_KEYS = {"id", "driver_name", "email", "phone_number", "address",
            "zip_code", "vehicle_type", "state_id", "city_id", "area_id", "driver_status", "status", "driver_img",
            "image", "license_img", "passport_file", "device_id", "vechile_name", "user_id", "invoice", "payout",
            "payout_amount", "is_logged", "device_name", "file_extension", "modified", "created", "created_id",
            "delete_status"};

    private final HttpServer http;
    private final JsonObject db;
    private final LocalDate today = LocalDate.now();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int seq = 1000;

    private StoreApiServer(int port) throws IOException {
        db = JsonParser.parseReader(new InputStreamReader(StoreApiServer.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : db.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("date", today.minusDays(o.get("day").getAsInt()).toString());
            fill(o, "0", "offerPercentage", "voucherPercentage", "rewardOfferPercentage", "tip");
        }
        for (JsonElement e : db.getAsJsonArray("drivers")) fill(e.getAsJsonObject(), "", DRIVER_KEYS);
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("uploads").entrySet()) {
            uploads.put(e.getKey(), Base64.getMimeDecoder().decode(e.getValue().getAsString()));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/request", this::serve);
        http.createContext("/uploads/", this::image);
        http.start();
    }

    public static StoreApiServer start(int port) throws IOException {
        return new StoreApiServer(port);
    }

    public String url() {
        return base() + "/request";
    }

    public void stop() {
        http.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            p.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        JsonObject reply;
        synchronized (this) {
            try {
                reply = handle(p);
            } catch (RuntimeException e) {
                reply = fail("Invalid request");
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void image(HttpExchange ex) throws IOException {
        byte[] out;
        synchronized (this) {
            out = uploads.get(ex.getRequestURI().getPath().substring("/uploads/".length()));
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Keeps the bytes of an uploaded image's Base64 text (with line breaks) as folder/name. */
    private String keep(String folder, String name, String base64) {
        uploads.put(folder + "/" + name, Base64.getMimeDecoder().decode(base64));
        return name;
    }

    private JsonObject handle(Map<String, String> p) {
        switch (p.getOrDefault("action", "")) {
            case "StoreLogin": return login(p);
            case "StoreLogout": return store(p.get("user_id")) == null ? fail("Store not found") : ok("Logout successfully");
            case "StoreDetail": return storeDetail(p);
            case "updateProfile": return updateProfile(p);
            case "changePassword": return changePassword(p);
            case "pendingList": return orderList(p, "new");
            case "acceptList": return orderList(p, "accept");
            case "deliverList": return orderList(p, "deliver");
            case "orderStatusChange": return orderStatusChange(p);
            case "orderDetail": return orderDetail(p);
            case "completedOrderFillter": return completed(p);
            case "availableDriver": return availableDriver(p);
            case "assignOrder": return assignOrder(p);
            case "driverList": return driverList(p);
            case "driverStatusChange": return statusChange(find("drivers", "id", p.get("id")), "created_id", p, "Driver");
            case "addEditDriver": return addEditDriver(p);
            case "ProductList": return productList(p);
            case "ProductStatusChange": return statusChange(find("products", "id", p.get("id")), "restaurant_id", p, "Product");
            case "CategoryList": return categoryList();
            case "SubCategoryList": return subCategoryList(p);
            case "BatchCodeList": return batchCodeList(p);
            case "DeleteProductImage": return deleteProductImage(p);
            case "AddEditProduct": return addEditProduct(p);
            default: return fail("Unknown action");
        }
    }

    // ---- stores ----

    private JsonObject login(Map<String, String> p) {
        for (JsonElement e : db.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (s(s, "username").equals(p.get("username")) && s(s, "password").equals(p.get("password"))) {
                JsonObject r = ok("Login successful");
                r.addProperty("id", s(s, "id"));
                r.addProperty("name", s(s, "name"));
                return r;
            }
        }
        return fail("Invalid username or password");
    }

    private JsonObject storeDetail(Map<String, String> p) {
        JsonObject s = store(p.get("user_id"));
        if (s == null) return fail("Store not found");
        JsonObject r = ok(null);
        for (String k : new String[]{"id", "name", "email", "phone", "restaurant_logo", "planProduct"}) {
            r.addProperty(k, s(s, k));
        }
        r.addProperty("storeProduct", String.valueOf(all("products", "restaurant_id", s(s, "id")).size()));
        int orders = 0, delivered = 0;
        double sales = 0;
        Set<String> customers = new HashSet<>();
        for (JsonObject o : all("orders", "store", s(s, "id"))) {
            if (state(o).equals("cancelled")) continue;
            orders++;
            customers.add(s(o, "phone"));
            if (state(o).equals("deliver")) {
                delivered++;
                sales += grand(o);
            }
        }
        r.addProperty("totalOrders", String.valueOf(orders));
        r.addProperty("deliveredCount", String.valueOf(delivered));
        r.addProperty("totalCustomers", String.valueOf(customers.size()));
        r.addProperty("salesPrice", money(sales));
        return r;
    }

    private JsonObject updateProfile(Map<String, String> p) {
        JsonObject s = store(p.get("user_id"));
        if (s == null) return fail("Store not found");
        if (p.getOrDefault("name", "").trim().isEmpty()) return fail("Please enter the store name");
        for (String k : new String[]{"name", "email", "phone"}) s.addProperty(k, p.getOrDefault(k, "").trim());
        return ok("Profile updated successfully");
    }

    private JsonObject changePassword(Map<String, String> p) {
        JsonObject s = store(p.get("userid"));
        if (s == null) return fail("Store not found");
        if (!s(s, "password").equals(p.get("oldpassword"))) return fail("Old password is incorrect");
        if (p.getOrDefault("newpassword", "").isEmpty()) return fail("Please enter your new password");
        s.addProperty("password", p.get("newpassword"));
        return ok("Password changed successfully");
    }

    // ---- orders ----

    /** Tab of an order: new, accept, deliver (delivered or picked up) or cancelled. */
    private static String state(JsonObject o) {
        switch (s(o, "status")) {
            case "Pending": return "new";
            case "Delivered": case "Completed": return "deliver";
            case "Cancelled": return "cancelled";
            default: return "accept";
        }
    }

    private JsonObject orderList(Map<String, String> p, String tab) {
        JsonObject s = store(p.get("user_id"));
        JsonArray rows = new JsonArray();
        int pickup = 0, delivery = 0;
        double sales = 0;
        if (s != null) {
            for (JsonObject o : all("orders", "store", s(s, "id"))) {
                if (!state(o).equals(tab) || tab.equals("deliver") && !s(o, "date").equals(today.toString())) continue;
                rows.add(orderRow(o, s));
                if (s(o, "orderType").equalsIgnoreCase("pickup")) pickup++; else delivery++;
                sales += grand(o);
            }
        }
        JsonObject r = s == null ? fail("Store not found") : rows.size() == 0 ? fail("No orders found") : ok(null);
        if (tab.equals("new") && s != null) r.addProperty("currency", s(s, "currency"));
        if (tab.equals("deliver")) {
            r.addProperty("pickupOrders", String.valueOf(pickup));
            r.addProperty("deliveryOrders", String.valueOf(delivery));
            r.addProperty("totalSales", money(sales));
        }
        if (rows.size() > 0) r.add(tab.equals("new") ? "pendinglist" : "acceptList", rows);
        return r;
    }

    private JsonObject orderRow(JsonObject o, JsonObject s) {
        JsonObject d = find("drivers", "id", s(o, "driverId"));
        String driver = d == null ? "" : s(d, "driver_name");
        JsonObject r = new JsonObject();
        String[][] keys = {{"id", "id"}, {"orderId", "ref"}, {"status", "status"}, {"name", "name"},
                {"username", "name"}, {"phone", "phone"}, {"phonenumber", "phone"}, {"date", "date"},
                {"orderType", "orderType"}, {"deliverytime", "deliverytime"}, {"deriverId", "driverId"},
                {"paymentMethod", "paymentMethod"}, {"paymentType", "paymentType"}, {"customerLat", "lat"},
                {"customerLong", "lng"}, {"assoonas", "assoonas"}};
        for (String[] k : keys) r.addProperty(k[0], s(o, k[1]));
        r.addProperty("deriverName", driver);
        r.addProperty("driverName", driver);
        r.addProperty("storeLat", s(s, "lat"));
        r.addProperty("storeLong", s(s, "lng"));
        r.addProperty("totalAmount", money(grand(o)));
        return r;
    }

    private JsonObject orderStatusChange(Map<String, String> p) {
        JsonObject o = find("orders", "id", p.get("order_id"));
        if (o == null) return fail("Order not found");
        if (!state(o).equals("new")) return fail("Order already processed");
        String status = p.getOrDefault("status", "");
        if (status.equals("Accept")) {
            o.addProperty("status", "Accepted");
            return ok("Order accepted");
        }
        if (!status.equals("failed")) return fail("Invalid status");
        if (p.getOrDefault("cancel_reason", "").trim().isEmpty()) return fail("Please enter your cancel reason");
        o.addProperty("status", "Cancelled");
        o.addProperty("cancelReason", p.get("cancel_reason").trim());
        return ok("Order rejected");
    }

    private JsonObject orderDetail(Map<String, String> p) {
        JsonObject o = find("orders", "id", p.get("order_id"));
        if (o == null) return fail("Order not found");
        JsonObject s = store(s(o, "store"));
        double sub = sub(o);
        JsonObject d = new JsonObject();
        String[][] keys = {{"ref_number", "ref"}, {"name", "name"}, {"mail", "email"}, {"phone", "phone"},
                {"address", "address"}, {"doorNo", "doorNo"}, {"payment_type", "paymentMethod"},
                {"paymentStatus", "paymentType"}, {"orderType", "orderType"}, {"DeliveryDate", "date"},
                {"DeliveryTime", "deliverytime"}, {"assoonas", "assoonas"}, {"orderdescrption", "note"},
                {"deliverydescrption", "deliveryNote"}, {"voucherCode", "voucherCode"},
                {"taxPercentage", "taxPercentage"}, {"offerPercentage", "offerPercentage"},
                {"voucherPercentage", "voucherPercentage"}, {"rewardOfferPercentage", "rewardOfferPercentage"}};
        for (String[] k : keys) d.addProperty(k[0], s(o, k[1]));
        d.addProperty("sub_tot", money(sub));
        d.addProperty("tax", money(pct(o, "taxPercentage")));
        d.addProperty("offer", money(pct(o, "offerPercentage")));
        d.addProperty("voucherAmount", money(pct(o, "voucherPercentage")));
        d.addProperty("rewardOffer", money(pct(o, "rewardOfferPercentage")));
        d.addProperty("delivery", money(num(o, "delivery")));
        d.addProperty("tipAmount", money(num(o, "tip")));
        d.addProperty("grand_tot", money(grand(o)));
        d.addProperty("Distancevalue", String.format(Locale.US, "%.1f km", km(s, o)));
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonArray it = e.getAsJsonArray();
            JsonObject c = new JsonObject();
            c.addProperty("productName", it.get(0).getAsString());
            c.addProperty("quantity", it.get(1).getAsString());
            c.addProperty("price", money(it.get(2).getAsDouble()));
            c.addProperty("total", money(it.get(1).getAsDouble() * it.get(2).getAsDouble()));
            items.add(c);
        }
        d.add("productdetail", items);
        JsonObject r = ok(null);
        JsonArray list = new JsonArray();
        list.add(d);
        r.add("orderdetail", list);
        return r;
    }

    private JsonObject completed(Map<String, String> p) {
        JsonObject s = store(p.get("user_id"));
        if (s == null) return fail("Store not found");
        LocalDate from, to = today;
        String sortby = p.getOrDefault("sortby", "");
        if (sortby.equalsIgnoreCase("Today")) from = today;
        else if (sortby.equalsIgnoreCase("Yesterday")) from = to = today.minusDays(1);
        else if (sortby.equalsIgnoreCase("ThisWeek")) from = today.minusDays(6);
        else if (sortby.equalsIgnoreCase("ThisMonth")) from = today.minusDays(29);
        else if (p.containsKey("from") && p.containsKey("to")) {
            try {
                from = LocalDate.parse(p.get("from"));
                to = LocalDate.parse(p.get("to"));
            } catch (RuntimeException e) {
                return fail("Invalid date");
            }
            if (from.isAfter(to)) return fail("To date is invalid");
        } else return fail("Invalid filter");
        JsonArray rows = new JsonArray();
        for (JsonObject o : all("orders", "store", s(s, "id"))) {
            LocalDate day = LocalDate.parse(s(o, "date"));
            if (!state(o).equals("deliver") || day.isBefore(from) || day.isAfter(to)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", s(o, "id"));
            r.addProperty("order_id", s(o, "ref"));
            r.addProperty("delivered_date", s(o, "date") + " " + s(o, "time") + ":00");
            r.addProperty("total", money(grand(o)));
            r.addProperty("orderType", s(o, "orderType"));
            r.addProperty("paymentType", s(o, "paymentType"));
            rows.add(r);
        }
        if (rows.size() == 0) return fail("No orders found");
        JsonObject r = ok(null);
        r.add("orderDetail", rows);
        return r;
    }

    // ---- drivers ----

    /** Active drivers of the store not on an order that is still under way. */
    private boolean available(JsonObject d) {
        if (!s(d, "status").equals("1")) return false;
        for (JsonObject o : all("orders", "driverId", s(d, "id"))) {
            if (state(o).equals("accept")) return false;
        }
        return true;
    }

    private JsonObject availableDriver(Map<String, String> p) {
        JsonObject o = find("orders", "id", p.get("order_id"));
        JsonObject s = store(p.get("store_id"));
        if (o == null || s == null || !s(o, "store").equals(s(s, "id"))) return fail("Order not found");
        JsonArray rows = new JsonArray();
        for (JsonObject d : all("drivers", "created_id", s(s, "id"))) {
            if (!available(d)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", s(d, "id"));
            r.addProperty("driver_name", s(d, "driver_name"));
            r.addProperty("distance", String.format(Locale.US, "%.1f km", km(s, d)));
            rows.add(r);
        }
        if (rows.size() == 0) return fail("No drivers available");
        JsonObject r = ok(null);
        r.add("driverDetail", rows);
        return r;
    }

    private JsonObject assignOrder(Map<String, String> p) {
        JsonObject o = find("orders", "id", p.get("order_id"));
        if (o == null) return fail("Order not found");
        if (!s(o, "status").equals("Accepted") || !s(o, "orderType").equalsIgnoreCase("delivery")) {
            return fail("Order can not be assigned");
        }
        JsonObject d = find("drivers", "id", p.get("driver_id"));
        if (d == null || !s(d, "created_id").equals(s(o, "store")) || !available(d)) return fail("Driver not available");
        if (p.getOrDefault("status", "").isEmpty()) return fail("Invalid status");
        o.addProperty("driverId", s(d, "id"));
        o.addProperty("status", p.get("status"));
        return ok("Order assigned to " + s(d, "driver_name"));
    }

    private JsonObject driverList(Map<String, String> p) {
        JsonObject s = store(p.get("storeId"));
        if (s == null) return fail("Store not found");
        JsonArray rows = new JsonArray();
        for (JsonObject d : all("drivers", "created_id", s(s, "id"))) {
            JsonObject r = d.deepCopy();
            r.remove("password");
            r.remove("lat");
            r.remove("lng");
            rows.add(r);
        }
        if (rows.size() == 0) return fail("No drivers found");
        JsonObject r = ok(null);
        r.add("driverList", rows);
        r.addProperty("driverImageUrl", base() + "/uploads/drivers/");
        r.addProperty("driverPassportUrl", base() + "/uploads/passports/");
        r.addProperty("driverLicenseUrl", base() + "/uploads/licenses/");
        return r;
    }

    /** Driver or product status: "1" active, "0" inactive, only for the store's own records. */
    private JsonObject statusChange(JsonObject x, String storeKey, Map<String, String> p, String what) {
        if (x == null || !s(x, storeKey).equals(p.get("storeId"))) return fail(what + " not found");
        String status = p.getOrDefault("status", "");
        if (!status.equals("0") && !status.equals("1")) return fail("Invalid status");
        x.addProperty("status", status);
        return ok(what + (status.equals("1") ? " activated successfully" : " deactivated successfully"));
    }

    private JsonObject addEditDriver(Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        boolean add = id.isEmpty();
        String phone = p.getOrDefault("username", "").trim();
        if (store(p.get("created_id")) == null) return fail("Store not found");
        if (p.getOrDefault("driver_name", "").trim().isEmpty()) return fail("Please enter driver name");
        if (phone.isEmpty()) return fail("Please enter phone number");
        for (JsonElement e : db.getAsJsonArray("drivers")) {
            if (s(e.getAsJsonObject(), "phone_number").equals(phone) && !s(e.getAsJsonObject(), "id").equals(id)) {
                return fail("Phone number already registered");
            }
        }
        JsonObject d;
        if (add) {
            if (p.getOrDefault("password", "").isEmpty()) return fail("Please enter password");
            d = new JsonObject();
            fill(d, "", DRIVER_KEYS);
            d.addProperty("id", id = String.valueOf(++seq));
            d.addProperty("user_id", String.valueOf(++seq));
            d.addProperty("status", "1");
            d.addProperty("created_id", p.get("created_id"));
            d.addProperty("created", today.toString());
            d.addProperty("password", p.get("password"));
            db.getAsJsonArray("drivers").add(d);
        } else {
            d = find("drivers", "id", id);
            if (d == null || !s(d, "created_id").equals(p.get("created_id"))) return fail("Driver not found");
            d.addProperty("modified", today.toString());
        }
        d.addProperty("driver_name", p.get("driver_name").trim());
        d.addProperty("phone_number", phone);
        d.addProperty("vehicle_type", p.getOrDefault("vehicle_type", ""));
        d.addProperty("vechile_name", p.getOrDefault("vehicle_type", ""));
        for (String k : new String[]{"email", "address", "payout", "payout_amount", "device_name"}) {
            d.addProperty(k, p.getOrDefault(k, ""));
        }
        if (!p.getOrDefault("driver_imgs", "").isEmpty()) {
            d.addProperty("driver_img", keep("drivers", "driver_" + id + ".jpg", p.get("driver_imgs")));
            d.addProperty("image", "driver_" + id + ".jpg");
        }
        if (!p.getOrDefault("passport_files", "").isEmpty()) {
            d.addProperty("passport_file", keep("passports", "passport_" + id + ".jpg", p.get("passport_files")));
        }
        if (!p.getOrDefault("license_imgs", "").isEmpty()) {
            d.addProperty("license_img", keep("licenses", "license_" + id + ".jpg", p.get("license_imgs")));
        }
        return ok(add ? "Driver added successfully" : "Driver updated successfully");
    }

    // ---- products ----

    private JsonObject productList(Map<String, String> p) {
        JsonObject s = store(p.get("storeId"));
        JsonArray rows = new JsonArray();
        for (JsonObject x : all("products", "restaurant_id", s == null ? null : s(s, "id"))) {
            JsonObject r = x.deepCopy();
            r.add("category", named(find("categories", "id", s(x, "category_id"))));
            r.add("sub_category", named(find("subCategories", "id", s(x, "sub_category_id"))));
            rows.add(r);
        }
        JsonObject r = s == null ? fail("Store not found") : rows.size() == 0 ? fail("No products found") : ok(null);
        r.addProperty("planProduct", s == null ? "0" : s(s, "planProduct"));
        r.addProperty("storeProduct", String.valueOf(rows.size()));
        r.addProperty("productUrl", base() + "/uploads/products/");
        if (rows.size() > 0) r.add("productList", rows);
        return r;
    }

    private JsonObject categoryList() {
        JsonObject r = ok(null);
        r.add("categoryList", db.getAsJsonArray("categories").deepCopy());
        return r;
    }

    private JsonObject subCategoryList(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : all("subCategories", "category_id", p.get("categoryId"))) rows.add(named(c));
        if (rows.size() == 0) return fail("No sub categories found");
        JsonObject r = ok(null);
        r.add("subCategoryList", rows);
        return r;
    }

    /** Batch codes used by the store's other products, comma-joined. */
    private String otherCodes(String storeId, String productId) {
        StringBuilder b = new StringBuilder();
        for (JsonObject x : all("products", "restaurant_id", storeId)) {
            if (s(x, "id").equals(productId)) continue;
            for (JsonElement m : x.getAsJsonArray("menu_details")) {
                String code = s(m.getAsJsonObject(), "product_code");
                if (!code.isEmpty()) b.append(b.length() == 0 ? "" : ",").append(code);
            }
        }
        return b.toString();
    }

    private JsonObject batchCodeList(Map<String, String> p) {
        if (store(p.get("storeId")) == null) return fail("Store not found");
        JsonObject r = ok(null);
        r.addProperty("batchCodes", otherCodes(p.get("storeId"), p.getOrDefault("productId", "")));
        return r;
    }

    private JsonObject deleteProductImage(Map<String, String> p) {
        for (JsonElement e : db.getAsJsonArray("products")) {
            JsonArray images = e.getAsJsonObject().getAsJsonArray("product_images");
            for (int i = 0; i < images.size(); i++) {
                if (s(images.get(i).getAsJsonObject(), "id").equals(p.get("id"))) {
                    uploads.remove("products/" + s(images.remove(i).getAsJsonObject(), "image"));
                    return ok("Image deleted successfully");
                }
            }
        }
        return fail("Image not found");
    }

    private JsonObject addEditProduct(Map<String, String> p) {
        JsonObject s = store(p.get("restaurant_id"));
        if (s == null) return fail("Store not found");
        String id = p.getOrDefault("id", "");
        boolean add = id.isEmpty();
        JsonObject x = add ? new JsonObject() : find("products", "id", id);
        if (x == null || !add && !s(x, "restaurant_id").equals(s(s, "id"))) return fail("Product not found");
        if (add && all("products", "restaurant_id", s(s, "id")).size() >= Integer.parseInt(s(s, "planProduct"))) {
            return fail("Please upgrade your plan, that will help to add a new product");
        }
        JsonObject sub = find("subCategories", "id", p.get("sub_category_id"));
        if (find("categories", "id", p.get("category_id")) == null || sub == null
                || !s(sub, "category_id").equals(p.get("category_id"))) return fail("Please select a category");
        if (p.getOrDefault("menu_name", "").trim().isEmpty()) return fail("Please enter a product name");
        JsonArray rows;
        try {
            rows = JsonParser.parseString(p.getOrDefault("menu_details", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("Please enter the price details");
        }
        if (rows.size() == 0) return fail("Please enter the price details");
        String used = "," + otherCodes(s(s, "id"), id).toUpperCase() + ",";
        if (add) id = String.valueOf(++seq);
        for (JsonElement e : rows) {
            JsonObject m = e.getAsJsonObject();
            String code = s(m, "product_code");
            if (!code.isEmpty() && used.contains("," + code.toUpperCase() + ",")) {
                return fail("BatchCode " + code + " already exists");
            }
            if (s(m, "id").isEmpty()) m.addProperty("id", String.valueOf(++seq));
            m.addProperty("menu_id", id);
        }
        if (add) {
            x.addProperty("id", id);
            x.addProperty("restaurant_id", s(s, "id"));
            x.addProperty("status", "1");
            x.add("product_images", new JsonArray());
            db.getAsJsonArray("products").add(x);
        }
        x.addProperty("category_id", p.get("category_id"));
        x.addProperty("sub_category_id", p.get("sub_category_id"));
        x.addProperty("menu_name", p.get("menu_name").trim());
        x.addProperty("price_option", p.getOrDefault("price_option", "single"));
        x.addProperty("menu_description", p.getOrDefault("menu_description", ""));
        x.add("menu_details", rows);
        if (!p.getOrDefault("image", "").isEmpty()) {
            JsonObject img = new JsonObject();
            img.addProperty("id", String.valueOf(++seq));
            img.addProperty("product_id", id);
            img.addProperty("image", keep("products", "product_" + id + ".jpg", p.get("image")));
            JsonArray images = new JsonArray();
            images.add(img);
            x.add("product_images", images);
        }
        return ok(add ? "Product added successfully" : "Product updated successfully");
    }

    // ---- helpers ----

    private static JsonObject ok(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", 1);
        if (message != null) r.addProperty("message", message);
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", 0);
        r.addProperty("message", message);
        return r;
    }

    private static void fill(JsonObject o, String value, String... keys) {
        for (String k : keys) {
            if (!o.has(k)) o.addProperty(k, value);
        }
    }

    private static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static double num(JsonObject o, String k) {
        return s(o, k).isEmpty() ? 0 : Double.parseDouble(s(o, k));
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private JsonObject store(String id) {
        return find("stores", "id", id);
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (value != null && s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> all(String table, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (value != null && s(e.getAsJsonObject(), key).equals(value)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject named(JsonObject c) {
        JsonObject r = new JsonObject();
        r.addProperty("id", s(c, "id"));
        r.addProperty("category_name", s(c, "category_name"));
        return r;
    }

    private static double sub(JsonObject o) {
        double t = 0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            t += e.getAsJsonArray().get(1).getAsDouble() * e.getAsJsonArray().get(2).getAsDouble();
        }
        return t;
    }

    private static double pct(JsonObject o, String k) {
        return Math.round(sub(o) * num(o, k)) / 100.0;
    }

    private static double grand(JsonObject o) {
        return sub(o) + pct(o, "taxPercentage") - pct(o, "offerPercentage") - pct(o, "voucherPercentage")
                - pct(o, "rewardOfferPercentage") + num(o, "delivery") + num(o, "tip");
    }

    /** Straight-line distance in km between two records holding "lat" and "lng". */
    private static double km(JsonObject a, JsonObject b) {
        if (s(a, "lat").isEmpty() || s(b, "lat").isEmpty()) return 0;
        double la1 = Math.toRadians(num(a, "lat")), la2 = Math.toRadians(num(b, "lat"));
        double dl = Math.toRadians(num(b, "lng") - num(a, "lng"));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
