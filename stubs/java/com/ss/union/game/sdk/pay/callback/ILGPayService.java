// Stand-in for the ss.union game SDK (not served): the pay service PayServiceImpl implements.
package com.ss.union.game.sdk.pay.callback;

public interface ILGPayService {
    void tryPay(String orderNo, String subject, long totalAmount, String notifyUrl, String body,
                String extraToEncrypt, long price, int discountFlag, String gameOrderIds, LGPayCallback callback);

    void tryPay(String orderJsonString, LGPayCallback callback);

    String generateSign(String openId, String orderNo, String subject, String totalAmount, String notifyUrl,
                        String body, String extraToEncrypt, long price, int discountFlag, String gameOrderIds,
                        String appSecret);

    void queryPaySupport(long totalAmount, LGPaySupportCallback callback);
}
