package com.valdanix.manager;

import static org.junit.Assert.assertEquals;

import com.valdanix.gps.bean.HistoryTraceCondition;

import com.valdanix.testing.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.DbManager;

@RunWith(RobolectricTestRunner.class)
public class UtilManagerTest {

    @Test
    public void appDatabaseSavesAndReadsRows() throws Exception {
        DbManager db = Stub.database();
        db.save(new HistoryTraceCondition("2020-05-01", "苏D12345", "c1"));
        db.save(new HistoryTraceCondition("2020-05-02", "苏D67890", "c2"));
        HistoryTraceCondition found = db.selector(HistoryTraceCondition.class).where("carCode", "=", "苏D67890").findFirst();
        assertEquals("c2", found.carId);
        assertEquals(2, db.findAll(HistoryTraceCondition.class).size());
    }
}
