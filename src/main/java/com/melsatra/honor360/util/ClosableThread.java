/*
 * A Thread whose run loop can poll running, which close sets to false.
 */
package com.melsatra.honor360.util;

public class ClosableThread extends Thread{
	
	protected volatile boolean running = true;
	
	public void close(){
		running = false;
	}
	
	public boolean isRunning() {
		return running;
	}
}
