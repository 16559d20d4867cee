package cn.syraren.jg.pedomemter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.syraren.jg.BaseUtil;

/**
 * Listens to the device's step counter (a running total since the device started) and adds each
 * rise of that total to today's count in SpUtil.
 */
public class StepCounter implements SensorEventListener {
	/** The last total the sensor reported. */
	private static final String LAST = "step_counter_last";

	/** Registers the listener; a device without a step counter counts nothing. */
	public static void start(Context context) {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		if (sensor != null) {
			sm.registerListener(new StepCounter(), sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// SpUtil.init must have run before the first event arrives.
		SpUtil sp = SpUtil.getInstance();
		// The sensor reports the total as a float; it is truncated to int.
		int total = (int) event.values[0];
		int last = sp.getInt(LAST, -1);
		// The first total ever seen only sets the start; a total below the last one means the
		// device restarted and counts from 0 again.
		int steps = last < 0 ? 0 : total >= last ? total - last : total;
		String today = BaseUtil.getCurrentDate();
		// The whole rise goes to the day the event arrives. Example: last 1000 and total 1250 add
		// 250; after a restart, a total of 40 adds 40.
		sp.putInt(today, sp.getInt(today, 0) + steps);
		// Stored after the day's count, so the next event measures its rise from this total.
		sp.putInt(LAST, total);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
