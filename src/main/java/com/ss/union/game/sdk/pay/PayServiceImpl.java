/*
 * Runs the SDK's payment flow. Both tryPay overloads check SDK init, login and order fields, then
 * pass an order string (a generated sign, or the caller's JSON) to startPay. startPay throttles
 * repeat calls and picks either the Galaxy route or the native route, which creates an order and
 * shows the pay dialog. The Galaxy route falls back to the native route when support is refused or
 * the user chooses it. Results reach the game through wrapper callbacks that log and report
 * statistics, and the shared singleton holds lastPayTime as global throttle state.
 */
package com.ss.union.game.sdk.pay;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.pay.callback.CheckoutPayModeCallBack;
import com.ss.union.game.sdk.pay.callback.CreateOrderCallback;
import com.ss.union.game.sdk.pay.callback.ILGPayService;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.callback.LGPayGalaxySupportCallback;
import com.ss.union.game.sdk.pay.callback.LGPaySupportCallback;
import com.ss.union.game.sdk.pay.callback.PayTipsForUnnamedCallback;
import com.ss.union.game.sdk.pay.callback.PayTipsForYoungCallback;
import com.ss.union.game.sdk.pay.fragment.GalaxyPayFragment;
import com.ss.union.game.sdk.pay.fragment.PayFragment;
import com.ss.union.game.sdk.pay.fragment.PayTipsForUnnamedFragment;
import com.ss.union.game.sdk.pay.fragment.PayTipsForYoungFragment;
import com.ss.union.game.sdk.pay.model.CreateOrderResult;
import com.ss.union.game.sdk.pay.net.PayOrderClient;
import com.ss.union.game.sdk.pay.sign.SignGenerator;
import com.ss.union.game.sdk.pay.stats.PayStatistics;
import com.ss.union.game.sdk.v.core.VGameCore;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServiceImpl implements ILGPayService {

  /**
   * Single shared instance, reachable only from this package; because lastPayTime lives on it,
   * throttling applies across every entry point and caller.
   */
  static final PayServiceImpl instance = new PayServiceImpl();

  /**
   * Throttle window used by isPayTooFrequent, in milliseconds.
   */
  private static final int MIN_INTERVAL_MS = 1000;
  /**
   * Epoch millis of the last startPay that passed the throttle; starting at 0 means the first call
   * always passes, since the current time is far beyond 1000.
   */
  private long lastPayTime = 0L;

  @Override
  public void tryPay(@NonNull String orderNo,
      @NonNull String subject,
      long totalAmount,
      @NonNull String notifyUrl,
      @NonNull String body,
      String extraToEncrypt,
      long price,
      int discountFlag,
      String gameOrderIds,
      LGPayCallback callback) {

    LogUtils.log("pay start 1");

    // Statistics are recorded before the null-callback check, so even a call that is then dropped
    // for a null callback is counted as a pay entry and pay start.
    PayStatistics.setAppName(ConfigManager.AppConfig.appName());// 添加appName
    PayStatistics.PayEntry.record(true, true);// 添加打点
    PayStatistics.reportPayStart(true, totalAmount);

    if (callback == null) {
      LogUtils.log("pay callback cannot be null");
    } else {

      // Wraps the game callback so every result is logged and reported with the original
      // totalAmount; anything the game's callback throws is caught and printed so it never unwinds
      // into the SDK code that delivered the result.
      LGPayCallback callback1 = new LGPayCallback() {
        @Override
        public void onPayResult(int code, String msg) {
          LogUtils.log("pay result: code = " + code + " msg = " + msg);
          PayStatistics.reportPayResult(true, totalAmount, code, msg);
          try {
            callback.onPayResult(code, msg);
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }
      };

      // A true return means the request was rejected, with callback1 usually already notified;
      // this overload passes needCheckPayKey as true, so the configured pay key takes part in the
      // checks.
      if (validatePayRequest(orderNo, subject, totalAmount, notifyUrl,
          ConfigManager.PayConfig.getPayKey(),
          true, callback1)) {
        // Every rejection is counted as 103 here, on top of any code validatePayRequest reported
        // itself, so a login failure records 101 and then 103.
        PayStatistics.reportPayError(103);
      } else {

        // The sign is built from the logged-in user's openId, not a caller value, and the amount
        // is turned into its decimal string, e.g. 600 becomes "600"; the resulting sign is then
        // handed to startPay as the order string.
        String sign = SignGenerator.generateSign(LGAccountDataUtil.getCurrentUserOpenId(),
            orderNo,
            subject,
            totalAmount + "",
            notifyUrl,
            body,
            extraToEncrypt,
            price,
            discountFlag,
            gameOrderIds,
            "");
        if (TextUtils.isEmpty(sign)) {
          callback1.onPayResult(103, "生成签名信息失败，请检查参数");
          PayStatistics.reportPayError(103);
        } else {
          startPay(sign, callback1);
        }
      }
    }
  }

  /**
   * JSON overload: the caller supplies the whole order, and the same string travels unchanged
   * through validation, routing and order creation.
   */
  @Override
  public void tryPay(String orderJsonString, LGPayCallback callback) {
    LogUtils.log("pay start 2");

    PayStatistics.setAppName(ConfigManager.AppConfig.appName());// 添加appName
    PayStatistics.PayEntry.record(true, false);// 添加打点

    if (callback == null) {
      LogUtils.log("pay callback cannot be null");
    } else {
      LGPayCallback callback1 = new LGPayCallback() {
        @Override
        public void onPayResult(int code, String msg) {
          LogUtils.log("pay result: code = " + code + " msg = " + msg);
          try {
            // The amount is parsed again from the JSON for each result; parse failures are
            // swallowed so the game callback below still runs.
            PayStatistics.reportPayResult(true,
                new JSONObject(orderJsonString).optLong("total_amount"),
                code,
                msg);
          } catch (Throwable e) {
          }
          try {
            callback.onPayResult(code, msg);
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }
      };

      try {
        JSONObject jsonObject = new JSONObject(orderJsonString);
        // Reads order_no, subject, total_amount and notify_url with opt getters, so missing keys
        // arrive as empty strings or 0; the pay key is neither passed nor required for this
        // overload.
        if (validatePayRequest(jsonObject.optString("order_no"),
            jsonObject.optString("subject"),
            jsonObject.optLong("total_amount"),
            jsonObject.optString("notify_url"),
            null,
            false, callback1)) {
          PayStatistics.reportPayError(103);
          return;
        } else {
          PayStatistics.reportPayStart(true,
              jsonObject.optLong("total_amount"));
        }
      } catch (JSONException e) {
        // On malformed JSON the validation and pay-start report are skipped, and control still
        // falls through to startPay with the raw string.
        e.printStackTrace();
      }
      startPay(orderJsonString, callback1);
    }
  }

  /**
   * Returns total_amount from the JSON, or 0 when the key is missing or the text does not parse.
   */
  private long parseTotalAmount(String orderJsonString) {
    long amount = 0L;
    try {
      amount = new JSONObject(orderJsonString).optLong("total_amount", 0L);
    } catch (Throwable e) {
    }
    return amount;
  }

  /**
   * Only an accepted call updates lastPayTime, so rejected calls do not extend the window; with an
   * accept at t=5000, a call at 5600 is rejected (600 < 1000) and one at 6000 passes (1000 is not
   * < 1000).
   */
  private boolean isPayTooFrequent() {
    boolean result = System.currentTimeMillis() - lastPayTime < MIN_INTERVAL_MS;

    if (!result) {
      lastPayTime = System.currentTimeMillis();
    }

    return result;
  }

  private void startPay(String orderJsonString, LGPayCallback callback) {

    // A throttled call returns without invoking the callback, so the game gets no result for it.
    if (isPayTooFrequent()) {
      return;
    }
    if (validateOrderParams(orderJsonString, callback)) {
      return;
    }

    // The Galaxy route is taken only in a DanJuan virtual run for a non-visitor account; every
    // other case goes straight to native order creation.
    if (DanJuanUtils.isRunningDanJuanVirtual() && !LGAccountDataUtil.isVisitor()) {
      checkoutGalaxyPayMode(callback, orderJsonString);
    } else {
      checkoutNativePayMode(
          AppIdManager.lgAppID(),
          LGAccountDataUtil.getCurrentUserOpenId(),
          LGAccountDataUtil.getLoginToken(),
          AppLogManager.getInstance().getDid(),
          orderJsonString,
          callback);
    }
  }

  /**
   * Returns true to stop the flow: a null callback stops it without any statistic; otherwise a
   * pay-check statistic is recorded, and an empty order string reports 103 to both the callback
   * and statistics.
   */
  private boolean validateOrderParams(String orderJsonString, LGPayCallback callback) {
    if (callback == null) {
      return true;
    } else {
      // 增加打点
      PayStatistics.reportPayCheck();
      if (TextUtils.isEmpty(orderJsonString)) {
        callback.onPayResult(103, "生成签名信息失败，请检查参数");
        PayStatistics.reportPayError(103);
        return true;
      } else {
        // 校验必要字段
        String appId = AppIdManager.lgAppID();
        String openId = LGAccountDataUtil.getCurrentUserOpenId();
        String user_token = LGAccountDataUtil.getLoginToken();
        String did = AppLogManager.getInstance().getDid();

        String errorParam = null;

        if (TextUtils.isEmpty(appId)) {
          errorParam = "";
        } else if (TextUtils.isEmpty(openId)) {
          errorParam = "";
        } else if (TextUtils.isEmpty(user_token)) {
          errorParam = "";
        } else if (TextUtils.isEmpty(did)) {
          errorParam = "";
        }

        if (!TextUtils.isEmpty(errorParam)) {
          callback.onPayResult(103,
              String.format("", errorParam));
          PayStatistics.reportPayError(103);
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Returns true when the unnamed-user tips are shown, and the caller must then stop, because the
   * dialog takes over: confirming re-enters startPay from the start, throttle and order check
   * included, and cancelling reports 104 to the callback.
   */
  private boolean checkAntiAddiction(String orderJsonString, LGPayCallback callback) {
    boolean result = false;
    // == 校验防沉迷
    // 开启了支付防沉迷
    if (GameOptionConfig.GameOption.AntiAddiction.Pay.isEnableAntiAddiction()) {
      // 未实名。若已实名过，无需校验
      if (!LGAccountDataUtil.isIdentifyValidated()) {
        // Reached only when pay anti-addiction is enabled and the account has not passed identity
        // validation.
        PayStatistics.reportUnnamedTipsShow();
        LogUtils.log("pay PayTipsForUnnamedFragment show");
        result = true;
        PayTipsForUnnamedFragment.show(
            new PayTipsForUnnamedCallback() {
              // 确认实名信息
              @Override
              public void onSuccess(boolean isUnname, boolean isIdentify) {
                // The flags are only logged; continuing the pay flow does not depend on them.
                LogUtils.log("pay PayTipsForUnnamedFragment success isValid " + isUnname
                    + " isAdult " + isIdentify);
                // 走真正的支付调起流程
                startPay(orderJsonString, callback);
              }

              @Override
              public void onCancel() {
                LogUtils.log("pay PayTipsForUnnamedFragment cancel ");
                // 取消支付
                callback.onPayResult(104, "");
              }
            }
        );
      }
    }
    return result;
  }

  /**
   * Galaxy route: total_amount, product_id and subject are read from the order; if parsing fails
   * they stay at 0 and empty strings, so the empty product_id check below reports 103.
   */
  private void checkoutGalaxyPayMode(LGPayCallback callback, String orderJsonString) {
    LogUtils.log("pay checkoutGalaxyPayMode start");
    long amount = 0;
    String productCode = "";
    String galaxySubject = "";
    try {
      JSONObject jsonObject = new JSONObject(orderJsonString);
      amount = jsonObject.optLong("total_amount");
      productCode = jsonObject.optString("product_id");
      galaxySubject = jsonObject.optString("subject");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    if (TextUtils.isEmpty(productCode)) {
      callback.onPayResult(103,
          String.format("小鱼币请求参数 %s 为空，检查product_id", productCode));
    } else if (TextUtils.isEmpty(galaxySubject)) {
      callback.onPayResult(103,
          String.format("小鱼币请求参数 %s 为空，检查subject", galaxySubject));
    } else {
      // onResponse is the not-supported or failed path, and it falls back to the native route
      // using freshly read session values.
      PayOrderClient.queryGalaxyPaySupport(productCode, galaxySubject, amount, new LGPayGalaxySupportCallback() {
        @Override
        public void onResponse(int code, String message) {
          LogUtils.log("pay queryGalaxyPaySupport failure code " + code + " msg " + message);
          String appId = AppIdManager.lgAppID();
          String openId = LGAccountDataUtil.getCurrentUserOpenId();
          String user_token = LGAccountDataUtil.getLoginToken();
          String did = AppLogManager.getInstance().getDid();
          checkoutNativePayMode(appId, openId, user_token, did, orderJsonString, callback);
        }

        @Override
        public void onSupport(int monetaryBalance, int monetaryAmount) {
          LogUtils.log("pay queryGalaxyPaySupport success money " + monetaryBalance + " cost "
              + monetaryAmount);
          // The dialog receives the balance and cost from the support query; the user's choice
          // arrives through CheckoutPayModeCallBack, and a result from the dialog itself goes
          // straight to the game callback.
          GalaxyPayFragment.show(
              orderJsonString,
              monetaryBalance,
              monetaryAmount,
              new LGPayCallback() {
                @Override
                public void onPayResult(int code, String msg) {
                  LogUtils.log(
                      "pay GalaxyPayFragment onPayResult code " + code + " msg " + msg);
                  callback.onPayResult(code, msg);
                }
              },
              new CheckoutPayModeCallBack() {
                @Override
                public void onCheckoutGalaxyPayMode() {
                  LogUtils.log("pay queryGalaxyPaySupport onCheckoutGalaxyPayMode");
                  // Galaxy payment reuses the same order string and reports its outcome directly
                  // through the wrapped callback.
                  PayOrderClient.payWithGalaxy(orderJsonString, callback);
                }

                @Override
                public void onCheckoutNativePayMode() {
                  LogUtils.log("pay queryGalaxyPaySupport onCheckoutNativePayMode");
                  String appId = AppIdManager.lgAppID();
                  String openId = LGAccountDataUtil.getCurrentUserOpenId();
                  String user_token = LGAccountDataUtil.getLoginToken();
                  String did = AppLogManager.getInstance().getDid();
                  checkoutNativePayMode(appId, openId, user_token, did, orderJsonString, callback);
                }
              }
          );
        }
      });
    }
  }

  /**
   * Native route: the anti-addiction gate runs first, then the order is created on the server and
   * the pay dialog shows the returned pay info.
   */
  private void checkoutNativePayMode(
      String mAppID,
      String mOpenID,
      String mToken,
      String mDid,
      String orderJsonString,
      LGPayCallback callback) {
    LogUtils.log("pay checkoutNativePayMode start");
    if (checkAntiAddiction(orderJsonString, callback)) {
      return;
    }

    // == 开始生成订单
    LogUtils.log("pay createOrder start");
    PayOrderClient.createOrder(
        mAppID,
        mOpenID,
        mToken,
        mDid,
        orderJsonString,
        new CreateOrderCallback() {
          @Override
          public void onFailure(int code, String msg) {
            LogUtils.log("pay createOrder fail code " + code + " msg " + msg);
            // For codes 61002, 61003 and 61004 the young-player tips are shown, and the game is
            // told the original code and message only when that dialog is closed.
            if (61002 == code || 61003 == code || 61004 == code) {
              PayStatistics.reportYoungTipsShow();
              LogUtils.log("pay  PayTipsForYoungFragment show");
              PayTipsForYoungFragment.show(new PayTipsForYoungCallback() {
                @Override
                public void onClose() {
                  LogUtils.log("pay  PayTipsForYoungFragment close");
                  callback.onPayResult(code, msg);
                }
              });
            } else {
              callback.onPayResult(code, msg);
            }
          }

          @Override
          public void onSuccess(CreateOrderResult result) {
            // The created order id is reported, then payInfo, orderId and orderData go to the pay
            // dialog, whose result is forwarded unchanged.
            PayStatistics.reportOrderCreated(result.orderId);
            LogUtils.log("pay createOrder success " + result.payInfo);
            PayFragment.showPayDialog(result.payInfo, result.orderId, result.orderData, new LGPayCallback() {
              @Override
              public void onPayResult(int code, String msg) {
                callback.onPayResult(code, msg);
              }
            });
          }
        });
  }

  /**
   * Builds the sign in the same way as the field-based tryPay, using the logged-in user's openId
   * and an empty string as the final argument.
   */
  @Override
  public String generateSign(@NonNull String openId,
      @NonNull String orderNo,
      @NonNull String subject,
      String totalAmount,
      @NonNull String notifyUrl,
      @NonNull String body,
      String extraToEncrypt,
      long price,
      int discountFlag,
      String gameOrderIds,
      String appSecret) {

    return SignGenerator.generateSign(LGAccountDataUtil.getCurrentUserOpenId(),
        orderNo,
        subject,
        totalAmount + "",
        notifyUrl,
        body,
        extraToEncrypt,
        price,
        discountFlag,
        gameOrderIds,
        "");
  }

  /**
   * Checks run in order and the first failure wins: a null callback returns true with no
   * notification, an unfinished init reports -204, and a missing login or empty openId reports 101
   * to both callback and statistics; a false return lets the caller continue.
   */
  private boolean validatePayRequest(String orderNo,
      String subject,
      long totalAmount,
      String notifyUrl,
      String payKey,
      boolean needCheckPayKey,
      LGPayCallback payCallback) {
    if (payCallback == null) {
      return true;
    }

    if (!VGameCore.isSdkInitSuccess()) {
      payCallback.onPayResult(-204, "SDK还未初始化完成");
      return true;
    }

    if (!LGAccountDataUtil.isLogined() || TextUtils.isEmpty(
        LGAccountDataUtil.getCurrentUserOpenId())) {
      payCallback.onPayResult(101, "无法支付，请登录后再调用支付");
      PayStatistics.reportPayError(101);
      return true;
    }

    String errorParam = null;

    if (TextUtils.isEmpty(orderNo)) {
      errorParam = "";
    } else if (TextUtils.isEmpty(subject)) {
      errorParam = "";
    } else if (TextUtils.isEmpty(notifyUrl)) {
      errorParam = "";
    } else if (needCheckPayKey && TextUtils.isEmpty(payKey)) {
      errorParam = "";
    } else if (totalAmount <= 0) {
      errorParam = "";
    }

    if (!TextUtils.isEmpty(errorParam)) {
      payCallback.onPayResult(103,
          String.format("", errorParam));
      return true;
    }

    return false;
  }

  /**
   * Checks SDK init (-204), then login (101), then the amount (code 4 for any value <= 0, e.g. 0),
   * before asking the server; each early result goes through the logging wrapper.
   */
  @Override
  public void queryPaySupport(long totalAmount, LGPaySupportCallback callback) {
    LogUtils.log("queryPaySupport start");
    if (callback == null) {
      LogUtils.log("pay callback cannot be null");
    } else {

      final LGPaySupportCallback callback1 = new LGPaySupportCallback() {
        @Override
        public void onResponse(int code, String message) {
          LogUtils.log("queryPaySupport result: code = " + code + " msg = " + message);
          callback.onResponse(code, message);
        }
      };

      // sdk 是否初始化
      if (!VGameCore.isSdkInitSuccess()) {
        callback1.onResponse(-204, "SDK还未初始化完成");
        return;
      }
      // 是否登录
      else if (!LGAccountDataUtil.isLogined()) {
        callback1.onResponse(101, "当前未登录，不可支付，请先登录.");
        return;
      }
      // 金额是否合法
      else if (totalAmount <= 0) {
        callback1.onResponse(4, "输入金额必须大于0");
        return;
      }

      // Only reached when all three checks pass; the server's answer reaches the game through the
      // same logging wrapper.
      PayOrderClient.queryPaySupport(totalAmount, callback1);
    }
  }
}
