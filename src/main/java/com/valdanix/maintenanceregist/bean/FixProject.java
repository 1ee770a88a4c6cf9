/*
 * A repair project option stored in the "FixProject" table as an id and name pair. The no-argument
 * constructor lets the database layer create instances.
 */
package com.valdanix.maintenanceregist.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "FixProject")
public class FixProject {
	@Column(name = "id", isId = true)
	public String id;
	@Column(name = "parmName")
	public String parmName;

	public FixProject() {
		super();
	}

	public FixProject(String id, String parmName) {
		super();
		this.id = id;
		this.parmName = parmName;
	}
}
