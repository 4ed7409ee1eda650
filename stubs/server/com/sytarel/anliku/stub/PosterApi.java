// Stand-in of the app's backend (used by the tests and the start): share and invite posters.
package com.sytarel.anliku.stub;

import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * 海报：种子里的海报背景（img_url, invitation_word）加一张二维码（URL 安全 Base64 的 PNG，不带前缀）。
 * 分享海报的二维码是商品的分享链接，邀请海报的是邀请链接，都带上邀请人 u。
 */
final class PosterApi {
    private PosterApi() {
    }

    static void register(StubServer.Routes r) {
        r.user("/api/poster/share", PosterApi::share);
        r.user("/api/poster/invite", PosterApi::invite);
    }

    static JsonObject poster(Req q, String url) {
        JsonObject out = new JsonObject();
        out.addProperty("end_flag", 1);
        out.add("background_list", q.state.list("poster_templates").deepCopy());
        out.addProperty("qr_code", Base64.getUrlEncoder().encodeToString(QrCode.png(url)));
        return out;
    }

    static JsonObject share(Req q) {
        String goodsId = q.need("goods_id");
        if (q.state.goods(goodsId) == null) {
            throw ApiError.notFound("商品不存在");
        }
        String url = q.state.host + "/h5/goods?jbid=" + goodsId;
        String packageId = q.param("package_id");
        if (packageId != null && !packageId.equals("0")) {
            if (q.state.goods(packageId) == null) {
                throw ApiError.notFound("专栏不存在");
            }
            url += "&package_id=" + packageId;
        }
        return poster(q, url + "&u=" + q.uid());
    }

    static JsonObject invite(Req q) {
        String h5 = State.str(q.state.config().getAsJsonObject("invite_info"), "h5_url");
        return poster(q, h5 + "?u=" + q.uid());
    }
}
