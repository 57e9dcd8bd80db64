/*
 * Stand-in for the app's API server: the actions. Each answer is computed from stubs/server/data.json and
 * the request (category, order tag, page, id, search key); what the app posts is kept by ApiServer.record,
 * and posted comments come back in getCommentList. URLs point at ApiServer.HOST and are served by FileStore.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Indexes movies, games and banners by id once at construction, and maps every video category,
 * parent or child, to its parent, so later lookups need no scan of the raw JSON. answer dispatches
 * on the action name. The list actions filter by category and order items through sorted: by
 * descending count or publication date, with ties broken by id, or by id alone. Each item is then
 * rendered into its reply shape and cut to the requested page. Home groups pick their items
 * through select, either from explicit ids or from a category with an order and a limit, and any
 * unknown action answers result 0.
 */
final class Catalogue {
    private final JSONObject data;
    private final Map<Integer, JSONObject> movies = new HashMap<>();
    private final Map<Integer, JSONObject> games = new HashMap<>();
    private final Map<Integer, JSONObject> banners = new HashMap<>();
    /** Video category id -> its parent's id (a parent maps to itself). */
    private final Map<Integer, Integer> parents = new HashMap<>();

    Catalogue(JSONObject data) throws JSONException {
        this.data = data;
        index(data.getJSONArray("movies"), movies);
        index(data.getJSONArray("games"), games);
        index(data.getJSONArray("banners"), banners);
        JSONArray categories = data.getJSONArray("videoCategories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            parents.put(category.getInt("id"), category.getInt("id"));
            JSONArray children = category.getJSONArray("children");
            for (int j = 0; j < children.length(); j++) {
                parents.put(children.getJSONObject(j).getInt("id"), category.getInt("id"));
            }
        }
    }

    private static void index(JSONArray items, Map<Integer, JSONObject> byId) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            byId.put(items.getJSONObject(i).getInt("id"), items.getJSONObject(i));
        }
    }

    JSONObject movie(int id) {
        return movies.get(id);
    }

    JSONObject game(int id) {
        return games.get(id);
    }

    String answer(String action, JSONObject request) throws JSONException {
        JSONObject reply = new JSONObject();
        JSONObject settings = data.getJSONObject("settings");
        switch (action) {
            case "hidgmod":
                return reply.put("result", 1).put("hidden", settings.getInt("hidden")).toString();
            case "checkAppVerUpdate":
                return reply.put("result", 1)
                        .put("update", request.optInt("versionCode") < settings.getInt("latestVersionCode") ? 1 : 0)
                        .put("path", ApiServer.HOST + "/files/update.apk").toString();
            case "recommendv2":
            case "gameV2":
                return reply.put("groupArray", groups(action)).toString();
            case "recommend":
                return recommend().toString();
            case "getCategory":
                return reply.put("videoData", videoCategories()).put("gameData", gameCategories()).toString();
            case "getVideoList":
                return reply.put("data", page(render(sorted(moviesIn(request.optInt("categoryId")),
                        order(request.optInt("orderTag")), "viewCount"), this::videoItem), request)).toString();
            case "getVideoInfo":
                return videoInfo(movies.get(request.optInt("id"))).toString();
            case "getCommentList":
                return reply.put("data", page(comments(request.optInt("id")), request)).toString();
            case "addComment":
                return reply.put("result", addComment(request)).toString();
            case "getGameList":
                return reply.put("data", page(render(sorted(gamesIn(request.optInt("categoryId")),
                        order(request.optInt("orderTag")), "downcount"), this::gameItem), request)).toString();
            case "gameExtOrder":
                return gameGroup(request).toString();
            case "getGameInfo":
                return gameInfo(games.get(request.optInt("id"))).toString();
            case "searchHotKey":
                return reply.put("hotkey", data.getJSONArray("hotKeys")).toString();
            case "searchName":
                return reply.put("data", page(search(request.optString("key"), false), request)).toString();
            case "searchList":
                return reply.put("data", new JSONArray(search(request.optString("key"), true))).toString();
            case "addFeedback":
            case "downloadLog":
            case "videoViewLog":
                ApiServer.record(action, request.put("time", now()));
                return reply.put("result", 1).toString();
            default:
                return reply.put("result", 0).toString();
        }
    }

    /** orderTag 2 is hot and 3 new, for movies and games alike; anything else keeps the id order. */
    private static String order(int orderTag) {
        return orderTag == 2 ? "hot" : orderTag == 3 ? "new" : "id";
    }

    private static List<JSONObject> sorted(List<JSONObject> items, String order, String countKey) {
        Comparator<JSONObject> byId = Comparator.comparingInt(item -> item.optInt("id"));
        if ("hot".equals(order)) {
            items.sort(Comparator.comparingInt((JSONObject item) -> -item.optInt(countKey)).thenComparing(byId));
        } else if ("new".equals(order)) {
            items.sort(Comparator.comparing((JSONObject item) -> item.optString("pubdate")).reversed()
                    .thenComparing(byId));
        } else {
            items.sort(byId);
        }
        return items;
    }

    /** A parent category holds its own movies and its children's. */
    private List<JSONObject> moviesIn(int categoryId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject movie : movies.values()) {
            int category = movie.optInt("categoryId");
            if (category == categoryId || Integer.valueOf(categoryId).equals(parents.get(category))) {
                found.add(movie);
            }
        }
        return found;
    }

    private List<JSONObject> gamesIn(int categoryId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject game : games.values()) {
            if (game.optInt("categoryId") == categoryId) {
                found.add(game);
            }
        }
        return found;
    }

    /** ids in their order, or the category's items (all when none is named) in its order, up to limit. */
    private List<JSONObject> select(Map<Integer, JSONObject> byId, JSONObject source, String countKey)
            throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray ids = source.optJSONArray("ids");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                found.add(byId.get(ids.getInt(i)));
            }
            return found;
        }
        if (source.has("categoryId")) {
            found = byId == movies ? moviesIn(source.getInt("categoryId")) : gamesIn(source.getInt("categoryId"));
        } else {
            found.addAll(byId.values());
        }
        sorted(found, source.optString("order"), countKey);
        return found.subList(0, Math.min(found.size(), source.optInt("limit", found.size())));
    }

    private interface Renderer {
        JSONObject render(JSONObject item) throws JSONException;
    }

    private static List<JSONObject> render(List<JSONObject> items, Renderer renderer) throws JSONException {
        List<JSONObject> rendered = new ArrayList<>();
        for (JSONObject item : items) {
            rendered.add(renderer.render(item));
        }
        return rendered;
    }

    /** paging.pageNumber counts from 1; a page past the end is an empty array. */
    private static JSONArray page(List<JSONObject> items, JSONObject request) {
        JSONObject paging = request.optJSONObject("paging");
        if (paging == null) {
            return new JSONArray(items);
        }
        int count = paging.optInt("pageItemCount");
        int from = (paging.optInt("pageNumber") - 1) * count;
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); count > 0 && i < Math.min(from + count, items.size()); i++) {
            page.put(items.get(i));
        }
        return page;
    }

    private static String image(String name) {
        return ApiServer.HOST + "/files/img/" + name + ".png";
    }

    static String playlistUrl(int movieId) {
        return ApiServer.HOST + "/files/hls/" + movieId + "/index.m3u8";
    }

    private JSONObject videoItem(JSONObject movie) throws JSONException {
        return new JSONObject().put("id", movie.getInt("id")).put("duration", movie.getInt("duration"))
                .put("icon", image("m" + movie.getInt("id"))).put("title", movie.getString("title"))
                .put("viewCount", movie.getInt("viewCount")).put("link", playlistUrl(movie.getInt("id")));
    }

    private JSONObject gameItem(JSONObject game) throws JSONException {
        return new JSONObject().put("id", game.getInt("id")).put("icon", image("g" + game.getInt("id")))
                .put("name", game.getString("name")).put("grade", game.getString("grade"))
                .put("package", game.getString("package")).put("size", game.getInt("size"))
                .put("downcount", game.getInt("downcount"))
                .put("downurl", ApiServer.HOST + "/files/apk/" + game.getInt("id") + ".apk");
    }

    private JSONObject bannerItem(JSONObject banner) throws JSONException {
        return new JSONObject().put("link", banner.getString("link")).put("title", banner.getString("title"))
                .put("imageUrl", image("b" + banner.getInt("id"))).put("summary", banner.getString("summary"));
    }

    /** Each group's items in the shape its kind takes; a game item carries the simple shape's keys too. */
    private JSONArray groups(String layout) throws JSONException {
        JSONArray groups = new JSONArray();
        JSONArray layouts = data.getJSONObject("layouts").getJSONArray(layout);
        for (int i = 0; i < layouts.length(); i++) {
            JSONObject group = layouts.getJSONObject(i);
            groups.put(new JSONObject().put("title", group.getString("title"))
                    .put("displayModel", group.getString("displayModel")).put("link", group.getString("link"))
                    .put("dataArray", new JSONArray(groupItems(group.getJSONObject("source")))));
        }
        return groups;
    }

    private List<JSONObject> groupItems(JSONObject source) throws JSONException {
        switch (source.getString("kind")) {
            case "banner":
                return render(select(banners, source, "id"), this::bannerItem);
            case "movie":
                return render(select(movies, source, "viewCount"), this::videoItem);
            default:
                return render(select(games, source, "downcount"), this::gameItem);
        }
    }

    /** The old home list: the banners and the video groups of recommendv2. */
    private JSONObject recommend() throws JSONException {
        JSONObject reply = new JSONObject().put("banner", new JSONArray()).put("video", new JSONArray());
        JSONArray layouts = data.getJSONObject("layouts").getJSONArray("recommendv2");
        for (int i = 0; i < layouts.length(); i++) {
            JSONObject group = layouts.getJSONObject(i);
            JSONObject source = group.getJSONObject("source");
            if ("VIEW_BANNER_SCROLL".equals(group.getString("displayModel"))) {
                reply.put("banner", new JSONArray(groupItems(source)));
            } else if ("movie".equals(source.getString("kind"))) {
                reply.getJSONArray("video").put(new JSONObject().put("groupName", group.getString("title"))
                        .put("groupData", new JSONArray(groupItems(source))));
            }
        }
        return reply;
    }

    private JSONArray videoCategories() throws JSONException {
        JSONArray categories = new JSONArray();
        JSONArray source = data.getJSONArray("videoCategories");
        for (int i = 0; i < source.length(); i++) {
            JSONObject category = source.getJSONObject(i);
            categories.put(new JSONObject().put("id", category.getInt("id")).put("name", category.getString("name"))
                    .put("childData", category.getJSONArray("children")));
        }
        return categories;
    }

    private JSONArray gameCategories() throws JSONException {
        JSONArray categories = new JSONArray();
        JSONArray source = data.getJSONArray("gameCategories");
        for (int i = 0; i < source.length(); i++) {
            JSONObject category = source.getJSONObject(i);
            categories.put(new JSONObject().put("id", category.getInt("id")).put("name", category.getString("name"))
                    .put("icon", image("c" + category.getInt("id"))));
        }
        return categories;
    }

    /** An unknown id answers a null title, which the detail screen reads as a removed video. */
    private JSONObject videoInfo(JSONObject movie) throws JSONException {
        if (movie == null) {
            return new JSONObject().put("title", JSONObject.NULL);
        }
        int id = movie.getInt("id");
        return new JSONObject().put("title", movie.getString("title")).put("icon", image("m" + id))
                .put("viewCount", movie.getInt("viewCount")).put("grade", movie.getString("grade"))
                .put("area", movie.getString("area")).put("year", movie.getString("year"))
                .put("lead", movie.getString("lead")).put("downUrl", playlistUrl(id)).put("md5", "")
                .put("size", FileStore.playlistSize()).put("pubdate", movie.getString("pubdate"))
                .put("info", movie.getString("info")).put("crossImages", "").put("is3d", movie.getInt("is3d"));
    }

    /** An unknown id answers without a name, which the detail screen reads as a removed game. */
    private JSONObject gameInfo(JSONObject game) throws JSONException {
        if (game == null) {
            return new JSONObject().put("result", 0);
        }
        int id = game.getInt("id");
        JSONArray screenshots = new JSONArray();
        for (int i = 1; i <= game.getInt("screenshots"); i++) {
            screenshots.put(image("s" + id + "_" + i));
        }
        return gameItem(game).put("bigimglist", screenshots).put("info", game.getString("info"))
                .put("pubdate", game.getString("pubdate")).put("version", game.getString("version"));
    }

    private JSONObject gameGroup(JSONObject request) throws JSONException {
        JSONObject group = data.getJSONObject("gameGroups").optJSONObject(String.valueOf(request.optInt("groupId")));
        List<JSONObject> items = group == null ? new ArrayList<>()
                : render(select(games, group, "downcount"), this::gameItem);
        return new JSONObject().put("data", page(items, request))
                .put("logo", ApiServer.HOST + "/files/img/logo.png?")
                .put("summary", group == null ? "" : group.getString("summary"));
    }

    /** Comments on a movie or game id, newest first: those posted here, then the data file's. */
    private List<JSONObject> comments(int targetId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray seeded = data.getJSONArray("comments");
        List<String> posted = ApiServer.posted("addComment");
        for (int i = posted.size() - 1; i >= 0; i--) {
            JSONObject comment = new JSONObject(posted.get(i));
            if (comment.optInt("id") == targetId) {
                found.add(new JSONObject().put("id", seeded.length() + i + 1)
                        .put("content", comment.getString("content")).put("pubdate", comment.getString("time"))
                        .put("uIcon", image("avatar")).put("uId", comment.optInt("uid"))
                        .put("uName", comment.optString("uname")));
            }
        }
        List<JSONObject> older = new ArrayList<>();
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject comment = seeded.getJSONObject(i);
            if (comment.getInt("targetId") == targetId) {
                older.add(new JSONObject().put("id", comment.getInt("id")).put("content", comment.getString("content"))
                        .put("pubdate", comment.getString("pubdate")).put("uIcon", image("avatar"))
                        .put("uId", comment.getInt("uId")).put("uName", comment.getString("uName")));
            }
        }
        older.sort(Comparator.comparing((JSONObject comment) -> comment.optString("pubdate")).reversed());
        found.addAll(older);
        return found;
    }

    /** A comment needs text and a movie or game to go to. */
    private int addComment(JSONObject request) throws JSONException {
        int target = request.optInt("id");
        if (request.optString("content").trim().isEmpty() || (!movies.containsKey(target) && !games.containsKey(target))) {
            return 0;
        }
        ApiServer.record("addComment", request.put("time", now()));
        return 1;
    }

    /** Titles and names holding the trimmed key, ignoring case: videos first, each in id order. */
    private List<JSONObject> search(String key, boolean full) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        String needle = key.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) {
            return found;
        }
        for (JSONObject movie : sorted(new ArrayList<>(movies.values()), "id", "")) {
            if (movie.getString("title").toLowerCase(Locale.ROOT).contains(needle)) {
                JSONObject hit = new JSONObject().put("categoryType", 1).put("id", movie.getInt("id"))
                        .put("name", movie.getString("title"));
                found.add(full ? hit.put("grade", movie.getString("grade")).put("icon", image("m" + movie.getInt("id")))
                        .put("viewCount", movie.getInt("viewCount")) : hit);
            }
        }
        for (JSONObject game : sorted(new ArrayList<>(games.values()), "id", "")) {
            if (game.getString("name").toLowerCase(Locale.ROOT).contains(needle)) {
                JSONObject hit = new JSONObject().put("categoryType", 2).put("id", game.getInt("id"))
                        .put("name", game.getString("name"));
                found.add(full ? hit.put("grade", game.getString("grade")).put("icon", image("g" + game.getInt("id")))
                        .put("downCount", game.getInt("downcount")) : hit);
            }
        }
        return found;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }
}
