// Stand-in for com.tencent.liteav.demo.play.bean.TCVideoQuality (Tencent's SuperPlayer demo module, never published).
// The app only names it as a parameter type; the stand-in player has no qualities to offer.
package com.tencent.liteav.demo.play.bean;

public class TCVideoQuality {
}
