package com.melsarel.solvedge.budapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsarel.solvedge.budapp.main.localstorage.SqliteStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    @Test
    public void newUserLogsInAndDownloadsHerData() throws Exception {
        SqliteStorage db = AppSession.loggedInPatient();
        assertEquals("Asha", db.getPatientDetails().getFirstName());
        assertEquals("end", AppSession.prefs().getString("loadingstage", ""));
    }
}
