/*
 * A small working replacement of the exam-registration server the app talks to, for local runs and tests.
 * POST /api/... reads form fields and answers the envelope {IsSuccess, ErrorCode, ReturnMessage, Result}
 * (shared PROTOCOL.md), computed from state kept in memory and from reference data read from a JSON file
 * (default stubs/server/data.json). GET /download/update.apk serves the release file named there.
 */
package examserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

public class ExamServer {

    private static final String APK_PATH = "/download/update.apk";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Set<String> TOKEN_CALLS = new HashSet<>(Arrays.asList("/info/postuserinfo", "/info/postxcqrinfo",
            "/info/postkscjinfolist", "/info/postksbpinfo", "/info/postkssjinfolist", "/info/postbkxx",
            "/register/savebasicinfo", "/register/updatepwd"));
    // postuserinfo key -> savebasicinfo field
    private static final String[][] INFO = {{"KsName", "Xm"}, {"Sex", "Xbdm"}, {"CardType", "CardType"}, {"CardNum", "CardNum"},
            {"Xxdm", "Xxdm"}, {"Bmdbh", "Bmdbh"}, {"Kslb", "Kslb"}, {"Xjh", "Xjh"}, {"ZZMM", "Zzmm"}, {"Mzlbdm", "Mzdm"},
            {"MZYY", "Mzyy"}, {"WYYZ", "Wyyz"}, {"LXDH", "Lxdh"}, {"GDDH", "Gddh"}, {"NJXX", "Njxx"}, {"BJXX", "Bjxx"},
            {"BjxxQt", "BjxxQt"}, {"ExamNum", "ExamNum"}};

    private final HttpServer http;
    private final JSONObject data;
    private final List<JSONObject> notices = new ArrayList<>();
    private final Map<String, Function<Call, Object>> api = new HashMap<>();
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> recovered = new HashSet<>();
    private final Map<String, Map<String, String>> basic = new HashMap<>();
    private final Map<String, Set<String>> pushed = new HashMap<>();

    private static class Call {
        final Map<String, String> f;
        final String host;
        String card;
        String msg = "操作成功";

        Call(Map<String, String> f, String host) {
            this.f = f;
            this.host = host;
        }

        String get(String key) {
            String v = f.get(key);
            return v == null ? "" : v;
        }
    }

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private ExamServer(int port, String dataPath) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(new File(dataPath).toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        for (Object n : data.getJSONArray("notices")) notices.add((JSONObject) n);
        notices.sort((a, b) -> b.getString("CreateTime").compareTo(a.getString("CreateTime")));
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::handleApi);
        http.createContext(APK_PATH, this::handleApk);
        http.start();
    }

    public static ExamServer start(int port, String dataPath) throws IOException {
        return new ExamServer(port, dataPath);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ExamServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("exam server on http://127.0.0.1:" + s.getPort());
    }

    private void routes() {
        api.put("/info/checkversion", c -> {
            JSONObject rel = data.getJSONObject("release");
            int have = number(c.get("VersionNo"), 0);
            boolean newer = rel.getIntValue("versionCode") > have;
            JSONObject r = new JSONObject(true);
            r.put("HasNewVersion", newer);
            r.put("VersionName", rel.getString("versionName"));
            r.put("VersionSize", rel.containsKey("size") ? rel.getString("size") : String.valueOf(new File(rel.getString("apkFile")).length()));
            r.put("Description", rel.getString("description"));
            r.put("ForceUpdate", rel.getBooleanValue("forceUpdate"));
            r.put("Url", "http://" + c.host + APK_PATH);
            c.msg = newer ? "发现新版本" : "已经是最新版本";
            return r;
        });
        api.put("/register/denglu", c -> {
            String card = c.get("LoginName");
            Map<String, String> u = users.get(card);
            if (u == null || !u.get("UserPwd").equals(c.get("UsrPawd"))) throw new Refusal(1001, "证件号码或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, card);
            JSONObject r = new JSONObject(true);
            for (String k : new String[]{"KsName", "Sex", "CardType", "CardNum"}) r.put(k, u.get(k));
            r.put("BmdBh", u.get("Bmdbh"));
            r.put("Bmd", dmName("BMDBH", u.get("Bmdbh")));
            r.put("Token", token);
            r.put("Ksjh", data.getString("Ksjh"));
            c.msg = "登录成功";
            return r;
        });
        api.put("/register/logout", c -> {
            tokens.values().removeIf(c.get("Param")::equals);
            c.msg = "已退出登录";
            return true;
        });
        api.put("/register/register", c -> {
            inTime();
            String card = c.get("CardNum");
            if (card.isEmpty() || c.get("KsName").isEmpty() || c.get("UserPwd").isEmpty() || c.get("PwdAnswer1").isEmpty())
                throw new Refusal(1002, "注册信息不完整");
            codes(c, true, "Sex", "XB", "CardType", "CARDTYPE", "Bmdbh", "BMDBH", "PwdQuestion1", "PWDQUESTION");
            if (users.containsKey(card)) throw new Refusal(1003, "该证件号码已注册");
            users.put(card, new HashMap<>(c.f));
            c.msg = "注册成功,请登录";
            return true;
        });
        api.put("/register/updatepwd", c -> {
            Map<String, String> u = users.get(c.card);
            if (!u.get("UserPwd").equals(c.get("OldPwd"))) throw new Refusal(1004, "原密码错误");
            newPassword(c.card, c.get("NewPwd"));
            c.msg = "密码修改成功,请重新登录";
            return true;
        });
        api.put("/register/resetpwdstep1", c -> {
            Map<String, String> u = user(c);
            JSONObject r = new JSONObject(true);
            r.put("Code", u.get("PwdQuestion1"));
            r.put("Name", dmName("PWDQUESTION", u.get("PwdQuestion1")));
            c.msg = "请回答密保问题";
            return r;
        });
        api.put("/register/resetpwdstep2", c -> {
            Map<String, String> u = users.get(c.get("CardNum"));
            if (u == null || !u.get("PwdQuestion1").equals(c.get("PwdQuestion1")) || !u.get("PwdAnswer1").equals(c.get("PwdAnswer1")))
                throw new Refusal(1006, "密保答案错误");
            recovered.add(c.get("CardNum"));
            c.msg = "验证通过,请设置新密码";
            return true;
        });
        api.put("/register/resetpwdstep3", c -> {
            user(c);
            if (!recovered.remove(c.get("CardNum"))) throw new Refusal(1007, "请先回答密保问题");
            newPassword(c.get("CardNum"), c.get("NewPwd"));
            c.msg = "密码重置成功,请重新登录";
            return true;
        });
        api.put("/register/updatepwdprotectinfo", c -> {
            Map<String, String> u = users.get(c.get("CardNum"));
            if (u == null || !u.get("UserPwd").equals(c.get("Pwd"))) throw new Refusal(1004, "密码错误");
            codes(c, true, "PwdQuestion1", "PWDQUESTION");
            if (c.get("PwdAnswer1").isEmpty()) throw new Refusal(1002, "密保答案不能为空");
            u.put("PwdQuestion1", c.get("PwdQuestion1"));
            u.put("PwdAnswer1", c.get("PwdAnswer1"));
            c.msg = "密保问题修改成功";
            return true;
        });
        api.put("/register/savebasicinfo", c -> {
            inTime();
            if ("1".equals(student(c.card).getString("FirstReview"))) throw new Refusal(1008, "报名信息已通过初审,不能修改");
            if (c.get("Xm").isEmpty()) throw new Refusal(1002, "报名信息不完整");
            codes(c, false, "Xbdm", "XB", "CardType", "CARDTYPE", "Xxdm", "BYXX", "Bmdbh", "BMDBH", "Zzmm", "ZZMM", "Mzdm", "MZLB",
                    "Mzyy", "MZYY", "Wyyz", "WYYZ", "Kslb", "KSLB", "Njxx", "NJXX", "Bjxx", "BJXX");
            for (int i = 1; i <= 11; i++) {
                String km = c.get("Km" + i);
                if (!km.isEmpty() && find(data.getJSONArray("KM"), "Code", km) == null) throw new Refusal(1005, "科目代码无效:" + km);
            }
            basic.put(c.card, new HashMap<>(c.f));
            users.get(c.card).put("KsName", c.get("Xm"));
            c.msg = "报名信息保存成功";
            return true;
        });
        api.put("/info/posttimelookinfo", c -> data.getJSONObject("times"));
        api.put("/info/posthandlespyinfo", c -> {
            String card = c.get("Param");
            JSONObject s = student(card);
            JSONObject score = data.getJSONObject("scoreQuery");
            JSONObject t = data.getJSONObject("times");
            boolean in = isInTime(), saved = basic.containsKey(card);
            JSONObject r = new JSONObject(true);
            r.put("IsInTime", in);
            r.put("IsSavedBasicInfo", saved);
            r.put("FirstReview", text(s, "FirstReview"));
            r.put("LastReview", text(s, "LastReview"));
            r.put("IsAllowGetKscj", score.getBooleanValue("open"));
            r.put("Msg", score.getString("Msg"));
            c.msg = !in ? "当前不在报名时间内,报名时间为" + t.getString("AdvanceBeginTime") + "至" + t.getString("AdvanceEndTime")
                    : "1".equals(r.getString("FirstReview")) ? "您的报名信息已通过初审,不能再修改"
                    : saved ? "您已填报报名信息" : "您还没有填报报名信息";
            return r;
        });
        api.put("/info/postdmlist", c -> data.getJSONArray("DM"));
        api.put("/info/postbkkmlist", c -> data.getJSONArray("KM"));
        api.put("/info/postpushmsg", c -> {
            JSONObject h = data.getJSONObject("hint");
            if (h == null) throw new Refusal(1009, "暂无提示信息");
            return h;
        });
        api.put("/info/postpublicinfolist", c -> {
            int size = Math.max(1, number(c.get("PageSize"), 10));
            int from = Math.min(notices.size(), Math.max(0, number(c.get("PageIndex"), 1) - 1) * size);
            return new JSONArray(new ArrayList<>(notices.subList(from, Math.min(notices.size(), from + size))));
        });
        api.put("/info/postdetails", c -> {
            JSONObject n = find(notices, "Id", c.get("Param"));
            if (n == null) throw new Refusal(1010, "公告不存在");
            return n;
        });
        api.put("/info/postmessagepushed", c -> {
            Set<String> done = pushed.computeIfAbsent(c.get("Param"), k -> new HashSet<>());
            JSONObject r = new JSONObject(true);
            r.put("Id", "0");
            for (JSONObject n : notices) {
                if (done.add(n.getString("Id"))) {
                    for (String k : new String[]{"Id", "Title", "CreateTime"}) r.put(k, n.getString(k));
                    break;
                }
            }
            return r;
        });
        api.put("/info/postregmessage", c -> {
            JSONObject m = data.getJSONObject("regMessages").getJSONObject(c.get("Param"));
            if (m == null) throw new Refusal(1010, "信息不存在");
            return m;
        });
        api.put("/info/postuserinfo", c -> {
            Map<String, String> u = users.get(c.card), b = basic.getOrDefault(c.card, Collections.emptyMap());
            JSONObject s = student(c.card);
            JSONObject r = new JSONObject(true);
            for (String[] k : INFO) r.put(k[0], b.getOrDefault(k[1], u.getOrDefault(k[0], "")));
            r.put("FirstReview", text(s, "FirstReview"));
            r.put("LastReview", text(s, "LastReview"));
            r.put("Subject", subject(b));
            return r;
        });
        api.put("/info/postxcqrinfo", c -> {
            Map<String, String> b = basic.getOrDefault(c.card, Collections.emptyMap());
            JSONObject t = data.getJSONObject("times");
            JSONObject time = new JSONObject(true);
            time.put("ConfirmBeginTime", t.getString("ConfirmBeginTime"));
            time.put("ConfirmEndTime", t.getString("ConfirmEndTime"));
            JSONObject r = new JSONObject(true);
            r.put("KsName", users.get(c.card).get("KsName"));
            r.put("Ksh", text(student(c.card), "Ksh"));
            r.put("Bmdbh", b.getOrDefault("Bmdbh", users.get(c.card).get("Bmdbh")));
            r.put("Time", time);
            r.put("Subject", subject(b));
            return r;
        });
        api.put("/info/postbkxx", c -> {
            JSONObject s = student(c.card);
            String bkbj = s.containsKey("Bkbj") ? s.getString("Bkbj") : "0";
            JSONArray allowed = s.containsKey("BkXkdm") ? s.getJSONArray("BkXkdm") : new JSONArray();
            List<String> subjects = new ArrayList<>();
            for (Object o : data.getJSONArray("KM")) {
                JSONObject km = (JSONObject) o;
                if ("9".equals(bkbj) && allowed.contains(km.getString("Xkdm")) && km.getString("Mzyy").equals(c.get("Mzyy"))
                        && (!"3".equals(km.getString("Xkdm")) || km.getString("Wyyz").equals(c.get("Wyyz"))))
                    subjects.add(km.getString("Code"));
            }
            JSONObject r = new JSONObject(true);
            r.put("Bkbj", bkbj);
            r.put("Subject", subjects);
            return r;
        });
        api.put("/info/postkscjinfolist", c -> {
            JSONObject s = student(c.card);
            return score(text(s, "Ksh"), s.getJSONArray("Score"));
        });
        api.put("/info/postksbpinfo", c -> {
            JSONObject past = student(c.card).getJSONObject("PastScores");
            if (past == null) past = new JSONObject();
            String year = c.get("Year");
            if (year.isEmpty() && !past.isEmpty()) year = Collections.max(past.keySet());
            JSONObject y = past.getJSONObject(year);
            return y == null ? score("", null) : score(y.getString("Ksh"), y.getJSONArray("Km"));
        });
        api.put("/info/postkssjinfolist", c -> {
            JSONArray rows = student(c.card).getJSONArray("Sittings");
            return rows == null ? new JSONArray() : rows;
        });
    }

    private void handleApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api".length());
        Function<Call, Object> fn = api.get(path);
        if (fn == null) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        Map<String, String> form = new HashMap<>();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        Call call = new Call(form, host != null ? host : "127.0.0.1:" + getPort());
        JSONObject env = new JSONObject(true);
        Object result = null;
        int code = 0;
        try {
            if (TOKEN_CALLS.contains(path)) {
                call.card = tokens.get(call.get("Token"));
                if (call.card == null) throw new Refusal(403, "登录已失效,请重新登录");
            }
            result = fn.apply(call);
        } catch (Refusal r) {
            code = r.code;
            call.msg = r.getMessage();
        } catch (RuntimeException e) {
            code = 500;
            call.msg = "服务器内部错误:" + e;
        }
        env.put("IsSuccess", code == 0);
        env.put("ErrorCode", String.valueOf(code));
        env.put("ReturnMessage", call.msg);
        env.put("Result", code == 0 ? result : null);
        send(ex, 200, JSON.toJSONString(env, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8),
                "application/json; charset=UTF-8");
    }

    private void handleApk(HttpExchange ex) throws IOException {
        File apk = new File(data.getJSONObject("release").getString("apkFile"));
        if (!apk.isFile()) send(ex, 404, new byte[0], "text/plain");
        else send(ex, 200, Files.readAllBytes(apk.toPath()), "application/vnd.android.package-archive");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private boolean isInTime() {
        JSONObject t = data.getJSONObject("times");
        LocalDateTime now = LocalDateTime.now();
        return !now.isBefore(LocalDateTime.parse(t.getString("AdvanceBeginTime"), TIME))
                && !now.isAfter(LocalDateTime.parse(t.getString("AdvanceEndTime"), TIME));
    }

    private void inTime() {
        if (!isInTime()) throw new Refusal(1011, "当前不在报名时间内");
    }

    // The user named by CardNum, KsName and CardType (those given), else a refusal.
    private Map<String, String> user(Call c) {
        Map<String, String> u = users.get(c.get("CardNum"));
        if (u == null || !u.get("KsName").equals(c.get("KsName")) || (c.f.containsKey("CardType") && !u.get("CardType").equals(c.get("CardType"))))
            throw new Refusal(1012, "证件信息与姓名不匹配");
        return u;
    }

    private void newPassword(String card, String pwd) {
        if (pwd.isEmpty()) throw new Refusal(1002, "新密码不能为空");
        users.get(card).put("UserPwd", pwd);
        tokens.values().removeIf(card::equals);
    }

    // pairs: field, DM type, ...; an empty value is refused only when required.
    private void codes(Call c, boolean required, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            String v = c.get(pairs[i]);
            if ((required || !v.isEmpty()) && dmName(pairs[i + 1], v) == null) throw new Refusal(1005, "代码无效:" + pairs[i] + "=" + v);
        }
    }

    private String dmName(String type, String code) {
        for (Object o : data.getJSONArray("DM")) {
            JSONObject row = (JSONObject) o;
            if (type.equals(row.getString("Type")) && row.getString("Code").equals(code)) return row.getString("Name");
        }
        return null;
    }

    private static JSONObject find(List<?> rows, String key, String value) {
        for (Object o : rows) if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        return null;
    }

    private JSONObject student(String card) {
        JSONObject s = data.getJSONObject("students").getJSONObject(card);
        return s == null ? new JSONObject() : s;
    }

    private static String text(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    private static JSONObject subject(Map<String, String> b) {
        JSONObject r = new JSONObject(true);
        for (int i = 1; i <= 11; i++) r.put("KM" + i, b.getOrDefault("Km" + i, ""));
        return r;
    }

    private static JSONObject score(String ksh, JSONArray km) {
        JSONObject r = new JSONObject(true);
        r.put("Ksh", ksh);
        r.put("Km", km == null ? new JSONArray() : km);
        return r;
    }

    private static int number(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
