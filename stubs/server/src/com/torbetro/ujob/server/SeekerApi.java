/*
 * Stands in for the app's API server (stubs/server): the job seeker's endpoints (/api/v1/…).
 * 替身：代替 app 的 API 服务器中求职者（C端）的接口。
 */
package com.torbetro.ujob.server;

import com.torbetro.ujob.server.ApiServer.Req;
import com.torbetro.ujob.server.Store.ApiError;
import com.torbetro.ujob.server.Store.Rec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers the job seeker's endpoints on an ApiServer through addTo. Each handler reads request
 * fields through Req and returns a Rec, a list or a JSON element, or it throws ApiError with a
 * code and a message. Handlers that work on the caller's own data first resolve the caller with
 * st.seeker(r), which throws 1003 when the token maps to no member, and then read or change the
 * shared in-memory collections in Store. Register and login need a captcha that send_message made
 * earlier through Store.makeCode. Job lists keep only status-3 jobs whose company is known and
 * filter them by keyword, type and the code fields. They then filter either by distance (nearby:
 * within 50 km, sorted nearest first) or by city or province, and they are paged through
 * Store.page.
 */
class SeekerApi {
    // 服务器知道的最新版本（与清单里的 versionCode / versionName 一致）
    static final int LATEST_VERSION_CODE = 1;
    static final String LATEST_VERSION_NAME = "1.0";
    // 附近职位的范围（米）
    static final double NEARBY_METERS = 50000;

    private final Store st;

    SeekerApi(Store st) {
        this.st = st;
    }

    void addTo(ApiServer s) {
        s.raw("/api/v1/version", this::version);
        s.raw("/api/v1/send_message", this::sendMessage);
        s.typed("/api/v1/register", this::register);
        s.raw("/api/v1/login", this::login);
        s.raw("/api/v1/update_member_info", this::updateMemberInfo);
        s.typed("/api/v1/job_search", r -> jobList(r, r.i("page")));
        s.typed("/api/v1/jobs", r -> jobList(r, r.i("page_num")));
        s.raw("/api/v1/job_detail", this::jobDetail);
        s.raw("/api/v1/get_position_type", r -> st.positionTypes);
        s.typed("/api/v1/get_resume", r -> st.resume(st.seeker(r)));
        s.raw("/api/v1/intention", this::intention);
        s.typed("/api/v1/get_intention", this::getIntention);
        for (String[] part : Store.PARTS) {
            s.raw("/api/v1/" + part[0], r -> savePart(r, part));
        }
        s.typed("/api/v1/get_educations", r -> Store.newest(st.parts(st.seeker(r).s("ujob_uid"), "education")));
        s.typed("/api/v1/get_experience", r -> Store.newest(st.parts(st.seeker(r).s("ujob_uid"), "experience")));
        s.typed("/api/v1/get_train", r -> Store.newest(st.parts(st.seeker(r).s("ujob_uid"), "train")));
        s.typed("/api/v1/get_credential", r -> Store.newest(st.parts(st.seeker(r).s("ujob_uid"), "credential")));
        s.raw("/api/v1/send_resume", this::sendResume);
        s.typed("/api/v1/get_send_record", this::getSendRecord);
        s.raw("/api/v1/collect", this::collect);
        s.raw("/api/v1/get_collect", this::getCollect);
        s.raw("/api/v1/report", this::report);
        s.raw("/api/v1/opinion", this::opinion);
        s.typed("/api/v1/get_interview", this::getInterview);
        s.raw("/api/v1/update_interview", this::updateInterview);
        s.raw("/api/v1/change_identity", this::changeIdentity);
    }

    private Object version(Req r) {
        return new Rec().with("version_code", LATEST_VERSION_CODE).with("version_name", LATEST_VERSION_NAME)
                .with("is_update", r.i("version_code") < LATEST_VERSION_CODE ? 1 : 0).with("is_force", 0)
                .with("download_url", "").with("content", "");
    }

    /** 短信网关的替身：验证码打印在控制台 */
    private Object sendMessage(Req r) {
        String phone = r.s("phone").trim();
        if (phone.isEmpty()) throw new ApiError(1001, "请输入手机号");
        String code = st.makeCode(phone, r.s("action"));
        System.out.println("[短信] " + phone + " (" + r.s("action") + ") 验证码: " + code);
        return new Rec();
    }

    private Object register(Req r) {
        String phone = r.s("phone").trim();
        st.checkCode(phone, "register", r.s("captcha"));
        if (st.memberByPhone(phone) != null) throw new ApiError(1005, "该手机号已注册，请直接登录");
        return loginData(st.newMember(phone));
    }

    private Object login(Req r) {
        String phone = r.s("phone").trim();
        st.checkCode(phone, "login", r.s("captcha"));
        Rec m = st.memberByPhone(phone);
        if (m == null) throw new ApiError(1004, "该手机号未注册，请先注册");
        return loginData(m);
    }

    private Rec loginData(Rec m) {
        return new Rec().with("token", st.seekerToken(m)).with("member", st.memberView(m));
    }

    /** 只改送来的字段；手机号不在这里改 */
    private Object updateMemberInfo(Req r) {
        Rec m = st.seeker(r);
        for (String k : Store.MEMBER_TEXT) if (r.has(k)) m.put(k, r.s(k));
        for (String k : Store.MEMBER_CODES) if (r.has(k)) m.put(k, r.s(k));
        return st.memberView(m);
    }

    // ---------------- 职位 ----------------

    static boolean wanted(String want, String have) {
        return want.isEmpty() || want.equals("0") || want.equals(have);
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** 两点间的距离（米） */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** 首页职位（jobs）与搜索（job_search）：只列招聘中的职位 */
    private Object jobList(Req r, int page) {
        String keyWord = r.s("key_word").trim().toLowerCase();
        Set<String> types = new HashSet<>(Arrays.asList(r.s("intention_type").split(",")));
        types.remove("");
        double lat = parse(r.s("latitude")), lng = parse(r.s("longitude"));
        boolean nearby = r.s("nearby").equals("1") && !Double.isNaN(lat) && !Double.isNaN(lng);
        String city = r.s("intention_city"), province = r.s("intention_province");
        List<Rec> found = new ArrayList<>();
        Map<Rec, Double> distances = new HashMap<>();
        for (Rec job : Store.newest(new ArrayList<>(st.jobs.values()))) {
            Rec c = st.companies.get(job.i("company_id"));
            if (job.i("status") != 3 || c == null) continue;
            if (!keyWord.isEmpty() && !job.s("title").toLowerCase().contains(keyWord)
                    && !c.s("company_name").toLowerCase().contains(keyWord)) continue;
            if (!types.isEmpty() && !types.contains(job.s("type_grade_third"))) continue;
            if (!wanted(r.s("education"), job.s("education")) || !wanted(r.s("salary_type"), job.s("salary_type"))
                    || !wanted(r.s("work_year_section"), job.s("work_year_section"))
                    || !wanted(r.s("company_nature"), c.s("nature"))) continue;
            if (nearby) {
                double jobLat = parse(job.s("job_latitude")), jobLng = parse(job.s("job_longitude"));
                if (Double.isNaN(jobLat) || Double.isNaN(jobLng) || (jobLat == 0 && jobLng == 0)) continue;
                double d = meters(lat, lng, jobLat, jobLng);
                if (d > NEARBY_METERS) continue;
                distances.put(job, d);
            } else if (!city.isEmpty() && !city.equals("0")) {
                if (!city.equals(job.s("city"))) continue;
            } else if (!wanted(province, job.s("province"))) {
                continue;
            }
            found.add(job);
        }
        if (nearby) found.sort((a, b) -> Double.compare(distances.get(a), distances.get(b)));
        List<Rec> items = new ArrayList<>();
        for (Rec job : Store.page(found, page, r.i("page_size"))) {
            Double d = distances.get(job);
            String distance = d == null ? "" : d < 1000 ? Math.round(d) + "m" : String.format("%.1fkm", d / 1000);
            items.add(jobItem(job, distance));
        }
        return new Rec().with("jobs", items);
    }

    private Rec jobItem(Rec job, String distance) {
        Rec c = st.companies.get(job.i("company_id"));
        // 地区名取地址里选中的地点（地址是“地点 详细地址”）
        String areaName = job.s("address_info").trim().split(" ")[0];
        return new Rec().with("id", job.i("job_id")).with("company_id", job.i("company_id"))
                .copy(job, "title").with("company_name", c.s("company_name"))
                .copy(job, "salary_min", "salary_max", "salary_type", "province", "city", "area")
                .with("area_name", areaName)
                .copy(job, "work_year_section", "education", "create_time", "type_grade_third")
                .with("distance", distance).with("status", job.i("status"));
    }

    private Object jobDetail(Req r) {
        Rec job = st.job(r.i("job_id"));
        String uid = r.s("ujob_uid");
        Rec collect = findCollect(uid, job.i("job_id"));
        Rec c = st.companies.get(job.i("company_id"));
        Rec u = st.companyUsers.get(job.s("company_uid"));
        Rec detail = new Rec().with("job_id", job.i("job_id")).with("company_id", job.i("company_id"))
                .copy(job, "title").with("job_status", job.i("status"))
                .copy(job, "salary_min", "salary_max", "salary_type", "province", "city", "area", "address_info",
                        "work_year_section", "education", "job_description", "duty", "type_grade_first",
                        "type_grade_second", "type_grade_third", "job_latitude", "job_longitude")
                .with("job_create_time", job.s("create_time"));
        return new Rec().with("is_collect", collect != null ? 2 : 1)
                .with("collect_id", collect != null ? collect.i("collect_id") : 0)
                .with("is_send", findSend(uid, job.i("job_id")) != null ? 2 : 1)
                .with("job_detail", detail)
                .with("company_user", new Rec().copy(u, "company_uid", "name", "position", "avatar"))
                .with("company", new Rec().with("company_id", c.i("company_id")).copy(c, "company_name", "logo", "description"));
    }

    // ---------------- 简历 ----------------

    /** 每人一条求职意向：第一次保存时新建，之后整条替换 */
    private Object intention(Req r) {
        String uid = st.seeker(r).s("ujob_uid");
        Rec it = st.intentions.get(uid);
        if (it == null) {
            it = new Rec().with("intention_id", String.valueOf(st.nextId()));
            for (String k : Store.INTENTION_KEYS) it.put(k, Store.ZERO_KEYS.contains(k) ? "0" : "");
            st.intentions.put(uid, it);
        }
        for (String k : Store.INTENTION_KEYS) if (r.has(k)) it.put(k, r.s(k));
        it.put("update_time", Store.now());
        return st.intentionView(it);
    }

    private Object getIntention(Req r) {
        Rec it = st.intentions.get(st.seeker(r).s("ujob_uid"));
        return it == null ? List.of() : List.of(st.intentionView(it));
    }

    /** 教育、工作、培训、证书：status 1 新建或修改（带编号），2 删除 */
    private Object savePart(Req r, String[] part) {
        List<Rec> list = st.parts(st.seeker(r).s("ujob_uid"), part[0]);
        String idKey = part[1], id = r.s(idKey);
        Rec item = null;
        if (!id.isEmpty()) {
            for (Rec one : list) if (one.s(idKey).equals(id)) item = one;
            if (item == null) throw new ApiError(1004, "记录不存在");
        }
        if (r.s("status").equals("2")) {
            if (item == null) throw new ApiError(1001, "缺少要删除的记录");
            list.remove(item);
            return new Rec();
        }
        if (item == null) {
            item = new Rec().with(idKey, String.valueOf(st.nextId()));
            for (int k = 2; k < part.length; k++) item.put(part[k], Store.ZERO_KEYS.contains(part[k]) ? "0" : "");
            list.add(item);
        }
        for (int k = 2; k < part.length; k++) if (r.has(part[k])) item.put(part[k], r.s(part[k]));
        return item;
    }

    // ---------------- 投递、收藏、举报、反馈 ----------------

    Rec findSend(String uid, int jobId) {
        for (Rec s : st.sends) if (s.s("ujob_uid").equals(uid) && s.i("job_id") == jobId) return s;
        return null;
    }

    Rec findCollect(String uid, int jobId) {
        for (Rec c : st.collects) if (c.s("ujob_uid").equals(uid) && c.i("job_id") == jobId) return c;
        return null;
    }

    private Object sendResume(Req r) {
        String uid = st.seeker(r).s("ujob_uid");
        Rec job = st.job(Store.toInt(r.s("job_id")));
        if (job.i("status") != 3) throw new ApiError(1005, "该职位已停止招聘");
        if (findSend(uid, job.i("job_id")) != null) throw new ApiError(1005, "您已投递过该职位");
        Rec send = new Rec().with("send_resume_id", st.nextId()).with("ujob_uid", uid).with("job_id", job.i("job_id"))
                .with("company_id", job.i("company_id")).with("send_time", Store.now()).with("is_suitable", "1");
        st.sends.add(send);
        return new Rec().with("send_resume_id", send.i("send_resume_id"));
    }

    /** is_suitable 为 "3" 时只列被标为不合适的，否则全部 */
    private Object getSendRecord(Req r) {
        String uid = st.seeker(r).s("ujob_uid");
        boolean unsuitable = r.s("is_suitable").equals("3");
        List<Rec> rows = new ArrayList<>();
        for (Rec s : Store.newest(st.sends)) {
            if (!s.s("ujob_uid").equals(uid) || (unsuitable && !s.s("is_suitable").equals("3"))) continue;
            Rec job = st.jobs.get(s.i("job_id"));
            Rec c = st.companies.get(s.i("company_id"));
            rows.add(new Rec().with("send_resume_id", s.s("send_resume_id")).with("job_id", s.i("job_id"))
                    .with("company_id", s.i("company_id")).copy(job, "title").with("name", c.s("company_name"))
                    .copy(job, "salary_min", "salary_max", "city", "work_year_section", "education")
                    .copy(s, "send_time", "is_suitable"));
        }
        return Store.page(rows, r.i("page"), r.i("page_size"));
    }

    /** 带 status=2 时取消收藏（按 collect_id），否则收藏 */
    private Object collect(Req r) {
        String uid = st.seeker(r).s("ujob_uid");
        int jobId = Store.toInt(r.s("job_id"));
        if (r.s("status").equals("2")) {
            Rec found = null;
            for (Rec c : st.collects) {
                if (c.s("ujob_uid").equals(uid) && c.s("collect_id").equals(r.s("collect_id"))) found = c;
            }
            st.collects.remove(found);
            return new Rec();
        }
        Rec job = st.job(jobId);
        Rec c = findCollect(uid, jobId);
        if (c == null) {
            c = new Rec().with("collect_id", st.nextId()).with("ujob_uid", uid).with("job_id", jobId)
                    .with("company_id", job.i("company_id")).with("create_time", Store.now());
            st.collects.add(c);
        }
        return new Rec().with("collect_id", c.i("collect_id"));
    }

    private Object getCollect(Req r) {
        String uid = st.seeker(r).s("ujob_uid");
        List<Rec> rows = new ArrayList<>();
        for (Rec col : Store.newest(st.collects)) {
            if (!col.s("ujob_uid").equals(uid)) continue;
            Rec job = st.jobs.get(col.i("job_id"));
            Rec c = st.companies.get(col.i("company_id"));
            rows.add(new Rec().copy(col, "collect_id", "job_id", "company_id", "create_time")
                    .with("is_send", findSend(uid, col.i("job_id")) != null ? "2" : "1")
                    .with("job_title", job.s("title")).copy(job, "salary_max", "salary_min", "salary_type", "status")
                    .with("company_name", c.s("company_name")).with("provice", job.s("province"))
                    .copy(job, "city", "area", "address_info", "education", "work_year_section"));
        }
        return Store.page(rows, r.i("page"), r.i("page_size"));
    }

    private Object report(Req r) {
        String uid = st.seeker(r).s("ujob_uid");
        Rec job = st.job(Store.toInt(r.s("job_id")));
        st.reports.add(new Rec().with("ujob_uid", uid).with("job_id", job.i("job_id")).with("company_id", job.i("company_id"))
                .with("report_type", r.s("report_type")).with("create_time", Store.now()));
        return new Rec();
    }

    /** 意见反馈：谁都可以发，记下能认出的账号 */
    private Object opinion(Req r) {
        String who = st.seekerTokens.get(r.s("token"));
        if (who == null) who = st.companyTokens.get(r.s("token"));
        st.opinions.add(new Rec().with("from", who == null ? "" : who).with("content", r.s("content"))
                .with("create_time", Store.now()));
        return new Rec();
    }

    // ---------------- 面试 ----------------

    private Object getInterview(Req r) {
        String uid = st.seeker(r).s("ujob_uid");
        List<Rec> rows = new ArrayList<>();
        for (Rec iv : Store.newest(st.interviews)) {
            if (!iv.s("ujob_uid").equals(uid)) continue;
            Rec job = st.jobs.get(iv.i("job_id"));
            Rec c = st.companies.get(iv.i("company_id"));
            Rec u = st.companyUsers.get(iv.s("company_uid"));
            rows.add(new Rec().with("interview_id", iv.i("interview_id")).with("job_id", iv.i("job_id"))
                    .with("job_title", job.s("title")).with("company_id", iv.i("company_id"))
                    .with("company_name", c.s("company_name")).with("logo", c.s("logo"))
                    .copy(job, "salary_min", "salary_max").copy(iv, "interview_time")
                    .with("interview_province", iv.i("interview_province")).with("interview_city", iv.i("interview_city"))
                    .with("interview_area", iv.i("interview_area")).copy(iv, "interview_address_info")
                    .with("is_join", iv.i("is_join")).with("is_read", iv.i("is_read"))
                    .with("contact", u.s("name")).with("company_user_name", u.s("name")).with("phone", u.s("phone")));
        }
        return Store.page(rows, r.i("page"), r.i("page_size"));
    }

    /** 求职者回复面试邀请：is_join 2 参加，3 不参加 */
    private Object updateInterview(Req r) {
        String uid = st.seeker(r).s("ujob_uid");
        for (Rec iv : st.interviews) {
            if (iv.s("interview_id").equals(r.s("interview_id")) && iv.s("ujob_uid").equals(uid)) {
                iv.with("is_join", r.i("is_join")).with("is_read", 1);
                return new Rec();
            }
        }
        throw new ApiError(1004, "面试邀请不存在");
    }

    /** 求职者切换到企业端：同一手机号的企业用户，没有就建一个 */
    private Object changeIdentity(Req r) {
        Rec m = st.seeker(r);
        Rec u = st.companyUserByPhone(m.s("phone"));
        if (u == null) u = st.newCompanyUser(m.s("phone"));
        Rec member = new Rec().with("token", st.companyToken(u)).with("member", st.companyMember(u));
        return new Rec().with("member", member);
    }
}
