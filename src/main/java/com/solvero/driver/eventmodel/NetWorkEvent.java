package com.solvero.driver.eventmodel;

/**
 * EventBus event about the network state; type -1 means no network.
 */
public class NetWorkEvent {
	private int type;

	public NetWorkEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
