package com.talrizo.core.bean.shop;

import app.model.BaseModel;

/**
 * Payment part of a shop order.
 */
public class OrderPayment extends BaseModel {
}
