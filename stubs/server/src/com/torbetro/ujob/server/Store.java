/*
 * Stands in for the app's API server (stubs/server): the data it keeps, all in memory.
 * 替身：代替 app 的 API 服务器保存的数据（账号、公司、职位、简历、投递、面试……），只在内存里。
 */
package com.torbetro.ujob.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the stub server's records in memory as Rec maps, which are LinkedHashMaps keyed by the
 * JSON names; their s and i accessors give "" and 0 for missing or non-numeric values. Members,
 * company users, intentions, resume parts, sends and collects all take their ids from the single
 * nextId counter. Tokens are random UUIDs mapped to a uid in seekerTokens or companyTokens, and
 * seeker and companyUser throw ApiError 1003 when a token maps to nothing. Verification codes are
 * six digits kept per phone|action, expire ten minutes after they are made, and are matched by
 * checkCode. The view methods build the response objects by copying fields as strings. newest and
 * page return the list reversed and 1-based pages, 20 per page by default.
 */
class Store {

    /** 一条记录：字段名即 JSON 键 */
    static class Rec extends LinkedHashMap<String, Object> {
        Rec with(String key, Object value) {
            put(key, value);
            return this;
        }

        Rec copy(Rec from, String... keys) {
            for (String key : keys) {
                put(key, from.s(key));
            }
            return this;
        }

        String s(String key) {
            Object v = get(key);
            return v == null ? "" : String.valueOf(v);
        }

        int i(String key) {
            return toInt(s(key));
        }
    }

    /** 出错时的回答：code 与提示文字 */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final String[] MEMBER_TEXT = {"name", "avatar", "email", "address_info", "member_description"};
    static final String[] MEMBER_CODES = {"gender", "birthday", "province", "city", "education", "work_year_section", "positional_title"};
    static final String[] INTENTION_KEYS = {"nature", "province", "city", "area", "address_info", "position_one",
            "position_two", "position_three", "position_name", "salary_id", "work_status"};
    static final String[] COMPANY_TEXT = {"company_name", "logo", "homepage", "address_info", "description", "license"};
    static final String[] COMPANY_CODES = {"nature", "scale", "province", "city", "area"};
    // 简历分项：接口名、编号键、字段（以 0 为缺省的字段见 ZERO_KEYS）
    static final String[][] PARTS = {
            {"education", "education_id", "start_time", "graduation_time", "high_education", "institution", "major"},
            {"experience", "experience_id", "work_start", "work_end", "work_company", "work_position", "work_description"},
            {"train", "train_id", "start_date", "end_date", "train_organization", "train_name", "train_description"},
            {"credential", "credential_id", "get_time", "name", "grade"}};
    static final List<String> ZERO_KEYS = List.of("start_time", "graduation_time", "high_education", "work_start",
            "work_end", "start_date", "end_date", "get_time", "nature", "province", "city", "position_one",
            "position_two", "position_three", "salary_id", "work_status");
    static final long CODE_SECONDS = 600;

    final Map<String, Rec> members = new LinkedHashMap<>();       // ujob_uid → 求职者
    final Map<String, Rec> companyUsers = new LinkedHashMap<>();  // company_uid → 企业用户
    final Map<Integer, Rec> companies = new LinkedHashMap<>();
    final Map<Integer, Rec> jobs = new LinkedHashMap<>();
    final Map<String, Rec> intentions = new HashMap<>();          // ujob_uid → 求职意向
    final Map<String, List<Rec>> parts = new HashMap<>();         // ujob_uid/分项 → 简历分项
    final List<Rec> collects = new ArrayList<>();
    final List<Rec> sends = new ArrayList<>();
    final List<Rec> interviews = new ArrayList<>();
    final List<Rec> contacts = new ArrayList<>();
    final List<Rec> reports = new ArrayList<>();
    final List<Rec> opinions = new ArrayList<>();
    final Map<String, String> seekerTokens = new HashMap<>();     // token → ujob_uid
    final Map<String, String> companyTokens = new HashMap<>();    // token → company_uid
    final Map<String, Rec> codes = new HashMap<>();               // phone|action → {code, until}
    final Map<String, String> lastCodes = new HashMap<>();        // phone → 最近的验证码
    final JsonElement positionTypes;
    private final SecureRandom random = new SecureRandom();
    private int lastId;

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/position_type.json"), StandardCharsets.UTF_8)) {
            positionTypes = JsonParser.parseReader(in);
        } catch (Exception e) {
            throw new IllegalStateException("position_type.json 不在类路径上", e);
        }
    }

    int nextId() {
        return ++lastId;
    }

    static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    static String now() {
        return String.valueOf(seconds());
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 新的在前 */
    static <T> List<T> newest(List<T> list) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    /** 第 page 页（从 1 起） */
    static <T> List<T> page(List<T> list, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 20;
        int from = Math.min((page - 1) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    // ---------------- 验证码 ----------------

    String makeCode(String phone, String action) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + action, new Rec().with("code", code).with("until", seconds() + CODE_SECONDS));
        lastCodes.put(phone, code);
        return code;
    }

    /** action 为 null 时，这个手机号任一未过期的验证码都算 */
    void checkCode(String phone, String action, String captcha) {
        for (Map.Entry<String, Rec> e : codes.entrySet()) {
            boolean mine = action == null ? e.getKey().startsWith(phone + "|") : e.getKey().equals(phone + "|" + action);
            Rec c = e.getValue();
            if (mine && c.s("code").equals(captcha.trim()) && Long.parseLong(c.s("until")) >= seconds()) {
                return;
            }
        }
        throw new ApiError(1002, "验证码错误或已过期");
    }

    // ---------------- 账号 ----------------

    Rec memberByPhone(String phone) {
        for (Rec m : members.values()) {
            if (m.s("phone").equals(phone)) return m;
        }
        return null;
    }

    Rec companyUserByPhone(String phone) {
        for (Rec u : companyUsers.values()) {
            if (u.s("phone").equals(phone)) return u;
        }
        return null;
    }

    /** 新求职者；同一手机号的企业用户是同一个人，带上其姓名和头像 */
    Rec newMember(String phone) {
        Rec m = new Rec().with("ujob_uid", "u" + (100000 + nextId())).with("phone", phone);
        for (String k : MEMBER_TEXT) m.put(k, "");
        for (String k : MEMBER_CODES) m.put(k, "0");
        Rec u = companyUserByPhone(phone);
        if (u != null) m.with("name", u.s("name")).with("avatar", u.s("avatar"));
        members.put(m.s("ujob_uid"), m);
        return m;
    }

    Rec newCompanyUser(String phone) {
        Rec u = new Rec().with("company_uid", "c" + (200000 + nextId())).with("phone", phone)
                .with("name", "").with("position", "").with("avatar", "").with("license", "")
                .with("company_id", "").with("bind_status", 0).with("bind_reject_reason", "").with("password", "");
        Rec m = memberByPhone(phone);
        if (m != null) u.with("name", m.s("name")).with("avatar", m.s("avatar"));
        companyUsers.put(u.s("company_uid"), u);
        return u;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String seekerToken(Rec m) {
        String token = newToken();
        seekerTokens.put(token, m.s("ujob_uid"));
        return token;
    }

    String companyToken(Rec u) {
        String token = newToken();
        companyTokens.put(token, u.s("company_uid"));
        return token;
    }

    Rec seeker(ApiServer.Req r) {
        Rec m = members.get(seekerTokens.get(r.s("token")));
        if (m == null) throw new ApiError(1003, "请先登录");
        return m;
    }

    Rec companyUser(ApiServer.Req r) {
        Rec u = companyUsers.get(companyTokens.get(r.s("token")));
        if (u == null) throw new ApiError(1003, "请先登录企业账号");
        return u;
    }

    Rec companyOf(Rec u) {
        return companies.get(u.i("company_id"));
    }

    Rec requireCompany(Rec u) {
        Rec c = companyOf(u);
        if (c == null) throw new ApiError(1004, "请先加入公司");
        return c;
    }

    Rec job(int jobId) {
        Rec job = jobs.get(jobId);
        if (job == null) throw new ApiError(1004, "职位不存在");
        return job;
    }

    List<Rec> parts(String uid, String part) {
        return parts.computeIfAbsent(uid + "/" + part, k -> new ArrayList<>());
    }

    /** 公司有未删除的职位时为 "1" */
    String addJob(Rec c) {
        if (c == null) return "0";
        for (Rec job : jobs.values()) {
            if (job.i("company_id") == c.i("company_id") && job.i("status") != 5) return "1";
        }
        return "0";
    }

    // ---------------- 回答里的对象 ----------------

    /** 登录、注册、切换身份时的求职者资料（全部是字符串） */
    Rec memberView(Rec m) {
        return new Rec().copy(m, "ujob_uid", "phone").copy(m, MEMBER_TEXT).copy(m, MEMBER_CODES);
    }

    Rec intentionView(Rec it) {
        return new Rec().copy(it, "intention_id").copy(it, INTENTION_KEYS);
    }

    /** 简历：data 数组只有一项 */
    List<Rec> resume(Rec m) {
        String uid = m.s("ujob_uid");
        Rec basic = memberView(m).with("gender", m.i("gender")).with("age", age(m.s("birthday")));
        Rec it = intentions.get(uid);
        Rec r = new Rec().with("basic_info", List.of(basic))
                .with("intention", it == null ? List.of() : List.of(intentionView(it)))
                .with("educations", newest(parts(uid, "education")))
                .with("experiences", newest(parts(uid, "experience")))
                .with("trains", newest(parts(uid, "train")))
                .with("credentials", newest(parts(uid, "credential")));
        return List.of(r);
    }

    static int age(String birthday) {
        long b;
        try {
            b = Long.parseLong(birthday.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        if (b <= 0) return 0;
        java.time.LocalDate born = java.time.Instant.ofEpochSecond(b).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
        return Math.max(0, java.time.Period.between(born, java.time.LocalDate.now()).getYears());
    }

    Rec companyUserView(Rec u) {
        return new Rec().copy(u, "company_uid", "phone", "name", "position", "avatar", "license", "company_id",
                "bind_reject_reason").with("bind_status", u.i("bind_status"));
    }

    /** 公司信息；没有公司时各项为空、status 为 0 */
    Rec companyView(Rec c) {
        if (c == null) {
            Rec empty = new Rec().with("company_id", "");
            for (String k : COMPANY_TEXT) empty.put(k, "");
            for (String k : COMPANY_CODES) empty.put(k, "0");
            return empty.with("status", 0);
        }
        return new Rec().copy(c, "company_id").copy(c, COMPANY_TEXT).copy(c, COMPANY_CODES).with("status", c.i("status"));
    }

    /** 企业用户登录、注册、切换身份时的 member */
    Rec companyMember(Rec u) {
        Rec c = companyOf(u);
        return new Rec().with("has_company", c == null ? 2 : 1).with("add_job", addJob(c))
                .with("company_user", companyUserView(u)).with("company_info", companyView(c));
    }
}
