// Stand-in of the app's backend (used by the tests and the start): share and invite posters.
package com.sytarel.anliku.stub;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Posters: the seed's backgrounds (img_url, invitation_word) plus a QR code (a PNG in URL-safe Base64, no prefix).
 * The share poster's code holds the goods' share link, the invite poster's the invite link, both with the inviter u.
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
        out.addProperty("qr_code", Base64.getUrlEncoder().encodeToString(qrPng(url)));
        return out;
    }

    /** The link as a QR code drawn by zxing, one pixel a module, as PNG bytes. */
    static byte[] qrPng(String url) {
        try {
            BitMatrix m = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 0, 0);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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
