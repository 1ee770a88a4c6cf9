/*
 * A plain member holder with a name, an id and an optional tag, and no persistence annotations.
 */
package com.valdanix.maintenanceregist.bean;

public class Person {
    public String name, id = "", tag;

    public Person(String id, String name) {
        this.name = name;
        this.id = id;
    }

    /**
     * The name comes first here, the reverse of the two-argument constructor.
     */
    public Person(String mName, String mId, String mTag) {
        this.name = mName;
        this.id = mId;
        this.tag = mTag;
    }
}
