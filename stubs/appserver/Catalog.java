package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Stands in for the content side of the app's backend server (info, video and ec services): system
 * config, activities, recommendations, programs and training recommendations, videos, ads and
 * products, picked from data/catalog.json by the request's parameters and the caller's VIP state.
 */
final class Catalog {

    private final AppServer server;

    Catalog(AppServer server) {
        this.server = server;
    }

    void register(Map<String, AppServer.Api> routes) {
        // The video lines (configs.cdn) name this server: as 127.0.0.1:port ($HOST) and as localhost:port.
        routes.put("/systemConfig", r -> with(AppServer.ok(), "configs", JsonParser.parseString(server.catalog.get("configs").toString()
                .replace("$HOST", server.base.substring(7)).replace("$PORT", server.base.substring(server.base.lastIndexOf(':') + 1)))));
        routes.put("/getCurrentActivities", r -> with(AppServer.ok(), "activities", online(server.catalog.getAsJsonArray("activities"), null)));
        routes.put("/listRecommends", r -> with(AppServer.ok(), "recommends", recommends(r.get("pos"), null)));
        routes.put("/listRecommends4Tv", r -> with(AppServer.ok(), "recommends", recommends(r.get("pos"), r.get("vip"))));
        routes.put("/listRecommends4TvExit", r -> with(AppServer.ok(), "recommends", recommends(r.get("pos"), r.get("vip"))));
        routes.put("/getPrograms", this::programs);
        routes.put("/getProgramByIds", r -> with(AppServer.ok(), "programs", byIds("programs", r)));
        routes.put("/getAllVideos", r -> with(AppServer.ok(), "videos", server.catalog.get("videos")));
        routes.put("/getVideos", r -> with(AppServer.ok(), "videos", byIds("videos", r)));
        routes.put("/getProgramStats", this::programStats);
        routes.put("/getAdvers", this::advers);
        routes.put("/listProducts", this::products);
        routes.put("/getProductByIds", r -> with(AppServer.ok(), "products", byIds("products", r)));
        routes.put("/coupon/getAll", this::coupons);
        routes.put("/listTrainingRecommends", this::trainingRecommends);
    }

    private JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, server.out(value));
        return o;
    }

    /** Entries whose [onlineTime, offlineTime] holds now; position, when given, must match too. */
    private JsonArray online(JsonArray all, String position) {
        long now = AppServer.now();
        JsonArray a = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("onlineTime").getAsLong() <= now && now <= o.get("offlineTime").getAsLong()
                    && (position == null || position.equals(o.get("position").getAsString())))
                a.add(o);
        }
        return a;
    }

    /** Recommendations at a slot (all slots when pos is absent) for the audience: vip "1" or "0", or anyone. */
    private JsonArray recommends(String pos, String vip) {
        JsonArray a = new JsonArray();
        for (JsonElement e : server.catalog.getAsJsonArray("recommends")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String audience = o.remove("audience").getAsString();
            String at = o.remove("pos").getAsString();
            if ((pos == null || pos.equals(at))
                    && (vip == null || audience.equals("all") || audience.equals("1".equals(vip) ? "vip" : "free")))
                a.add(o);
        }
        return a;
    }

    /** Programs in the requested states; members-only programs only when fee=1 is asked. */
    private JsonObject programs(AppServer.Req r) {
        boolean withFee = "1".equals(r.get("fee"));
        JsonArray a = new JsonArray();
        for (JsonElement e : server.catalog.getAsJsonArray("programs")) {
            JsonObject p = e.getAsJsonObject();
            if (r.all("status").contains(p.get("status").getAsString()) && (withFee || p.get("flagFee").getAsInt() == 0))
                a.add(p);
        }
        return with(AppServer.ok(), "programs", a);
    }

    private JsonArray byIds(String kind, AppServer.Req r) {
        JsonArray a = new JsonArray();
        for (String id : r.all("id")) {
            JsonObject o = server.find(kind, Long.parseLong(id));
            if (o != null) a.add(o);
        }
        return a;
    }

    /** Play counts: the catalog's count plus every finished day recorded here. */
    private JsonObject programStats(AppServer.Req r) {
        JsonArray a = new JsonArray();
        for (String id : r.all("id")) {
            JsonObject p = server.find("programs", Long.parseLong(id));
            if (p == null) continue;
            JsonObject s = new JsonObject();
            s.addProperty("programId", p.get("id").getAsInt());
            s.addProperty("playCount", p.get("playCount").getAsLong() + server.records.programPlays(p.get("id").getAsInt()));
            s.addProperty("praiseCount", 0);
            s.addProperty("commentCount", 0);
            a.add(s);
        }
        return with(AppServer.ok(), "stats", a);
    }

    /** Ads online at a position, at most adv_count, each with tracking addresses on this server. */
    private JsonObject advers(AppServer.Req r) {
        long max = r.num("adv_count", 1);
        JsonArray a = new JsonArray();
        for (JsonElement e : online(server.catalog.getAsJsonArray("advers"), r.get("position"))) {
            if (a.size() >= max) break;
            JsonObject ad = e.getAsJsonObject().deepCopy();
            String id = ad.remove("id").getAsString();
            ad.remove("onlineTime");
            ad.remove("offlineTime");
            ad.addProperty("identifier", id);
            for (String event : new String[]{"Prepare", "Show", "Click"}) {
                JsonArray urls = new JsonArray();
                urls.add(server.base + "/advTrack?id=" + id + "&event=" + event.toLowerCase() + "&ts=$TS");
                ad.add("track" + event, urls);
            }
            a.add(ad);
        }
        return with(AppServer.ok(), "advers", a);
    }

    private JsonObject products(AppServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : server.catalog.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("categoryId").getAsString().equals(r.get("category_id")) && p.get("status").getAsInt() == 1) a.add(p);
        }
        return with(AppServer.ok(), "products", a);
    }

    /**
     * The programs recommended to any gender and goal (UserProgramSettings): the online programs,
     * free and members-only as comma lists; the catalog holds no subjects or training plans.
     */
    private JsonObject trainingRecommends(AppServer.Req r) {
        StringBuilder free = new StringBuilder(), vip = new StringBuilder();
        for (JsonElement e : server.catalog.getAsJsonArray("programs")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("status").getAsInt() != 1) continue;
            StringBuilder to = p.get("flagFee").getAsInt() == 0 ? free : vip;
            to.append(to.length() > 0 ? "," : "").append(p.get("id").getAsInt());
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", 1);
        s.addProperty("gender", 0);
        s.addProperty("goal", 0);
        s.addProperty("freePrograms", free.toString());
        s.addProperty("vipPrograms", vip.toString());
        s.addProperty("programSubjects", "[]");
        JsonArray a = new JsonArray();
        a.add(s);
        return with(AppServer.ok(), "recommends", a);
    }

    /** The signed-in user's coupons that are still valid. */
    private JsonObject coupons(AppServer.Req r) {
        long now = AppServer.now();
        JsonArray a = new JsonArray();
        for (JsonElement e : server.catalog.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsLong() == r.user.id && c.get("beginTime").getAsLong() <= now && now <= c.get("endTime").getAsLong())
                a.add(c);
        }
        return with(AppServer.ok(), "coupons", a);
    }
}
