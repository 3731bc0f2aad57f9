/*
 * Keeps unpaid orders as a JSON list in SharedPreferences under "order_cache" and polls the server
 * for each until payment arrives. insertOrderCache appends an order and calls checkPayOrder, which
 * starts one CountDownTimer per order ID not yet in polledOrderIds. On each tick the query is sent
 * only when isHandledOrder returns false. Code 0 removes the order and calls payCallBack, 1003
 * refreshes the token and queries again, and other results or errors cut the retry count through
 * updateOrderStatus. Every change reads the whole list back, edits it and writes it all again.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.os.CountDownTimer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shared instance from getInstance, though the public constructor also allows separate instances
 * that share the static state below.
 */
public class CheckOrderUtils {
  /**
   * Volatile so the double-checked locking in getInstance never hands out a partly built instance.
   */
  private static volatile CheckOrderUtils checkOrderUtils = null;
  private static Context mContext;
  /**
   * Holds only the timer most recently built by startCount; each new order replaces it, so
   * stopCount reaches just that one.
   */
  private static CountDownTimer timer;
  // 正在轮询的订单 ID：每个订单只有一个计时器
  private static final Set<String> polledOrderIds = new HashSet<>();
  private static AllbackinfoListener allbackinfoListener =
      new AllbackinfoListener() {
        @Override
        public void allbackinfosuccess(Allbackinfo allbackinfo) {
          if (allbackinfo.getCode() != 0) {
            allbackinfo.getCode();
          }
        }

        @Override
        public void allbackinfoerror() {}
      };
  String TAG = "CheckOrderUtils";
  // 查询到订单已到账后置为 true
  public boolean queryResult = false;

  /**
   * Stores the given context on every call, so the latest caller's context wins. The instance
   * itself is created once under the class lock.
   */
  public static CheckOrderUtils getInstance(Context context) {
    mContext = context;
    if (checkOrderUtils == null) {
      synchronized (CheckOrderUtils.class) {
        if (checkOrderUtils == null) {
          checkOrderUtils = new CheckOrderUtils();
        }
      }
    }
    return checkOrderUtils;
  }

  public CheckOrderUtils() {}

  /**
   * 查询订单是否到账
   *
   * @param context
   */
  public void checkPayOrder(final Context context) {
    List<LeLanPayParams> orderList = getOrderList(context);
    // An empty or missing cache yields an empty list from getOrderList, so no timer starts.
    if (orderList.size() > 0) {
      // One timer per cached order: an order already being polled keeps its timer.
      for (int i = 0; i < orderList.size(); i++) {
        LeLanLog.d("checkPayOrder 启动订单轮询 " + orderList.get(i).toString());
        // Set.add returns false for an ID already present, so a repeated call starts timers only
        // for new orders. With cache [A, B] and A already polling, only B gets a timer.
        if (orderList.get(i) != null && polledOrderIds.add(orderList.get(i).getOrderID())) {
          startCount(context, orderList.get(i));
        }
      }
    }
  }

  /**
   * 删除到账的订单
   *
   * @param context
   * @param deleteOrderId
   */
  public void deleteOrderCache(final Context context, String deleteOrderId) {
    LeLanLog.d(TAG, "deleteOrderCache orderId=" + deleteOrderId);
    List<LeLanPayParams> orderList = getOrderList(context);
    for (int i = 0; i < orderList.size(); i++) {
      // Removes only the first entry with a matching ID, then stops. Nothing is written back when
      // no entry matches.
      if (orderList.get(i).getOrderID().equals(deleteOrderId)) {
        orderList.remove(i);
        Gson gson = new Gson();
        String json = gson.toJson(orderList);
        LeLanLog.d(
            this.TAG + "从列表中剔除已经到账的订单 更新后的列表" + "orderList = " + json);

        SharedPreferencesUtils.setParam(context, "order_cache", json);
        break;
      }
    }
  }

  /**
   * 获取本地缓存的订单列表
   *
   * @param context
   * @return
   */
  public List<LeLanPayParams> getOrderList(final Context context) {
    String orderListString = (String) SharedPreferencesUtils.getParam(context, "order_cache", "");
    LeLanLog.d(TAG + "获取已存储的订单列表 = " + orderListString);
    Gson gson = new Gson();
    List<LeLanPayParams> orderList =
        (List<LeLanPayParams>) gson.fromJson(orderListString, new TypeToken<List<LeLanPayParams>>() {
                }.getType());
    if (orderList == null || orderList.size() < 0) {
      LeLanLog.e(this.TAG + "App内已缓存的订单列表 数据为空");
    }
    // Replacing a null parse result with an empty list means callers never receive null and can
    // call size() directly.
    if (orderList == null) {
      orderList = new ArrayList<LeLanPayParams>();
    }
    return orderList;
  }

  /**
   * 把订单添加到缓存列表
   *
   * @param context
   * @param lelanOrder
   */
  public void insertOrderCache(Context context, LeLanPayParams lelanOrder) {
    List<LeLanPayParams> orderList = getOrderList(context);
    // After the append, every cached order without a running timer gets one, this one included.
    orderList.add(lelanOrder);
    Gson gson = new Gson();
    String json = gson.toJson(orderList);
    LeLanLog.d(this.TAG + "添加订单到缓存订单列表中 " + "orderList = " + json);
    SharedPreferencesUtils.setParam(context, "order_cache", json);
    // Starts polling right after the write, so the new order's timer reads the list that already
    // contains it.
    CheckOrderUtils.getInstance(context).checkPayOrder(context);
  }

  /** 查询是否正在处理这个订单 */
  public boolean isHandledOrder(Context context, LeLanPayParams lelanOrder) {
    // Looks only at the head of the cached list. It returns false, which lets the tick send its
    // query, when the head has the same ID and retries left. With cache [A(retry 2), B], A gets
    // false and B gets true.
    List<LeLanPayParams> orderList = getOrderList(context);
    if (orderList.size() > 0) {
      LeLanLog.d("isHandledOrder = " + "lelanOrder= " + lelanOrder.getOrderID());
      LeLanLog.d(
          "isHandlerOrder = " + "orderList.get(i).getOrderID()=" + orderList.get(0).getOrderID());
      LeLanLog.d("orderList.get(i).getRetryTime() = " + orderList.get(0).getRetryTime());
      if (orderList.get(0).getOrderID().equals(lelanOrder.getOrderID())
          && orderList.get(0).getRetryTime() > 0) {
        LeLanLog.d("isHandledOrder is false");
        return false;
      }
    }
    return true;
  }

  /**
   * 开始轮询查询订单到账情况
   *
   * @param context
   */
  public void startCount(final Context context, LeLanPayParams lelanOrder) {
    LeLanLog.d(TAG + "订单轮询");
    // 总计五分钟时长，每 30000ms 查询一次
    timer =
        new CountDownTimer(300000, 30000) {
          @Override
          public void onTick(long arg0) {
            LeLanLog.d("startCount onTick orderId=" + lelanOrder.getOrderID());
            Map<String, String> params = new HashMap<>();
            String orderId = lelanOrder.getOrderID();
            params.put("token", LeLanConfig.login_token);
            params.put("order_id", lelanOrder.getOrderID());
            LeLanLog.d(TAG + "startCount order_id=" + orderId);
            LeLanLog.d(TAG, "startCount retryTime = " + lelanOrder.getRetryTime());
            // When isHandledOrder returns true, the tick only logs, calling the check a second
            // time for the message, and sends no request.
            if (CheckOrderUtils.this.isHandledOrder(context, lelanOrder))
              LeLanLog.d(
                  "startCount isHandledOrder()="
                      + CheckOrderUtils.this.isHandledOrder(context, lelanOrder));
            else
              ApiRequests.queryPayOrder(
                  params,
                  new AllbackinfoListener() {
                    @Override
                    public void allbackinfosuccess(Allbackinfo allbackinfo) {
                      LeLanLog.d(
                          CheckOrderUtils.this.TAG
                              + "startCount AsynchronousOperationUtil.queryPayOrder allbackinfosuccess"
                              + " code="
                              + allbackinfo.getCode()
                              + " message="
                              + allbackinfo.getMessage());

                      // code 0 成功到账
                      if (allbackinfo.getCode() == 0) {
                        // The order leaves the cache before payCallBack runs, so a later
                        // checkPayOrder will not poll it again.
                        CheckOrderUtils.this.deleteOrderCache(context, orderId);
                        queryResult = true;
                        LeLanSDK.getInstance()
                            .payCallBack(
                                lelanOrder.getOrderID(),
                                lelanOrder.getPrice(),
                                lelanOrder.getProductId(),
                                lelanOrder.getProductName());
                      } else if (allbackinfo.getCode() == 1003) { // token失效
                        // 刷新token 再次查询订单状态
                        RefreshTokenUtils.getInstance()
                            .refreshToken(
                                new RefreshTokenUtils.RefreshListener() {
                                  @Override
                                  public void onRefreshSuccess(String newToken) {
                                    LeLanLog.e(
                                        "WebPayActivity RefreshTokenListener newtoken=" + newToken);
                                    // A new map, separate from the tick's map, carries the
                                    // refreshed token.
                                    Map<String, String> params = new HashMap<>();
                                    params.put("token", newToken);
                                    params.put("order_id", lelanOrder.getOrderID());
                                    ApiRequests.queryPayOrder(
                                        params,
                                        new AllbackinfoListener() {
                                          @Override
                                          public void allbackinfosuccess(Allbackinfo allbackinfo) {
                                            // code 0 成功到账
                                            if (allbackinfo.getCode() == 0) {
                                              // Here payCallBack runs before the cache removal,
                                              // the reverse of the direct success path.
                                              LeLanSDK.getInstance()
                                                  .payCallBack(
                                                      lelanOrder.getOrderID(),
                                                      lelanOrder.getPrice(),
                                                      lelanOrder.getProductId(),
                                                      lelanOrder.getProductName());
                                              // 刷新token后到账成功
                                              CheckOrderUtils.this.deleteOrderCache(
                                                  context, orderId);
                                            } else {
                                              // 未到账
                                              CheckOrderUtils.this.updateOrderStatus(
                                                  context, lelanOrder);
                                            }
                                          }

                                          @Override
                                          public void allbackinfoerror() {
                                            CheckOrderUtils.this.updateOrderStatus(
                                                context, lelanOrder);
                                          }
                                        });
                                  }

                                  // A failed refresh changes nothing: retryTime is not lowered and
                                  // the order stays cached for the next tick.
                                  @Override
                                  public void onRefreshFailure(int code, String errorMsg) {}
                                });
                      } else {
                        // Any code other than 0 or 1003 counts as not yet paid and uses up one
                        // retry.
                        CheckOrderUtils.this.updateOrderStatus(context, lelanOrder);
                      }
                    }

                    @Override
                    public void allbackinfoerror() {
                      LeLanLog.d(
                          CheckOrderUtils.this.TAG
                              + "startCount AsynchronousOperationUtil.queryPayOrder allbackinfoerror");
                      // A request error uses up a retry just like an unpaid reply.
                      CheckOrderUtils.this.updateOrderStatus(context, lelanOrder);
                    }
                  });
          }

          @Override
          public void onFinish() {
            LeLanLog.d(CheckOrderUtils.this.TAG + "startCount onFinish");
            // Freeing the ID lets a later checkPayOrder start a fresh timer if the order is still
            // cached.
            polledOrderIds.remove(lelanOrder.getOrderID());
            // lelanOrder is the same object that updateOrderStatus lowered during this timer.
            // Reaching 0 means the retries are spent, so the order is dropped. Otherwise it stays
            // cached for the next timer.
            if (lelanOrder.getRetryTime() == 0) {
              CheckOrderUtils.this.deleteOrderCache(context, lelanOrder.getOrderID());
            }
          }
        };
    timer.start();
  }

  public void stopCount() {
    // Cancels only the last timer assigned to the field; timers for other orders keep running.
    timer.cancel();
  }

  /**
   * 更新订单状态
   *
   * @param context
   * @param lelanOrder
   */
  public void updateOrderStatus(Context context, LeLanPayParams lelanOrder) {
    // Takes out the cached copy with the same ID, lowers the retry count on the passed object and
    // appends that object to the end. An order at retry 2 becomes 1 and moves behind the others,
    // so the next order becomes the head that isHandledOrder accepts.
    LeLanLog.d(TAG, "deleteOrderCache updateOrderStatus=" + lelanOrder.getOrderID());
    List<LeLanPayParams> orderList = getOrderList(context);
    if (orderList.size() > 0) {
      for (int i = 0; i < orderList.size(); i++) {
        if (orderList.get(i).getOrderID().equals(lelanOrder.getOrderID())) {
          orderList.remove(i);
          break;
        }
      }
    }
    // When the count is already 0, the in-memory removal is never saved, so the stored cache keeps
    // the order.
    if (lelanOrder.getRetryTime() > 0) {
      lelanOrder.setRetryTime(lelanOrder.getRetryTime() - 1);
      LeLanLog.d(TAG + "更新完订单状态的" + lelanOrder.getRetryTime());
      orderList.add(lelanOrder);

      Gson gson = new Gson();
      SharedPreferencesUtils.setParam(context, "order_cache", gson.toJson(orderList));
    }
  }
}
