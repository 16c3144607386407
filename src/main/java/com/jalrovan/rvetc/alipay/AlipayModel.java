/*
 * Builds an order string of key="value" pairs joined by &: the four given fields in the order
 * shown, then the fixed service, payment type "1" and the UTF-8 charset.
 */
package com.jalrovan.rvetc.alipay;

/**
 * 支付宝订单信息
 */
public class AlipayModel {

	/**
	 * 订单信息: 商品名称, 商品详情, 商户订单号, 总金额
	 */
	public static String getPayInfo(String subject, String body, String outTradeNo, String totalFee) {
		StringBuilder orderInfo = new StringBuilder();
		orderInfo.append("out_trade_no=\"").append(outTradeNo).append("\"");
		orderInfo.append("&subject=\"").append(subject).append("\"");
		orderInfo.append("&body=\"").append(body).append("\"");
		orderInfo.append("&total_fee=\"").append(totalFee).append("\"");
		orderInfo.append("&service=\"mobile.securitypay.pay\"");
		orderInfo.append("&payment_type=\"1\"");
		orderInfo.append("&_input_charset=\"utf-8\"");
		return orderInfo.toString();
	}
}
