package app.api.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model.stage.StageInfo;
import com.talrizo.core.bean.shop.ShopOrder;
import com.talrizo.core.util.JsonUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * Server replies parsed the way RequestTask parses them (JsonUtil into the response class), and
 * the rules that the screens and caches then apply to them.
 */
public class ServerModelParsingTest {

    @Test
    public void envelopeStatusDecidesSuccessRejectAndExpiredToken() {
        QrCodeResponse ok = JsonUtil.fromJsonString("{\"status\":\"1\",\"url\":\"http://h/qr\",\"extra\":2}", QrCodeResponse.class);
        assertTrue(BaseResponse.isSuccess(ok));
        assertEquals("http://h/qr", ok.getUrl());

        BaseResponse fail = JsonUtil.fromJsonString("{\"status\":\"0\",\"message\":\"no\"}", QrCodeResponse.class);
        assertFalse(BaseResponse.isSuccess(fail));
        assertFalse(BaseResponse.isTokenInvaild(fail));
        assertEquals("no", fail.getMessage());

        BaseResponse expired = JsonUtil.fromJsonString("{\"status\":\"-999\"}", QrCodeResponse.class);
        assertTrue(BaseResponse.isTokenInvaild(expired));
        assertFalse(BaseResponse.isSuccess(expired));

        assertTrue(BaseResponse.isReject(JsonUtil.fromJsonString("{\"status\":\"-10000\"}", BaseResponse.class)));
        assertFalse(BaseResponse.isSuccess(JsonUtil.fromJsonString("not json", QrCodeResponse.class)));
        assertFalse(BaseResponse.isTokenInvaild(new BaseResponse()));
    }

    @Test
    public void pagingTrustsTheLastFlagBeforeThePageSize() {
        assertFalse(BaseResponse.hasMore(Boolean.TRUE, Arrays.asList(1, 2), 2));
        assertTrue(BaseResponse.hasMore(Boolean.FALSE, Collections.emptyList(), 2));
        assertTrue(BaseResponse.hasMore(null, Arrays.asList(1, 2), 2));
        assertFalse(BaseResponse.hasMore(null, Arrays.asList(1), 2));
        assertFalse(BaseResponse.hasMore(null, null, 2));
    }

    @Test
    public void homeSummaryDropsNullUnionsAndKeepsTheBillboard() {
        HomeSummaryResponse hs = JsonUtil.fromJsonString("{\"status\":\"1\",\"unions\":[null,{},null],"
                + "\"billboard\":{\"image\":\"b.png\"},\"lastCouponId\":3}", HomeSummaryResponse.class);
        assertEquals(1, hs.getUnions().size());
        assertEquals("b.png", hs.getBillboard().getImage());
        assertEquals(Integer.valueOf(3), hs.getLastCouponId());
    }

    @Test
    public void shopOrderAddsItsDiscountsBackToTheActualAmount() {
        ShopOrder order = JsonUtil.fromJsonString("{\"actualAmount\":80,\"discountsDetail\":"
                + "[{\"amount\":10},{\"amount\":5.5},{}]}", ShopOrder.class);
        assertEquals(0, new BigDecimal("95.5").compareTo(ShopOrder.getActualAmountWithoutDiscount(order)));
        assertNull(ShopOrder.getActualAmountWithoutDiscount(new ShopOrder()));
    }

    @Test
    public void trainingStepsComeFromItsContentAndSurviveACacheRoundTrip() {
        StageInfo st = JsonUtil.fromJsonString("{\"id\":4,\"status\":1,\"repeat\":2,\"content\":"
                + "\"[{\\\"mId\\\":11,\\\"time\\\":30,\\\"breakAfter\\\":10},{\\\"mId\\\":12,\\\"count\\\":8}]\"}",
                StageInfo.class);
        assertEquals(2, st.getContentObj().size());
        assertEquals(11L, st.getContentObj().get(0).getmId());
        assertEquals(10, st.getContentObj().get(0).getBreakAfter());
        assertEquals(8, st.getContentObj().get(1).getCount());
        assertTrue(StageInfo.isStart(st));

        StageInfo copy = JsonUtil.copyBean(st, StageInfo.class);
        assertEquals(12L, copy.getContentObj().get(1).getmId());
        copy.setStatus(0);
        assertFalse(StageInfo.isStart(copy));
    }
}
