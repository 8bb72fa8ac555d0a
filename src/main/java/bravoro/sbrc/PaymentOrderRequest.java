package bravoro.sbrc;

import android.net.Uri;
import android.os.RemoteException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 *
 * This class represents an order request to the 910 payment platform.
 */
@SDKExported
public abstract class PaymentOrderRequest extends AsyncRequest<PaymentOrderResponse> {

	/**
	 * Specifies the type of order that supports credit (游戏金币) recharging.
	 */
	@SDKExported
	public enum Type {

		/**
		 * Specifies that the order is to recharge credit (游戏金币).
		 */
		kCredit("CREDIT"),

		/**
		 * Specifies that the order is to purchase prop.
		 */
		kProp("PROP"),

		/**
		 * Specifies that the order is to purchase VIP.
		 */
		kVip("VIP");

		/**
		 * Parses the specified string into a type.
		 *
		 * @param s
		 *            the string, usually from a network response.
		 * @return the parsed type, or {@code null} if the specified string is
		 *         not a valid representation of any defined type.
		 */
		public static final Type parse(String s) {
			// Matching is exact and case-sensitive; null or an empty string yields null rather
			// than an exception.
			return kCredit.representation.equals(s) ? kCredit : kProp.representation
					.equals(s) ? kProp : kVip.representation.equals(s) ? kVip : null;
		}

		/**
		 * Get the representation that is consistent with the backend server.
		 *
		 * @return the representation.
		 */
		@Override
		public final String toString() {
			// urlEncode(orderType) calls toString(), so this value is what goes into the query and
			// the signature.
			return representation;
		}

		final String representation;

		Type(String representation) {
			this.representation = representation;
		}

	}

	/**
	 * Converts a decimal yuan string to cents, keeping at most two fractional digits without
	 * rounding. For example "12" gives 1200, "12." gives 1200, "12.5" gives 1250, and "12.345"
	 * gives 1234. Null gives 0.
	 */
	static final long parseAmount(String s) {
		if (s == null) {
			return 0;
		} else {
			long amount = 0;
			try {
				final int dot = s.indexOf('.');
				final int length = s.length();
				if (dot < 0) {
					amount = Long.parseLong(s, 10) * 100;
				} else {
					amount = Long.parseLong(s.substring(0, dot), 10) * 100;
					// This is the count of characters from the dot onward. A value of 0 cannot
					// happen because dot is less than length.
					switch (length - dot) {
					case 0:
					case 1:
						break;
					case 2:
						amount += (s.charAt(dot + 1) - '0') * 10;
						break;
					default:
						amount += Long.parseLong(s.substring(dot + 1, dot + 3));
						break;
					}
				}
			} catch (NumberFormatException e) {
			}
			// The result is clamped so callers never see a negative amount.
			return Math.max(0, amount);
		}
	}

	/**
	 * Writes cents as yuan with exactly two decimals, for example 5 becomes "0.05" and 1250
	 * becomes "12.50". Callers reject negative prices before this point.
	 */
	public static final void appendPrice(StringBuilder sb, long price) {
		sb.append(price / 100);
		sb.append('.');
		sb.append(String.format("%02d", price % 100));
	}

	/**
	 * Null becomes an empty value, so the parameter is still present as "key=".
	 */
	private static final String urlEncode(Object o) {
		String s = "";
		try {
			s = o != null ? URLEncoder.encode(o.toString(), "UTF-8") : "";
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	private static final char[] hexDigits = {
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	/**
	 * Produces uppercase hex, 40 characters for the 20-byte SHA-1 digest. It returns "" if the
	 * algorithm is unavailable.
	 */
	private static final String sha1Hex(String s) {
		String result = "";
		try {
			MessageDigest messageDigest;
			messageDigest = MessageDigest.getInstance("SHA1");
			messageDigest.update(s.getBytes(Charset.forName("UTF-8")));
			byte[] hash = messageDigest.digest();
			int n = hash.length;
			char[] hex = new char[2 * n];
			for (int i = 0; i < n; ++i) {
				int u = ((int) hash[i]) & 0xFF;
				hex[2 * i] = hexDigits[u >>> 4];
				// The low nibble is unaffected by sign extension, so masking with 0xF alone is
				// enough here.
				hex[2 * i + 1] = hexDigits[((int) hash[i]) & 0xF];
			}
			result = new String(hex);
		} catch (NoSuchAlgorithmException e) {
		}
		return result;
	}

	public static final int kPaymentOrderTypeCode = 28528;
	public static final int kPaymentConfirmTypeCode = 25456;

	/**
	 * Sends the constructed {@link #query}.
	 */
	@Override
	final int sendRequest(long requestId, long handle, long sessionId, SbrcService sbrcService,
			SbrcServiceCallback callback) throws RemoteException {
		// The prebuilt signed query is sent as is; the order fields are not re-read.
		return sbrcService.computeSessionResult(callback, requestId, handle, sessionId, query);
	}

	private final long merchantId;
	private final long priceRmbCents;
	private final String subject;
	private final String remarks;
	private final String orderCode;

	public final String query;

	/**
	 * Constructs a new order token that contains all information required for a
	 * specific payment. After the token is constructed, the order parameters
	 * cannot be changed.
	 *
	 * @param merchantId
	 *            the merchant id registered with 910app
	 * @param signSecret
	 *            the secret of 910app account, consistent with merchantId
	 * @param orderCode
	 *            the unique orderCode generated for this particular user and
	 *            purchasing event
	 * @param orderType
	 *            the type of the order
	 * @param priceRmbCents
	 *            the price of the purchasing target in RMB cents
	 * @param subject
	 *            the title to be shown
	 * @param remarks
	 *            the remarks
	 * @param extraData
	 *            the extra data to be sent to the 910app backend
	 */
	public PaymentOrderRequest(long merchantId, String signSecret, String orderCode, Type orderType,
			long priceRmbCents, String subject, String remarks, JSONObject extraData) {
		if (priceRmbCents < 0)
			throw new IllegalArgumentException("priceRmbCents must be nonnegative");
		// Validation throws IllegalArgumentException here before buildQueryString can throw
		// InvalidParameterException.
		StringBuilder sb = buildQueryString(merchantId,
			orderCode, orderType, priceRmbCents, subject, remarks, extraData);

		final String tmp = sb.toString();
		// The signature covers the exact query text followed by the secret. The secret itself is
		// not appended to the query, and the signature must be computed before "&signature=" is
		// added.
		String signature = sha1Hex(tmp + "&signSecret=" + signSecret);
		sb.append("&signature=").append(signature);

		this.query = sb.toString();

		this.merchantId = merchantId;
		this.priceRmbCents = priceRmbCents;
		this.subject = subject;
		this.remarks = remarks;
		this.orderCode = orderCode;
	}

	/**
	 * This parses an existing signed query; the signature is required but not recomputed. Missing
	 * remarks or merchantOrderNo leave those fields null.
	 */
	public PaymentOrderRequest(String query) {
		this.query = query;

		// Uri parses parameters only from a full URI. Only the query part is read, and values come
		// back URL-decoded.
		Uri uri = Uri.parse("http://www.example.com/?" + query);

		if (uri.getQueryParameter("merchantId") != null) {
			// A non-numeric value throws NumberFormatException, which is itself an
			// IllegalArgumentException.
			merchantId = Long.parseLong(uri.getQueryParameter("merchantId"));
		} else {
			throw new IllegalArgumentException("'merchantId' is missing");
		}

		String amount = uri.getQueryParameter("amount");
		if (amount != null) {
			priceRmbCents = parseAmount(amount);
		} else {
			throw new IllegalArgumentException("'amount' is missing");
		}

		subject = uri.getQueryParameter("subject");
		if (subject == null) {
			throw new IllegalArgumentException("'subject' is missing");
		}

		if (uri.getQueryParameter("signature") == null) {
			throw new IllegalArgumentException("'signature' is missing");
		}

		remarks = uri.getQueryParameter("remarks");

		orderCode = uri.getQueryParameter("merchantOrderNo");
	}

	/**
	 * Parameter order and encoding must stay fixed because the signature is computed over this
	 * exact string. Null arguments become empty values.
	 */
	public static StringBuilder buildQueryString(long merchantId,
		String orderCode, Type orderType,
		long priceRmbCents, String subject, String remarks, JSONObject extraData) {
		if (priceRmbCents < 0)
			throw new InvalidParameterException("priceRmbCents must be nonnegative");

		final String merchantOrderNo = urlEncode(orderCode);

		StringBuilder sb = new StringBuilder();
		sb.append("merchantId=").append(merchantId);
		sb.append("&merchantOrderNo=").append(merchantOrderNo);
		sb.append("&orderType=").append(urlEncode(orderType));
		sb.append("&amount=");
		appendPrice(sb, priceRmbCents);
		sb.append("&subject=").append(urlEncode(subject));
		sb.append("&remarks=").append(urlEncode(remarks));
		sb.append("&extraData=").append(urlEncode(extraData));
		return sb;
	}

	/**
	 * Returns the merchant id registered for the current instance.
	 *
	 * @return the merchant id.
	 */
	public final long merchantId() {
		return merchantId;
	}

	/**
	 * Returns the order code used to identify an order.
	 *
	 * @return the order code.
	 */
	public final String orderCode() {
		return orderCode;
	}

	/**
	 * Returns the price to be paid, in RMB cents.
	 *
	 * @return the amount of RMB cents to be paid.
	 */
	public final long priceRmbCents() {
		return priceRmbCents;
	}

	/**
	 * Returns the description of the order.
	 *
	 * @return the description of the order.
	 */
	public final String remarks() {
		return remarks;
	}

	/**
	 * Returns the subject shown in the order.
	 *
	 * @return the subject shown in the order.
	 */
	public final String subject() {
		return subject;
	}
}
