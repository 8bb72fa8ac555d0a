/*
 * Unit checks of the SDK's value classes, run under Robolectric without the harness or a service.
 * They cover brand names that depend on Build fields and the distribution channel read from
 * application metadata. They also cover numeric and string codes turned into enum constants and
 * the cell limits of UserInterfaceMode. The last part is the payment order: its signed query,
 * parsing that query back into PaymentQuery, and the JSON response parsed by
 * PaymentOrderResponse.create.
 */
package bravoro.sbrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import bravoro.sbrc.UserInterfaceMode.InteractionType;
import bravoro.sbrc.client.KeyCode;
import bravoro.sbrc.client.PaymentQuery;
import bravoro.sbrc.events.Edge;
import bravoro.sbrc.events.PanState;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.TimeZone;

/** S11: the rules of the SDK's plain classes. */
@RunWith(RobolectricTestRunner.class)
public class PlainRulesTest {

    @Test
    public void brandNamesAndDistributionChannels() {
        assertEquals("小米", Brands.toSimplifiedChineseName(Brands.kXiaoMi));
        // For kTmall the name follows Build.PRODUCT, so the same brand gives a different name for
        // each of these two products.
        ShadowBuild.setProduct("MagicBox2_x");
        assertEquals("天猫魔盒2", Brands.toSimplifiedChineseName(Brands.kTmall));
        ShadowBuild.setProduct("MagicBox1s");
        assertEquals("天猫魔盒", Brands.toSimplifiedChineseName(Brands.kTmall));
        // For kUnknown the name is Build.BRAND as it stands.
        ShadowBuild.setBrand("SomeBox");
        assertEquals("SomeBox", Brands.toSimplifiedChineseName(Brands.kUnknown));

        Context context = RuntimeEnvironment.getApplication();
        // With no metadata bundle at all the channel is kNotFullService, while an empty bundle
        // gives kUnknown.
        assertEquals(TvDistributionChannels.kNotFullService, TvDistributionChannels.getCurrentChannel(context));
        Bundle meta = new Bundle();
        // Puts a mutable metadata bundle on the app's package info, so the putString calls below
        // are seen by getCurrentChannel.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
        assertEquals(TvDistributionChannels.kUnknown, TvDistributionChannels.getCurrentChannel(context));
        meta.putString("UMENG_CHANNEL", "Debug");
        // Only the low eight bits are compared, so any bits above them are ignored by this check.
        assertEquals(200, TvDistributionChannels.getCurrentChannel(context) & 0xff);
        meta.putString("UMENG_CHANNEL", "xiaomi");
        assertEquals(TvDistributionChannels.kXiaoMi, TvDistributionChannels.getCurrentChannel(context));
    }

    @Test
    public void codesDecodeAndUnknownCodesDoNot() {
        assertEquals(ClientPlatform.kTizen, ClientPlatform.valueOf(7));
        // Here an unknown code gives kUnknown, while most of the tables below return null for
        // codes they lack.
        assertEquals(ClientPlatform.kUnknown, ClientPlatform.valueOf(8));
        assertEquals(DisconnectReason.kLocalReconnect, DisconnectReason.valueOf(2));
        assertNull(DisconnectReason.valueOf(7));
        assertEquals(ConnectionState.kReconnecting, ConnectionState.valueOf(4));
        assertNull(ConnectionState.valueOf(-1));
        assertEquals(Edge.kRight, Edge.valueOf(8));
        assertNull(Edge.valueOf(3));
        assertEquals(PanState.kCanceled, PanState.valueOf(4));
        assertNull(PanState.valueOf(0));
        assertEquals(ShareType.kHtmlImage, ShareType.valueOf(3));
        assertNull(ShareType.valueOf(0));
        assertEquals(KeyCode.kOk, KeyCode.fromCode((byte) 11));
        assertNull(KeyCode.fromCode((byte) 12));
        assertEquals(InteractionType.kJoystick, InteractionType.valueOf((byte) 1));
        assertNull(InteractionType.valueOf((byte) 2));
        assertEquals(SubscriptionAction.kReset, SubscriptionAction.valueOf(2));
        // SubscriptionAction does not reject the unknown code 9; it gives kSubscribe.
        assertEquals(SubscriptionAction.kSubscribe, SubscriptionAction.valueOf(9));
        // apply takes the current bits and then the given bits. Unsubscribe clears them (0110
        // without 0011 is 0100), subscribe adds them (0110 or 0011 is 0111), and reset replaces
        // them with 0011.
        assertEquals(0b0100, SubscriptionAction.kUnsubscribe.apply(0b0110, 0b0011));
        assertEquals(0b0111, SubscriptionAction.kSubscribe.apply(0b0110, 0b0011));
        assertEquals(0b0011, SubscriptionAction.kReset.apply(0b0110, 0b0011));
        // Method.parse maps unknown names to kOther, while Type.parse gives null for an empty
        // name.
        assertEquals(PaymentOrderResponse.Method.k910app, PaymentOrderResponse.Method.parse("SHOUMENG"));
        assertEquals(PaymentOrderResponse.Method.kOther, PaymentOrderResponse.Method.parse("alipay"));
        assertEquals(PaymentOrderRequest.Type.kVip, PaymentOrderRequest.Type.parse("VIP"));
        assertNull(PaymentOrderRequest.Type.parse(""));
    }

    @Test
    public void userInterfaceModeKeepsOneToFourCells() {
        for (int[] bad : new int[][] { { 1, 5 }, { 0, 3 }, { -1, 2 } }) {
            try {
                // Each pair has a dimension outside one to four, so the constructor must throw;
                // fail reports a pair that got through.
                new UserInterfaceMode(new InteractionType[0], bad[0], bad[1], false);
                fail(bad[0] + "x" + bad[1]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void orderQueryIsSignedAndParsedBack() throws Exception {
        JSONObject extra = new JSONObject().put("level", 3);
        // onResult is empty because only the query is read. The 1205 cents appear as amount=12.05,
        // and the null remarks as an empty field.
        PaymentOrderRequest order = new PaymentOrderRequest(42, "secret", "A 1&2", PaymentOrderRequest.Type.kProp, 1205,
                "Gold", null, extra) {
            protected void onResult(int result, PaymentOrderResponse data) {
            }
        };
        // Fields are form-encoded in this order: the space in the order code becomes +, the &
        // becomes %26, and the extra JSON is percent-encoded.
        String signed = "merchantId=42&merchantOrderNo=A+1%262&orderType=PROP&amount=12.05&subject=Gold&remarks="
                + "&extraData=%7B%22level%22%3A3%7D";
        // The signature is SHA-1 over the query with &signSecret= and the secret appended, written
        // as 40 upper-case hex digits. The zero padding keeps leading zero bytes of the digest.
        byte[] sha1 = MessageDigest.getInstance("SHA1").digest((signed + "&signSecret=secret").getBytes("UTF-8"));
        String hex = String.format("%040X", new BigInteger(1, sha1));
        assertEquals(signed + "&signature=" + hex, order.query);

        // Parsing reverses the encoding, so the order code comes back with its space and
        // ampersand.
        PaymentQuery back = new PaymentQuery(order.query);
        assertEquals(42, back.merchantId());
        assertEquals(1205, back.priceRmbCents());
        assertEquals("A 1&2", back.orderCode());
        assertEquals("Gold", back.subject());
        assertEquals("", back.remarks());
        // Amounts are cut to whole cents, not rounded: 12.345 gives 1234, 12.5 gives 1250, and a
        // negative amount gives 0.
        assertEquals(1234, new PaymentQuery("merchantId=1&amount=12.345&subject=s&signature=x").priceRmbCents());
        assertEquals(1250, new PaymentQuery("merchantId=1&amount=12.5&subject=s&signature=x").priceRmbCents());
        assertEquals(0, new PaymentQuery("merchantId=1&amount=-3&subject=s&signature=x").priceRmbCents());
        // Each string lacks one required field among merchantId, amount, subject and signature, or
        // has a merchantId that is not a number.
        for (String bad : new String[] { "amount=1&subject=s&signature=x", "merchantId=1&subject=s&signature=x",
                "merchantId=1&amount=1&signature=x", "merchantId=1&amount=1&subject=s", "merchantId=x&amount=1&subject=s&signature=x" }) {
            try {
                new PaymentQuery(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
        StringBuilder price = new StringBuilder();
        // Cents are written with two decimals, so 5 becomes 0.05.
        PaymentOrderRequest.appendPrice(price, 5);
        assertEquals("0.05", price.toString());
    }

    @Test
    public void orderResponseIsParsedWithFallbacks() throws Exception {
        // The amount arrives as a string and extraData as JSON text inside a string; both are
        // parsed into numbers and an object.
        PaymentOrderResponse paid = PaymentOrderResponse.create("{\"orderId\":7,\"merchantId\":42,\"merchantOrderNo\":\"A1\","
                + "\"orderType\":\"CREDIT\",\"amount\":\"12.5\",\"subject\":\"Gold\",\"extraData\":\"{\\\"level\\\":3}\","
                + "\"paymentMethod\":\"WECHAT\",\"orderTime\":\"2015-06-01 08:00:00\",\"errMsg\":\"\"}");
        assertEquals(7, paid.orderId);
        assertEquals(42, paid.merchantId);
        assertEquals("A1", paid.orderCode);
        assertEquals(1250, paid.priceRmbCents);
        assertEquals(PaymentOrderRequest.Type.kCredit, paid.orderType);
        assertEquals(PaymentOrderResponse.Method.kWeChat, paid.method);
        assertEquals(3, paid.extraData.getInt("level"));
        // orderTime has no zone in it, so the check reads the parsed date in the Shanghai time
        // zone and expects hour 8 there.
        Calendar shanghai = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        shanghai.setTime(paid.orderDate);
        assertEquals(8, shanghai.get(Calendar.HOUR_OF_DAY));
        assertNull(paid.completionDate);

        // Missing fields stay null, except method, which falls back to kOther. Text that is not
        // JSON makes create return null.
        PaymentOrderResponse empty = PaymentOrderResponse.create("{}");
        assertEquals(PaymentOrderResponse.Method.kOther, empty.method);
        assertNull(empty.extraData);
        assertNull(empty.orderType);
        assertNull(PaymentOrderResponse.create("not json"));
    }
}
