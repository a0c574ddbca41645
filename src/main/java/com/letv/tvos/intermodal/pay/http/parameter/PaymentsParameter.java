package com.letv.tvos.intermodal.pay.http.parameter;

/**
 * Asks the ways to pay offered to this app; it carries the base parameters only.
 */
public class PaymentsParameter extends BaseOrderParameter {

    /**
     * Sent through combineBaseParams, which adds no fields of its own.
     */
    private static final long serialVersionUID = 1L;
}
