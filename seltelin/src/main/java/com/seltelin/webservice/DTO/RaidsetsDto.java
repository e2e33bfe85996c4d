/*
 * Persistent row of table RAIDSETS in schema SYAM. AbstractRaidsetsDto supplies the fields and
 * accessors. This class adds the constructors and a comparator that orders raid sets by their id.
 */
package com.seltelin.webservice.DTO;

import java.io.Serializable;
import java.util.Comparator;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "RAIDSETS", schema = "SYAM")
public class RaidsetsDto extends AbstractRaidsetsDto implements Serializable, Comparator<RaidsetsDto> {

	private static final long serialVersionUID = -6573041667292613898L;

	/** default constructor */
	public RaidsetsDto() {
	}

	/** full constructor */
	public RaidsetsDto(RaidcontrollersDto raidcontrollers, Integer raidsetNumber, 
			Integer driveCnt, Integer optimalDrives, Integer numberOfVolumes, Integer channel1Id,
			Integer channel2Id, Integer channel3Id) {
		super(raidcontrollers, raidsetNumber, driveCnt, optimalDrives, numberOfVolumes,
				channel1Id, channel2Id, channel3Id);
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(RaidsetsDto o1, RaidsetsDto o2) {
		// Orders by ascending raid set id: ids 3 and 7 give -1, 7 and 3 give 1, equal ids give 0.
		// The fields of the instance doing the comparing play no part, so any instance, even an
		// empty one, can serve as the comparator.
		if (o1.getRaidsetId() > o2.getRaidsetId()) {
			return 1;
		}
		else if (o1.getRaidsetId() < o2.getRaidsetId()) {
			return -1;
		}
		return 0;
	}

}
