/*
 * Records analytics events: it sets up once with a context and options, keeps the user id and the
 * common and dynamic properties behind one lock, and builds each event's JSON on a background
 * executor before adding it to TapEventQueue. The object must be initialized before use, because
 * most entry points call validateInitialized and throw until it has run. logEventInner picks a
 * builder by event type. Track events get the most content: identifiers, session data, a running
 * index and the merged custom properties. User and device events carry only the client id, their
 * own id and the caller's properties.
 */
package com.taptap.sdk.db.event.utils

import android.content.Context
import android.support.annotation.WorkerThread
import com.taptap.sdk.core.TapTapEvent
import com.taptap.sdk.db.event.TapEventQueue
import com.taptap.sdk.db.event.iap.InAppPurchaseManager
import com.taptap.sdk.db.event.model.TapEventBean
import com.taptap.sdk.db.event.model.TapEventType
import com.taptap.sdk.db.event.playgame.TapPlayGameDurationTracker
import com.taptap.sdk.db.event.utils.TapCoreKit.assertEventName
import com.taptap.sdk.db.event.utils.TapCoreKit.assertIsNotMainThread
import com.taptap.sdk.db.event.utils.TapCoreKit.filterProperties
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.exception.TapSdkException
import com.taptap.sdk.kit.internal.exception.TapSdkNotInitializedException
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import org.json.JSONObject

internal object TapEventLogger {
  private val TAG = "TapEventLogger"
  private val LOCK = ReentrantLock()
  private val initialized = AtomicBoolean(false)
  private val autoEventEnable = AtomicBoolean(false)
  /**
   * Written only under LOCK, but read without it, both as the default argument of logEventInner
   * and by validateUserId.
   */
  private var userId: String? = null

  /**
   * Incremented only when a track event is built, so user and device events leave it unchanged:
   * the first track event gets 1, the second gets 2.
   */
  private var eventIndex = 0L
  private val generalParameter = JSONObject()
  /**
   * Created once when the object loads, so every track event from this process shares the same
   * session_uuid.
   */
  private val sessionUUID = UUID.randomUUID().toString()
  /**
   * Survives across events until it is cleared, and is merged into every track event.
   */
  private val commonProperties = JSONObject()
  /**
   * A callback object read again each time a track event is built, so its values can change
   * between events.
   */
  private var dynamicProperties: TapTapEvent.TapEventDynamicProperties? = null
  internal fun getUserId(): String? {
    return userId
  }

  /**
   * Assigned only in initialize, so reading it earlier throws the lateinit error.
   */
  internal lateinit var applicationContext: Context
  lateinit var sdkOptions: TapTapSdkOptions
  @JvmStatic
  @Synchronized
  internal fun initialize(context: Context, option: TapTapSdkOptions) {
    // Only the first call gets past this, so later calls with other options are ignored silently.
    if (initialized.compareAndSet(false, true) == false) {
      return
    }
    TapLogger.logi("TapTapSdk", "TapEvent initialize start")
    applicationContext = context
    sdkOptions = option
    // Fills generalParameter once; every track event then copies this snapshot.
    initGeneralParameter(context)
    // Region 0 starts an OAID query and region 1 starts a GAID query. Any other value starts
    // neither, so the matching identifier is missing from track events.
    initSecretParameter()
    TapPlayGameDurationTracker.initializeIfNotInitialized()
    TapLogger.logi("TapTapSdk", "TapEvent initialize end")
  }

  /**
   * The userId default is evaluated on the caller's thread at call time, so calling setUserId
   * after this returns does not change an event already queued.
   */
  @JvmOverloads
  internal fun logEventInner(
    eventType: TapEventType,
    eventName: String?,
    isAutomatically: Boolean,
    properties: JSONObject?,
    userId: String? = this.userId
  ) {
    validateInitialized()
    TapLogger.logd(
      TAG,
      "logEventInner eventType = $eventType , eventName = $eventName , properties = \n$properties"
    )
    // Building happens on TapEventQueue's single-thread executor, so events are built one at a
    // time and in submission order. This is what keeps the eventIndex increment ordered.
    TapEventQueue.singleThreadExecutor.execute {
      try {
        val tapEventBean =
          when (eventType) {
            TapEventType.TRACK ->
              buildTrackEventBean(
                eventType,
                eventName,
                userId,
                isAutomatically,
                properties,
              )
            TapEventType.USER_ADD,
            TapEventType.USER_INITIALISE,
            TapEventType.USER_UPDATE ->
              buildUserEventBean(
                eventType,
                userId,
                properties,
              )
            TapEventType.DEVICE_INITIALISE,
            TapEventType.DEVICE_ADD,
            TapEventType.DEVICE_UPDATE ->
              buildDeviceEventBean(
                eventType,
                properties,
              )
          }
        TapLogger.logi(
          "TapTapSdk",
          "TapEvent insert event waiting to be send" +
            " , eventType[${eventType}]${if (eventName.isNullOrEmpty()) "" else " eventName[${eventName}]"}."
        )
        TapEventQueue.add(tapEventBean)
      } catch (e: Exception) {
        TapLogger.loge(TAG, e = e)
      }
    }
  }

  internal fun flush() {
    validateInitialized()
    TapLogger.logd(TAG, "flush")
    TapEventQueue.flush()
  }

  internal fun setAutoEventEnable(enable: Boolean) {
    // Setting the value it already has returns early, so the tracker and IAP manager are not
    // notified again.
    if (autoEventEnable.get() == enable) {
      return
    }
    autoEventEnable.set(enable)
    TapLogger.logd(TAG, "autoEventEnable = $enable")
    // Unlike the other setters, this path does not call validateInitialized, yet it reads
    // sdkOptions.region below.
    TapPlayGameDurationTracker.setAutoEventEnable(enable)
    // 海外版本 并且开启 autoEvent 开启 autoEvent IAP 上报
    if (sdkOptions.region == 1 &&
      enable &&
      sdkOptions.autoIAPEventEnabled
    ) {
      TapLogger.logd(TAG, "InAppPurchaseManager setEnable true")
      // This only turns IAP auto-logging on; turning autoEvent off does not turn it off here.
      InAppPurchaseManager.setEnableAutoLogging(true)
    }
    TapLogger.logi("TapTapSdk", "TapEvent setAutoEventEnable = $enable")
  }

  internal fun setUserId(userId: String) {
    validateInitialized()
    LOCK.withLock {
      TapLogger.logd(TAG, "setUserId = $userId")
      this.userId = userId
    }
  }

  internal fun clearUser() {
    validateInitialized()
    LOCK.withLock {
      TapLogger.logd(TAG, "clearUser")
      this.userId = null
    }
  }

  internal fun addCommonProperty(
    key: String,
    value: Any,
  ) {
    validateInitialized()
    LOCK.withLock {
      TapLogger.logd(TAG, "addCommonProperty key = $key, value = $value")
      putProperty(commonProperties, key, value)
    }
  }

  internal fun addCommonProperties(properties: JSONObject?) {
    validateInitialized()
    LOCK.withLock {
      TapLogger.logd(TAG, "addCommonProperties = \n" + properties)
      // The properties are passed to filterProperties before being merged, with a message naming
      // this call.
      filterProperties("addCommonProperties Error", properties)
      putProperties(commonProperties, properties, true)
    }
  }

  internal fun clearCommonProperties(vararg keys: String) {
    validateInitialized()
    LOCK.withLock {
      TapLogger.logd(TAG, "clearCommonProperty = ${keys.toList()}")
      keys.forEach {
        commonProperties.remove(it)
      }
    }
  }

  internal fun clearAllCommonProperties() {
    validateInitialized()
    LOCK.withLock {
      TapLogger.logd(TAG, "clearAllCommonProperties")
      // Removing through the keys iterator empties the same commonProperties object in place
      // instead of replacing it.
      val keys = commonProperties.keys()
      while (keys.hasNext()) {
        keys.next()
        keys.remove()
      }
    }
  }

  /**
   * Passing null unregisters the callback, so track events then get no dynamic properties.
   */
  internal fun registerDynamicProperties(eventDynamicProperties: TapTapEvent.TapEventDynamicProperties?) {
    validateInitialized()
    LOCK.withLock {
      TapLogger.logd(TAG, "registerDynamicProperties")
      dynamicProperties = eventDynamicProperties
    }
  }

  private fun initGeneralParameter(context: Context) {
    TapEventParameterKit.fillingGeneralParameter(context, generalParameter)
    TapLogger.logd(TAG, "init generalParameter = \n$generalParameter")
  }

  private fun initSecretParameter() {
    when (sdkOptions.region) {
      0 ->
        TapIdentifierUtil.queryOAID { TapLogger.logi("TapTapSdk", "init OAID = $it") }
      1 ->
        TapIdentifierUtil.queryGAID { TapLogger.logi("TapTapSdk", "init GAID = $it") }
    }
  }

  @WorkerThread
  private fun buildUserEventBean(
    eventType: TapEventType,
    userId: String?,
    eventProperties: JSONObject?,
  ): TapEventBean {
    // Asserts it is off the main thread, since this is meant to run only on the queue's executor.
    assertIsNotMainThread()
    val eventJson =
      JSONObject()
        .also { bean ->
          putProperty(bean, "type", eventType.type)
        }
    eventJson.let {
      putProperty(it, "client_id", sdkOptions.clientId)
      putProperty(it, "user_id", userId)
      // obtainJSONObject gives the nested properties object that the SDK version and the caller's
      // filtered properties are written into.
      obtainJSONObject(it, "properties")
        .let { addition ->
          putProperty(addition, "sdk_version", "4.5.3")
          filterProperties("UserEvent[$eventType] Properties Error", eventProperties)
          putProperties(addition, eventProperties, true)
        }
    }
    return TapEventBean(eventType.type, eventJson = eventJson)
  }

  /**
   * Builds the same shape as the user event, but with device_id from TapIdentifierUtil in place of
   * user_id.
   */
  private fun buildDeviceEventBean(
    eventType: TapEventType,
    eventProperties: JSONObject?,
  ): TapEventBean {
    assertIsNotMainThread()
    val eventJson =
      JSONObject()
        .also { bean ->
          putProperty(bean, "type", eventType.type)
        }
    eventJson.let {
      putProperty(it, "client_id", sdkOptions.clientId)
      putProperty(
        it,
        "device_id",
        TapIdentifierUtil.getDeviceId(applicationContext),
      )
      obtainJSONObject(it, "properties")
        .let { addition ->
          putProperty(addition, "sdk_version", "4.5.3")
          filterProperties("DeviceEvent[$eventType] Properties Error", eventProperties)
          putProperties(addition, eventProperties, true)
        }
    }
    return TapEventBean(eventType.type, eventJson = eventJson)
  }

  @WorkerThread
  private fun buildTrackEventBean(
    eventType: TapEventType,
    eventName: String?,
    userId: String?,
    isAutomatically: Boolean,
    eventProperties: JSONObject?,
  ): TapEventBean {
    assertIsNotMainThread()
    // An invalid name makes this throw inside the executor task, where the catch in logEventInner
    // logs it.
    assertEventName(eventName)
    val eventJson =
      JSONObject()
        .also { bean ->
          putProperty(bean, "type", eventType.type)
          putProperty(bean, "name", eventName)
          putProperty(bean, "client_id", sdkOptions.clientId)
          putProperty(
            bean,
            "device_id",
            TapIdentifierUtil.getDeviceId(applicationContext),
          )
          putProperty(bean, "user_id", userId)
        }
    // 填充通用属性
    val properties = obtainJSONObject(eventJson, "properties")
    properties
      .let { addition ->
        putProperties(addition, this.generalParameter)
        // GID
        TapIdentifierUtil.queryGID().also { gid ->
          putProperty(addition, "gid", gid ?: "")
        }
        // The identifier here depends on region: region 0 writes oaid and region 1 writes the GAID
        // value under device_id2. Any other region writes neither.
        when (sdkOptions.region) {
          0 -> {
            TapIdentifierUtil.getOAID().also { oaid ->
              putProperty(
                addition,
                "oaid",
                oaid,
              )
            }
          }
          1 -> {
            TapIdentifierUtil.getGAID().also { gaid ->
              putProperty(
                addition,
                "device_id2",
                gaid?.androidAdvertiserIdValue,
              )
            }
          }
        }
        putProperty(
          addition,
          "open_id",
          TapIdentifierUtil.getOpenId(),
        )
        putProperty(
          addition,
          "android_id",
          TapIdentifierUtil.getAndroidID(applicationContext),
        )
        // t_log_id is a new UUID for each event, while session_uuid stays fixed for the process.
        putProperty(addition, "t_log_id", UUID.randomUUID().toString())
        putProperty(addition, "session_uuid", sessionUUID)
        putProperty(addition, "timestamp", System.currentTimeMillis())
        putProperty(addition, "event_index", ++eventIndex)
        if (isAutomatically) {
          putProperty(addition, "is_automatically_log", true)
        }
      }
    // 领域属性
    val eventGenerateParams = JSONObject()
    // 添加公共参数
    putProperties(eventGenerateParams, commonProperties, true)
    // DynamicProperties
    val dynamicPropertiesJson =
      dynamicProperties?.getDynamicProperties().also { json ->
        filterProperties("Event[$eventName] dynamicProperties Error", json)
      }
    putProperties(eventGenerateParams, dynamicPropertiesJson, true)
    // 事件参数
    filterProperties("Event[$eventName] Properties Error", eventProperties)
    putProperties(eventGenerateParams, eventProperties, true)
    // 覆盖通用参数
    if (sdkOptions.overrideBuiltInParameters) {
      putProperties(
        properties,
        eventGenerateParams,
        true,
      )
    } else {
      putProperties(
        properties,
        eventGenerateParams,
        false,
      )
    }
    return TapEventBean(eventType.type, eventName, eventJson)
  }

  /**
   * Throws TapSdkNotInitializedException until initialize has flipped the initialized flag.
   */
  private fun validateInitialized() {
    if (!isInitialized()) {
      throw TapSdkNotInitializedException(
        "The TapEvent has not been initialized successfully, Please call " +
          "TapTapSdk.init to initialize before calling.",
      )
    }
  }

  private fun isInitialized(): Boolean = initialized.get()
  /**
   * Rejects both null and empty user ids, with a generic message.
   */
  internal fun validateUserId() {
    if (userId.isNullOrEmpty()) {
      throw TapSdkException("TapTapEvent setUser method not called, please call setUser method first")
    }
  }

  /**
   * 验证userId 已经设置
   */
  internal fun validateUserId(methodName: String) {
    // Same check as the overload above; methodName is used only to build the error message.
    if (userId.isNullOrEmpty()) {
      throw TapSdkException(
        "$methodName method called error, TapEvent.setUser method not called, please call setUser method first.",
      )
    }
  }
}
