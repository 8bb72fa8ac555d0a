package bravoro.sbrc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a notification of the state of a payment order.
 */
@SDKExported
public class PaymentOrderResponse {

	/**
	 * Times are read in Asia/Shanghai regardless of the device time zone.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.ROOT);
	static {
		DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	/**
	 * The order id.
	 */
	public final long orderId;

	/**
	 * The merchant id.
	 */
	public final long merchantId;

	/**
	 * The order code that identifies the order.
	 */
	public final String orderCode;

	/**
	 * The price to be paid, in RMB cents.
	 */
	public final long priceRmbCents;

	/**
	 * The type of the order.
	 */
	public final PaymentOrderRequest.Type orderType;

	/**
	 * The payment method.
	 */
	public final Method method;

	/**
	 * The time when the order was placed.
	 */
	public final Date orderDate;

	/**
	 * The time when the payment was completed.
	 */
	public final Date completionDate;

	/**
	 * The subject shown in the UI.
	 */
	public final String subject;

	/**
	 * The description of the order.
	 */
	public final String remarks;

	/**
	 * The extra data delivered with the order.
	 */
	public final JSONObject extraData;

	/**
	 * The error message.
	 */
	public final String errorMessage;

	private PaymentOrderResponse(long orderId, long merchantId, String orderCode,
			long priceRmbCents, PaymentOrderRequest.Type orderType, Method method, Date orderDate,
			Date completionDate, String subject, String remarks, JSONObject extraData,
			String errorMessage) {
		this.orderId = orderId;
		this.merchantId = merchantId;
		this.orderCode = orderCode;
		this.priceRmbCents = priceRmbCents;
		this.orderType = orderType;
		this.method = method;
		this.orderDate = orderDate;
		this.completionDate = completionDate;
		this.subject = subject;
		this.remarks = remarks;
		this.extraData = extraData;
		this.errorMessage = errorMessage;
	}

	/**
	 * Returns null only when the text is not a JSON object. Missing fields fall back to 0, "",
	 * null or kOther instead of failing.
	 */
	public static PaymentOrderResponse create(String orderInfoJson) {
		try {
			JSONObject jsonObject = new JSONObject(orderInfoJson);

			final long orderId = jsonObject.optLong("orderId", 0);
			final long merchantId = jsonObject.optLong("merchantId", 0);
			final String merchantOrderNo = jsonObject.optString("merchantOrderNo");
			final PaymentOrderRequest.Type orderType = PaymentOrderRequest.Type
					.parse(jsonObject.optString("orderType"));
			final long price = PaymentOrderRequest.parseAmount(jsonObject.optString("amount"));
			final String subject = jsonObject.optString("subject");
			final String remarks = jsonObject.optString("remarks");

			// optString returns "" for a missing key, so this is not null in that case. The empty
			// string then fails JSON parsing and extraData becomes null.
			final String extraDataString = jsonObject.optString("extraData");
			JSONObject extraData;
			if (extraDataString != null) {
				try {
					extraData = new JSONObject(extraDataString);
				} catch (JSONException e) {
					extraData = null;
				}
			} else {
				extraData = null;
			}

			Date orderDate = null;
			try {
				// A missing or malformed orderTime leaves orderDate null.
				// The shared formatter is not thread-safe, so each parse holds it.
				synchronized (DATE_FORMAT) {
					orderDate = DATE_FORMAT.parse(jsonObject.optString("orderTime"));
				}
			} catch (ParseException e) {
			}

			// Any unrecognized or missing method maps to kOther, never null.
			final Method paymentMethod = Method.parse(jsonObject.optString("paymentMethod"));

			Date completionDate = null;
			try {
				synchronized (DATE_FORMAT) {
					completionDate = DATE_FORMAT.parse(jsonObject.optString("completeTime"));
				}
			} catch (ParseException e) {
			}

			final String errorMessage = jsonObject.optString("errMsg");
			return new PaymentOrderResponse(orderId, merchantId, merchantOrderNo, price, orderType,
					paymentMethod, orderDate, completionDate, subject, remarks, extraData,
					errorMessage);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * All fields other than errorMessage are 0 or null, so callers must check errorMessage before
	 * using them.
	 */
	public static PaymentOrderResponse createErrorOnly(String errorMessage)
	{
		return new PaymentOrderResponse(0, 0, null, 0, null, null, null, null,
				null, null, null, errorMessage);
	}

	/**
	 * Specifies the payment method.
	 */
	@SDKExported
	public enum Method {

		/**
		 * Recognizing the 910 app.
		 */
		k910app,

		/**
		 * Recognizing the ALIPAY.
		 */
		kAlipay,

		/**
		 * Recognizing the WECHAT.
		 */
		kWeChat,

		/**
		 * Recognizing the payment method in other convention.
		 */
		kOther,
		/**
		 * The wire value "SHOUMENG" maps to k910app; all matching is exact and case-sensitive.
		 */
		;

		public static final Method parse(String s) {
			if ("SHOUMENG".equals(s))
				return k910app;
			else if ("ALIPAY".equals(s))
				return kAlipay;
			else if ("WECHAT".equals(s))
				return kWeChat;
			else
				return kOther;
		}
	}
}
