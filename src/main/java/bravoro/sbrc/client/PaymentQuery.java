package bravoro.sbrc.client;

import bravoro.sbrc.PaymentOrderRequest;
import bravoro.sbrc.PaymentOrderResponse;

/**
 * The order fields of a signed payment query, read with the parsing of
 * {@link PaymentOrderRequest#PaymentOrderRequest(String)}. It is never sent, so it has no result.
 */
public final class PaymentQuery extends PaymentOrderRequest {

    /**
     * @throws IllegalArgumentException if a required parameter is missing.
     */
    public PaymentQuery(String query) {
        super(query);
    }

    @Override
    protected final void onResult(int result, PaymentOrderResponse data) {
    }
}
