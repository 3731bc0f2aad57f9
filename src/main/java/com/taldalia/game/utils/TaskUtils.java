/*
 * Runs a once-a-second timer that counts foreground play time and, every fifteen ticks, reports it
 * through SDKTimesUtils and may poll PollingUtils. getInstance creates the single instance, which
 * owns one Timer. setTime must be called to start ticking, and each call schedules another Task on
 * that Timer, with every task sharing the count field.
 */
package com.taldalia.game.utils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.PollingUtils.PollingUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TaskUtils {
	private Timer timer = null;
	private Task task = null;
	private static TaskUtils taskUtils;

	public static TaskUtils getInstance() {
		if (taskUtils == null) {
			synchronized (UserUtils.class) {
				if (taskUtils == null) {
					taskUtils = new TaskUtils();
				}
			}
		}
		return taskUtils;
	}

	private TaskUtils() {
		timer = new Timer();
	}

	public void setTime() {
		task = new Task();
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Seconds counted since the last report. It is reset to 0 on an account switch or after each
	 * 15-tick report.
	 */
	private long count = 0;

	public class Task extends TimerTask {

		@Override
		public void run() {
			// Counting happens only while the app is in the foreground; otherwise the tick does
			// nothing and count is kept.
			if (SystemUtils.getInstance().isAppForeground(ActivityUtil.getInstance().scanForActivity(LeLanSDK.getInstance().getContext()))) {
				// While SWITCH_ACCOUNT is set, the counter is held at zero.
				if (LeLanConfig.SWITCH_ACCOUNT) {
					count = 0;
				} else {
					// While any of the five named activities is in front, the tick is skipped
					// without resetting count, so time on those screens is not counted.
					if (!ActivityUtil.getInstance().isForeground(ActivityUtil.getInstance().scanForActivity(LeLanSDK.getInstance().getContext()), "RealNameActivity")) {
						if (!ActivityUtil.getInstance().isForeground(ActivityUtil.getInstance().scanForActivity(LeLanSDK.getInstance().getContext()), "NoGrowUpHint")) {
							if (!ActivityUtil.getInstance().isForeground(ActivityUtil.getInstance().scanForActivity(LeLanSDK.getInstance().getContext()), "RealNameHint")) {
								if (!ActivityUtil.getInstance().isForeground(ActivityUtil.getInstance().scanForActivity(LeLanSDK.getInstance().getContext()), "NoGrowUpCanNotEnter")) {
									if (!ActivityUtil.getInstance().isForeground(ActivityUtil.getInstance().scanForActivity(LeLanSDK.getInstance().getContext()), "AdultPayHint")) {
										// Counts unless both is_real and IS_GROW_UP are true.
										if (!LeLanConfig.is_real || !LeLanConfig.IS_GROW_UP) {
											count++;
											// Example: ticks 1 to 14 only increment. On tick 15,
											// 15 % 15 == 0, so the polling check runs,
											// updateSDKTimes receives 15 and count goes back to 0.
											if (count > 0 && (count % 15) == 0) {//每15秒请求一次接口
												if (LeLanConfig.is_real
														&& "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {
													PollingUtils.getInstance(ActivityUtil.getInstance().scanForActivity(LeLanSDK.getInstance().getContext())).getTime();
												}
												SDKTimesUtils.getInstance().updateSDKTimes(count);
												count = 0;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
