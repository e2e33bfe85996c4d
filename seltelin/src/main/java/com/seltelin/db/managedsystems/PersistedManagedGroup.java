package com.seltelin.db.managedsystems;

import com.seltelin.smc.ManagedSystem;

import java.util.ArrayList;

/**
 * A named set of systems with the highest status seen among them. A higher number counts as worse
 * health.
 */
public class PersistedManagedGroup {

	/** groupName. */
	String _groupname;
	
	/** worst health in group */
	int _grouphealth;
	
	/** ams. */
	private ArrayList ams;

	/**
	 * Instantiates a new managed group.
	 * 
	 */
	public PersistedManagedGroup() {
		_groupname = "";
		// -1 means no status has been counted yet, and the status 5 rule depends on it.
		_grouphealth = -1;
		
		ams = new ArrayList();
	}
	
	/**
	 * Adds the system.
	 * 
	 * @param ms the managed system
	 */
	public void addSystem(ManagedSystem ms) {
		// The system is always listed, even when its status leaves the group health unchanged.
		ams.add(ms);
		
		setGroupHealth(ms);
	}
	
	/**
	 * Sets the group name.
	 * 
	 * @param groupName the group name
	 */
	public void setGroupName(String groupName) {
		_groupname= groupName;
	}
	
	/**
	 * Gets the group name.
	 * 
	 * @return the group name
	 */
	public String getGroupName() {
		return _groupname;
	}
	
	/**
	 * 
	 * @return the worst health status in the group
	 */
	public int getGroupHealth() {
		return _grouphealth;
	}
	
	/**
	 * Gets the managed systems.
	 * 
	 * @return the managed systems
	 */
	public ArrayList getManagedSystems() {
		return ams;
	}
	
	private void setGroupHealth(ManagedSystem ms) {
		// Group health only ever rises. A lower status never lowers it.
		if (ms.getSystemStatus() > _grouphealth) {
			if (ms.isNotebook() &&
				(ms.getSystemStatus() == 15)) {
				// we don't treat a powered off notebook as 
				// an "error"
				return;
			}

			if (ms.getSystemStatus() == 5) {
				// status 5 only sets an initial health of 3
				// when the group has no health yet
				if (_grouphealth == -1) {
					_grouphealth = 3;
				}
			} else {
				_grouphealth = ms.getSystemStatus();
			}
		}
	}
}
