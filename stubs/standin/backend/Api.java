/* Stand-in for the Youke backend (api.example): its state and one handler per endpoint of
 * notes/server-contract.md §1. The state is seeded from data.json and kept in memory; every answer is
 * computed from it and the request. BackendServer carries the requests here. */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

final class Api {
    /** One request: form or multipart fields (a bare key maps to null) and uploaded files. */
    static final class Req {
        final Map<String, String> p;
        final Map<String, byte[]> files;
        Req(Map<String, String> p, Map<String, byte[]> files) { this.p = p; this.files = files; }
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    /** An application-level refusal: HTTP 200 with a failure code and this message. */
    static final class Fail extends RuntimeException {
        Fail(String m) { super(m); }
    }

    static final int PAGE = 10, FAIL = 500;
    static final String USER = "userIdx,corpId,nickname,email,qqId,sinaweiboId,chattingId,chattingPassword,attachFileIdx,userImageURL,alias";
    static final String STORE = "entpNm,repTelNo,imgUrl,entpSeq,rank,lat,lng,starBadge,wifi,chinese,_24hour,unionPay,youkeCategory,natvsRcmd";
    static final String DETAIL = "cupnTrtTypeCd,intro,entpNm,repTelNo,dtlDesc,addr,starBadge,starBadgeInfo,wifi,chinese,_24hour,unionPay,"
            + "hmpgUrl,mapRouteUrl,entpNmCh,menu,price,bizHh,subway,exit,natvsRcmd";
    static final String FEATURED = "featuredIdx,codeId,templateType,title,content,bannerImage,representativeImage1,representativeImage2,"
            + "representativeImage3,keyword,writerName,writerImage,registerDateTime";
    static final String TAXI = "taxiIdx,userIdx,flight,startZone,arrivalZone,arrivalDetailZone,arrivalDateTime,reserveState,reserveStateNm,"
            + "subscriberName,subscriberPhone,cancelState,peopleCount,traffic,trafficNumber,trafficEmbarkationZone,carDispatchingStateNm,"
            + "driverName,driverPhoneNumber,expectationPrice,urgencyPhone,registerDateTime,modifyDateTime,reserveStateNmCI";
    static final String NOTIF = "shopNotfSeq,ttl,msg,imgUrl,notfMthdTpCd,strtHh,endHh,trgtCondTpCd,lndTrgtSeq,notfTypeCd,expsCupnSeq,"
            + "notfStatTpCd,apgrpSeq,apCnt,ciDupChkYn,intlkCupnId,trgtUrl,cupnTypeCd,entprSeq,entpNm";
    static final List<String> LIKE_TYPES = Arrays.asList("L00101", "L00102", "L00103", "L00104", "L00105");

    final String fileBase;
    final JsonObject data;
    final List<JsonObject> users, stores, reviews, featured, comments, phrases, taxis = new ArrayList<>(), declares = new ArrayList<>();
    final Map<String, JsonObject> uploads = new HashMap<>(), coupons = new LinkedHashMap<>(), couponStore = new HashMap<>();
    final Map<String, byte[]> uploadBytes = new HashMap<>();
    /** "likeType|specificIdx|userIdx" -> likeIdx, in the order the likes were made. */
    final Map<String, String> likes = new LinkedHashMap<>();
    /** "userIdx|expsCupnSeq" -> {cnsmrCupnId, cupnSn, state, day}. */
    final Map<String, JsonObject> issues = new LinkedHashMap<>();
    final Map<String, String> tickets = new HashMap<>(), mailbox = new HashMap<>();
    final Map<String, Integer> keywords = new HashMap<>(), saves = new HashMap<>();
    final Map<String, Function<Req, JsonElement>> routes = new HashMap<>();
    int seq = 10000;

    Api(File dir, String fileBase) throws IOException {
        this.fileBase = fileBase;
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        resolveFiles(data);
        users = list("users"); stores = list("stores"); reviews = list("reviews"); featured = list("featured");
        comments = list("comments"); phrases = list("phrases");
        for (JsonObject u : list("uploads")) uploads.put(s(u, "attachFileIdx"), u);
        for (JsonObject st : stores)
            for (JsonObject c : arr(st, "coupons")) { coupons.put(s(c, "expsCupnSeq"), c); couponStore.put(s(c, "expsCupnSeq"), st); }
        for (JsonElement l : data.getAsJsonArray("likes")) {
            JsonArray a = l.getAsJsonArray();
            likes.put(a.get(0).getAsString() + "|" + a.get(1).getAsString() + "|" + a.get(2).getAsString(), next());
        }
        routes();
    }

    /** The "terms" entry of this accessTermsType, or null. */
    synchronized JsonObject term(String type) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("terms").entrySet())
            if (s(e.getValue().getAsJsonObject(), "accessTermsType").equals(type)) return e.getValue().getAsJsonObject();
        return null;
    }

    /** Answers one call: the envelope {code, message, result}, or null when no endpoint has this path. */
    synchronized JsonObject call(String path, Req q) {
        Function<Req, JsonElement> h = routes.get(path);
        if (h == null) return null;
        boolean zero = path.startsWith("coupon/") || path.startsWith("12hour/") || path.startsWith("popcorn/");
        JsonObject env = new JsonObject();
        try {
            JsonElement result = h.apply(q);
            env.addProperty("code", zero ? 0 : 200);
            env.addProperty("message", "OK");
            env.add("result", result);
        } catch (Fail f) {
            System.out.println("[backend] " + path + " refused: " + f.getMessage());
            env.addProperty("code", FAIL);
            env.addProperty("message", f.getMessage());
        }
        return env;
    }

    private void routes() {
        // A. member
        routes.put("member/_1000", this::login);
        routes.put("member/_1200", q -> pick(needUser(q.get("userIdx")), USER));
        routes.put("member/_1300", this::updateUser);
        routes.put("member/_1310", this::registerNickname);
        routes.put("member/_1210", q -> new JsonPrimitive(String.valueOf(!q.get("nickname").isEmpty() && byField("nickname", q.get("nickname")) == null)));
        routes.put("member/_1500", this::deleteUser);
        routes.put("member/_3000", this::sendEmailAuth);
        // B. boards, codes, banner, terms, app info
        routes.put("board/_1100", q -> page(byIdxDesc(list("notices"), "boardIdx", "boardIdx,boardTitle,boardContent,modifyDateTime"), q.get("boardIdx"), "boardIdx", "listNotice"));
        routes.put("board/_2100", this::qna);
        routes.put("code/_1000", this::codes);
        routes.put("banner/_1000", this::banners);
        routes.put("term/_1000", q -> data.get("terms").deepCopy());
        routes.put("appInfo/_1110", q -> data.get("appInfo").deepCopy());
        // C. store lists, popular keywords; D. store detail
        routes.put("shop/_1100", q -> storeList(q, "shop"));
        routes.put("search/_1100", q -> storeList(q, "search"));
        routes.put("my/_3100", q -> storeList(q, "my"));
        routes.put("shop/_3100", q -> storeList(q, "subway"));
        routes.put("search/_1110", this::popularKeywords);
        routes.put("shop/_1200", this::storeDetail);
        // E. reviews, F. upload, G. likes
        routes.put("shopReview/_1100", q -> reviewList(q, r -> s(r, "entpSeq").equals(q.get("entprSeq")), true));
        routes.put("my/_5110", q -> reviewList(q, r -> s(r, "userIdx").equals(q.get("followingUserIdx")), true));
        routes.put("my/_4100", q -> reviewList(q, r -> s(r, "userIdx").equals(q.get("userIdx")), true));
        routes.put("shopReview/_1110", q -> reviewList(q, r -> true, false));
        routes.put("shopReview/_1300", q -> saveReview(q, null));
        routes.put("shopReview/_1400", q -> saveReview(q, needReview(q.get("shopReviewIdx"))));
        routes.put("shopReview/_1500", this::deleteReviews);
        routes.put("file/_1000", this::upload);
        routes.put("like/_1300", this::like);
        routes.put("like/_1500", this::unlike);
        // H. featured
        routes.put("featured/_1000", q -> obj("listFeaturedCategory", data.get("featuredCategories").deepCopy()));
        routes.put("featured/_1010", this::featuredList);
        routes.put("featured/_1100", this::featuredDetail);
        routes.put("featured/_3000", this::commentList);
        routes.put("featured/_3300", this::addComment);
        routes.put("featured/_3400", this::editComment);
        routes.put("featured/_3500", q -> deleteComments(q.get("featuredCommentIdx")));
        routes.put("my/_3110", this::myLikedFeatured);
        routes.put("my/_4110", this::myComments);
        routes.put("my/_4510", q -> deleteComments(q.get("featuredCommentIdx")));
        routes.put("featured/_5300", q -> count(saves, "featured " + needFeatured(q.get("featuredIdx")).get("featuredIdx").getAsString()));
        // I. translate
        routes.put("translate/_1000", q -> page(list("translateCategories"), q.get("translateIdx"), "translateIdx", "listTranslateCategory"));
        routes.put("translate/_1010", this::phraseList);
        routes.put("translate/_5300", q -> {
            if (find(list("translateCategories"), "translateIdx", q.get("translateIdx")) == null) throw new Fail("no such translate category");
            return count(saves, "translate " + q.get("translateIdx"));
        });
        // J. my lists, K. declare
        routes.put("my/_3130", this::myLikedReviews);
        routes.put("my/_5100", this::myFollowing);
        routes.put("declare/_1300", this::declare);
        // L. taxi
        routes.put("taxi/_1100", q -> page(byIdxDesc(filter(taxis, t -> s(t, "userIdx").equals(q.get("userIdx"))), "taxiIdx", TAXI), q.get("taxiIdx"), "taxiIdx", "listTaxi"));
        routes.put("taxi/_1300", q -> saveTaxi(q, null));
        routes.put("taxi/_1400", q -> saveTaxi(q, needTaxi(q.get("taxiIdx"))));
        routes.put("taxi/_1500", this::cancelTaxi);
        // M. coupons and coupon books (success code 0)
        routes.put("coupon/_1600", q -> issueResult(needToken(q), q.get("expsCupnSeq")));
        routes.put("coupon/_1700", this::issueAll);
        routes.put("coupon/_1800", this::useCoupon);
        routes.put("12hour/CouponBookList", this::couponBooks);
        routes.put("12hour/CouponBookDetailInfo", this::couponBookDetail);
        // N. beacon notifications (success code 0)
        routes.put("popcorn/_1900", this::popcornInfo);
        routes.put("popcorn/_1600", this::popcornTarget);
        // O. chat directory
        routes.put("chatting/_1000", q -> chatList(u -> ids(q.get("chattingId")).stream().anyMatch(c -> c.equalsIgnoreCase(s(u, "chattingId")))));
        routes.put("chatting/_1100", q -> chatList(u -> !q.get("nickname").isEmpty() && s(u, "nickname").equals(q.get("nickname"))));
    }

    // ---------------------------------------------------------------- A. member

    private JsonElement login(Req q) {
        String field = !q.get("email").isEmpty() ? "email" : !q.get("qqId").isEmpty() ? "qqId" : !q.get("sinaweiboId").isEmpty() ? "sinaweiboId" : null;
        if (field == null) throw new Fail("email, qqId or sinaweiboId is required");
        JsonObject u = byField(field, q.get(field));
        if (u == null) {
            String id = next();
            u = pick(new JsonObject(), USER);
            u.addProperty("userIdx", id);
            u.addProperty("corpId", "tok-" + UUID.randomUUID().toString().replace("-", ""));
            u.addProperty("alias", "u" + id);
            u.addProperty(field, q.get(field));
            users.add(u);
        }
        return pick(u, USER);
    }

    private JsonElement updateUser(Req q) {
        JsonObject u = needUser(q.get("userIdx"));
        for (String k : "nickname,chattingId,chattingPassword,attachFileIdx,userImageURL".split(","))
            if (q.p.get(k) != null) u.addProperty(k, q.get(k));
        JsonObject up = uploads.get(q.get("attachFileIdx"));
        if (up != null && q.get("userImageURL").isEmpty()) u.addProperty("userImageURL", s(up, "url"));
        return new JsonObject();
    }

    private JsonElement registerNickname(Req q) {
        JsonObject u = needUser(q.get("userIdx")), holder = byField("nickname", q.get("nickname"));
        boolean free = !q.get("nickname").isEmpty() && (holder == null || holder == u);
        if (free) u.addProperty("nickname", q.get("nickname"));
        return new JsonPrimitive(String.valueOf(free));
    }

    private JsonElement deleteUser(Req q) {
        JsonObject u = needUser(q.get("userIdx"));
        if (!s(u, "corpId").equals(q.get("corpId"))) throw new Fail("token does not match the user");
        String id = s(u, "userIdx");
        users.remove(u);
        likes.keySet().removeIf(k -> k.endsWith("|" + id) || k.startsWith("L00105|" + id + "|"));
        issues.keySet().removeIf(k -> k.startsWith(id + "|"));
        return new JsonObject();
    }

    private JsonElement sendEmailAuth(Req q) {
        String email = q.get("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+")) throw new Fail("not an e-mail address");
        String ticket = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        tickets.put(ticket, email);
        String link = "http://" + BackendServer.HOST + "/youke/member/confirm?code=" + ticket;
        mailbox.put(email.toLowerCase(), link);
        System.out.println("[backend] mail to " + email + ": " + link);
        return obj("code", ticket);
    }

    /** The mailed link was opened: the ticket's e-mail, or null for an unknown or used ticket. */
    synchronized String confirm(String ticket) { return tickets.remove(ticket); }

    synchronized String lastMail(String email) { return mailbox.get(email.toLowerCase()); }

    // ---------------------------------------------------------------- B. boards, codes, banners

    private JsonElement qna(Req q) {
        String cat = q.get("category"), kw = q.get("searchKeyword").toLowerCase();
        JsonObject names = data.getAsJsonObject("qnaCategories");
        List<JsonObject> rows = byIdxDesc(filter(list("qna"), b -> (cat.isEmpty() || s(b, "category").equals(cat))
                && (s(b, "boardTitle") + s(b, "boardContent")).toLowerCase().contains(kw)), "boardIdx", "boardIdx,boardTitle,boardContent,modifyDateTime,category");
        for (JsonObject b : rows) b.addProperty("categoryNm", s(names, s(b, "category")));
        return page(rows, q.get("boardIdx"), "boardIdx", "listQna");
    }

    private JsonElement codes(Req q) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> g : data.getAsJsonObject("codes").entrySet())
            if (q.get("codeId").isEmpty() || g.getKey().equals(q.get("codeId"))) out.addAll(g.getValue().getAsJsonArray().deepCopy());
        if (out.size() == 0) throw new Fail("no such code group");
        return obj("listCode", out);
    }

    private JsonElement banners(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : list("banners")) {
            JsonObject f = needFeatured(s(b, "featuredIdx")), o = pick(f, "codeId,featuredIdx,title,content,representativeImage1,representativeImage2,representativeImage3");
            o.addProperty("bannerIdx", s(b, "bannerIdx"));
            o.addProperty("bannerImage", s(b, "bannerImage"));
            o.addProperty("pageIdx", String.valueOf(rows.size()));
            rows.add(o);
        }
        return page(rows, "", "", "listBanner");
    }

    // ---------------------------------------------------------------- C. store lists, D. detail

    private JsonElement storeList(Req q, String kind) {
        String user = viewer(q), cat = q.get("youkeCategory"), order = q.get("orderby"), kw = q.get("searchKeyword").toLowerCase();
        String area = !q.get("youkeCupnAreaSeq").isEmpty() ? q.get("youkeCupnAreaSeq") : q.get("cupnAreaSeq");
        double lat = dbl(q.get("lat")), lng = dbl(q.get("lng")), radius = dbl(q.get("radius"));
        List<JsonObject> base = stores;
        if (kind.equals("my")) {
            base = new ArrayList<>();
            for (String id : likedIds("L00103", user)) if (store(id) != null) base.add(store(id));
        }
        List<JsonObject> rows = filter(base, st -> (cat.isEmpty() || cat.equals("total") || cat.equals(s(st, "youkeCategory")))
                && (area.isEmpty() || area.equals("0") || area.equals(s(st, "area")))
                && (!"radius".equals(q.get("searchby")) || radius <= 0 || meters(st, lat, lng) <= radius)
                && (kw.isEmpty() || s(st, "entpNm").toLowerCase().contains(kw) || s(st, "entpNmCh").toLowerCase().contains(kw)));
        Comparator<JsonObject> by = Comparator.comparingInt(st -> num(s(st, "rank")));
        if (order.equals("distance")) by = Comparator.comparingDouble(st -> meters(st, lat, lng));
        else if (order.equals("regdate")) by = Comparator.comparing((JsonObject st) -> s(st, "regDate")).reversed();
        else if (order.equals("grade")) by = Comparator.comparingDouble((JsonObject st) -> dbl(scoreAvg(s(st, "entpSeq")))).reversed();
        if (!kind.equals("my") || !order.isEmpty()) rows.sort(by.thenComparing(st -> s(st, "entpSeq")));
        if (kind.equals("search") && !kw.isEmpty() && num(q.get("rownum")) == 0) keywords.merge(q.get("searchKeyword"), 1, Integer::sum);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : rows) out.add(storeRow(st, user));
        numbered(out);
        int from = kind.equals("shop") ? num(q.get("page")) * PAGE : kind.equals("subway") ? 0 : num(q.get("rownum"));
        JsonObject r = kind.equals("subway") ? obj("hasMore", "N", "listShop", toArray(out)) : page(out, from, "listShop");
        r.addProperty("shopCount", String.valueOf(rows.size()));
        r.addProperty("youkeCupnAreaSeq", area.isEmpty() ? "0" : area);
        r.addProperty("youkeAreaNm", areaName(area));
        return r;
    }

    private JsonObject storeRow(JsonObject st, String user) {
        String seq = s(st, "entpSeq");
        JsonObject o = pick(st, STORE);
        o.addProperty("likeCount", String.valueOf(likeCount("L00103", seq)));
        o.addProperty("likeYn", yn(liked("L00103", seq, user)));
        o.addProperty("reviewCount", String.valueOf(filter(reviews, r -> s(r, "entpSeq").equals(seq)).size()));
        o.addProperty("scoreAvg", scoreAvg(seq));
        List<JsonObject> cs = arr(st, "coupons");
        boolean open = cs.stream().anyMatch(c -> !issues.containsKey(user + "|" + s(c, "expsCupnSeq")));
        o.addProperty("couponBenefit", cs.isEmpty() ? "" : s(cs.get(0), "benefit"));
        o.addProperty("couponStatType", cs.isEmpty() ? "" : open ? "LCT01" : "LCT02");
        return o;
    }

    private JsonElement popularKeywords(Req q) {
        Map<String, Integer> all = new HashMap<>(keywords);
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("popularKeywords").entrySet()) all.merge(e.getKey(), e.getValue().getAsInt(), Integer::sum);
        List<Map.Entry<String, Integer>> top = new ArrayList<>(all.entrySet());
        top.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : top.subList(0, Math.min(PAGE, top.size())))
            rows.add(obj("num", String.valueOf(rows.size() + 1), "searchesName", e.getKey()));
        return page(rows, 0, "listShop");
    }

    private JsonElement storeDetail(Req q) {
        String user = viewer(q);
        JsonObject st = needStore(q.get("entprSeq"));
        String seq = s(st, "entpSeq");
        JsonObject r = pick(st, "entpSeq,entpNm");
        r.addProperty("repImgUrl", s(st, "imgUrl"));
        r.addProperty("entpSlsTmCont", s(st, "bizHh"));
        JsonArray cl = new JsonArray();
        boolean used = false;
        for (JsonObject c : arr(st, "coupons")) {
            JsonObject co = coupon(c, user);
            used |= s(co, "state").equals("USED_CUPN");
            cl.add(co);
        }
        r.add("couponList", cl);
        r.addProperty("rgcustCnt", String.valueOf(issues.keySet().stream().filter(k -> couponStore.get(k.substring(k.indexOf('|') + 1)) == st)
                .map(k -> k.substring(0, k.indexOf('|'))).distinct().count()));
        r.addProperty("rgcustYn", yn(arr(st, "coupons").stream().anyMatch(c -> issues.containsKey(user + "|" + s(c, "expsCupnSeq")))));
        r.addProperty("cupnUseYn", yn(used));
        r.addProperty("reviewableCupn", yn(used));
        JsonObject book = arr(st, "coupons").isEmpty() ? null : bookOf(s(arr(st, "coupons").get(0), "expsCupnSeq"));
        JsonObject bi = obj("cupnBookSeq", "", "totalCupnCount", "", "cupnBookNm", "", "cupnBookDesc", "", "repImgUrl", "", "listImgUrl", "");
        if (book != null) bi = obj("cupnBookSeq", s(book, "bookSeq"), "totalCupnCount", String.valueOf(book.getAsJsonArray("coupons").size()),
                "cupnBookNm", s(book, "bookNm"), "cupnBookDesc", s(book, "bookDesc"), "repImgUrl", s(book, "repImgUrl"), "listImgUrl", s(book, "listImgUrl"));
        r.add("cupnBookInfo", bi);
        JsonObject d = pick(st, DETAIL);
        d.addProperty("entprSeq", seq);
        d.addProperty("mapXCrdn", s(st, "lng"));
        d.addProperty("mapYCrdn", s(st, "lat"));
        d.addProperty("entpSlsTmCont", s(st, "bizHh"));
        d.addProperty("nearStn", st.has("nearStn") ? s(st, "nearStn") : s(area(s(st, "area")), "nearStn"));
        JsonArray hours = new JsonArray();
        String[] hh = s(st, "bizHh").replace(":", "").split("~");
        for (int day = 1; day <= 7; day++)
            hours.add(obj("slsDdTp", String.valueOf(day), "slsStrtTm", hh.length == 2 ? hh[0] : "0000", "slsEndTm", hh.length == 2 ? hh[1] : "2400", "cldYn", "N"));
        d.add("entpSlsTmList", hours);
        r.add("entpDetail", d);
        List<JsonObject> near = filter(stores, o -> o != st && s(o, "area").equals(s(st, "area")));
        near.sort(Comparator.comparingDouble(o -> meters(o, dbl(s(st, "lat")), dbl(s(st, "lng")))));
        JsonArray rec = new JsonArray();
        for (JsonObject o : near.subList(0, Math.min(3, near.size()))) {
            JsonObject e = pick(o, "entpNm,imgUrl,lng,lat,entpExpsType");
            e.addProperty("entprSeq", s(o, "entpSeq"));
            rec.add(e);
        }
        r.add("recommendedEntpList", rec);
        JsonArray photos = new JsonArray();
        for (JsonElement ph : st.getAsJsonArray("photos"))
            photos.add(obj("photoUrl", ph.getAsString(), "thumbnailUrl", ph.getAsString(), "drtYn", "Y", "regrId", "", "regYmd", "",
                    "width", "", "height", "", "imgTypeCd", "ENTP", "reviewId", ""));
        for (JsonObject rv : byIdxDesc(filter(reviews, x -> s(x, "entpSeq").equals(seq)), "shopReviewIdx", null))
            for (JsonElement im : images(rv)) {
                JsonObject i = im.getAsJsonObject();
                photos.add(obj("photoUrl", s(i, "URL"), "thumbnailUrl", s(i, "thumbnailUrl"), "drtYn", "N", "regrId", s(i, "regrId"), "regYmd", s(i, "regYmd"),
                        "width", "", "height", "", "imgTypeCd", "REVIEW", "reviewId", s(rv, "shopReviewIdx")));
            }
        r.add("entpPhotoList", photos);
        r.addProperty("entpPhotoListCount", String.valueOf(photos.size()));
        r.addProperty("likeYn", yn(liked("L00103", seq, user)));
        r.addProperty("likeCnt", String.valueOf(likeCount("L00103", seq)));
        r.addProperty("scoreAvg", scoreAvg(seq));
        JsonArray fl = new JsonArray();
        for (JsonObject f : featured)
            for (JsonElement shop : f.getAsJsonArray("shops"))
                if (shop.getAsString().equals(seq)) {
                    JsonObject o = pick(f, FEATURED);
                    o.addProperty("codeIdName", categoryName(s(f, "codeId")));
                    o.addProperty("shopId", seq);
                    fl.add(o);
                }
        r.add("featuredList", fl);
        r.addProperty("blueRYn", "N");
        return r;
    }

    // ---------------------------------------------------------------- E. reviews, F. upload

    private JsonElement reviewList(Req q, Predicate<JsonObject> which, boolean withCount) {
        String user = q.get("userIdx");
        List<JsonObject> rows = byIdxDesc(filter(reviews, which), "shopReviewIdx", null), out = new ArrayList<>();
        for (JsonObject r : rows) {
            String author = s(r, "userIdx"), seq = s(r, "entpSeq");
            JsonObject o = pick(r, "shopReviewIdx,entpSeq,reviewContent,userIdx,score,answerContent,modifyDateTime");
            o.addProperty("beforeTime", beforeTime(s(r, "modifyDateTime")));
            o.addProperty("likeYn", yn(liked("L00104", s(r, "shopReviewIdx"), user)));
            o.add("imageURL", images(r));
            o.addProperty("nickname", s(userOrEmpty(author), "nickname"));
            o.addProperty("userImageURL", s(userOrEmpty(author), "userImageURL"));
            o.addProperty("entpNm", store(seq) == null ? "" : s(store(seq), "entpNm"));
            o.addProperty("followingYn", yn(liked("L00105", author, user)));
            o.addProperty("scoreAvg", scoreAvg(seq));
            out.add(o);
        }
        JsonObject r = withCount ? page(numbered(out), q.get("shopReviewIdx"), "shopReviewIdx", "listReview") : page(numbered(out), 0, "listReview");
        if (withCount) r.addProperty("reviewCount", String.valueOf(rows.size()));
        return r;
    }

    private JsonArray images(JsonObject review) {
        JsonArray out = new JsonArray();
        for (JsonElement id : review.getAsJsonArray("attachFileIdx")) {
            JsonObject up = uploads.get(id.getAsString());
            if (up != null) out.add(obj("attachFileIdx", id.getAsString(), "URL", s(up, "url"), "thumbnailUrl", s(up, "url"),
                    "regrId", s(userOrEmpty(s(review, "userIdx")), "nickname"), "regYmd", s(review, "modifyDateTime").substring(0, 10)));
        }
        return out;
    }

    /** Adds a review (old == null) or replaces the content, score and pictures of the author's own review. */
    private JsonElement saveReview(Req q, JsonObject old) {
        needUser(q.get("userIdx"));
        int score = num(q.get("score"));
        if (score < 1 || score > 5) throw new Fail("score must be 1 to 5");
        if (q.get("reviewContent").isEmpty()) throw new Fail("reviewContent is empty");
        JsonObject r = old;
        if (r == null) {
            r = obj("shopReviewIdx", next(), "entpSeq", s(needStore(q.get("entpSeq")), "entpSeq"), "userIdx", q.get("userIdx"),
                    "answerContent", "", "registerDateTime", now());
            reviews.add(r);
        } else if (!s(r, "userIdx").equals(q.get("userIdx"))) throw new Fail("only the author may edit a review");
        r.addProperty("reviewContent", q.get("reviewContent"));
        r.addProperty("score", String.valueOf(score));
        r.addProperty("modifyDateTime", now());
        JsonArray files = new JsonArray();
        for (String id : new LinkedHashSet<>(ids(q.get("attachFileIdx")))) if (uploads.containsKey(id)) files.add(id);
        r.add("attachFileIdx", files);
        return new JsonObject();
    }

    private JsonElement deleteReviews(Req q) {
        List<String> ids = ids(q.get("shopReviewIdx"));
        if (!reviews.removeIf(r -> ids.contains(s(r, "shopReviewIdx")) && s(r, "userIdx").equals(q.get("userIdx"))))
            throw new Fail("no review of this user to delete");
        likes.keySet().removeIf(k -> k.startsWith("L00104|") && ids.contains(k.split("\\|")[1]));
        return new JsonObject();
    }

    private JsonElement upload(Req q) {
        byte[] f = q.files.get("fileInput");
        if (f == null || f.length == 0) throw new Fail("fileInput is missing");
        String ext = (f[0] & 0xff) == 0xff && (f[1] & 0xff) == 0xd8 ? "jpg" : (f[0] & 0xff) == 0x89 && f[1] == 'P' ? "png"
                : q.get("division").replaceAll("[^A-Za-z0-9]", "").toLowerCase();
        String id = next(), name = id + "." + (ext.isEmpty() ? "bin" : ext);
        uploadBytes.put(name, f);
        uploads.put(id, obj("attachFileIdx", id, "url", fileBase + "up/" + name, "type", q.get("type")));
        JsonObject r = obj("url", fileBase + "up/" + name, "attachFileIdx", id);
        r.addProperty("fileSize", f.length);
        return r;
    }

    synchronized byte[] uploaded(String name) { return uploadBytes.get(name); }

    // ---------------------------------------------------------------- G. likes and follows

    private JsonElement like(Req q) {
        String type = q.get("likeType"), id = q.get("specificIdx"), user = s(needUser(q.get("userIdx")), "userIdx");
        if (!LIKE_TYPES.contains(type)) throw new Fail("unknown likeType");
        boolean exists = type.equals("L00101") ? phrases.stream().anyMatch(p -> s(p, "translateDetailIdx").equals(id))
                : type.equals("L00102") ? find(featured, "featuredIdx", id) != null : type.equals("L00103") ? store(id) != null
                : type.equals("L00104") ? find(reviews, "shopReviewIdx", id) != null : user(id) != null && !id.equals(user);
        if (!exists) throw new Fail("nothing to like: " + type + " " + id);
        likes.putIfAbsent(type + "|" + id + "|" + user, next());
        return obj("likeYn", "Y", "likeCount", String.valueOf(likeCount(type, id)));
    }

    private JsonElement unlike(Req q) {
        String type = q.get("likeType"), last = "";
        needUser(q.get("userIdx"));
        for (String id : ids(q.get("specificIdx"))) {
            likes.remove(type + "|" + id + "|" + q.get("userIdx"));
            last = id;
        }
        return obj("likeYn", "N", "likeCount", String.valueOf(likeCount(type, last)));
    }

    // ---------------------------------------------------------------- H. featured and comments

    private JsonObject featuredRow(JsonObject f) {
        JsonObject o = pick(f, "codeId,featuredIdx,representativeImage1,representativeImage2,representativeImage3,title,content,templateType,bannerImage");
        o.addProperty("codeIdName", categoryName(s(f, "codeId")));
        o.addProperty("likeCount", String.valueOf(likeCount("L00102", s(f, "featuredIdx"))));
        o.addProperty("commentCount", String.valueOf(commentsOf(s(f, "featuredIdx")).size()));
        return o;
    }

    private JsonElement featuredList(Req q) {
        String code = q.get("codeId");
        List<JsonObject> rows = filter(featured, f -> code.isEmpty() || code.equals("F00000") || s(f, "codeId").equals(code));
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject f) -> s(f, "registerDateTime")).thenComparing(f -> num(s(f, "featuredIdx"))).reversed();
        rows.sort(q.get("orderBy").equals("popularity")
                ? Comparator.comparingInt((JsonObject f) -> likeCount("L00102", s(f, "featuredIdx"))).reversed().thenComparing(newest) : newest);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : rows) out.add(featuredRow(f));
        return page(numbered(out), num(q.get("pageIdx")), "listFeatured");
    }

    private JsonElement featuredDetail(Req q) {
        JsonObject f = needFeatured(q.get("featuredIdx"));
        String idx = s(f, "featuredIdx");
        JsonObject r = pick(f, FEATURED);
        int comments = commentsOf(idx).size();
        r.addProperty("codeIdName", categoryName(s(f, "codeId")));
        r.addProperty("likeYn", yn(liked("L00102", idx, q.get("userIdx"))));
        r.addProperty("likeCount", String.valueOf(likeCount("L00102", idx)));
        r.addProperty("commentCount", String.valueOf(comments));
        r.addProperty("hasMore", yn(comments > PAGE));
        JsonArray details = new JsonArray(), shops = new JsonArray(), enterprises = new JsonArray();
        for (JsonObject d : arr(f, "details")) {
            JsonObject o = pick(d, "featuredDetailIdx,title,content,imageURL,linkURL,linkImageURL,registerDateTime,modifyDateTime");
            o.addProperty("featuredIdx", idx);
            details.add(o);
        }
        for (JsonElement id : f.getAsJsonArray("shops")) {
            JsonObject st = store(id.getAsString());
            if (st == null) continue;
            JsonObject o = pick(st, "entpSeq,entpNm,imgUrl,rank,lat,lng,starBadge,wifi,chinese,unionPay");
            o.addProperty("featuredIdx", idx);
            o.addProperty("shopId", s(st, "entpSeq"));
            o.addProperty("areaNm", areaName(s(st, "area")));
            o.addProperty("hour24", s(st, "_24hour"));
            o.addProperty("registerDateTime", s(f, "registerDateTime"));
            shops.add(o);
        }
        for (JsonObject e : arr(f, "enterprises")) {
            JsonObject o = pick(e, "featuredEnterpriseIdx,enterpriseTitle,enterpriseImage,enterpriseLink,registerDateTime");
            o.addProperty("featuredIdx", idx);
            enterprises.add(o);
        }
        r.add("featuredDetailList", details);
        r.add("featuredShopList", shops);
        r.add("featuredEnterpriseList", enterprises);
        return r;
    }

    private List<JsonObject> commentsOf(String featuredIdx) {
        return byIdxDesc(filter(comments, c -> s(c, "featuredIdx").equals(featuredIdx)), "featuredCommentIdx", null);
    }

    private JsonElement commentList(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : commentsOf(s(needFeatured(q.get("featuredIdx")), "featuredIdx"))) {
            JsonObject u = userOrEmpty(s(c, "userIdx")), o = pick(c, "featuredIdx,featuredCommentIdx,content,userIdx,modifyDateTime");
            o.addProperty("imageUrl", s(u, "userImageURL"));
            o.addProperty("nickName", s(u, "nickname"));
            o.addProperty("qqId", s(u, "qqId"));
            o.addProperty("sinaweiboId", s(u, "sinaweiboId"));
            out.add(o);
        }
        return page(numbered(out), num(q.get("pageIdx")) * PAGE, "featuredCommentList");
    }

    private JsonElement addComment(Req q) {
        String f = s(needFeatured(q.get("featuredIdx")), "featuredIdx"), u = s(needUser(q.get("userIdx")), "userIdx");
        if (q.get("content").isEmpty()) throw new Fail("content is empty");
        String t = now();
        comments.add(obj("featuredCommentIdx", next(), "featuredIdx", f, "userIdx", u, "content", q.get("content"), "registerDateTime", t, "modifyDateTime", t));
        return new JsonObject();
    }

    private JsonElement editComment(Req q) {
        JsonObject c = find(comments, "featuredCommentIdx", q.get("featuredCommentIdx"));
        if (c == null) throw new Fail("no such comment");
        if (!s(c, "userIdx").equals(q.get("userIdx"))) throw new Fail("only the author may edit a comment");
        if (q.get("content").isEmpty()) throw new Fail("content is empty");
        c.addProperty("content", q.get("content"));
        c.addProperty("modifyDateTime", now());
        return new JsonObject();
    }

    private JsonElement deleteComments(String csv) {
        List<String> ids = ids(csv);
        if (!comments.removeIf(c -> ids.contains(s(c, "featuredCommentIdx")))) throw new Fail("no such comment");
        return new JsonObject();
    }

    private JsonElement myLikedFeatured(Req q) {
        String user = q.get("userIdx"), code = q.get("codeId");
        List<JsonObject> out = new ArrayList<>();
        for (String id : likedIds("L00102", user)) {
            JsonObject f = find(featured, "featuredIdx", id);
            if (f == null || !(code.isEmpty() || code.equals("F00000") || code.equals(s(f, "codeId")))) continue;
            JsonObject o = pick(f, "featuredIdx,codeId,title,content,representativeImage1,representativeImage2,bannerImage");
            o.addProperty("likeIdx", likes.get("L00102|" + id + "|" + user));
            out.add(o);
        }
        return page(numbered(out), num(q.get("rownum")), "list");
    }

    private JsonElement myComments(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : byIdxDesc(filter(comments, c -> s(c, "userIdx").equals(q.get("userIdx"))), "featuredCommentIdx", null)) {
            JsonObject f = find(featured, "featuredIdx", s(c, "featuredIdx")), o = pick(c, "featuredIdx,featuredCommentIdx,content,registerDateTime,modifyDateTime");
            o.addProperty("codeId", f == null ? "" : s(f, "codeId"));
            o.addProperty("title", f == null ? "" : s(f, "title"));
            out.add(o);
        }
        return page(numbered(out), num(q.get("pageIdx")) * PAGE, "list");
    }

    // ---------------------------------------------------------------- I. translate, J. my lists, K. declare

    private JsonElement phraseList(Req q) {
        JsonObject cat = find(list("translateCategories"), "translateIdx", q.get("translateIdx"));
        if (cat == null) throw new Fail("no such translate category");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : filter(phrases, p -> s(p, "translateIdx").equals(q.get("translateIdx")))) {
            JsonObject o = pick(p, "translateDetailIdx,translateIdx,title,korean,chinese,lohMar,audioFile,modifyDateTime");
            o.addProperty("translateName", s(cat, "translateName"));
            o.addProperty("likeYn", yn(liked("L00101", s(p, "translateDetailIdx"), q.get("userIdx"))));
            out.add(o);
        }
        return page(out, q.get("translateDetailIdx"), "translateDetailIdx", "listTranslate");
    }

    private JsonElement myLikedReviews(Req q) {
        String area = q.get("cupnAreaSeq");
        List<JsonObject> out = new ArrayList<>();
        for (String id : likedIds("L00104", q.get("userIdx"))) {
            JsonObject r = find(reviews, "shopReviewIdx", id), st = r == null ? null : store(s(r, "entpSeq"));
            if (st == null || !(area.isEmpty() || area.equals("0") || area.equals(s(st, "area")))) continue;
            JsonObject o = pick(r, "userIdx,shopReviewIdx,reviewContent,modifyDateTime,score");
            o.addProperty("nickname", s(userOrEmpty(s(r, "userIdx")), "nickname"));
            o.addProperty("userImageURL", s(userOrEmpty(s(r, "userIdx")), "userImageURL"));
            out.add(o);
        }
        JsonObject r = page(numbered(out), num(q.get("rownum")), "listReview");
        r.addProperty("reviewCount", String.valueOf(out.size()));
        return r;
    }

    private JsonElement myFollowing(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : likedIds("L00105", q.get("userIdx"))) {
            JsonObject u = user(id);
            if (u == null) continue;
            JsonObject o = pick(u, "userIdx,nickname,userImageURL");
            o.addProperty("followingYn", "Y");
            out.add(o);
        }
        JsonObject r = page(out, num(q.get("rownum")) * PAGE, "listFollowing");
        r.addProperty("followingCount", String.valueOf(out.size()));
        return r;
    }

    private JsonElement declare(Req q) {
        needUser(q.get("userIdx"));
        String type = q.get("declareType"), id = q.get("specificIdx");
        if (!(type.equals("D00201") ? find(reviews, "shopReviewIdx", id) != null : type.equals("D00202") && find(comments, "featuredCommentIdx", id) != null))
            throw new Fail("nothing to report: " + type + " " + id);
        if (!q.get("reason").matches("D001\\d\\d")) throw new Fail("unknown reason");
        if (q.get("reason").equals("D00105") && q.get("content").isEmpty()) throw new Fail("reason D00105 needs a text");
        JsonObject d = pick(new JsonObject(), "specificIdx,declareType,reason,content,userIdx,originalUserIdx");
        for (String k : d.keySet().toArray(new String[0])) d.addProperty(k, q.get(k));
        d.addProperty("registerDateTime", now());
        declares.add(d);
        return new JsonPrimitive("1");
    }

    // ---------------------------------------------------------------- L. taxi

    /** Creates a reservation (old == null) or changes an open one. */
    private JsonElement saveTaxi(Req q, JsonObject old) {
        String when = q.get("arrivalDateTime");
        if (when.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")) when += ":00";
        if (when.length() < 16) throw new Fail("arrivalDateTime must be yyyy-MM-dd HH:mm");
        for (String k : "startZone,arrivalZone,subscriberName,subscriberPhone".split(","))
            if (q.get(k).isEmpty()) throw new Fail(k + " is empty");
        if (num(q.get("peopleCount")) < 1) throw new Fail("peopleCount must be a number above 0");
        JsonObject fares = data.getAsJsonObject("taxi").getAsJsonObject("fares");
        String traffic = fares.has(q.get("traffic")) ? q.get("traffic") : "B00201";
        JsonObject t = old;
        if (t == null) {
            t = pick(new JsonObject(), TAXI);
            t.addProperty("taxiIdx", next());
            t.addProperty("userIdx", s(needUser(q.get("userIdx")), "userIdx"));
            t.addProperty("urgencyPhone", s(data.getAsJsonObject("taxi"), "urgencyPhone"));
            t.addProperty("registerDateTime", now());
            state(t, "B00301", "예약접수", "预约中", "N");
            taxis.add(t);
        } else if (!s(t, "reserveState").equals("B00301")) throw new Fail("only an open reservation can be changed");
        for (String k : "flight,startZone,arrivalZone,subscriberName,subscriberPhone".split(",")) t.addProperty(k, q.get(k));
        t.addProperty("arrivalDateTime", when);
        t.addProperty("peopleCount", String.valueOf(num(q.get("peopleCount"))));
        t.addProperty("traffic", traffic);
        t.addProperty("expectationPrice", s(fares, traffic));
        t.addProperty("modifyDateTime", now());
        return pick(t, TAXI);
    }

    private JsonElement cancelTaxi(Req q) {
        JsonObject t = needTaxi(q.get("taxiIdx"));
        if (!s(t, "reserveState").equals("B00301")) throw new Fail("the reservation is not open");
        state(t, "B00303", "예약취소", "已取消", "Y");
        t.addProperty("modifyDateTime", now());
        return new JsonObject();
    }

    private static void state(JsonObject t, String code, String name, String nameCn, String cancel) {
        t.addProperty("reserveState", code);
        t.addProperty("reserveStateNm", name);
        t.addProperty("reserveStateNmCI", nameCn);
        t.addProperty("cancelState", cancel);
    }

    // ---------------------------------------------------------------- M. coupons, N. beacon notifications

    /** The 25-field coupon as this user sees it. */
    private JsonObject coupon(JsonObject c, String user) {
        String cs = s(c, "expsCupnSeq");
        JsonObject st = couponStore.get(cs), is = issues.get(user + "|" + cs);
        String day = is != null ? s(is, "day") : ymd(new Date()), end = ymd(new Date(parseYmd(day).getTime() + 86400000L * num(s(c, "validDays"))));
        JsonObject o = obj("cnsmrCupnId", is == null ? "" : s(is, "cnsmrCupnId"), "cupnSn", is == null ? "" : s(is, "cupnSn"),
                "entpNm", s(st, "entpNm"), "entpSeq", s(st, "entpSeq"), "imgUrl", c.has("imgUrl") ? s(c, "imgUrl") : s(st, "imgUrl"),
                "benefit", s(c, "benefit"), "youkeBenefit", s(c, "benefit"), "usablePeriod", day + "~" + end, "giftCupnTpCd", "", "bcrdImgUrl", "",
                "vstEvalAbleYn", "N", "brndCupnYn", "N", "eventCupnYn", "N", "useStrtYmdt", day + " 00:00:00", "useEndYmdt", end + " 00:00:00",
                "state", is != null ? s(is, "state") : soldOut(c) ? "COUPON_SOLD_OUT" : "ISSUABLE_CUPN", "expsCupnSeq", cs, "cupnCertTypeCd", "",
                "cupnHndlTypeCd", s(c, "cupnHndlTypeCd"), "entpExpsType", "", "genCupnYn", "Y", "adtCupnYn", "N", "ciDupChkYn", "N");
        o.add("condList", c.get("condList").deepCopy());
        o.add("youkeCondList", c.get("condList").deepCopy());
        return o;
    }

    private boolean soldOut(JsonObject c) {
        return c.has("limit") && issues.keySet().stream().filter(k -> k.endsWith("|" + s(c, "expsCupnSeq"))).count() >= c.get("limit").getAsInt();
    }

    /** Issues a coupon to the user (once); a used or sold-out coupon is refused. */
    private JsonObject issueResult(JsonObject u, String cs) {
        JsonObject c = coupons.get(cs);
        if (c == null) throw new Fail("no such coupon: " + cs);
        String user = s(u, "userIdx");
        JsonObject is = issues.get(user + "|" + cs);
        if (is != null && !s(is, "state").equals("USABLE_CUPN")) throw new Fail("coupon already used");
        if (is == null) {
            if (soldOut(c)) throw new Fail("coupon sold out");
            String id = next();
            is = obj("cnsmrCupnId", "CC" + id, "cupnSn", "8800" + String.format("%08d", num(id)), "state", "USABLE_CUPN", "day", ymd(new Date()));
            issues.put(user + "|" + cs, is);
        }
        JsonObject book = bookOf(cs);
        JsonObject r = obj("cnsmrCupnId", s(is, "cnsmrCupnId"), "state", s(is, "state"), "msg", "", "cupnBookSeq", book == null ? "" : s(book, "bookSeq"),
                "target", "", "condList", String.join(",", strings(c.getAsJsonArray("condList"))), "liveCnsmrCupnId", "", "returnCupn", "");
        r.add("cupnInfo", coupon(c, user));
        return r;
    }

    private JsonElement issueAll(Req q) {
        JsonObject u = needToken(q);
        JsonArray out = new JsonArray();
        for (String cs : ids(q.get("cupnSeqList"))) {
            if (!coupons.containsKey(cs)) continue;
            try {
                out.add(issueResult(u, cs));
            } catch (Fail f) {
                JsonObject co = coupon(coupons.get(cs), s(u, "userIdx"));
                JsonObject r = obj("cnsmrCupnId", s(co, "cnsmrCupnId"), "state", s(co, "state"), "msg", f.getMessage(), "target", "", "condList", "",
                        "liveCnsmrCupnId", "", "returnCupn", "");
                r.add("cupnInfo", co);
                out.add(r);
            }
        }
        return out;
    }

    private JsonElement useCoupon(Req q) {
        String user = s(needToken(q), "userIdx");
        JsonObject is = null;
        boolean first = true;
        for (Map.Entry<String, JsonObject> e : issues.entrySet()) {
            if (!e.getKey().startsWith(user + "|")) continue;
            if (s(e.getValue(), "cnsmrCupnId").equals(q.get("cnsmrCupnId"))) is = e.getValue();
            else if (s(e.getValue(), "state").equals("USED_CUPN")) first = false;
        }
        if (is == null) throw new Fail("no such coupon of this user");
        if (!s(is, "state").equals("USABLE_CUPN")) throw new Fail("coupon already used");
        is.addProperty("state", "USED_CUPN");
        return obj("firstCertYn", yn(first));
    }

    private JsonObject bookOf(String cs) {
        for (JsonObject b : list("couponBooks")) if (strings(b.getAsJsonArray("coupons")).contains(cs)) return b;
        return null;
    }

    private JsonElement couponBooks(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject b : list("couponBooks")) {
            JsonObject o = pick(b, "bookSeq,entprSeq,bookNm,repImgUrl,listImgUrl,bookDesc,creYmdt,stafSeq");
            o.addProperty("expsYn", "Y");
            o.addProperty("fltrYn", "Y");
            o.addProperty("modYmdt", s(b, "creYmdt"));
            o.addProperty("bkCupnCnt", String.valueOf(b.getAsJsonArray("coupons").size()));
            out.add(o);
        }
        JsonObject r = obj("usableCupnBkTotalCount", String.valueOf(out.size()));
        r.add("list", out);
        return r;
    }

    private JsonElement couponBookDetail(Req q) {
        JsonObject b = find(list("couponBooks"), "bookSeq", q.get("cupnBookSeq")), u = byToken(q.get("corpId"));
        if (b == null) throw new Fail("no such coupon book");
        String user = u == null ? "" : s(u, "userIdx");
        JsonArray list = new JsonArray(), filters = new JsonArray();
        for (String cs : strings(b.getAsJsonArray("coupons"))) {
            JsonObject c = coupons.get(cs);
            if (c == null) continue;
            if (!filters.contains(c.get("filter"))) filters.add(c.get("filter"));
            if (!q.get("filter").isEmpty() && !q.get("filter").equals(s(c, "filter"))) continue;
            if (q.get("myCounpon").equals("Y") && !issues.containsKey(user + "|" + cs)) continue;
            list.add(coupon(c, user));
        }
        JsonObject r = obj("cupnBookSeq", s(b, "bookSeq"), "cupnBookNm", s(b, "bookNm"), "cupnTotalCount", String.valueOf(list.size()));
        r.add("couponList", list);
        r.add("bnnrList", b.get("banners").deepCopy());
        r.add("filterList", filters);
        return r;
    }

    private JsonObject notification(Req q) {
        JsonObject n = find(list("notifications"), "shopNotfSeq", q.get("shopNotfSeq"));
        if (n == null) throw new Fail("no such shop notification");
        return n;
    }

    private JsonElement popcornInfo(Req q) {
        JsonObject n = notification(q), info = pick(n, NOTIF);
        info.addProperty("entpNm", s(needStore(s(n, "entprSeq")), "entpNm"));
        info.addProperty("trgtUrl", target(n));
        info.addProperty("apCnt", "1");
        JsonObject r = obj("popcornAgrYn", "Y");
        r.add("shopNotfInfo", info);
        return r;
    }

    private JsonElement popcornTarget(Req q) {
        JsonObject n = notification(q), u = byToken(q.get("corpId"));
        boolean issued = false;
        if (u != null && !s(n, "expsCupnSeq").isEmpty())
            try {
                issueResult(u, s(n, "expsCupnSeq"));
                issued = true;
            } catch (Fail ignored) {
                // already used or sold out: the popup still shows, without a coupon
            }
        return obj("couponIssueResult", yn(issued), "targetUrl", target(n));
    }

    private static String target(JsonObject n) { return "youke://store?entprSeq=" + s(n, "entprSeq"); }

    private JsonElement chatList(Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonObject u : filter(users, which)) out.add(pick(u, "chattingId,nickname,userImageURL"));
        return obj("listChatting", out);
    }

    // ---------------------------------------------------------------- state look-ups

    private String next() { return String.valueOf(++seq); }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject user(String id) { return find(users, "userIdx", id); }

    private JsonObject userOrEmpty(String id) { JsonObject u = user(id); return u == null ? new JsonObject() : u; }

    private JsonObject needUser(String id) {
        JsonObject u = user(id);
        if (u == null || id.isEmpty()) throw new Fail("unknown user " + id);
        return u;
    }

    private JsonObject byField(String field, String value) {
        for (JsonObject u : users) if (!value.isEmpty() && s(u, field).equalsIgnoreCase(value)) return u;
        return null;
    }

    private JsonObject byToken(String token) { return token.isEmpty() ? null : byField("corpId", token); }

    private JsonObject needToken(Req q) {
        JsonObject u = byToken(q.get("corpId"));
        if (u == null) throw new Fail("unknown token");
        return u;
    }

    /** The user a list is computed for: userIdx, else the owner of the corpId token. */
    private String viewer(Req q) {
        JsonObject u = byToken(q.get("corpId"));
        return !q.get("userIdx").isEmpty() ? q.get("userIdx") : u == null ? "" : s(u, "userIdx");
    }

    private JsonObject store(String id) { return find(stores, "entpSeq", id); }

    private JsonObject needStore(String id) {
        JsonObject st = store(id);
        if (st == null) throw new Fail("no such store " + id);
        return st;
    }

    private JsonObject needReview(String id) {
        JsonObject r = find(reviews, "shopReviewIdx", id);
        if (r == null) throw new Fail("no such review " + id);
        return r;
    }

    private JsonObject needFeatured(String id) {
        JsonObject f = find(featured, "featuredIdx", id);
        if (f == null) throw new Fail("no such featured item " + id);
        return f;
    }

    private JsonObject needTaxi(String id) {
        JsonObject t = find(taxis, "taxiIdx", id);
        if (t == null) throw new Fail("no such reservation " + id);
        return t;
    }

    private JsonObject area(String seq) { JsonObject a = find(list("areas"), "seq", seq); return a == null ? new JsonObject() : a; }

    private String areaName(String seq) { return seq.isEmpty() || seq.equals("0") ? "全部" : s(area(seq), "name"); }

    private String categoryName(String code) {
        JsonObject c = find(list("featuredCategories"), "codeId", code);
        return c == null ? "" : s(c, "codeIdName");
    }

    private String scoreAvg(String seq) {
        List<JsonObject> rs = filter(reviews, r -> s(r, "entpSeq").equals(seq));
        return String.format(java.util.Locale.ROOT, "%.1f", rs.stream().mapToInt(r -> num(s(r, "score"))).average().orElse(0));
    }

    private boolean liked(String type, String id, String user) { return likes.containsKey(type + "|" + id + "|" + user); }

    private int likeCount(String type, String id) {
        return (int) likes.keySet().stream().filter(k -> k.startsWith(type + "|" + id + "|")).count();
    }

    /** Ids the user liked of one kind, the latest first. */
    private List<String> likedIds(String type, String user) {
        List<String> out = new ArrayList<>();
        for (String k : likes.keySet()) {
            String[] p = k.split("\\|");
            if (p[0].equals(type) && p[2].equals(user)) out.add(p[1]);
        }
        Collections.reverse(out);
        return out;
    }

    private JsonElement count(Map<String, Integer> counter, String key) {
        counter.merge(key, 1, Integer::sum);
        return new JsonObject();
    }

    /** Turns file names in the data ("photo_a.png") into URLs of the plain-http file server. */
    private void resolveFiles(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++)
                if (isFile(a.get(i))) a.set(i, new JsonPrimitive(fileBase + a.get(i).getAsString()));
                else resolveFiles(a.get(i));
        } else if (e.isJsonObject())
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet())
                if (isFile(m.getValue())) m.setValue(new JsonPrimitive(fileBase + m.getValue().getAsString()));
                else resolveFiles(m.getValue());
    }

    private static boolean isFile(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsString().matches("[\\w-]+\\.(png|jpg|wav|mp3)");
    }

    // ---------------------------------------------------------------- JSON and paging helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] instanceof JsonElement) o.add((String) kv[i], (JsonElement) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return o;
    }

    /** A copy with exactly these keys; a missing or null value becomes "". */
    static JsonObject pick(JsonObject src, String keys) {
        JsonObject o = new JsonObject();
        for (String k : keys.split(",")) {
            JsonElement e = src.get(k);
            o.add(k, e == null || e.isJsonNull() ? new JsonPrimitive("") : e.deepCopy());
        }
        return o;
    }

    static List<JsonObject> arr(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsJsonObject());
        return out;
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    static JsonArray toArray(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject o : rows) if (s(o, key).equals(value)) return o;
        return null;
    }

    static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (p.test(o)) out.add(o);
        return out;
    }

    /** Rows ordered by a numeric id, the highest (newest) first; copied to the given keys unless keys is null. */
    static List<JsonObject> byIdxDesc(List<JsonObject> rows, String idKey, String keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) out.add(keys == null ? o : pick(o, keys));
        out.sort(Comparator.comparingInt((JsonObject o) -> num(s(o, idKey))).reversed());
        return out;
    }

    /** Sets each row's rownum: its 1-based position in the whole ordered result. */
    static List<JsonObject> numbered(List<JsonObject> rows) {
        for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("rownum", String.valueOf(i + 1));
        return rows;
    }

    /** One page of 10 rows starting at index from, with hasMore "Y" when rows are left after it. */
    static JsonObject page(List<JsonObject> rows, int from, String listKey) {
        from = Math.max(0, Math.min(from, rows.size()));
        int to = Math.min(rows.size(), from + PAGE);
        JsonObject r = obj("hasMore", yn(to < rows.size()));
        r.add(listKey, toArray(rows.subList(from, to)));
        return r;
    }

    /** The page after the row whose idKey equals the cursor ("" or "0": the first page). */
    static JsonObject page(List<JsonObject> rows, String cursor, String idKey, String listKey) {
        int from = 0;
        if (!cursor.isEmpty() && !cursor.equals("0")) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) if (s(rows.get(i), idKey).equals(cursor)) from = i + 1;
        }
        return page(rows, from, listKey);
    }

    /** Comma-joined ids (pipe-joined for cupnSeqList), without empty and "null" entries. */
    static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String id : csv.split("[,|]")) if (!id.trim().isEmpty() && !id.trim().equals("null")) out.add(id.trim());
        return out;
    }

    static String yn(boolean b) { return b ? "Y" : "N"; }

    static int num(String v) {
        try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static double dbl(String v) {
        try { return Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static double meters(JsonObject st, double lat, double lng) {
        double la = Math.toRadians(dbl(s(st, "lat"))), lb = Math.toRadians(lat), dl = Math.toRadians(dbl(s(st, "lng")) - lng);
        double h = Math.pow(Math.sin((lb - la) / 2), 2) + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** Server time as the app reads it: yyyy-MM-dd HH:mm:ss in UTC. */
    static String now() { return utc("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String ymd(Date d) { return utc("yyyy.MM.dd").format(d); }

    static Date parseYmd(String d) {
        try { return utc("yyyy.MM.dd").parse(d); } catch (java.text.ParseException e) { return new Date(); }
    }

    static String beforeTime(String when) {
        try {
            long min = Math.max(0, (System.currentTimeMillis() - utc("yyyy-MM-dd HH:mm:ss").parse(when).getTime()) / 60000);
            return min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前" : min / 1440 + "天前";
        } catch (java.text.ParseException e) {
            return "";
        }
    }
}
