package app.bridge;

import android.os.Handler;
import android.os.Looper;

import com.peldevo.station.gpio.GPIOUtils;
import com.peldevo.station.prorocol.Fly;

/**
 * Drives /dev/devctrl by alternating onCommand and offCommand on the main looper. After more than
 * three consecutive failed writes it sets failed, and failed is never cleared in this class.
 */
public final class GpioHeartbeat {
	public final Handler handler;
	public final String onCommand, offCommand;
	// rk芯片上不操作GPIO
	public boolean failed = Fly.isRk();
	public boolean running = false;
	public int interval = 500, failCount = 0;
	
	public void pulseOffCommand() {
		if (GPIOUtils.writeGPIOValue("/dev/devctrl", offCommand)) {
			failCount = 0;
		} else {
			failCount += 1;
			// The fourth consecutive failure stops the chain for good because nothing is posted.
			if (failCount > 3) {
				failed = true;
				running = false;
				
				return;
			}
		}
		
		// pulse and pulseOffCommand schedule each other, so one full cycle takes interval ms. With
		// interval 500, each command is held for 250 ms.
		handler.postDelayed(this::pulse, interval / 2);
	}
	

	public GpioHeartbeat(String onCommand, String offCommand) {
		this.onCommand = onCommand;
		this.offCommand = offCommand;
		
		handler = new Handler(Looper.getMainLooper());
	}
	
	public void setInterval(int interval) {
		if (failed) {
			return;
		}
		if (interval <= 0) {
			throw new IllegalArgumentException("Interval must be greater than 0");
		}
		if (running && interval == this.interval) {
			return;
		}
		
		this.interval = interval;
		if (running) {
			if (!failed) {
				running = false;
				// Pending posts are removed first so that the restart begins a single chain, not a
				// second one alongside the old.
				handler.removeCallbacksAndMessages(null);
			}
			
			start();
		}
	}
	
	public void start() {
		if (failed || running) {
			return;
		}
		
		running = true;
		pulse();
	}
	
	public void stopWithOffCommand() {
		if (failed) {
			return;
		}
		if (!failed) {
			running = false;
			handler.removeCallbacksAndMessages(null);
		}
		
		if (GPIOUtils.writeGPIOValue("/dev/devctrl", offCommand)) {
			failCount = 0;
		} else {
			failCount += 1;
			if (failCount > 3) {
				failed = true;
			}
		}
	}
	
	public void stopWithOnCommand() {
		if (failed) {
			return;
		}
		if (!failed) {
			running = false;
			handler.removeCallbacksAndMessages(null);
		}
		
		if (GPIOUtils.writeGPIOValue("/dev/devctrl", onCommand)) {
			failCount = 0;
		} else {
			failCount += 1;
			if (failCount > 3) {
				failed = true;
			}
		}
	}
	
	public void pulse() {
		if (!running) {
			return;
		}
		
		if (GPIOUtils.writeGPIOValue("/dev/devctrl", onCommand)) {
			failCount = 0;
		} else {
			failCount += 1;
			if (failCount > 3) {
				failed = true;
				running = false;
				
				return;
			}
		}
		
		handler.postDelayed(this::pulseOffCommand, interval / 2);
	}
}
