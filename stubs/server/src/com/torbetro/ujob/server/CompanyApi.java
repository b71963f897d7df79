/*
 * Stands in for the app's API server (stubs/server): the company side's endpoints (/api/v1/company/…).
 * Reviews that staff would do (company and company-user approval) are approved at once.
 * 替身：代替 app 的 API 服务器中企业（B端）的接口；公司与用户的审核当即通过。
 */
package com.torbetro.ujob.server;

import com.torbetro.ujob.server.ApiServer.Req;
import com.torbetro.ujob.server.Store.ApiError;
import com.torbetro.ujob.server.Store.Rec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class CompanyApi {
    private static final String P = "/api/v1/company/";
    // 发布职位的表单键 → 保存的键（回答里用后者）
    private static final String[][] JOB_KEYS = {
            {"type_grade_first", "type_grade_first"}, {"type_grade_second", "type_grade_second"},
            {"type_grade_third", "type_grade_third"}, {"title", "title"}, {"salary_type", "salary_type"},
            {"salary_max", "salary_max"}, {"salary_min", "salary_min"}, {"work_year_section", "work_year_section"},
            {"education", "education"}, {"province", "province"}, {"city", "city"}, {"area", "area"},
            {"address_info", "address_info"}, {"description", "job_description"}, {"duty", "duty"},
            {"latitude", "job_latitude"}, {"longitude", "job_longitude"}};
    private static final Set<String> JOB_TEXT = Set.of("title", "address_info", "job_description", "duty");

    private final Store st;

    CompanyApi(Store st) {
        this.st = st;
    }

    void addTo(ApiServer s) {
        s.raw(P + "register_company_user", this::register);
        s.raw(P + "company_user_login", this::login);
        s.raw(P + "account_login", this::accountLogin);
        s.raw(P + "forget_message", this::forgetMessage);
        s.raw(P + "password_reset", this::passwordReset);
        s.raw(P + "change_password", this::changePassword);
        s.raw(P + "change_identity", this::changeIdentity);
        s.raw(P + "get_company_user_info", this::getCompanyUserInfo);
        s.raw(P + "update_company_user_info", this::updateCompanyUserInfo);
        s.raw(P + "get_company_info", r -> st.companyView(st.requireCompany(st.companyUser(r))));
        s.raw(P + "update_company_info", this::updateCompanyInfo);
        s.raw(P + "get_company_by_name", this::getCompanyByName);
        s.raw(P + "add_company", this::addCompany);
        s.raw(P + "register_company", this::addCompany);
        s.raw(P + "add_company_only", this::addCompanyOnly);
        s.raw(P + "leave_company", this::leaveCompany);
        s.typed(P + "job_list", this::jobList);
        s.raw(P + "job_info", this::jobInfo);
        s.raw(P + "job", this::job);
        s.raw(P + "resume_list", this::resumeList);
        s.raw(P + "get_resume", this::getResume);
        s.raw(P + "resume_send_list", this::resumeSendList);
        s.raw(P + "send_resume_is_suitable", this::sendResumeIsSuitable);
        s.raw(P + "interview", this::interview);
        s.raw(P + "interview_list", this::interviewList);
        s.raw(P + "add_contact", this::addContact);
        s.raw(P + "contact_list", this::contactList);
    }

    // ---------------- 账号 ----------------

    private Rec loginData(Rec u) {
        return new Rec().with("token", st.companyToken(u)).with("member", st.companyMember(u));
    }

    private Object register(Req r) {
        String phone = r.s("phone").trim();
        st.checkCode(phone, "company_user_register", r.s("captcha"));
        if (st.companyUserByPhone(phone) != null) throw new ApiError(1005, "该手机号已注册，请直接登录");
        return loginData(st.newCompanyUser(phone));
    }

    private Object login(Req r) {
        String phone = r.s("phone").trim();
        st.checkCode(phone, "company_user_login", r.s("captcha"));
        Rec u = st.companyUserByPhone(phone);
        if (u == null) throw new ApiError(1004, "该手机号未注册，请先注册");
        return loginData(u);
    }

    /** 密码登录：送来的若已是 32 位 MD5 就直接比，否则先算 MD5 */
    private Object accountLogin(Req r) {
        Rec u = st.companyUserByPhone(r.s("phone").trim());
        if (u == null) throw new ApiError(1004, "该手机号未注册，请先注册");
        String pw = r.s("password").trim();
        String hash = pw.matches("[0-9a-fA-F]{32}") ? pw.toLowerCase() : Store.md5(pw);
        if (u.s("password").isEmpty() || !u.s("password").equals(hash)) throw new ApiError(1006, "手机号或密码错误");
        return loginData(u);
    }

    /** 忘记密码：核对这个手机号收到的验证码 */
    private Object forgetMessage(Req r) {
        String phone = r.s("phone").trim();
        st.checkCode(phone, null, r.s("captcha"));
        if (st.companyUserByPhone(phone) == null) throw new ApiError(1004, "该手机号未注册");
        return new Rec();
    }

    /** 重置密码：明文送来，存 MD5 */
    private Object passwordReset(Req r) {
        String phone = r.s("phone").trim();
        Rec u = st.companyUserByPhone(phone);
        if (u == null) throw new ApiError(1004, "该手机号未注册");
        String pw = r.s("password").trim();
        if (pw.isEmpty()) throw new ApiError(1001, "请输入新密码");
        if (!pw.equals(r.s("repassword").trim())) throw new ApiError(1001, "两次输入的密码不一致");
        u.put("password", Store.md5(pw));
        return new Rec();
    }

    /** 修改密码：新旧密码都是 MD5 */
    private Object changePassword(Req r) {
        Rec u = st.companyUser(r);
        if (u.s("password").isEmpty() || !u.s("password").equalsIgnoreCase(r.s("old_password").trim())) {
            throw new ApiError(1006, "原密码错误");
        }
        u.put("password", r.s("new_password").trim().toLowerCase());
        return new Rec();
    }

    /** 企业用户切换到求职者：同一手机号的求职者，没有就建一个 */
    private Object changeIdentity(Req r) {
        Rec u = st.companyUser(r);
        Rec m = st.memberByPhone(u.s("phone"));
        if (m == null) m = st.newMember(u.s("phone"));
        Rec member = new Rec().with("token", st.seekerToken(m)).with("member", st.memberView(m));
        return new Rec().with("member", member);
    }

    private Object getCompanyUserInfo(Req r) {
        Rec u = st.companyUser(r);
        return new Rec().with("CompanyUserInfo", st.companyUserView(u)).with("CompanyInfo", st.companyView(st.companyOf(u)));
    }

    private Object updateCompanyUserInfo(Req r) {
        Rec u = st.companyUser(r);
        for (String k : new String[]{"name", "position", "avatar", "license"}) if (r.has(k)) u.put(k, r.s(k));
        return st.companyUserView(u);
    }

    // ---------------- 公司 ----------------

    private Object updateCompanyInfo(Req r) {
        Rec c = st.requireCompany(st.companyUser(r));
        for (String k : Store.COMPANY_TEXT) if (r.has(k)) c.put(k, r.s(k));
        for (String k : Store.COMPANY_CODES) if (r.has(k)) c.put(k, r.s(k));
        return st.companyView(c);
    }

    private Rec companyByName(String name) {
        for (Rec c : st.companies.values()) if (c.s("company_name").equals(name)) return c;
        return null;
    }

    /** 按公司全名查找：找到是一项的数组，否则空数组 */
    private Object getCompanyByName(Req r) {
        st.companyUser(r);
        Rec c = companyByName(r.s("company_name").trim());
        return c == null ? List.of() : List.of(st.companyView(c));
    }

    private Object bind(Rec u, Rec c, String license) {
        u.with("company_id", c.s("company_id")).with("bind_status", 2).with("bind_reject_reason", "");
        if (!license.isEmpty()) u.put("license", license);
        return st.companyView(c);
    }

    /** 新建公司，并把创建人加入其中 */
    private Object addCompany(Req r) {
        Rec u = st.companyUser(r);
        String name = r.s("company_name").trim();
        if (name.isEmpty()) throw new ApiError(1001, "请输入公司名称");
        if (companyByName(name) != null) throw new ApiError(1005, "该公司已存在，请直接加入");
        Rec c = new Rec().with("company_id", st.nextId());
        for (String k : Store.COMPANY_TEXT) c.put(k, r.s(k));
        for (String k : Store.COMPANY_CODES) c.put(k, r.has(k) ? r.s(k) : "0");
        c.with("company_name", name).with("status", 2);
        st.companies.put(c.i("company_id"), c);
        return bind(u, c, r.s("license"));
    }

    /** 加入已有的公司（按 company_id，没有再按公司名） */
    private Object addCompanyOnly(Req r) {
        Rec u = st.companyUser(r);
        Rec c = st.companies.get(r.i("company_id"));
        if (c == null) c = companyByName(r.s("company_name").trim());
        if (c == null) throw new ApiError(1004, "公司不存在");
        return bind(u, c, r.s("license"));
    }

    private Object leaveCompany(Req r) {
        st.companyUser(r).with("company_id", "").with("bind_status", 0);
        return new Rec();
    }

    // ---------------- 职位 ----------------

    private Rec companyJob(Rec c, String jobId) {
        Rec job = st.jobs.get(Store.toInt(jobId));
        if (job == null || job.i("company_id") != c.i("company_id")) throw new ApiError(1004, "职位不存在");
        return job;
    }

    private int sendCount(Rec job) {
        int n = 0;
        for (Rec s : st.sends) if (s.i("job_id") == job.i("job_id")) n++;
        return n;
    }

    /** 本公司未删除的职位 */
    private Object jobList(Req r) {
        Rec c = st.companyOf(st.companyUser(r));
        List<Rec> rows = new ArrayList<>();
        for (Rec job : Store.newest(new ArrayList<>(st.jobs.values()))) {
            if (c == null || job.i("company_id") != c.i("company_id") || job.i("status") == 5) continue;
            rows.add(new Rec().copy(job, "job_id", "company_id", "title").with("status", job.i("status"))
                    .with("send_count", sendCount(job))
                    .copy(job, "type_grade_first", "type_grade_second", "type_grade_third", "province", "city", "area",
                            "address_info", "education", "work_year_section", "salary_type", "salary_min", "salary_max",
                            "create_time"));
        }
        return rows;
    }

    private Object jobInfo(Req r) {
        Rec job = companyJob(st.requireCompany(st.companyUser(r)), r.s("job_id"));
        Rec out = new Rec().copy(job, "job_id");
        for (String[] k : JOB_KEYS) out.put(k[1], job.s(k[1]));
        return out.with("status", job.i("status"));
    }

    /** 发布（没有 id）或修改（有 id，只改送来的字段）；status 3 招聘中，4 停止，5 删除 */
    private Object job(Req r) {
        Rec u = st.companyUser(r);
        Rec c = st.requireCompany(u);
        Rec job;
        if (r.s("id").isEmpty()) {
            job = new Rec().with("job_id", st.nextId()).with("company_id", c.i("company_id"))
                    .with("company_uid", u.s("company_uid")).with("status", 3).with("create_time", Store.now());
            for (String[] k : JOB_KEYS) job.put(k[1], JOB_TEXT.contains(k[1]) ? "" : "0");
            st.jobs.put(job.i("job_id"), job);
        } else {
            job = companyJob(c, r.s("id"));
        }
        for (String[] k : JOB_KEYS) if (r.has(k[0])) job.put(k[1], r.s(k[0]));
        if (r.has("status")) job.put("status", r.i("status"));
        return new Rec().with("job_id", job.i("job_id"));
    }

    // ---------------- 简历 ----------------

    static Set<String> ids(String list) {
        Set<String> set = new HashSet<>(Arrays.asList(list.split(",")));
        set.remove("");
        set.remove("0");
        return set;
    }

    /** 首页人才列表：有求职意向的求职者，按 resume_id（意向编号）从新到旧，last_intention_id 之后 */
    private Object resumeList(Req r) {
        Set<String> positions = ids(r.s("position_ids"));
        int last = r.i("last_intention_id");
        int size = r.i("page_size") < 1 ? 20 : r.i("page_size");
        List<Rec> all = new ArrayList<>();
        for (Rec m : st.members.values()) {
            Rec it = st.intentions.get(m.s("ujob_uid"));
            if (it == null || (last > 0 && it.i("intention_id") >= last)) continue;
            if (!positions.isEmpty() && !positions.contains(it.s("position_one"))
                    && !positions.contains(it.s("position_two")) && !positions.contains(it.s("position_three"))) continue;
            if (!SeekerApi.wanted(r.s("city_id"), it.s("city")) || !SeekerApi.wanted(r.s("education"), m.s("education"))
                    || !SeekerApi.wanted(r.s("work_year_section"), m.s("work_year_section"))
                    || !SeekerApi.wanted(r.s("salary_id"), it.s("salary_id"))) continue;
            all.add(new Rec().copy(m, "ujob_uid", "name", "avatar", "education", "work_year_section")
                    .with("gender", m.i("gender"))
                    .copy(it, "province", "city", "address_info", "position_one", "position_two", "position_three",
                            "position_name", "update_time")
                    .with("resume_id", it.s("intention_id")));
        }
        all.sort((a, b) -> Integer.compare(b.i("resume_id"), a.i("resume_id")));
        return Store.page(all, 1, size);
    }

    private Object getResume(Req r) {
        st.companyUser(r);
        Rec m = st.members.get(r.s("ujob_uid"));
        if (m == null) throw new ApiError(1004, "求职者不存在");
        return st.resume(m);
    }

    /** 收到的简历：is_suitable "1" 未标记，"3" 不合适，其它全部 */
    private Object resumeSendList(Req r) {
        Rec c = st.companyOf(st.companyUser(r));
        String suitable = r.s("is_suitable");
        List<Rec> rows = new ArrayList<>();
        for (Rec s : Store.newest(st.sends)) {
            if (c == null || s.i("company_id") != c.i("company_id")) continue;
            if (suitable.equals("3") && !s.s("is_suitable").equals("3")) continue;
            if (suitable.equals("1") && s.s("is_suitable").equals("3")) continue;
            Rec job = st.jobs.get(s.i("job_id"));
            rows.add(new Rec().copy(s, "send_resume_id", "ujob_uid", "job_id", "send_time", "is_suitable")
                    .copy(job, "title", "province", "city", "address_info", "work_year_section", "education",
                            "salary_max", "salary_min").with("salary_id", job.s("salary_type")));
        }
        int page = r.has("page") ? r.i("page") : r.i("page_num");
        return Store.page(rows, page, r.i("page_size"));
    }

    private Object sendResumeIsSuitable(Req r) {
        Rec c = st.requireCompany(st.companyUser(r));
        for (Rec s : st.sends) {
            if (s.s("send_resume_id").equals(r.s("send_resume_id")) && s.i("company_id") == c.i("company_id")) {
                s.put("is_suitable", r.has("is_suitable") ? r.s("is_suitable") : "3");
                return new Rec();
            }
        }
        throw new ApiError(1004, "投递记录不存在");
    }

    // ---------------- 面试、沟通记录 ----------------

    /** 没有 interview_id：发出邀请；有：标记已面试（is_interview）或写面试反馈（feedback） */
    private Object interview(Req r) {
        Rec u = st.companyUser(r);
        Rec c = st.requireCompany(u);
        if (r.s("interview_id").isEmpty()) {
            Rec job = companyJob(c, r.s("job_id"));
            Rec m = st.members.get(r.s("ujob_uid"));
            if (m == null) throw new ApiError(1004, "求职者不存在");
            Rec iv = new Rec().with("interview_id", st.nextId()).with("job_id", job.i("job_id"))
                    .with("company_id", c.i("company_id")).with("company_uid", u.s("company_uid"))
                    .with("ujob_uid", m.s("ujob_uid")).with("interview_time", r.s("interview_time"))
                    .with("interview_province", r.s("interview_province")).with("interview_city", r.s("interview_city"))
                    .with("interview_area", "0").with("interview_address_info", r.s("interview_address_info"))
                    .with("is_interview", r.has("is_interview") ? r.i("is_interview") : 1)
                    .with("is_join", 1).with("is_read", 0).with("feed_back", "");
            st.interviews.add(iv);
            return new Rec().with("interview_id", iv.i("interview_id"));
        }
        for (Rec iv : st.interviews) {
            if (iv.s("interview_id").equals(r.s("interview_id")) && iv.i("company_id") == c.i("company_id")) {
                if (r.has("is_interview")) iv.put("is_interview", r.i("is_interview"));
                if (r.has("feedback")) iv.put("feed_back", r.s("feedback"));
                return new Rec();
            }
        }
        throw new ApiError(1004, "面试不存在");
    }

    /** interview_type 1 待面试，3 已面试，4 暂不参加（求职者拒绝）；不送则全部 */
    private Object interviewList(Req r) {
        Rec c = st.companyOf(st.companyUser(r));
        String type = r.s("interview_type");
        List<Rec> rows = new ArrayList<>();
        for (Rec iv : Store.newest(st.interviews)) {
            if (c == null || iv.i("company_id") != c.i("company_id")) continue;
            boolean done = iv.i("is_interview") == 3, declined = iv.i("is_join") == 3;
            if ((type.equals("1") && (done || declined)) || (type.equals("3") && !done) || (type.equals("4") && !declined)) continue;
            Rec job = st.jobs.get(iv.i("job_id"));
            Rec m = st.members.get(iv.s("ujob_uid"));
            Rec u = st.companyUsers.get(iv.s("company_uid"));
            rows.add(new Rec().copy(m, "ujob_uid", "name").copy(job, "title").with("company_name", c.s("company_name"))
                    .with("contact", u.s("name")).with("company_user_name", u.s("name")).with("phone", u.s("phone"))
                    .copy(job, "province", "city", "address_info", "work_year_section", "education", "salary_max", "salary_min")
                    .with("salary_id", job.s("salary_type"))
                    .copy(iv, "interview_time", "feed_back", "interview_province", "interview_city", "interview_address_info")
                    .with("is_join", iv.i("is_join")).with("job_id", iv.i("job_id"))
                    .with("is_interview", iv.i("is_interview")).with("interview_id", iv.i("interview_id")));
        }
        return rows;
    }

    /** 记一次沟通：同一个人只留最新一条 */
    private Object addContact(Req r) {
        Rec u = st.companyUser(r);
        Rec m = st.members.get(r.s("ujob_uid"));
        if (m == null) throw new ApiError(1004, "求职者不存在");
        st.contacts.removeIf(k -> k.s("company_uid").equals(u.s("company_uid")) && k.s("ujob_uid").equals(m.s("ujob_uid")));
        st.contacts.add(new Rec().with("company_uid", u.s("company_uid")).with("ujob_uid", m.s("ujob_uid"))
                .with("contact_time", Store.now()));
        return new Rec();
    }

    private Object contactList(Req r) {
        Rec u = st.companyUser(r);
        List<Rec> rows = new ArrayList<>();
        for (Rec k : Store.newest(st.contacts)) {
            if (!k.s("company_uid").equals(u.s("company_uid"))) continue;
            Rec m = st.members.get(k.s("ujob_uid"));
            Rec it = st.intentions.get(m.s("ujob_uid"));
            rows.add(new Rec().copy(m, "ujob_uid", "avatar", "name", "province", "city", "work_year_section", "education")
                    .with("resume_id", it == null ? "" : it.s("intention_id")).copy(k, "contact_time"));
        }
        return rows;
    }
}
