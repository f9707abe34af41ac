package stubserver;

import static stubserver.Checks.*;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement (stand-in for the credit union's PHP server).
 * Sign-up and sign-in: block check, PIN login, PIN check, token refresh, FCM token, registration,
 * forgot-PIN, the one-time code check (otp_check.php), and the three /pages/.
 */
public final class CoreApi {
    private CoreApi() {}

    /** Purposes of one-time codes; the same words as OTPActivity's caller_activity extra. */
    public static final String OTP_REGISTER = "REGISTER", OTP_LUPA_PIN = "LUPA PIN";

    static void register(StubServer s) {
        Db db = s.db;
        String api = "cuso_api";

        // PINActivity on create. Header "bearer "+no_hp (not checked: it is the phone, not a secret).
        s.on(api, "auth_check_block.php", r -> {
            String noHp = r.p("no_hp");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            synchronized (db) {
                if (!db.registered(noHp)) return fail("Nomor Ponsel belum terdaftar");
                JSONObject m = db.member(noHp);
                return loaded("status", one(new JSONObject()
                        .put("No_HP", noHp)
                        .put("Status_Blokir", m.optString("Status_Blokir", "0"))
                        .put("Login_Fail_Counter", String.valueOf(m.optInt("Login_Fail_Counter", 0)))));
            }
        });

        // PINActivity login: counts wrong PINs, blocks at three, issues the access token.
        s.on(api, "auth_check_secretnumber_authorization.php", r -> {
            String noHp = r.p("no_hp");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            synchronized (db) {
                if (!db.registered(noHp)) return fail("Nomor Ponsel belum terdaftar");
                JSONObject m = db.member(noHp);
                JSONObject st = new JSONObject().put("No_HP", noHp);
                if (db.blocked(noHp)) {
                    st.put("Is_Login_Success", "NO").put("Access_Token", "");
                } else if (db.pinOk(noHp, r.p("pin"))) {
                    m.put("Login_Fail_Counter", 0);
                    if (r.p("device") != null) m.put("Device_ID", r.p("device"));
                    st.put("Is_Login_Success", "YES").put("Access_Token", db.newAccessToken(noHp));
                } else {
                    int n = m.optInt("Login_Fail_Counter", 0) + 1;
                    m.put("Login_Fail_Counter", n);
                    if (n >= 3) {
                        m.put("Status_Blokir", "1");
                        db.expireToken(noHp);
                    }
                    st.put("Is_Login_Success", "NO").put("Access_Token", "");
                }
                st.put("Login_Fail_Counter", String.valueOf(m.optInt("Login_Fail_Counter", 0)));
                return loaded("status", one(st));
            }
        });

        // PIN confirmation before a transaction (AktivasiBio, kopakub Input*): no token, no counting.
        s.on(api, "auth_check_secretnumber.php", r -> {
            String noHp = r.p("no_hp");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            synchronized (db) {
                if (!db.registered(noHp)) return fail("Nomor Ponsel belum terdaftar");
                boolean ok = db.pinOk(noHp, r.p("pin"));
                return loaded("status", one(new JSONObject()
                        .put("No_HP", noHp)
                        .put("Is_Login_Success", ok ? "YES" : "NO")
                        .put("Login_Fail_Counter", String.valueOf(db.member(noHp).optInt("Login_Fail_Counter", 0)))));
            }
        });

        // Token refresh from every screen's PIN dialog: PIN -> new Access_Token. No counting.
        s.on(api, "auth_refresh.php", r -> {
            String noHp = r.p("no_hp");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            synchronized (db) {
                if (!db.registered(noHp)) return fail("Nomor Ponsel belum terdaftar");
                JSONObject st = new JSONObject().put("No_HP", noHp);
                if (db.pinOk(noHp, r.p("pin"))) {
                    st.put("Is_Login_Success", "YES").put("Access_Token", db.newAccessToken(noHp));
                } else {
                    st.put("Is_Login_Success", "NO").put("Access_Token", "");
                }
                return loaded("status", one(st));
            }
        });

        // FCM token after login. "token" is the FCM token here, so only the signature is checked.
        s.on(api, "user_token.php", r -> {
            String noHp = r.p("id_anggota");
            if (!signed(r, noHp, cuId())) return badSignature();
            synchronized (db) {
                if (!db.registered(noHp)) return fail("Nomor Ponsel belum terdaftar");
                db.member(noHp).put("FCM_Token", r.p("token", ""));
                return ok("Sukses").toString();
            }
        });

        // Registration, step 1: the member must be in the credit union's books (BA + phone + birth date).
        s.on(api, "registrasi_cek_anggota.php", r -> {
            String noHp = r.p("no_hp"), noBa = r.p("no_ba");
            String no = checkA(r, noHp, cuId(), noBa);
            if (no != null) return no;
            synchronized (db) {
                JSONObject m = db.memberByBa(noBa);
                if (m == null || !m.optString("No_HP").equals(noHp) || !m.optString("Tgl_Lahir").equals(r.p("tgl_lahir"))) {
                    return fail("Data yang Anda masukan tidak sesuai dengan data Koperasi, silakan periksa kembali");
                }
                if (m.optBoolean("Registered")) return fail("Already Registered");
                m.put("Email_Registrasi", r.p("email", ""));
                db.newOtp(noHp, OTP_REGISTER);
                return ok("Sukses").put("register", one(new JSONObject()
                        .put("Nama", m.optString("Nama"))
                        .put("No_BA", m.optString("No_BA"))
                        .put("No_HP", noHp))).toString();
            }
        });

        // Registration: e-mail addresses the credit union has on file (signature CU_ID+no_ba).
        s.on(api, "info_anggota_get_email.php", r -> {
            String noBa = r.p("no_ba");
            String no = checkA(r, cuId(), noBa);
            if (no != null) return no;
            synchronized (db) {
                JSONObject m = db.memberByBa(noBa);
                String tgl = r.p("tgl_lahir");
                if (m == null || !m.optString("No_HP").equals(r.p("no_hp")) || (tgl != null && !tgl.equals(m.optString("Tgl_Lahir")))) {
                    return fail("Data anggota tidak ditemukan");
                }
                JSONArray list = new JSONArray();
                JSONArray emails = m.optJSONArray("Emails");
                if (emails != null) for (int i = 0; i < emails.length(); i++) list.put(new JSONObject().put("Email", emails.getString(i)));
                else if (!m.optString("Email").isEmpty()) list.put(new JSONObject().put("Email", m.optString("Email")));
                return loaded("list_email", list);
            }
        });

        // Registration, last step (SetPINKonfirmasi): needs a verified REGISTER code (otp_check.php).
        s.on(api, "registrasi_simpan_anggota.php", r -> {
            String id = r.p("ID_Anggota"), noBa = r.p("No_BA");
            if (!tokenA(r) || !cuso().tokenC.equals(r.p("Token"))) return badToken();
            if (!signed(r, id, cuId(), noBa)) return badSignature();
            synchronized (db) {
                JSONObject m = db.memberByBa(noBa);
                if (m == null || !m.optString("No_HP").equals(id)) return fail("Registrasi belum berhasil: data anggota tidak ditemukan");
                if (m.optBoolean("Registered")) return fail("Already Registered");
                String pin = r.p("PIN");
                if (pin == null || !pin.matches("\\d{6}")) return fail("Registrasi belum berhasil: PIN harus 6 angka");
                if (!db.consumeVerifiedOtp(id, OTP_REGISTER)) return fail("Registrasi belum berhasil: kode OTP belum diverifikasi");
                m.put("Registered", true);
                m.put("PIN", pin);
                String email = r.p("Email");
                if (email != null && !email.isEmpty()) m.put("Email", email);
                m.put("Device_ID", r.p("Device_ID", ""));
                m.put("Login_Fail_Counter", 0);
                m.put("Status_Blokir", "0");
                db.expireToken(id);
                return ok("Success").toString();
            }
        });

        // Forgot PIN, step 1 (LupaPIN).
        s.on(api, "lupapin_cek_anggota.php", r -> {
            String noHp = r.p("no_hp"), noBa = r.p("no_ba");
            String no = checkA(r, noHp, cuId(), noBa);
            if (no != null) return no;
            synchronized (db) {
                JSONObject m = db.member(noHp);
                if (m == null || !m.optBoolean("Registered")) return fail("Not Registered");
                if (!m.optString("No_BA").equals(noBa) || !m.optString("Tgl_Lahir").equals(r.p("tgl_lahir"))) {
                    return fail("Data yang Anda masukan salah");
                }
                db.newOtp(noHp, OTP_LUPA_PIN);
                return ok("Sukses").put("lupapin", one(new JSONObject().put("Nama", m.optString("Nama")).put("No_HP", noHp))).toString();
            }
        });

        // Forgot PIN, last step (SetPINKonfirmasi): needs a verified LUPA PIN code; also unblocks.
        s.on(api, "login_update_pin.php", r -> {
            String id = r.p("ID_Anggota");
            String no = checkA(r, id, cuId());
            if (no != null) return no;
            synchronized (db) {
                if (!db.registered(id)) return fail("Nomor Ponsel belum terdaftar");
                String pin = r.p("PIN");
                if (pin == null || !pin.matches("\\d{6}")) return fail("PIN harus 6 angka");
                if (!db.consumeVerifiedOtp(id, OTP_LUPA_PIN)) return fail("Kode OTP belum diverifikasi");
                JSONObject m = db.member(id);
                m.put("PIN", pin);
                m.put("Login_Fail_Counter", 0);
                m.put("Status_Blokir", "0");
                db.expireToken(id);
                return ok("Success").toString();
            }
        });

        // One-time code check (OTPActivity): no_hp, otp, token=aboutit, signature=SIG(no_hp+CU_ID).
        // success "1" (plus "purpose": REGISTER / LUPA PIN) or "0".
        s.on(api, "otp_check.php", r -> {
            String noHp = r.p("no_hp");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            if (db.checkOtp(noHp, r.p("otp"))) return ok("Kode OTP benar").put("purpose", db.otpPurpose(noHp)).toString();
            return fail("Kode OTP salah atau sudah kedaluwarsa");
        });

        s.on("pages", "syarat_ketentuan.html", r -> page("Syarat dan Ketentuan",
                "<p>Dengan mendaftar dan menggunakan CUSO Mobile, Anda menyetujui syarat dan ketentuan berikut.</p>"
                + "<ol><li>Layanan hanya untuk anggota Koperasi yang terdaftar.</li>"
                + "<li>Anggota wajib menjaga kerahasiaan PIN. Koperasi tidak pernah meminta PIN Anda.</li>"
                + "<li>Akun diblokir setelah 3 kali salah memasukkan PIN; hubungi Koperasi untuk membukanya.</li>"
                + "<li>Transaksi yang sudah berhasil tidak dapat dibatalkan.</li></ol>"));
        s.on("pages", "kebijakan_privasi.html", r -> page("Kebijakan Privasi",
                "<p>Koperasi mengumpulkan nomor ponsel, nomor BA, tanggal lahir dan email Anda untuk keperluan layanan.</p>"
                + "<p>Data tidak dibagikan kepada pihak lain tanpa persetujuan Anda, kecuali diwajibkan oleh hukum.</p>"));
        s.on("pages", "faq.html", r -> page("FAQ",
                "<h3>Bagaimana cara mendaftar?</h3><p>Pilih Registrasi, isi Nomor Ponsel, Nomor BA, tanggal lahir dan email, lalu masukkan kode OTP.</p>"
                + "<h3>Saya lupa PIN.</h3><p>Silakan hubungi Koperasi terdekat.</p>"
                + "<h3>Apa itu CUSO Pay?</h3><p>Saldo elektronik anggota untuk transfer dan pembayaran.</p>"));
    }

    private static Conf cuso() {
        return StubServer.current().conf;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html lang=\"id\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title + "</title></head>"
                + "<body><h2>" + title + "</h2>" + body + "</body></html>";
    }
}
