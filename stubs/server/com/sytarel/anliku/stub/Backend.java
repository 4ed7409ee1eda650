// Stand-in of the app's backend (used by the tests and the start): what a test or the start calls.
package com.sytarel.anliku.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * 测试与启动用的入口：start() 每个 JVM 启动一次后端替身，其余方法替手机（读短信验证码）或管理员
 * （充值嘉分、加入企业）做事，并读出测试要断言的状态。
 */
public final class Backend {
    private static Backend instance;

    private final StubServer server;

    private Backend(StubServer server) {
        this.server = server;
    }

    /** 启动（每个 JVM 一次），设置 anliku.host 与 qiniu.up.host，返回 http://127.0.0.1:端口。 */
    public static synchronized String start() {
        if (instance == null) {
            final StubServer[] made = new StubServer[1];
            final IOException[] failed = new IOException[1];
            // 在守护线程里启动，HttpServer 的分发线程随之成为守护线程，不拖住 JVM 退出
            Thread t = new Thread(() -> {
                try {
                    made[0] = new StubServer();
                    made[0].start();
                } catch (IOException e) {
                    failed[0] = e;
                }
            }, "backend-stand-in-start");
            t.setDaemon(true);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
            if (failed[0] != null) {
                throw new UncheckedIOException(failed[0]);
            }
            instance = new Backend(made[0]);
        }
        System.setProperty("anliku.host", instance.server.baseUrl);
        System.setProperty("qiniu.up.host", instance.server.baseUrl);
        return instance.server.baseUrl;
    }

    public static synchronized Backend get() {
        start();
        return instance;
    }

    public String baseUrl() {
        return server.baseUrl;
    }

    /** 恢复种子数据（用户、会话、验证码、日志、订单、上传全部回到初始）。 */
    public void reset() {
        synchronized (server.state) {
            server.state.reset();
        }
    }

    /** 最近一次发给该手机号、还没用掉的验证码（替手机读短信）；没有时为 null。 */
    public String lastSmsCode(String phone) {
        synchronized (server.state) {
            State.Code c = server.state.smsCodes.get(phone);
            return c == null ? null : c.value;
        }
    }

    /** 管理员给用户充值嘉分：余额增加，并记一条已付的充值记录（渠道"其他"）。 */
    public void creditCoins(String userJbid, int coins) {
        if (coins <= 0) {
            throw new IllegalArgumentException("coins must be positive");
        }
        synchronized (server.state) {
            State s = server.state;
            JsonObject u = mustUser(userJbid);
            u.addProperty("coins", State.num(u, "coins") + coins);
            JsonObject order = new JsonObject();
            order.addProperty("order_id", "R" + s.nextId());
            order.addProperty("user_id", userJbid);
            order.addProperty("true_money", String.valueOf(coins));
            order.addProperty("jb_coin", String.valueOf(coins));
            order.addProperty("pay_type", 0);
            order.addProperty("channel", 0);
            order.addProperty("status", "paid");
            order.addProperty("pay_time", State.now());
            s.list("coin_orders").add(order);
        }
    }

    /** 管理员把用户加入种子里的企业（me/info 的 is_com_user 随之为 1）。 */
    public void enrolCompany(String userJbid) {
        synchronized (server.state) {
            JsonArray companies = server.state.list("companies");
            if (companies.size() == 0) {
                throw new IllegalStateException("the seed holds no company");
            }
            mustUser(userJbid).addProperty("company_id", State.str(companies.get(0).getAsJsonObject(), "jbid"));
        }
    }

    /** 用户记录的拷贝（含 phone、wx_openid、coins、company_id、identity_tags、course_tags 等）；没有时为 null。 */
    public JsonObject user(String jbid) {
        synchronized (server.state) {
            JsonObject u = server.state.user(jbid);
            return u == null ? null : u.deepCopy();
        }
    }

    public JsonObject userByPhone(String phone) {
        synchronized (server.state) {
            JsonObject u = server.state.userByPhone(phone);
            return u == null ? null : u.deepCopy();
        }
    }

    /** 状态中一个集合的拷贝，如 "study_logs"、"coin_orders"、"notification_reads"、"users"。 */
    public JsonArray list(String name) {
        synchronized (server.state) {
            return server.state.list(name).deepCopy();
        }
    }

    /** 某用户的学习日志。 */
    public JsonArray studyLogs(String userJbid) {
        synchronized (server.state) {
            JsonArray out = new JsonArray();
            for (JsonElement e : server.state.where("study_logs", "user_id", userJbid)) {
                out.add(e.deepCopy());
            }
            return out;
        }
    }

    /** 上传（七牛或头像）保存的文件字节；没有时为 null。 */
    public byte[] file(String key) {
        synchronized (server.state) {
            byte[] b = server.state.files.get(key);
            return b == null ? null : b.clone();
        }
    }

    private JsonObject mustUser(String jbid) {
        JsonObject u = server.state.user(jbid);
        if (u == null) {
            throw new IllegalArgumentException("no user " + jbid);
        }
        return u;
    }
}
